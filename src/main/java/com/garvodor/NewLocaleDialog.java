/*
 * Dialog for choosing a new locale from a language and an optional country, plus an existing
 * locale to copy strings from. The constructor builds the components, fills the language box first
 * and then the country box, because the country list depends on the selected language. The copy
 * box is filled from the excluded locales, with a "none" entry. Changing the language refills only
 * the countries, while toggling "show all" rebuilds both lists. getSelectedLocale combines the two
 * boxes, and ok() keeps the dialog open when that locale is already excluded.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Locale;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog to create a new locale.
 *
 */
public class NewLocaleDialog
	extends BaseDialog
{
	/**
	 * Locales that already exist: they fill the copy box and are rejected as duplicates in ok().
	 */
	private final Locale excludedLocales[];
	/**
	 * Read once in the constructor; when "show all" is off, both lists are built only from these
	 * locales.
	 */
	private final Locale allLocales[];

	public NewLocaleDialog(Component owner, Locale excludedLocales[]) {
		super(owner);
		this.excludedLocales = excludedLocales;

		initComponents();

		setHelpId("ui.localization.new_locale");

		// initialize renderer
		languageBox.setRenderer(new LocaleCellRenderer(languageBox));
		countryBox.setRenderer(new LocaleCellRenderer(countryBox));
		copyBox.setRenderer(new LocaleCellRenderer(copyBox));

		// Must be set before fillLanguages and fillCountries, which both iterate it; fillCountries
		// also reads the language that fillLanguages just selected.
		allLocales = Locale.getAvailableLocales();
		fillLanguages();
		fillCountries();

		// initialize copy-languages combobox
		ArrayList<NamedValue2> copyLocales = new ArrayList<NamedValue2>(excludedLocales.length);
		for(Locale locale : excludedLocales) {
			copyLocales.add(new NamedValue2(ValueUtils.getLocaleDisplayName(locale), locale));
		}
		SortedComboBoxModel<NamedValue2> copyLanguagesModel = new SortedComboBoxModel<NamedValue2>(
			copyLocales.toArray(new NamedValue2[copyLocales.size()]));

		// add "none" item
		NamedValue2 noneItem = new NamedValue2(LocalizationStrings.getString(LocalizationStrings.LOCALE_PLACEHOLDER), null);
		// The null value of this entry is what makes getCopyLocale return null when it is
		// selected.
		copyLanguagesModel.insertElementAt(noneItem, 0);
		copyLanguagesModel.setSelectedItem(noneItem);

		copyBox.setModel(copyLanguagesModel);

		// fillCountries keeps the previously chosen country code when the new language offers it.
		languageBox.addActionListener(e -> {
		  fillCountries();
		});

		// Both lists change source (ISO codes or available locales), so both are rebuilt,
		// languages first because countries depend on them.
		showAllCheckBox.addActionListener(e -> {
		  fillLanguages();
		  fillCountries();
		  centerOnParent();
		});
	}

	/**
	 * Fills the language box and keeps the current language where possible, falling back to the
	 * default locale's language. With "show all", every ISO language code is offered except the
	 * three skipped codes. Otherwise only available locales that carry a language and no country
	 * or variant are offered, so "en" is listed but "en_US" is not.
	 */
	private void fillLanguages() {
		// Half the available locales is only a capacity hint; ensureCapacity grows it for the ISO
		// list.
		ArrayList<NamedValue2> languages = new ArrayList<NamedValue2>(allLocales.length / 2);

		if(showAllCheckBox.isSelected()) {
			String isoLangs[] = Locale.getISOLanguages();
			languages.ensureCapacity(isoLangs.length);
			for(String lang : isoLangs) {
				// skip these language codes
				if( lang.equals("he") || lang.equals("id") || lang.equals("yi") )	//NON-NLS
					continue;

				Locale locale = new Locale(lang);
				languages.add(new NamedValue2(ValueUtils.getLanguageDisplayName(locale), locale));
			}
		} else {
			for(Locale locale : allLocales) {
				// check whether locale is language only
				if( !locale.getLanguage().isEmpty() &&
					locale.getCountry().length() == 0 &&
					locale.getVariant().length() == 0 )
				{
					languages.add(new NamedValue2(ValueUtils.getLanguageDisplayName(locale), locale));
				}
			}
		}

		NamedValue2 languagesArray[] = languages.toArray(new NamedValue2[languages.size()]);

		// get selected language
		NamedValue2 selectedLanguage = null;
		// On the first call the box may have no selection yet, so the lookup by the old value is
		// skipped.
		if(languageBox.getSelectedItem() != null)
			selectedLanguage = NamedValue2.findByValue(languagesArray, languageBox.getSelectedItem().value);
		if(selectedLanguage == null)
			selectedLanguage = NamedValue2.findByValue(languagesArray, new Locale(Locale.getDefault().getLanguage()));

		SortedComboBoxModel<NamedValue2> model = new SortedComboBoxModel<NamedValue2>(languagesArray);
		model.setSelectedItem(selectedLanguage);
		languageBox.setModel(model);
	}

	/**
	 * Fills the country box. Entry 0 is always the "none" item with a null value, meaning a
	 * language-only locale. With "show all", each ISO country becomes a locale without a language.
	 * Otherwise only available locales of the selected language that have a country and no variant
	 * are used, e.g. for "de" these are de_DE and de_AT but not de.
	 */
	private void fillCountries() {
		ArrayList<NamedValue2> countries =
			new ArrayList<NamedValue2>(allLocales.length / 2);

		// add "none" item
		countries.add(new NamedValue2(LocalizationStrings.getString(LocalizationStrings.LOCALE_PLACEHOLDER), null));

		if(showAllCheckBox.isSelected()) {
			String isoCountries[] = Locale.getISOCountries();
			countries.ensureCapacity(isoCountries.length);
			for(String country : isoCountries) {
				Locale locale = new Locale("", country);
				countries.add(new NamedValue2(ValueUtils.getCountryDisplayName(locale), locale));
			}
		} else {
			// Assumes the language box has a selection, which fillLanguages provides before this
			// runs.
			String language = ((Locale)languageBox.getSelectedItem().value).getLanguage();
			for(Locale locale : allLocales) {
				// check whether locale is language+country
				if( language.equals(locale.getLanguage()) &&
					locale.getCountry().length() > 0 &&
					locale.getVariant().length() == 0 )
				{
					countries.add(new NamedValue2(ValueUtils.getCountryDisplayName(locale), locale));
				}
			}
		}

		NamedValue2 countriesArray[] = countries.toArray(new NamedValue2[countries.size()]);

		// get selected country
		NamedValue2 selectedCountry = null;
		// Entries of different languages are compared by country code only, so a chosen "US" stays
		// selected when switching from en_US to es_US if that locale exists.
		if(countryBox.getSelectedItem() != null) {
			Locale oldLocale = (Locale) countryBox.getSelectedItem().value;
			if(oldLocale != null && oldLocale.getCountry().length() > 0) {
				String oldCountry = oldLocale.getCountry();

				// find NamedValue2 with old country
				for(NamedValue2 comboEntry : countriesArray) {
					if(comboEntry.value != null && oldCountry.equals(((Locale)comboEntry.value).getCountry())) {
						selectedCountry = comboEntry;
						break;
					}
				}
			}
		}
		// Index 0 is the "none" entry, added first and placed into the array before sorting.
		if(selectedCountry == null)
			selectedCountry = countriesArray[0];

		SortedComboBoxModel<NamedValue2> model = new SortedComboBoxModel<NamedValue2>(countriesArray);
		model.setSelectedItem(selectedCountry);
		countryBox.setModel(model);
	}

	/**
	 * Get selected locale.
	 *
	 */
	public Locale getSelectedLocale() {
		// Assumes both boxes have a selection. With "show all", country entries carry no language,
		// so they are combined, e.g. fr plus CA gives fr_CA.
		Locale selectedLanguage = (Locale) languageBox.getSelectedItem().value;
		Locale selectedCountry = (Locale) countryBox.getSelectedItem().value;

		if(selectedCountry == null)
			return selectedLanguage;
		else if(showAllCheckBox.isSelected())
			return new Locale(selectedLanguage.getLanguage(), selectedCountry.getCountry());
		else
			return selectedCountry;	// already language and country
	}

	/**
	 * Get locale that is referenced by "Copy strings from" combobox
	 * (returns {@code null} if "none" is selected).
	 *
	 */
	public Locale getCopyLocale() {
		// Null value of the "none" entry and an empty selection both give null.
		NamedValue2 copyLocaleItem = copyBox.getSelectedItem();
		return (copyLocaleItem != null) ? (Locale) copyLocaleItem.value : null;
	}

	/**
	 * Compared with equals, so only an exact match such as de_DE against de_DE is rejected; the
	 * return skips super.ok() and the dialog stays open.
	 */
	@Override
	public void ok() {
		// check whether selected locale already exists
		Locale locale = getSelectedLocale();
		for(Locale excludedLocale : excludedLocales) {
			if(locale.equals(excludedLocale)) {
				MessageDialog.showInformation(this, getTitle(),
					LocalizationStrings.formatString(LocalizationStrings.LOCALE_DUPLICATE_MESSAGE,
					new Object[] { ValueUtils.getLocaleDisplayName(locale) }));
				return;
			}
		}

		// all ok (continue)
		super.ok();
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		LabeledSeparator localeHeader = new LabeledSeparator();
		MnemonicLabel languageLabel = new MnemonicLabel();
		languageBox = new PopDownComboBox<>();
		MnemonicLabel countryLabel = new MnemonicLabel();
		countryBox = new PopDownComboBox<>();
		showAllCheckBox = new MnemonicCheckBox();
		LabeledSeparator copyHeader = new LabeledSeparator();
		MnemonicLabel copyLabel = new MnemonicLabel();
		copyBox = new PopDownComboBox<>();

		//======== this ========
		setTitle("New Locale");
		setMessageText("Specify the language and country of the new locale.");
		setTitleText("Create new locale");
		Container contentPane = getDefaultContent();
		// Column 0 is a fixed indent used only by the spanning headers, labels sit in column 1,
		// and fields fill column 2 with a 250 minimum width that takes extra space.
		contentPane.setLayout(new MigLayout(
			"insets 0", //NON-NLS
			"[indent!,fill]" +
			"0" +
			"[]" +
			"[250,grow,fill]", //NON-NLS
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]")); //NON-NLS

		//---- localeHeader ----
		localeHeader.setText("Locale");
		// Spans all three columns so the header starts left of the indented labels.
		contentPane.add(localeHeader, "cell 0 0 3 1"); //NON-NLS

		//---- languageLabel ----
		languageLabel.setTextWithMnemonic("&Language:");
		languageLabel.setLabelFor(languageBox);
		contentPane.add(languageLabel, "cell 1 1"); //NON-NLS
		contentPane.add(languageBox, "cell 2 1"); //NON-NLS

		//---- countryLabel ----
		countryLabel.setTextWithMnemonic("&Country (optional):");
		countryLabel.setLabelFor(countryBox);
		contentPane.add(countryLabel, "cell 1 2"); //NON-NLS
		contentPane.add(countryBox, "cell 2 2"); //NON-NLS

		//---- showAllCheckBox ----
		showAllCheckBox.setTextWithMnemonic("&Show all languages and countries");
		// Left-aligned without growing, so the check box does not stretch to the combo box width.
		contentPane.add(showAllCheckBox, "cell 2 3,alignx left,growx 0"); //NON-NLS

		//---- copyHeader ----
		copyHeader.setText("Copy");
		contentPane.add(copyHeader, "cell 0 4 3 1"); //NON-NLS

		//---- copyLabel ----
		copyLabel.setTextWithMnemonic("C&opy strings from:");
		copyLabel.setLabelFor(copyBox);
		contentPane.add(copyLabel, "cell 1 5"); //NON-NLS
		contentPane.add(copyBox, "cell 2 5"); //NON-NLS
		// JFormDesigner - End of component initialization  //GEN-END:initComponents

	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private PopDownComboBox<NamedValue2> languageBox;
	/**
	 * Each entry's value is a Locale, or null for the "none" entry.
	 */
	private PopDownComboBox<NamedValue2> countryBox;
	private MnemonicCheckBox showAllCheckBox;
	private PopDownComboBox<NamedValue2> copyBox;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
