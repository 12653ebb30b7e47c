package com.garvodor;

import java.awt.Font;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Value for the {@code defaultFont} key that remembers the previous value.
 * The previous value is used if the current look and feel is not the one this value was installed for;
 * otherwise the look and feel's own default font or the given font is returned.
 */
class FontDefaultsValue
	implements UIDefaults.ActiveValue
{
	static final String DEFAULT_FONT_KEY = "defaultFont";

	static void install(LookAndFeel lookAndFeel, Font font) {
		// Re-installing over an existing FontDefaultsValue takes over its previousValue instead of
		// wrapping it. The saved value therefore always stays the one from before the first
		// install.
		UIManager.getDefaults().compute(DEFAULT_FONT_KEY, (key, currentValue) ->
		{
			return new FontDefaultsValue(lookAndFeel, font, currentValue instanceof FontDefaultsValue
				? ((FontDefaultsValue) currentValue).previousValue
				: currentValue);
		});
	}

	static void uninstall() {
		// Restores the value from before install. A null previousValue makes computeIfPresent
		// remove the key.
		UIManager.getDefaults().computeIfPresent(DEFAULT_FONT_KEY, (key, currentValue) ->
		{
			if (currentValue instanceof FontDefaultsValue)
				return ((FontDefaultsValue) currentValue).previousValue;
			return currentValue;
		});
	}

	private final LookAndFeel lookAndFeel;
	private final Font font;
	private final Object previousValue;

	private FontDefaultsValue(LookAndFeel lookAndFeel, Font font, Object previousValue) {
		this.lookAndFeel = lookAndFeel;
		this.font = font;
		this.previousValue = previousValue;
	}

	@Override
	public Object createValue(UIDefaults table) {
		// only consider previous value if a different LAF is active
		if (previousValue != null && lookAndFeel != UIManager.getLookAndFeel()) {
			if (previousValue instanceof Font)
				return previousValue;
			if (previousValue instanceof UIDefaults.ActiveValue)
				return ((UIDefaults.ActiveValue)previousValue).createValue(table);
			if (previousValue instanceof UIDefaults.LazyValue)
				return ((UIDefaults.LazyValue)previousValue).createValue(table);
		}

		// Reads the look and feel's own table, not UIManager.getDefaults() where this value is
		// installed.
		Font defaultFont = UIManager.getLookAndFeelDefaults().getFont(DEFAULT_FONT_KEY);
		return (defaultFont != null)
				? defaultFont
				: font;
	}
}
