package com.garvodor;

/**
 * Runs a repeating timer's loop in the background.
 */
interface TimerWorker
{
	void execute( RepeatingTimer timer );
}
