package com.garvodor;

import com.garvodor.model.FormComponent;

import javax.swing.LookAndFeel;

/**
 * Toolkit extension that shows forms in preview windows ("Test Form").
 */
public interface PreviewSupport
{
	/**
	 * Opens a preview of the component; returns false if the form is not of this toolkit.
	 * Failures are passed to the listener.
	 */
	boolean openForm( FormDesignerPanel formDesigner, FormComponent rootComponent,
		boolean sizeSettable, CompletionListener completionListener );

	/** Applies the look and feel to the open previews. */
	void updateLookAndFeel( LookAndFeel newLookAndFeel );

	/** Closes all previews. */
	void dispose();

	/** Closes the previews of the designer's form. */
	void disposeFor( FormDesignerPanel formDesigner );

	boolean hasWindows();
}
