/*
 * Lets the user pick a BoxLayout axis from four grouped radio buttons and writes the choice into
 * the layout's "axis" property when applyTo is called. The constructor builds a one-column
 * MigLayout with a label above the indented radios, and the selection stays in the buttons until
 * applyTo reads it.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Options panel of BoxLayout: the axis.
 */
class BoxAxisPanel
	extends JPanel
	implements DropHandler
{
	private final MnemonicRadioButton xAxisRadio = new MnemonicRadioButton();
	private final MnemonicRadioButton yAxisRadio = new MnemonicRadioButton();
	private final MnemonicRadioButton lineAxisRadio = new MnemonicRadioButton();
	private final MnemonicRadioButton pageAxisRadio = new MnemonicRadioButton();

	BoxAxisPanel() {
		setLayout( new MigLayout( "insets 0,wrap 1", "[fill]", "" ) );
		MnemonicLabel axisLabel = new MnemonicLabel();
		axisLabel.setTextWithMnemonic( "Axis:" );
		add( axisLabel );

		// The shared group keeps one axis selected at a time.
		ButtonGroup group = new ButtonGroup();
		addRadio( xAxisRadio, "&X axis (horizontal)", group );
		addRadio( yAxisRadio, "&Y axis (vertical)", group );
		addRadio( lineAxisRadio, "&Line axis (horizontal, follows orientation)", group );
		addRadio( pageAxisRadio, "&Page axis (vertical, follows orientation)", group );

		// BoxLayout's default
		xAxisRadio.setSelected( true );
	}

	private void addRadio( MnemonicRadioButton radio, String text, ButtonGroup group ) {
		radio.setTextWithMnemonic( text );
		group.add( radio );
		// Indents each radio under the "Axis:" label.
		add( radio, "gapx indent" );
	}

	@Override
	public void applyTo( FormLayoutManager layout, boolean fillDefaults ) {
		// X_AXIS is the fallback when none of the other three radios is selected, which matches
		// the preselected default.
		int axis = BoxLayout.X_AXIS;
		if( yAxisRadio.isSelected() )
			axis = BoxLayout.Y_AXIS;
		else if( lineAxisRadio.isSelected() )
			axis = BoxLayout.LINE_AXIS;
		else if( pageAxisRadio.isSelected() )
			axis = BoxLayout.PAGE_AXIS;

		layout.setPropertyInt( "axis", axis, BoxLayout.X_AXIS );
	}
}
