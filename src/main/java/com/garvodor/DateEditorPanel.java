/*
 * Edits a SpinnerDateModel through three text fields and a calendar-field combo box. updateFields
 * copies the model into the widgets. apply runs on Enter, focus loss or a combo change, parses the
 * widgets back into a new model and hands it to the owner only when a part differs. Invalid input
 * is undone by rewriting the fields from the current model.
 */
package com.garvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerModel;

import net.miginfocom.swing.MigLayout;

/**
 * Editor for a <code>SpinnerDateModel</code>: value, start, end (empty: none) and the
 * calendar field the spinner steps.
 */
class DateEditorPanel
		extends JPanel
		implements SpinnerModelHolder
{
	/**
	 * Parallel to FIELDS: combo index i names FIELDS[i], so both arrays must keep the same order
	 * and length.
	 */
	private static final String[] FIELD_NAMES = {
		"ERA", "YEAR", "MONTH", "WEEK_OF_YEAR", "WEEK_OF_MONTH", "DAY_OF_MONTH", "DAY_OF_YEAR", //NON-NLS
		"DAY_OF_WEEK", "DAY_OF_WEEK_IN_MONTH", "AM_PM", "HOUR", "HOUR_OF_DAY", "MINUTE", "SECOND", //NON-NLS
		"MILLISECOND", //NON-NLS
	};
	private static final int[] FIELDS = {
		Calendar.ERA, Calendar.YEAR, Calendar.MONTH, Calendar.WEEK_OF_YEAR, Calendar.WEEK_OF_MONTH,
		Calendar.DAY_OF_MONTH, Calendar.DAY_OF_YEAR, Calendar.DAY_OF_WEEK, Calendar.DAY_OF_WEEK_IN_MONTH,
		Calendar.AM_PM, Calendar.HOUR, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND,
		Calendar.MILLISECOND,
	};

	final SpinnerModelPropertyEditor owner;
	/**
	 * One format both writes and parses the text, so what updateFields shows is what apply reads
	 * back.
	 */
	private final DateFormat format = DateFormat.getDateTimeInstance();
	private final JTextField valueField = new JTextField( 15 );
	private final JTextField startField = new JTextField( 15 );
	private final JTextField endField = new JTextField( 15 );
	private final JComboBox<String> fieldCombo = new JComboBox<>( FIELD_NAMES );
	private SpinnerDateModel model = new SpinnerDateModel();
	/**
	 * True only while updateFields writes the widgets, so apply ignores the combo events that
	 * writing fires.
	 */
	private boolean updating;

	DateEditorPanel( SpinnerModelPropertyEditor owner ) {
		this.owner = owner;

		setLayout( new MigLayout( "insets 0", "[80:n][grow,fill]", "" ) );
		addRow( "Initial value:", valueField, 0 );
		addRow( "Start:", startField, 1 );
		addRow( "End:", endField, 2 );
		add( new JLabel( "Calendar field:" ), "cell 0 3" );
		add( fieldCombo, "cell 1 3" );
		// Selecting an index from code also fires this listener, which is why apply checks the
		// updating flag.
		fieldCombo.addActionListener( e -> apply() );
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
		return SpinnerDateModel.class;
	}

	@Override
	public SpinnerModel getModel() {
		return model;
	}

	@Override
	public void setModel( SpinnerModel model ) {
		this.model = (SpinnerDateModel) model;
		updateFields();
	}

	@Override
	public String toString() {
		return "Date"; //NON-NLS
	}

	private void updateFields() {
		updating = true;
		// The finally clears the flag even if formatting throws; a stuck flag would make apply do
		// nothing from then on.
		try {
			valueField.setText( format.format( model.getDate() ) );
			// A null bound shows as empty text, which parse turns back into null.
			startField.setText( (model.getStart() != null) ? format.format( (Date) model.getStart() ) : "" );
			endField.setText( (model.getEnd() != null) ? format.format( (Date) model.getEnd() ) : "" );
			for( int i = 0; i < FIELDS.length; i++ ) {
				if( FIELDS[i] == model.getCalendarField() )
					fieldCombo.setSelectedIndex( i );
			}
		} finally {
			updating = false;
		}
	}

	/**
	 * Builds a new model from the fields; invalid input restores the fields from the model.
	 */
	private void apply() {
		if( updating )
			return;
		try {
			Date value = format.parse( valueField.getText().trim() );
			Date start = parse( startField.getText() );
			Date end = parse( endField.getText() );
			// With no selection the index is -1; Math.max maps it to 0, which is ERA.
			int calendarField = FIELDS[Math.max( fieldCombo.getSelectedIndex(), 0 )];

			// Throws IllegalArgumentException when the value lies outside start..end, e.g. a start
			// later than the value; the catch below then reverts the fields.
			SpinnerDateModel newModel = new SpinnerDateModel( value, start, end, calendarField );
			if( !value.equals( model.getDate() ) || !StringUtil.safeEquals( start, model.getStart() ) ||
				!StringUtil.safeEquals( end, model.getEnd() ) || calendarField != model.getCalendarField() )
			{
				model = newModel;
				owner.setValue( model );
			}
		} catch( ParseException | IllegalArgumentException ex ) {
			updateFields();
		}
	}

	private Date parse( String text ) throws ParseException {
		text = text.trim();
		// Blank text means no bound.
		return text.isEmpty() ? null : format.parse( text );
	}
}
