/*
 * Lets the font editor pick a font by its look-and-feel defaults key. The list holds every Font
 * entry from the designer's look-and-feel defaults. Choosing an entry builds a SwingFont for that
 * key, and user selections push the change to the font editor panel.
 */
package com.garvodor;

import com.garvodor.model.SwingFont;

import java.awt.Font;

class SwingFontPanel
	extends UiDefaultsPanel
	implements FontHolder
{
	final FontEditor owner;
	/**
	 * Set while setSelectedFont changes the selection, so the listener does not echo a
	 * programmatic change back to the font editor.
	 */
	private boolean updatingFont;
	private final NamedValue2[] fontEntries;

	SwingFontPanel(FontEditor owner, FontEditorPanel fontEditor) {
		this.owner = owner;

		initComponents();

		fontEntries = collectEntries( LafThemeManager.getLookAndFeelDefaults(
			owner.getComponentContext().getDesigner().getLookAndFeel() ), Font.class );
		setEntries( fontEntries );

		MandatoryList list = getList();
		list.setMandatory( true );
		list.setKeepVisible( false );

		list.setCellRenderer( new FontCellRenderer( this, owner ) );

		// update font editor on changes
		list.addListSelectionListener( e -> {
			// Also skips intermediate events while the selection is still adjusting.
			if( updatingFont || e.getValueIsAdjusting() )
				return;

			fontEditor.updateValue();
		} );
	}

	@Override
	public Font getSelectedFont()
	{
		String key = getSelectedName();
		// No selection yields null rather than a font.
		return (key != null) ? new SwingFont( key ) : null;
	}

	@Override
	public void setSelectedFont( Font font )
	{
		updatingFont = true;

		// A null font or one that is not a SwingFont passes null to selectName.
		selectName( (font instanceof SwingFont) ? ((SwingFont)font).getKey() : null );

		updatingFont = false;
	}

	private void initComponents() {
		setBorder( new PanelInsets() );
	}
}
