package com.garvodor;

class DelegatingRunnable
	implements Runnable
{
	final WidgetFadeThread owner;

	DelegatingRunnable( WidgetFadeThread widgetFadeThread ) {
		this.owner = widgetFadeThread;
	}

	@Override
	public void run() {
		// Forwards to tick() on the owner of the given WidgetFadeThread.
		owner.owner.tick();
	}
}
