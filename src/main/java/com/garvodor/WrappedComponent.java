/*
 * A dialog that shows its owning file chooser as its whole content and has no button bar.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JComponent;

class WrappedComponent
	extends FormDialog
{
	final PersistentFileChooser owner;

	WrappedComponent(PersistentFileChooser outer,Component parent,String title)
	{
		super(parent,title);

		this.owner=outer;
	}

	@Override
	protected JComponent createContent()
	{
		return(owner);
	}

	@Override
	protected JComponent createButtonBar()
	{
		return(null);
	}
}
