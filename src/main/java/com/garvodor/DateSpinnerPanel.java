/*
 * Edits a SpinnerNumberModel through four text fields. updateFields writes the model into them.
 * apply runs on Enter or focus loss, parses all four fields and builds a new model. It passes that
 * model to the owner only when it differs from the current one, and restores the fields when
 * parsing or construction fails.
 */
package com.garvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Editor for a <code>SpinnerNumberModel</code>: value, minimum, maximum (empty: none) and
 * step size. The numbers take the type of the value (Integer unless the text has a fraction).
 */
class DateSpinnerPanel
		extends JPanel
		implements SpinnerModelHolder
{
	final SpinnerModelPropertyEditor owner;
	private final JTextField valueField = new JTextField( 10 );
	private final JTextField minimumField = new JTextField( 10 );
	private final JTextField maximumField = new JTextField( 10 );
	private final JTextField stepSizeField = new JTextField( 10 );
	private SpinnerNumberModel model = new SpinnerNumberModel();

	DateSpinnerPanel( SpinnerModelPropertyEditor owner ) {
		this.owner = owner;

		setLayout( new MigLayout( "insets 0", "[80:n][grow,fill]", "" ) );
		addRow( "Initial value:", valueField, 0 );
		addRow( "Minimum:", minimumField, 1 );
		addRow( "Maximum:", maximumField, 2 );
		addRow( "Step size:", stepSizeField, 3 );
		updateFields();
	}

	private void addRow( String label, JTextField field, int row ) {
		add( new JLabel( label ), "cell 0 " + row );
		add( field, "cell 1 " + row );
		field.addActionListener( e -> apply() );
		field.addFocusListener( new FocusAdapter() {
			@Override
			public void focusLost( FocusEvent e ) {
				apply();
			}
		} );
	}

	@Override
	public Class<? extends SpinnerModel> getModelClass() {
		return SpinnerNumberModel.class;
	}

	@Override
	public SpinnerModel getModel() {
		return model;
	}

	@Override
	public void setModel( SpinnerModel model ) {
		this.model = (SpinnerNumberModel) model;
		updateFields();
	}

	@Override
	public String toString() {
		return "Number"; //NON-NLS
	}

	private void updateFields() {
		// String.valueOf renders a Double as e.g. 2.0, so the '.' keeps the next apply on Double.
		valueField.setText( String.valueOf( model.getNumber() ) );
		minimumField.setText( (model.getMinimum() != null) ? String.valueOf( model.getMinimum() ) : "" );
		maximumField.setText( (model.getMaximum() != null) ? String.valueOf( model.getMaximum() ) : "" );
		stepSizeField.setText( String.valueOf( model.getStepSize() ) );
	}

	/**
	 * Builds a new model from the fields; invalid input restores the fields from the model.
	 */
	private void apply() {
		try {
			// The value text alone picks the type for all four fields: value "1.5" with minimum
			// "0" gives minimum 0.0, while value "3" with step "0.5" fails Integer parsing and
			// reverts.
			boolean decimal = valueField.getText().trim().matches( ".*[.eE].*" );
			Number value = parse( valueField.getText(), decimal );
			Number minimum = parse( minimumField.getText(), decimal );
			Number maximum = parse( maximumField.getText(), decimal );
			Number stepSize = parse( stepSizeField.getText(), decimal );
			// Value and step size are required; if either is blank, the thrown
			// NumberFormatException, an IllegalArgumentException, reverts the fields.
			if( value == null || stepSize == null )
				throw new NumberFormatException();

			// Throws IllegalArgumentException when the value is outside minimum..maximum, e.g.
			// value 5 with maximum 3.
			SpinnerNumberModel newModel = new SpinnerNumberModel( value, (Comparable<?>) minimum, (Comparable<?>) maximum, stepSize );
			if( !equal( newModel, model ) ) {
				// The model is replaced, not mutated, so the owner receives a fresh instance each
				// time.
				model = newModel;
				owner.setValue( model );
			}
		} catch( IllegalArgumentException ex ) {
			updateFields();
		}
	}

	private static Number parse( String text, boolean decimal ) {
		text = text.trim();
		if( text.isEmpty() )
			return null;
		// The casts stop the conditional from promoting both branches to double; without them "3"
		// would come back as 3.0 rather than Integer 3.
		return decimal ? (Number) Double.valueOf( text ) : (Number) Integer.valueOf( text );
	}

	private static boolean equal( SpinnerNumberModel m1, SpinnerNumberModel m2 ) {
		return StringUtil.safeEquals( m1.getNumber(), m2.getNumber() ) &&
			StringUtil.safeEquals( m1.getMinimum(), m2.getMinimum() ) &&
			StringUtil.safeEquals( m1.getMaximum(), m2.getMaximum() ) &&
			StringUtil.safeEquals( m1.getStepSize(), m2.getStepSize() );
	}
}
