/*
 * Shows four compact buttons in a font cell and turns each click into a new font value for the
 * FontEditor, then refreshes the toggle states and ends the cell edit through the supplied
 * callback. A plain Font is changed with deriveFont. A SwingDerivedFont is rebuilt with its name,
 * style and size changes adjusted, so the value stays relative to its base font. The toggle states
 * come from the resolved font, not the stored value.
 */
package com.garvodor;

import com.garvodor.model.SwingDerivedFont;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * In-place editor of the font property cell: bold and italic toggles and buttons that make the
 * font one point larger or smaller. Each change is committed at once.
 */
class FontInPlaceEditor
	extends JPanel
{
	private final FontEditor editor;
	private final Runnable stopCellEditing;
	private final JToggleButton boldButton = new JToggleButton( "B" ); //NON-NLS
	private final JToggleButton italicButton = new JToggleButton( "I" ); //NON-NLS

	/**
	 * @param height the height of the table cell; the buttons are square
	 */
	FontInPlaceEditor( FontEditor editor, int height, Runnable stopCellEditing ) {
		super( new FlowLayout( FlowLayout.LEADING, 0, 0 ) );
		this.editor = editor;
		this.stopCellEditing = stopCellEditing;
		setOpaque( false );

		boldButton.setFont( boldButton.getFont().deriveFont( Font.BOLD ) );
		italicButton.setFont( italicButton.getFont().deriveFont( Font.ITALIC ) );
		addButton( boldButton, height );
		addButton( italicButton, height );
		addButton( new JButton( "+" ), height ); //NON-NLS
		addButton( new JButton( "-" ), height ); //NON-NLS

		boldButton.addActionListener( e -> toggleStyle( Font.BOLD, 0x10000 ) );
		italicButton.addActionListener( e -> toggleStyle( Font.ITALIC, 0x20000 ) );
		((AbstractButton) getComponent( 2 )).addActionListener( e -> changeSize( 1 ) );
		((AbstractButton) getComponent( 3 )).addActionListener( e -> changeSize( -1 ) );

		// Sets the initial toggle states from the current value.
		refresh();
	}

	private void addButton( AbstractButton button, int height ) {
		button.setFocusable( false );
		button.setMargin( new Insets( 0, 0, 0, 0 ) );
		button.setPreferredSize( new Dimension( height, height ) );
		add( button );
	}

	/**
	 * Shows the style of the current font.
	 */
	void refresh() {
		Font font = editor.resolveFont( editor.getFontValue() );
		boldButton.setSelected( font != null && font.isBold() );
		italicButton.setSelected( font != null && font.isItalic() );
	}

	/**
	 * Switches a style bit; a derived font records it as set (styleBit) or cleared (clearBit).
	 */
	private void toggleStyle( int styleBit, int clearBit ) {
		Font value = editor.getFontValue();
		Font font = editor.resolveFont( value );
		if( font == null )
			return;

		// The style flips against the resolved font: for a bold font set is false, so bold is
		// cleared.
		boolean set = (font.getStyle() & styleBit) == 0;
		Font newValue;
		if( value instanceof SwingDerivedFont ) {
			SwingDerivedFont derived = (SwingDerivedFont) value;
			// Both bits of this style are removed first, so the change records exactly one of
			// them; a change that held the clear bit ends up holding only the set bit.
			int styleChange = derived.getStyleChange() & ~(styleBit | clearBit);
			styleChange |= set ? styleBit : clearBit;
			newValue = new SwingDerivedFont( derived.getNameChange(), styleChange,
				derived.getSizeChange(), derived.isAbsoluteSize() );
		} else
			newValue = value.deriveFont( set ? (value.getStyle() | styleBit) : (value.getStyle() & ~styleBit) );
		commit( newValue );
	}

	private void changeSize( int delta ) {
		Font value = editor.getFontValue();
		if( value == null )
			return;

		// A derived font adjusts only its recorded size change, which may become negative. A plain
		// font is resized only while the result stays above zero, so size 1 minus 1 is ignored.
		Font newValue;
		if( value instanceof SwingDerivedFont ) {
			SwingDerivedFont derived = (SwingDerivedFont) value;
			newValue = new SwingDerivedFont( derived.getNameChange(), derived.getStyleChange(),
				derived.getSizeChange() + delta, derived.isAbsoluteSize() );
		} else if( value.getSize() + delta > 0 )
			newValue = value.deriveFont( (float) (value.getSize() + delta) );
		else
			return;
		commit( newValue );
	}

	private void commit( Font newValue ) {
		// The value is set before refresh, which reads it back through the editor.
		editor.setValue( newValue );
		refresh();
		stopCellEditing.run();
	}
}
