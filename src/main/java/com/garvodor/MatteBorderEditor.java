/*
 * Edits a MatteBorder through four inset spinners and a choice between a matte color and a tile
 * icon. setBorderValue loads a border into the controls, and getBorderValue builds a new border
 * from them. Spinner, radio and color changes are routed to onChange and onAction, and icon edits
 * call fireBorderChanged. The tile icon is kept in its own field because the text field shows only
 * its text form. The owner supplies the component context used by the color button and the icon
 * dialog.
 */
package com.garvodor;

import com.garvodor.model.SwingIcon;
import com.garvodor.runtime.RuntimeUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

import net.miginfocom.swing.MigLayout;

class MatteBorderEditor
	extends BorderEditorPanel
{
	final BorderPropertyEditor owner;

	/**
	 * Null in color mode or after the icon is cleared. Set by setBorderValue and onEditIcon.
	 */
	private SwingIcon tileIcon;

	MatteBorderEditor( BorderPropertyEditor owner ) {
		this.owner = owner;

		initComponents();

		colorButton.configureEditor( owner.getComponentContext() );

		// register listeners
		topSpinner.addChangeListener( this::onChange );
		leftSpinner.addChangeListener( this::onChange );
		bottomSpinner.addChangeListener( this::onChange );
		rightSpinner.addChangeListener( this::onChange );
		matteColorRadio.addActionListener( this::onAction );
		tileIconRadio.addActionListener( this::onAction );
		// Picking a color also switches to color mode, so the new color is what getBorderValue
		// uses.
		colorButton.addPropertyChangeListener( "color", e -> {
			// select radio button when user selects a color
			matteColorRadio.setSelected( true );
			onChange( e );
		} );
		editIconButton.addActionListener( this::onEditIcon );
	}

	@Override
	public String toString() {
		return "MatteBorder";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return MatteBorder.class;
	}

	@Override
	public Border getBorderValue() {
		// Spinner values go in top, left, bottom, right order, matching the Insets constructor.
		Insets insets = new Insets( topSpinner.getIntValue(), leftSpinner.getIntValue(),
			bottomSpinner.getIntValue(), rightSpinner.getIntValue() );
		// In tile mode tileIcon may be null if no icon has been chosen.
		if( matteColorRadio.isSelected() )
			return new MatteBorder( insets, colorButton.getColor() );
		else
			return new MatteBorder( insets, tileIcon );
	}

	@Override
	public void setBorderValue( Border border ) {
		// Expects a MatteBorder; any other Border throws ClassCastException here, and a tile icon
		// that is not a SwingIcon fails the cast below.
		MatteBorder matteBorder = (MatteBorder) border;
		Insets insets = RuntimeUtils.getRawMatteBorderInsets( matteBorder );
		Color color = matteBorder.getMatteColor();
		tileIcon = (SwingIcon) matteBorder.getTileIcon();

		topSpinner.setIntValue( insets.top );
		leftSpinner.setIntValue( insets.left );
		bottomSpinner.setIntValue( insets.bottom );
		rightSpinner.setIntValue( insets.right );

		// A border with a tile icon selects tile mode and leaves the color button unchanged;
		// otherwise color mode shows the border's color.
		if( tileIcon == null ) {
			matteColorRadio.setSelected( true );
			colorButton.setColor( color );
		} else {
			tileIconRadio.setSelected( true );
			// A short-lived IconPropertyEditor turns the icon into its display text.
			IconPropertyEditor iconEditor = new IconPropertyEditor();
			iconEditor.setValue( tileIcon );
			tileIconField.setText( iconEditor.getAsText() );
		}
	}

	private void onEditIcon( ActionEvent e ) {
		IconPropertyEditor iconEditor = new IconPropertyEditor();
		ComponentContext ctx = owner.getComponentContext();
		// Builds a context for the icon editor from the owner's model, component, property type
		// and property name.
		iconEditor.setComponentContext( new DefaultComponentContext( ctx.getModel(), ctx.getComponent(),
			ctx.getPropertyType(), null, ctx.getPropertyName(), false, false ) );
		iconEditor.setValue( tileIcon );

		final Component customEditor = iconEditor.getCustomEditor();
		// The callback runs when the dialog is confirmed. It stores the chosen value, turning
		// anything that is not a SwingIcon into null, then selects tile mode, updates the text and
		// notifies listeners.
		boolean ok = NumberStringUtils.confirmAndRun( this, MessageTable.getMessage( MessageTable.tileIconMessage ),
			customEditor, false, () -> {
				Object value = iconEditor.getValue();
				tileIcon = (value instanceof SwingIcon) ? (SwingIcon) value : null;
				tileIconRadio.setSelected( true );
				tileIconField.setText( iconEditor.getAsText() );
				fireBorderChanged();
			} );

		// When confirmAndRun returns false, the icon is cleared and listeners are notified, but
		// the radio selection stays as it was.
		if( !ok ) {
			tileIcon = null;
			tileIconField.setText( null );
			fireBorderChanged();
		}
	}

	/**
	 * Rows 0 to 3 hold a label, a spinner and a unit text for top, left, bottom and right. An
	 * unrelated gap then separates them from rows 4 and 5, the color and tile icon choices. Each
	 * spinner starts at 1, accepts -1 and up with no maximum, and steps by 1. The two radios share
	 * a ButtonGroup so only one mode is selected, starting with color.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY//GEN-BEGIN:initComponents
		MnemonicLabel topLabel = new MnemonicLabel();
		topSpinner = new FormSpinner();
		JLabel label5 = new JLabel();
		MnemonicLabel leftLabel = new MnemonicLabel();
		leftSpinner = new FormSpinner();
		JLabel label6 = new JLabel();
		MnemonicLabel bottomLabel = new MnemonicLabel();
		bottomSpinner = new FormSpinner();
		JLabel label7 = new JLabel();
		MnemonicLabel rightLabel = new MnemonicLabel();
		rightSpinner = new FormSpinner();
		JLabel label8 = new JLabel();
		matteColorRadio = new MnemonicRadioButton();
		colorButton = new ColorButton();
		tileIconRadio = new MnemonicRadioButton();
		tileIconField = new HintTextField();
		editIconButton = new MnemonicButton();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			// columns
			"[100:n][60:n,fill][45:n][grow,fill][fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"unrel" +
			"[center]" +
			"[center]"
		) );

		//---- topLabel ----
		topLabel.setTextWithMnemonic( "&Top:" );
		topLabel.setLabelFor( topSpinner );
		add( topLabel, "cell 0 0" );

		//---- topSpinner ----
		topSpinner.setModel( new SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(-1), null, Integer.valueOf(1)) );
		add( topSpinner, "cell 1 0" );

		//---- label5 ----
		label5.setText( "pixel" );
		add( label5, "cell 2 0" );

		//---- leftLabel ----
		leftLabel.setTextWithMnemonic( "&Left:" );
		leftLabel.setLabelFor( leftSpinner );
		add( leftLabel, "cell 0 1" );

		//---- leftSpinner ----
		leftSpinner.setModel( new SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(-1), null, Integer.valueOf(1)) );
		add( leftSpinner, "cell 1 1" );

		//---- label6 ----
		label6.setText( "pixel" );
		add( label6, "cell 2 1" );

		//---- bottomLabel ----
		bottomLabel.setTextWithMnemonic( "&Bottom:" );
		bottomLabel.setLabelFor( bottomSpinner );
		add( bottomLabel, "cell 0 2" );

		//---- bottomSpinner ----
		bottomSpinner.setModel( new SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(-1), null, Integer.valueOf(1)) );
		add( bottomSpinner, "cell 1 2" );

		//---- label7 ----
		label7.setText( "pixel" );
		add( label7, "cell 2 2" );

		//---- rightLabel ----
		rightLabel.setTextWithMnemonic( "&Right:" );
		rightLabel.setLabelFor( rightSpinner );
		add( rightLabel, "cell 0 3" );

		//---- rightSpinner ----
		rightSpinner.setModel( new SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(-1), null, Integer.valueOf(1)) );
		add( rightSpinner, "cell 1 3" );

		//---- label8 ----
		label8.setText( "pixel" );
		add( label8, "cell 2 3" );

		//---- matteColorRadio ----
		matteColorRadio.setTextWithMnemonic( "Matte &color:" );
		matteColorRadio.setSelected( true );
		add( matteColorRadio, "cell 0 4" );

		//---- colorButton ----
		colorButton.setEditable( false );
		// Black stays until setBorderValue supplies a color.
		colorButton.setColor( Color.black );
		add( colorButton, "cell 1 4 2 1" );

		//---- tileIconRadio ----
		tileIconRadio.setTextWithMnemonic( "Tile &icon:" );
		add( tileIconRadio, "cell 0 5" );

		//---- tileIconField ----
		tileIconField.setEditable( false );
		tileIconField.setColumns( 20 );
		add( tileIconField, "cell 1 5 3 1" );

		//---- editIconButton ----
		editIconButton.setTextWithMnemonic( "&Edit..." );
		add( editIconButton, "cell 4 5" );

		//---- group ----
		ButtonGroup group = new ButtonGroup();
		group.add( matteColorRadio );
		group.add( tileIconRadio );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY//GEN-BEGIN:variables
	private FormSpinner topSpinner;
	private FormSpinner leftSpinner;
	private FormSpinner bottomSpinner;
	private FormSpinner rightSpinner;
	private MnemonicRadioButton matteColorRadio;
	private ColorButton colorButton;
	private MnemonicRadioButton tileIconRadio;
	private HintTextField tileIconField;
	private MnemonicButton editIconButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
