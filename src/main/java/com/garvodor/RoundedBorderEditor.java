/*
 * Edits a JGoodies padding through four rows of label, size spinner and unit combo box. In every
 * array the index runs 0 to 3 for top, left, bottom and right. setBorderValue reads the sizes out
 * of the padding by reflection and loads them into the spinners. getBorderValue builds a new
 * padding from the spinners, passing false for top and bottom and true for left and right. Spinner
 * changes go to onChange and unit combo actions go to onAction.
 */
package com.garvodor;

import com.jgoodies.forms.factories.Paddings;
import com.jgoodies.forms.layout.ConstantSize;

import java.lang.reflect.Field;

import javax.swing.JComboBox;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

/**
 * Editor for the JGoodies empty border (Paddings.Padding), with one size spinner and unit
 * combo box per side; dialog units of top/bottom are vertical, of left/right horizontal.
 */
class RoundedBorderEditor
	extends BorderEditorPanel
{
	/**
	 * These are private field names inside Paddings.Padding, in the same top, left, bottom, right
	 * order as the spinners; getMargins depends on exactly these names.
	 */
	private static final String[] MARGIN_FIELDS = { "topMargin", "leftMargin", "bottomMargin", "rightMargin" }; //NON-NLS

	final BorderPropertyEditor owner;
	private final ConstantSizeSpinner[] spinners = new ConstantSizeSpinner[4];

	RoundedBorderEditor( BorderPropertyEditor owner ) {
		this.owner = owner;

		setLayout( new MigLayout( "insets 0", "[100:n][60:n,fill][fill]", "" ) ); //NON-NLS
		String[] labels = { "&Top:", "&Left:", "&Bottom:", "&Right:" };
		for( int i = 0; i < 4; i++ ) {
			MnemonicLabel label = new MnemonicLabel();
			label.setTextWithMnemonic( labels[i] );
			spinners[i] = new ConstantSizeSpinner();
			spinners[i].setUnitEditor( new ValueComboBox() );
			// Each spinner starts at zero horizontal dialog units until setBorderValue loads the
			// real sizes.
			spinners[i].setConstantSize( new ConstantSize( 0, ConstantSize.DLUX ) );
			label.setLabelFor( spinners[i] );
			add( label, "cell 0 " + i );
			add( spinners[i], "cell 1 " + i );
			add( spinners[i].getUnitEditor(), "cell 2 " + i );

			spinners[i].addChangeListener( this::onChange );
			((JComboBox<?>) spinners[i].getUnitEditor()).addActionListener( this::onAction );
		}
	}

	@Override
	public String toString() {
		return "EmptyBorder (JGoodies)"; //NON-NLS
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return Paddings.Padding.class;
	}

	@Override
	public Border getBorderValue() {
		return Paddings.createPadding(
			spinners[0].getConstantSize( false ),
			spinners[1].getConstantSize( true ),
			spinners[2].getConstantSize( false ),
			spinners[3].getConstantSize( true ) );
	}

	@Override
	public void setBorderValue( Border border ) {
		// The cast expects a Paddings.Padding, the class that getBorderClass reports.
		ConstantSize[] margins = getMargins( (Paddings.Padding) border );
		for( int i = 0; i < 4; i++ )
			spinners[i].setConstantSize( margins[i] );
	}

	/**
	 * The sizes of a padding in the order top, left, bottom, right. The library keeps them in
	 * private fields without accessors.
	 */
	static ConstantSize[] getMargins( Paddings.Padding padding ) {
		ConstantSize[] margins = new ConstantSize[4];
		try {
			for( int i = 0; i < 4; i++ ) {
				// A missing or renamed field throws NoSuchFieldException, which is rethrown as an
				// IllegalStateException rather than leaving a null margin.
				Field field = Paddings.Padding.class.getDeclaredField( MARGIN_FIELDS[i] );
				field.setAccessible( true );
				margins[i] = (ConstantSize) field.get( padding );
			}
		} catch( ReflectiveOperationException ex ) {
			throw new IllegalStateException( ex );
		}
		return margins;
	}
}
