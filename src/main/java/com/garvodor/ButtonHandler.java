package com.garvodor;

import java.util.EventListener;

/**
 * Told when a button of a FormDialog is pressed; returning false keeps the dialog open.
 */
public interface ButtonHandler
	extends EventListener
{
	boolean buttonPressed( FormDialog dialog, int buttonIndex );
}
