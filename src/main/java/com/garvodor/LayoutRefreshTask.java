package com.garvodor;

class LayoutRefreshTask
implements Runnable
{
	final AnimatedLayoutManager owner;

	LayoutRefreshTask(AnimatedLayoutManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The layout runs first, then the pending flag clears. The repaint comes last, so it shows
		// the new bounds.
		owner.layoutContainer(owner.container);

		// clear layout pending flag
		owner.clearRelayoutPending();

		// force a repaint
		owner.container.repaint();
	}
}
