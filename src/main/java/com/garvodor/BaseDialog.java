/*
 * Adds a header panel above the inherited form dialog content and exposes the header's title text,
 * message text and icon through getters and setters. All of them go through one lazy accessor, so
 * the panel exists as soon as any of them is used.
 */
package com.garvodor;

import com.garvodor.annotations.DesignCreate;

import java.awt.Component;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Dialog that extends {@link FormDialog}
 * by a header with a title, a message and an icon.
 */
public class BaseDialog
	extends FormDialog
{
	/**
	 * Builds a dialog with no owner for design-time use, fetching the default content before
	 * initDialog runs.
	 */
	@DesignCreate
	private static BaseDialog create()
	{
		BaseDialog dialog = new BaseDialog( null );
		dialog.getDefaultContent();
		dialog.initDialog();
		return dialog;
	}

	private DialogHeaderPanel panel;

	public BaseDialog( Component owner )
	{
		super( owner );
	}

	public BaseDialog( Window owner )
	{
		super( owner );
	}

	@Override
	protected JComponent createNorthComponent()
	{
		return getPanel();
	}

	/**
	 * Creates the header on first use, so the setters work even before createNorthComponent has
	 * asked for the panel.
	 */
	private DialogHeaderPanel getPanel()
	{
		if( panel == null )
			panel = new DialogHeaderPanel();
		return panel;
	}

	public String getTitleText()
	{
		return getPanel().titleLabel.getText();
	}

	public void setTitleText( String text )
	{
		getPanel().titleLabel.setText( text );
	}

	public String getMessageText()
	{
		return getPanel().subtitleLabel.getText();
	}

	public void setMessageText( String text )
	{
		getPanel().subtitleLabel.setText( text );
	}

	public Icon getIcon()
	{
		return getPanel().iconLabel.getIcon();
	}

	public void setIcon( Icon icon )
	{
		getPanel().iconLabel.setIcon( icon );
	}
}
