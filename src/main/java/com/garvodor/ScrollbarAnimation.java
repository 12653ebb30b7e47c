/*
 * Fades a scroll bar by writing its alpha into the shared UI object on each animation tick, then
 * repainting the bar.
 */
package com.garvodor;

//---- class ScrollbarAnimation -------------------------------------------

class ScrollbarAnimation extends PeriodicAnimator
{
	ScrollbarAnimation(FadingScrollBarUI ui, String type, int speed, int delay, boolean direction,
					   int animationDuration, int updateIntervall) {
		super(type, speed, delay, direction, animationDuration, updateIntervall);

		this.ui = ui;
	}

	@Override
	public void animate(float timeFactor, float speed, float distance) {
		float animationLength,
				timeRatio,
				endSpeed;

        //Fade out after the first 4 time units
		animationLength = speed;
		timeRatio = timeFactor;
		endSpeed = 4;
		// Alpha holds at 40 until timeFactor passes 4, then falls linearly over speed minus 4
		// units. Example: speed 10 and timeFactor 7 give 40 * (1 - 3/6) = 20.
		ui.scrollbarAlpha = 40;

		if (timeRatio > endSpeed)
		{
			timeRatio = timeRatio - endSpeed;
			animationLength = animationLength - endSpeed;

			ui.scrollbarAlpha = (int) (ui.scrollbarAlpha * ((1.0f) - (timeRatio / animationLength)));
		}

		// No repaint happens while the UI has no scroll bar.
		if (ui.scrollbar != null)
			ui.scrollbar.repaint();
	}

	final com.garvodor.FadingScrollBarUI ui;
}
