package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Locale;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog to internalize strings from a resource bundle into the form.
 */
public class LayoutApplier
	extends BaseDialog
{
	/**
	 * Ids for the check-all and uncheck-all buttons, handled in performAction; any other id goes
	 * to the base dialog.
	 */
	private static final int ACTION_CHECK_ALL = 100;
	private static final int ACTION_UNCHECK_ALL = 101;

	public LayoutApplier( Component parent, FormDesignerPanel model  ) {
		super( parent );
		initComponents();
		setHelpId( "ui.localization.internalize_strings" );

		// initialize locale combo
		localeCombo.loadFromContext( model );

		// initialize table
		stringsTable.initialize( false, model, null, model.getFormLocale() );

		// set action listener on locale combo
		localeCombo.addActionListener( e -> {
			NamedValue2 item = localeCombo.getSelectedItem();
			// A null selection is ignored; the item value must be a Locale.
			if( item != null )
				stringsTable.applyLocale( (Locale) item.value );
		} );
	}

	@Override
	protected void addButtons( ButtonBarBuilder bb ) {
		// The custom buttons are added before super.buildButtonBar, so they come ahead of the
		// standard buttons.
		bb.addButton( createButton( ACTION_CHECK_ALL, LocalizationStrings.getString( LocalizationStrings.SELECT_ALL ) ) );
		bb.gapRelated();

		bb.addButton( createButton( ACTION_UNCHECK_ALL, LocalizationStrings.getString( LocalizationStrings.DESELECT_ALL ) ) );
		bb.gapRelated();

		super.addButtons( bb );
	}

	@Override
	protected void dispatchButton( int id ) {
		if( id == ACTION_CHECK_ALL )
			stringsTable.checkAll();
		else if( id == ACTION_UNCHECK_ALL )
			stringsTable.uncheckAll();
		else
			super.dispatchButton( id );
	}

	@Override
	public void ok() {
		// The table applies its changes before the bundle check runs, and super.ok comes last.
		stringsTable.applyChanges();
		ValueUtils.disableI18nIfUnused( stringsTable.getContext().getI18nManager() );
		super.ok();
	}

	@SuppressWarnings("all")
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel localeLabel = new MnemonicLabel();
		this.localeCombo = new LocaleComboBox2();
		MnemonicLabel stringsLabel = new MnemonicLabel();
		CustomScrollPane scrollPane = new CustomScrollPane();
		this.stringsTable = new CheckedItemTable();

		//======== this ========
		setTitle("Internalize Strings");
		setTitleText("Internalize Strings to the form");
		setMessageText("Move strings from a resource bundle into the form and remove the strings from the resource bundle.");
		Container contentPane = getDefaultContent();
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[fill]" +
			"[grow,fill]",
			// rows
			"[center]" +
			"unrel" +
			"[center]" +
			"[grow,fill]"));

		//---- localeLabel ----
		localeLabel.setTextWithMnemonic("I&nternalize strings from locale:");
		localeLabel.setLabelFor(localeCombo);
		contentPane.add(localeLabel, "cell 0 0");

		//---- localeCombo ----
		contentPane.add(localeCombo, "cell 1 0,alignx left,growx 0");

		//---- stringsLabel ----
		stringsLabel.setTextWithMnemonic("&Strings to internalize:");
		stringsLabel.setLabelFor(stringsTable);
		contentPane.add(stringsLabel, "cell 0 1 2 1");

		//======== scrollPane ========
		{
			// Preferred viewport of 650 x 250 for the strings table.
			stringsTable.setPreferredScrollableViewportSize(new Dimension(650, 250));
			scrollPane.setViewportView(stringsTable);
		}
		contentPane.add(scrollPane, "cell 0 2 2 1");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private LocaleComboBox2 localeCombo;
	private CheckedItemTable stringsTable;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
