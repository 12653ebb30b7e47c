package com.garvodor;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * A color resource that is provided via a UIManager property.
 */
public class UIColorResource
	extends LafCache
{
	/**
	 * Incrementing this shared counter makes each instance re-read its color on its next refresh.
	 */
	static int themeVersion = 1;

	private final String key;
	private final String fallbackKey;
	private final Color defaultColor;
	private int lastVersion;

	public UIColorResource( String key, Color defaultColor ) {
		this( key, null, defaultColor );
	}

	public UIColorResource( String key, String fallbackKey, Color defaultColor ) {
		this.key = key;
		this.fallbackKey = fallbackKey;
		this.defaultColor = defaultColor;
	}

	@Override
	protected void refreshColor() {
		// lastVersion starts at 0 while themeVersion starts at 1, so the first call always loads a
		// color.
		if( lastVersion != themeVersion ) {
			lastVersion = themeVersion;
			// The lookup falls back from the key to fallbackKey, then to the default, then to red,
			// so color never stays null.
			this.color = UIManager.getColor( key );
			if( color == null && fallbackKey != null )
				this.color = UIManager.getColor( fallbackKey );
			if( color == null )
				this.color = defaultColor;
			if( color == null )
				this.color = Color.red;
		}
	}
}
