/*
 * Edits a property whose value is a Swing SpinnerModel, treating number, date and list models
 * separately and any other model by its toString. The display text, the tooltip and the generated
 * Java source each read the model through getSpinnerModelValue and branch on the same three model
 * types. CALENDAR_FIELD_NAMES connects a Calendar field number to a readable label for display and
 * to a constant expression for source code. A date whose time is Long.MIN_VALUE stands for the
 * current time: it is shown as "now" and written as an expression that reads the clock. Values are
 * changed through a custom panel, not as text.
 */
package com.garvodor;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

public class SpinnerModelPropertyEditor
	extends FormPropertyEditorSupport
{
	/**
	 * Each entry is a triple of display label, Calendar field number and the source text of that
	 * constant; the lookups below get the whole array together with the model's calendar field.
	 */
	static final Object[] CALENDAR_FIELD_NAMES = {
		"Era", Calendar.ERA, "java.util.Calendar.ERA",
		"Year", Calendar.YEAR, "java.util.Calendar.YEAR",
		"Month", Calendar.MONTH, "java.util.Calendar.MONTH",
		"Week of year", Calendar.WEEK_OF_YEAR, "java.util.Calendar.WEEK_OF_YEAR",
		"Week of month", Calendar.WEEK_OF_MONTH, "java.util.Calendar.WEEK_OF_MONTH",
		"Day of month", Calendar.DAY_OF_MONTH, "java.util.Calendar.DAY_OF_MONTH",
		"Day of year", Calendar.DAY_OF_YEAR, "java.util.Calendar.DAY_OF_YEAR",
		"Day of week", Calendar.DAY_OF_WEEK, "java.util.Calendar.DAY_OF_WEEK",
		"Day of week in month", Calendar.DAY_OF_WEEK_IN_MONTH, "java.util.Calendar.DAY_OF_WEEK_IN_MONTH",
		"AM/PM", Calendar.AM_PM, "java.util.Calendar.AM_PM",
		"Hour", Calendar.HOUR, "java.util.Calendar.HOUR",
		"Hour of day", Calendar.HOUR_OF_DAY, "java.util.Calendar.HOUR_OF_DAY",
		"Minute", Calendar.MINUTE, "java.util.Calendar.MINUTE",
		"Second", Calendar.SECOND, "java.util.Calendar.SECOND",
		"Millisecond", Calendar.MILLISECOND, "java.util.Calendar.MILLISECOND",
	};

	/**
	 * Any value that is not a SpinnerModel, null included, gives null here, and every caller
	 * checks for null before branching on the model type.
	 */
	final SpinnerModel getSpinnerModelValue() {
		Object v = getValue();
		return (v instanceof SpinnerModel) ? (SpinnerModel) v : null;
	}

	@Override
	public String getAsText() {
		SpinnerModel m = getSpinnerModelValue();
		if( m == null )
			return "";

		if( m instanceof SpinnerNumberModel ) {
			SpinnerNumberModel nm = (SpinnerNumberModel) m;
			Number value = nm.getNumber();
			// Prints the value's class name, then value, minimum, maximum and step; an unbounded
			// minimum or maximum is null and is printed as "null" by string concatenation.
			return StringUtil.unqualifiedClassName( value.getClass() ) +
				" " + value +
				", " + nm.getMinimum() +
				", " + nm.getMaximum() +
				", " + nm.getStepSize();
		} else if( m instanceof SpinnerDateModel ) {
			SpinnerDateModel dm = (SpinnerDateModel) m;
			return formatDate( dm.getDate() ) +
				", " + formatDate( (Date) dm.getStart() ) +
				", " + formatDate( (Date) dm.getEnd() ) +
				", " + BeanInfoUtils.findLabelByInt( dm.getCalendarField(), CALENDAR_FIELD_NAMES );
		} else if( m instanceof SpinnerListModel ) {
			List<?> list = ((SpinnerListModel) m).getList();
			StringBuilder buf = new StringBuilder();
			int size = list.size();
			// Only the first five entries are listed: a list of 7 entries prints five values and
			// then ", ... (7 values)", while a list of 3 prints all three with no suffix.
			int maxValues = Math.min( size, 5 );
			for( int i = 0; i < maxValues; i++ ) {
				if( i > 0 )
					buf.append( ", " );
				buf.append( list.get( i ) );
			}
			if( size > maxValues )
				buf.append( ", ... (" ).append( size ).append( " values)" );
			return buf.toString();
		}

		// Fallback for SpinnerModel implementations other than the three Swing models handled
		// above.
		return m.toString();
	}

	/**
	 * Null becomes "null", the Long.MIN_VALUE marker becomes "now", and any other date uses the
	 * default locale's date-time format.
	 */
	private String formatDate( Date date ) {
		if( date == null )
			return "null";
		if( date.getTime() == Long.MIN_VALUE )
			return "now";
		return DateFormat.getDateTimeInstance().format( date );
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	/**
	 * A new panel is created on every call, and it is given this editor.
	 */
	@Override
	public Component getCustomEditor() {
		return new SpinnerEditorPanel( this );
	}

	@Override
	public boolean isNullable() {
		// A spinner model is not edited as text.
		return false;
	}

	@Override
	public String getToolTipText() {
		SpinnerModel m = getSpinnerModelValue();
		if( m == null )
			return null;

		if( m instanceof SpinnerNumberModel ) {
			SpinnerNumberModel nm = (SpinnerNumberModel) m;
			Number value = nm.getNumber();
			return "type=" + StringUtil.unqualifiedClassName( value.getClass() ) +
				" value=" + value +
				", min=" + nm.getMinimum() +
				", max=" + nm.getMaximum() +
				", stepSize=" + nm.getStepSize();
		} else if( m instanceof SpinnerDateModel ) {
			SpinnerDateModel dm = (SpinnerDateModel) m;
			return "value=" + formatDate( dm.getDate() ) +
				", start=" + formatDate( (Date) dm.getStart() ) +
				", end=" + formatDate( (Date) dm.getEnd() ) +
				", step=" + BeanInfoUtils.findLabelByInt( dm.getCalendarField(), CALENDAR_FIELD_NAMES );
		} else if( m instanceof SpinnerListModel ) {
			// Unlike the display text, the tooltip lists every entry, one per HTML line, escaping
			// each one so markup characters in an entry appear literally.
			List<?> list = ((SpinnerListModel) m).getList();
			StringBuilder buf = new StringBuilder();
			buf.append( "<html>" );
			for( int size = list.size(), i = 0; i < size; i++ ) {
				if( i > 0 )
					buf.append( "<br>" );
				buf.append( StringUtil.escapeXml( String.valueOf( list.get( i ) ) ) );
			}
			buf.append( "</html>" );
			return buf.toString();
		}

		return m.toString();
	}

	@Override
	public String getJavaInitializationString() {
		SpinnerModel m = getSpinnerModelValue();
		if( m == null )
			return "null";

		if( m instanceof SpinnerNumberModel ) {
			SpinnerNumberModel nm = (SpinnerNumberModel) m;
			Number value = nm.getNumber();
			Number min = (Number) nm.getMinimum();
			Number max = (Number) nm.getMaximum();
			Number stepSize = nm.getStepSize();

			String valueS, minS, maxS, stepSizeS;
			// When all four numbers are Integer, or all are Double, toString gives literals that
			// fit the int or double constructor directly; mixed types, other Number types, or a
			// null bound (unbounded) fail this test and are converted by toJavaLiteral instead.
			if( (value instanceof Integer && min instanceof Integer && max instanceof Integer && stepSize instanceof Integer) ||
				(value instanceof Double && min instanceof Double && max instanceof Double && stepSize instanceof Double) )
			{
				valueS = value.toString();
				minS = min.toString();
				maxS = max.toString();
				stepSizeS = stepSize.toString();
			} else {
				// The same jfd5 flag, read from the form element, is passed to all four
				// conversions so they are written in the same style.
				boolean jfd5 = FormCodeUtils.isVersion5OrLater( getComponentContext().getFormElement() );
				valueS = IdentifierUtil.toJavaLiteral( value, jfd5 );
				minS = IdentifierUtil.toJavaLiteral( min, jfd5 );
				maxS = IdentifierUtil.toJavaLiteral( max, jfd5 );
				stepSizeS = IdentifierUtil.toJavaLiteral( stepSize, jfd5 );
			}
			return "new SpinnerNumberModel(" +
				valueS + ", " +
				minS + ", " +
				maxS + ", " +
				stepSizeS + ")";
		} else if( m instanceof SpinnerDateModel ) {
			SpinnerDateModel dm = (SpinnerDateModel) m;
			// A value that is the "now" marker, no bounds and a day-of-month step are written as
			// the shorter no-argument constructor call.
			if( dm.getDate().getTime() == Long.MIN_VALUE &&
				dm.getStart() == null &&
				dm.getEnd() == null &&
				dm.getCalendarField() == Calendar.DAY_OF_MONTH )
			{
				return "new SpinnerDateModel()";
			}

			String value = toJavaDateExpression( dm.getDate() );
			String start = toJavaDateExpression( (Date) dm.getStart() );
			String end = toJavaDateExpression( (Date) dm.getEnd() );
			// Uses the constant-expression column of the triples, so the generated call names the
			// Calendar field rather than its number.
			String field = BeanInfoUtils.findValueByInt( dm.getCalendarField(), CALENDAR_FIELD_NAMES );

			return "new SpinnerDateModel(" +
				value + ", " +
				start + ", " +
				end + ", " +
				field + ")";
		} else if( m instanceof SpinnerListModel ) {
			SpinnerListModel lm = (SpinnerListModel) m;
			List<?> list = lm.getList();
			int size = list.size();
			// The single "empty" entry matches the list that Swing's no-argument SpinnerListModel
			// constructor creates.
			if( size == 1 && "empty".equals( list.get( 0 ) ) ) {
				// default spinner model
				return "new SpinnerListModel()";
			}

			StringBuilder buf = new StringBuilder( 100 );
			buf.append( "new SpinnerListModel(new String[] {" );
			for( int i = 0; i < size; i++ ) {
				if( i > 0 )
					buf.append( ", " );
				// The generated code builds a String array, so each entry is expected to be a
				// String; the cast throws for any other type.
				buf.append( IdentifierUtil.quoteString( (String) list.get( i ) ) );
			}
			buf.append( "})" );

			// Reference comparison against the first entry: for list {"a","b"} with value "b", an
			// anonymous subclass whose instance initializer calls setValue("b") is appended after
			// the constructor call.
			if( lm.getValue() != list.get( 0 ) ) {
				String value = (String) lm.getValue();
				// set the initial value in an instance initializer
				buf.append( " {\n\t{ setValue(" ).append( IdentifierUtil.quoteString( value ) ).append( "); }\n}" );
			}

			return buf.toString();
		}

		// Any other model type yields this marker text instead of a constructor expression.
		return "???";
	}

	/**
	 * Null becomes the null literal; the marker becomes the current time cut to whole minutes,
	 * e.g. 125000 ms gives (125000/60000)*60000 = 120000; other dates become a long literal with
	 * an L suffix.
	 */
	private String toJavaDateExpression( Date date ) {
		if( date == null )
			return "null";
		if( date.getTime() == Long.MIN_VALUE )
			return "new java.util.Date((System.currentTimeMillis()/60000)*60000)";
		return "new java.util.Date(" + date.getTime() + "L)";
	}

	/**
	 * The generated constructor uses the simple class name, so the model's fully qualified class
	 * is imported; with no model there is nothing to import.
	 */
	@Override
	public String[] getImports() {
		SpinnerModel m = getSpinnerModelValue();
		return (m != null) ? new String[] { m.getClass().getName() } : null;
	}
}
