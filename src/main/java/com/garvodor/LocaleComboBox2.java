/*
 * Fills a sorted combo box with locales shown by display name and selects one of them, either from
 * a designer panel's locales and form locale or from arguments passed directly.
 */
package com.garvodor;

import java.util.Locale;

public class LocaleComboBox2
	extends FormComboBox<NamedValue2>
{
	public LocaleComboBox2() {
		super();
		setRenderer(new LocaleCellRenderer(this));
	}

	void loadFromContext(FormDesignerPanel panel) {
		setLocales(panel.getI18nManager().getLocales(), panel.getFormLocale());
	}

	void setLocales(Locale[] locales, Locale selectedLocale) {
		// An empty array becomes a single EMPTY_LOCALE entry, so the model is never empty.
		if (locales.length == 0)
			locales = new Locale[] { ValueUtils.EMPTY_LOCALE };

		if (selectedLocale == null)
			selectedLocale = ValueUtils.EMPTY_LOCALE;

		NamedValue2[] items = new NamedValue2[locales.length];
		for (int i = 0; i < locales.length; i++)
			items[i] = new NamedValue2(ValueUtils.getLocaleDisplayName(locales[i]), locales[i]);

		SortedComboBoxModel model = new SortedComboBoxModel(items);
		NamedValue2 selectedItem = NamedValue2.findByValue(items, selectedLocale);
		// If the wanted locale is not listed, EMPTY_LOCALE is tried instead; if that also yields
		// null, null is selected.
		if (selectedItem == null)
			selectedItem = NamedValue2.findByValue(items, ValueUtils.EMPTY_LOCALE);
		model.setSelectedItem(selectedItem);
		setModel(model);
	}
}
