/*
 * Edits the grid-snap preferences: a checkbox turns snapping on or off, and two spinners set the
 * horizontal and vertical grid step. applySettings must run before the other overrides, since
 * prefs stays null until it is assigned there and every state, change and apply method reads it.
 * updateOwnState copies the preferences into the controls, and applyOwnState writes them back and
 * flushes. updateControls keeps the step labels and spinners enabled only while the settings are
 * active and snapping is checked.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.Point;

import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Settings panel for "Layout Grid Snap".
 */
public class GridSnapSettingsPanel
	extends LinkedSettingsPanel
{
	private DesignerPreferences prefs;

	public GridSnapSettingsPanel() {
		initComponents();

		// Toggling snapping immediately recomputes whether the step controls are enabled.
		snapCheckBox.addActionListener( e -> updateControls() );
	}

	@Override
	protected void applySettings( ChainedPreferencesHolder pageInfo ) {
		prefs = DesignerPreferences.getInstance( pageInfo );
	}

	@Override
	protected boolean matchesSettings( ChainedPreferencesHolder pageInfo ) {
		return DesignerPreferences.isSettingsEnabled( pageInfo );
	}

	@Override
	protected void storeEnabled( ChainedPreferencesHolder pageInfo, boolean enabled ) {
		DesignerPreferences.setSettingsEnabled( enabled, pageInfo );
	}

	@Override
	protected boolean hasOwnChanges() {
		// Reports a change if any of the three controls differs from the stored preference; the
		// grid step is fetched once per axis.
		return snapCheckBox.isSelected() != prefs.isSnapToGrid() ||
			xStepSpinner.getIntValue() != prefs.getGridStep().x ||
			yStepSpinner.getIntValue() != prefs.getGridStep().y;
	}

	@Override
	protected void resetOwn() {
		// Defaults are snapping on with a 5 by 5 step; updateControls then brings the spinners'
		// enabled state in line with the checked box.
		snapCheckBox			.setSelected( true );
		xStepSpinner		.setIntValue( 5 );
		yStepSpinner		.setIntValue( 5 );
		updateControls();
	}

	@Override
	protected void updateOwnState() {
		snapCheckBox			.setSelected( prefs.isSnapToGrid() );
		Point gridSize = prefs.getGridStep();
		xStepSpinner		.setIntValue( gridSize.x );
		yStepSpinner		.setIntValue( gridSize.y );
		updateControls();
	}

	@Override
	protected void applyOwnState() {
		prefs.setSnapToGrid( snapCheckBox.isSelected() );
		prefs.setGridStep( new Point(
			xStepSpinner	.getIntValue(),
			yStepSpinner	.getIntValue() ) );
		prefs.flush();
	}

	@Override
	protected void setOwnEnabled( boolean enabled ) {
		snapCheckBox.setEnabled( enabled );
		// The step controls are not set from enabled directly; updateControls derives their state
		// from isSettingsActive and the checkbox.
		updateControls();
	}

	private void updateControls() {
		// Example: with the settings active but the box unchecked, enabled is false, so both
		// labels and both spinners are disabled.
		boolean enabled = isSettingsActive() && snapCheckBox.isSelected();
		xStepLabel				.setEnabled( enabled );
		xStepSpinner		.setEnabled( enabled );
		yStepLabel				.setEnabled( enabled );
		yStepSpinner		.setEnabled( enabled );
	}

	private void initComponents() {
		snapCheckBox = new MnemonicCheckBox();
		xStepLabel = new MnemonicLabel();
		xStepSpinner = new FormSpinner();
		yStepLabel = new MnemonicLabel();
		yStepSpinner = new FormSpinner();
		LabelTextArea hintLabel = new LabelTextArea();

		Container contentPane = getContentPane();
		// Column 0 is a fixed indent so that the labels and hint sit under the checkbox text;
		// column 1 holds the labels at a minimum of 60, and column 2 holds the spinners at a
		// minimum of 50.
		contentPane.setLayout( new MigLayout(
			"insets 0",
			"[indent!,fill]0[60:n][50:n,fill][grow]",
			"[center][center][center][center]" ) );

		//---- snapCheckBox ----
		snapCheckBox.setTextWithMnemonic( "&Snap to grid" );
		contentPane.add( snapCheckBox, "cell 0 0 3 1,alignx left,growx 0" );

		//---- xStepLabel ----
		xStepLabel.setTextWithMnemonic( "Grid &X step:" );
		xStepLabel.setLabelFor( xStepSpinner );
		contentPane.add( xStepLabel, "cell 1 1" );

		//---- xStepSpinner ----
		xStepSpinner.setModel( new SpinnerNumberModel( 1, 1, 50, 1 ) );
		// Steps range from 1 to 50 in increments of 1; the initial 1 is replaced by updateOwnState
		// or resetOwn.
		contentPane.add( xStepSpinner, "cell 2 1" );

		//---- yStepLabel ----
		yStepLabel.setTextWithMnemonic( "Grid &Y step:" );
		yStepLabel.setLabelFor( yStepSpinner );
		contentPane.add( yStepLabel, "cell 1 2" );

		//---- yStepSpinner ----
		yStepSpinner.setModel( new SpinnerNumberModel( 1, 1, 50, 1 ) );
		contentPane.add( yStepSpinner, "cell 2 2" );

		//---- hintLabel ----
		hintLabel.setText( "Hint: Hold down the Shift key in the Design view to temporary disable grid snapping." );
		// Spans the label, spinner and grow columns with a width constraint of 200.
		contentPane.add( hintLabel, "cell 1 3 3 1,growx,width 200" );
	}

	private MnemonicCheckBox snapCheckBox;
	private MnemonicLabel xStepLabel;
	private FormSpinner xStepSpinner;
	private MnemonicLabel yStepLabel;
	private FormSpinner yStepSpinner;

}
