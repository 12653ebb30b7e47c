package com.garvodor;

import com.garvodor.application.CommandLineMain;
import com.garvodor.model.FormContainer;

/**
 * Receives the results of a layout conversion run from the command line
 * (LayoutManagerUtils.applyLayoutByClass) and logs them there.
 */
public class LayoutConversionListener
{
	private final CommandLineMain main;

	public LayoutConversionListener( CommandLineMain main ) {
		this.main = main;
	}

	/**
	 * The project context of the converted form, for the settings of the new layout.
	 */
	public FormElement getFormContext() {
		return CommandLineMain.getFormContext( main );
	}

	public void containerConverted( FormContainer container ) {
		main.log( "    Converted " + container.getName() + " from " + CommandLineMain.getOldLayout( main ), LogLevel.VERBOSE ); //NON-NLS
	}

	/**
	 * The container keeps its layout.
	 */
	public void conversionFailed( FormContainer container, String message ) {
		main.log( "  Can not convert layout of " + container.getName() + " from \"" //NON-NLS
			+ CommandLineMain.getOldLayout( main ) + "\": " + message, LogLevel.WARNING ); //NON-NLS
	}
}
