/*
 * Offers the given locales by display name in a combo box headed by a placeholder whose value is
 * null. The OK button is enabled only while a real locale is selected, and ok asks for
 * confirmation before closing through super.ok. getSelectedLocale gives the chosen locale, or null
 * while the placeholder is selected.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Lets the user choose one of the given locales for deletion and asks for confirmation.
 */
class LocaleChooserDialog
	extends FormDialog
{
	private final LocaleComboBox2 localeBox = new LocaleComboBox2();

	LocaleChooserDialog( Component owner, Locale[] locales ) {
		super( owner );
		setTitle( LocalizationStrings.getString( LocalizationStrings.DELETE_TITLE ) );

		// first item is the "(select a locale)" placeholder
		SortedComboBoxModel<NamedValue2> model = new SortedComboBoxModel<>();
		for( Locale locale : locales )
			model.addElement( new NamedValue2( ValueUtils.getLocaleDisplayName( locale ), locale ) );
		// The null value makes getSelectedLocale return null for this item, which keeps OK
		// disabled.
		NamedValue2 placeholder = new NamedValue2( LocalizationStrings.getString( LocalizationStrings.DELETE_PLACEHOLDER ), null );
		model.insertElementAt( placeholder, 0 );
		model.setSelectedItem( placeholder );
		localeBox.setModel( model );
		// Every change of selection re-evaluates the OK button.
		localeBox.addActionListener( e -> updateOkButton() );
	}

	@Override
	protected JComponent createContent() {
		JPanel panel = new JPanel( new BorderLayout( 0, ScaleUtils.scale( 6 ) ) );
		panel.setBorder( BorderFactory.createEmptyBorder( 0, 0, ScaleUtils.scale( 6 ), 0 ) );
		panel.add( new JLabel( LocalizationStrings.getString( LocalizationStrings.DELETE_WARNING ) ), BorderLayout.NORTH );
		panel.add( localeBox, BorderLayout.CENTER );
		return panel;
	}

	@Override
	protected void afterInit() {
		super.afterInit();
		// The initial enabled state is set here, after the base class has finished its own setup.
		updateOkButton();
	}

	private void updateOkButton() {
		// Index 0 is taken as the OK button; the null check covers calls made while no such button
		// exists.
		JButton okButton = findButton( 0 );
		if( okButton != null )
			okButton.setEnabled( getSelectedLocale() != null );
	}

	/**
	 * The chosen locale; null if none is chosen.
	 */
	Locale getSelectedLocale() {
		NamedValue2 item = localeBox.getSelectedItem();
		// Each item's value is a Locale, except the placeholder's null.
		return (item != null) ? (Locale) item.value : null;
	}

	@Override
	public void ok() {
		Locale locale = getSelectedLocale();
		// ok can still be reached with the placeholder selected, so this check returns without
		// closing.
		if( locale == null )
			return;

		// Cancelling the confirmation keeps the dialog open with the same locale selected.
		if( !MessageDialog.showOkCancel( this, getTitle(),
				LocalizationStrings.formatString( LocalizationStrings.DELETE_CONFIRM, ValueUtils.getLocaleDisplayName( locale ) ) ) )
			return;

		super.ok();
	}
}
