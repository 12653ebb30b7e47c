/*
 * Builds the options panel for a new MigLayout, where the user picks how many columns and rows to
 * create. applyTo reads the two spinner values and passes them, with the settings' parsed layout
 * constraints, to applyLayoutTo. applyLayoutTo writes the layout, column and row constraint
 * strings as properties of the layout manager. The column and row lists repeat the settings'
 * single default constraint as many times as requested. The constructor must run initComponents
 * before applyTo is called, because that is where the spinners are created.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.layout.DimConstraint;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * Options panel for a new MigLayout: the number of columns and rows. The layout, column and row
 * constraints come from the MigLayout defaults (MigLayoutContainerSettings).
 */
class LayoutDropSupport
	extends JPanel
	implements DropHandler
{
	private final MigLayoutContainerSettings settings;

	private FormSpinner columnsSpinner;
	private FormSpinner rowsSpinner;

	LayoutDropSupport( MigLayoutContainerSettings settings ) {
		this.settings = settings;
		initComponents();
	}

	@Override
	public void applyTo( FormLayoutManager layoutManager, boolean fillDefaults ) {
		// The spinner values are read as Number and truncated to int. With the default of 2
		// columns, the column list becomes two copies of the default column constraint.
		applyLayoutTo( layoutManager, settings.getParsedLayoutConstraints(),
			((Number) columnsSpinner.getValue()).intValue(),
			((Number) rowsSpinner.getValue()).intValue(), settings );
	}

	/**
	 * Sets the layout constraints and as many default column and row constraints as given.
	 */
	static void applyLayoutTo( FormLayoutManager layoutManager, LC layoutConstraints,
		int columnCount, int rowCount, MigLayoutContainerSettings settings )
	{
		layoutManager.setProperty( GapModel.LAYOUT_CONSTRAINTS_KEY, IDEUtil.getConstraintString( layoutConstraints, false ) );
		layoutManager.setProperty( GapModel.COLUMN_CONSTRAINTS_KEY,
			BoundSizeCodec.toConstraintString( repeat( settings.getParsedColumnConstraints(), columnCount ), true ) );
		layoutManager.setProperty( GapModel.ROW_CONSTRAINTS_KEY,
			BoundSizeCodec.toConstraintString( repeat( settings.getParsedRowConstraints(), rowCount ), false ) );
	}

	private static DimConstraint[] repeat( DimConstraint constraint, int count ) {
		// Math.max turns a negative count into an empty array, so no NegativeArraySizeException is
		// thrown. Every slot refers to the same constraint instance.
		DimConstraint[] constraints = new DimConstraint[Math.max( count, 0 )];
		Arrays.fill( constraints, constraint );
		return constraints;
	}

	private void initComponents() {
		LabeledSeparator separator1 = new LabeledSeparator();
		MnemonicLabel columnsLabel = new MnemonicLabel();
		columnsSpinner = new FormSpinner();
		MnemonicLabel rowsLabel = new MnemonicLabel();
		rowsSpinner = new FormSpinner();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			"[indent!,fill]0[fill][50,fill][grow]",
			"[center][center][center]" ) );

		//---- separator1 ----
		separator1.setText( "MigLayout options" );
		// "cell 0 0 4 1" makes the separator span all four layout columns on the first row.
		add( separator1, "cell 0 0 4 1" );

		//---- columnsLabel ----
		columnsLabel.setTextWithMnemonic( "&Columns:" );
		columnsLabel.setLabelFor( columnsSpinner );
		add( columnsLabel, "cell 1 1" );

		//---- columnsSpinner ----
		columnsSpinner.setModel( new SpinnerNumberModel( 2, 0, null, 1 ) );
		// The model set just above starts at 2, allows 0 and has no upper bound. A count of 0
		// produces an empty constraint list.
		add( columnsSpinner, "cell 2 1" );

		//---- rowsLabel ----
		rowsLabel.setTextWithMnemonic( "&Rows:" );
		rowsLabel.setLabelFor( rowsSpinner );
		add( rowsLabel, "cell 1 2" );

		//---- rowsSpinner ----
		rowsSpinner.setModel( new SpinnerNumberModel( 2, 0, null, 1 ) );
		add( rowsSpinner, "cell 2 2" );
	}
}
