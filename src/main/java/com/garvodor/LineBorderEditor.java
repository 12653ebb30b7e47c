/*
 * Edits a LineBorder through three controls: a color button, a thickness spinner and a
 * rounded-corners checkbox. The constructor builds the controls first and only then configures the
 * color button and attaches the listeners, since the control fields stay null until initComponents
 * runs. getBorderValue builds a new LineBorder from the current control values, and setBorderValue
 * loads a given border's values back into the controls.
 */
package com.garvodor;

import java.awt.Color;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Line Border
 */
class LineBorderEditor
	extends BorderEditorPanel
{
	final BorderPropertyEditor owner;

	LineBorderEditor( BorderPropertyEditor owner ) {
		this.owner = owner;

		initComponents();

		colorButton.configureEditor( owner.getComponentContext() );
		colorButton.addPropertyChangeListener( "color", this::onPropertyChange );
		thicknessSpinner.addChangeListener( this::onChange );
		roundedCheckBox.addActionListener( this::onAction );
	}

//---- interface BorderEditorPanel --------------------

	@Override
	public String toString() {
		return "LineBorder";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return LineBorder.class;
	}

	@Override
	public Border getBorderValue() {
		Color color = colorButton.getColor();
		// A null color from the button falls back to black. The thickness is the spinner's Integer
		// value.
		return new LineBorder( (color != null) ? color : Color.black,
			(Integer) thicknessSpinner.getValue(), roundedCheckBox.isSelected() );
	}

	@Override
	public void setBorderValue( Border border ) {
		// The cast throws ClassCastException for a border that is not a LineBorder or a subclass
		// of it.
		LineBorder b = (LineBorder) border;
		colorButton.setColor( b.getLineColor() );
		thicknessSpinner.setValue( b.getThickness() );
		roundedCheckBox.setSelected( b.getRoundedCorners() );
	}

//---- other methods ----------------------------------

	private void initComponents() {
		MnemonicLabel colorLabel = new MnemonicLabel();
		colorButton = new ColorButton();
		MnemonicLabel thicknessLabel = new MnemonicLabel();
		// The model starts at 1 with a minimum of 1, no maximum (null) and a step of 1.
		thicknessSpinner = new JSpinner( new SpinnerNumberModel( 1, 1, null, 1 ) );
		roundedCheckBox = new MnemonicCheckBox();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			// columns
			"[100:n]" +
			"[fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" ) );

		//---- colorLabel ----
		colorLabel.setTextWithMnemonic( "&Line color:" );
		colorLabel.setLabelFor( colorButton );
		add( colorLabel, "cell 0 0" );

		//---- colorButton ----
		colorButton.setDialogTitle( "Line color" );
		// This black default matches the fallback that getBorderValue uses when the button has no
		// color.
		colorButton.setColor( Color.black );
		add( colorButton, "cell 1 0" );

		//---- thicknessLabel ----
		thicknessLabel.setTextWithMnemonic( "&Thickness:" );
		thicknessLabel.setLabelFor( thicknessSpinner );
		add( thicknessLabel, "cell 0 1" );
		add( thicknessSpinner, "cell 1 1" );

		//---- roundedCheckBox ----
		roundedCheckBox.setTextWithMnemonic( "&Rounded corners" );
		add( roundedCheckBox, "cell 1 2" );
	}

	private ColorButton colorButton;
	private JSpinner thicknessSpinner;
	private MnemonicCheckBox roundedCheckBox;
}
