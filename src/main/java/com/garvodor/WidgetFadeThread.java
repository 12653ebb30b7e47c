package com.garvodor;

import javax.swing.SwingUtilities;

/**
 * Thread that periodically posts a runnable to the event dispatch thread
 * until it is stopped.
 */
class WidgetFadeThread
	extends Thread
{
    /* The number of milliseconds between updates.
     */
    public static final int FADE_INTERVAL_MS=40;
    private boolean stopped;

    final AnimationManager owner;

    public WidgetFadeThread(AnimationManager outer)
    {
        super();

        this.owner=outer;

        setName("Laf-Widget fade tracker");
        stopped=false;
    }

    @Override
	public void run()
    {
    		while(!stopped)
				{
	    		try
					{
						sleep(FADE_INTERVAL_MS);
					}
					catch(InterruptedException e)
					{
						e.printStackTrace();
					}

					SwingUtilities.invokeLater(new DelegatingRunnable(this));
				}
    }

    /**
     * Stop the tracking process.
     */
    protected void stopTracking()
    {
        stopped=true;
				owner.timer=null;
    }
}
