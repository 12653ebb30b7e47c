package com.garvodor;

import javax.swing.JSeparator;
import javax.swing.plaf.basic.BasicSeparatorUI;

/**
 * <code>JSeparator</code> replacement for Mac OS X and GTK.
 */
public class FormSeparator
	extends JSeparator
{
	/**
	 * Creates a separator.
	 */
	public FormSeparator()
	{
		super();
	}

	/**
	 * Creates a separator with the specified orientation.
	 */
	public FormSeparator(int orientation)
	{
		super(orientation);
	}

	@Override
	public void updateUI()
	{
		if(VersionUtil.IS_MAC_OS_X)
		{
			// use basic separator UI
			setUI(new BasicSeparatorUI());
		}
		else
		{
			super.updateUI();

			// remove separator border on GTK L&F
			if(LookAndFeelUtils.isGtk())
				setBorder(null);
		}
	}
}
