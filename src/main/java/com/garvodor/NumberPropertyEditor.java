package com.garvodor;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/**
 * PropertyEditor for Number properties.
 *
 */
public class NumberPropertyEditor
	extends FormPropertyEditorSupport
{
	/**
	 * When editorType is non-null, the spinner cannot hold null, literals ignore the target
	 * version, and parse errors name editorType.
	 */
	private final Class<? extends Number> numberType;
	private final Class<? extends Number> editorType;
	
	/**
	 * Constructs a NumberPropertyEditor for the number type 'numberType'.
	 */
	protected NumberPropertyEditor( Class<? extends Number> numberType, Class<? extends Number> editorType ) {
		// Checked at run time because raw Class arguments can get past the generic bound.
		if( !Number.class.isAssignableFrom( numberType ) )
			throw new IllegalArgumentException( "type is not derived from java.lang.Number" );

		this.numberType = numberType; 
		this.editorType = editorType;
	}

	/**
	 * Returns current Number object or null.
	 */
	private Number getNumberValue() {
		Object value = getValue();
		return value instanceof Number ? (Number) value : null;
	}

	/**
	 * Returns a string representation of the Number.
	 */
	@Override
	public String getAsText() {
		Number value = getNumberValue();
		if( value == null )
			return getNullText();

		return value.toString();
	}

	/**
	 * Sets the current Number from a string representation.
	 */
	@Override
	public void setAsText( String text ) {
		// text must not be null. parseText returns true when it has already handled the text
		// itself.
		text = text.trim();
		if( parseText( text ) )
			return;

		// use constructor
		Number value;
		try {
			// Requires a public constructor that takes a String. If that constructor throws (for
			// example on "abc"), the error becomes a NumberFormatException. A missing constructor
			// or an access failure becomes an IllegalArgumentException.
			value = numberType.getConstructor( String.class ).newInstance( text );
		} catch( InvocationTargetException ex ) {
			throw new NumberFormatException( PropertyEditorMessages.formatMessage( PropertyEditorMessages.TYPE_GROUP, text, 
				((editorType != null) ? editorType.getName() : numberType.getName()) ) );
		} catch( Exception ex ) {
			ex.printStackTrace();
			throw new IllegalArgumentException();
		}

		onNumberParsed( value );

		// set value as Number
		applyNumber( value );
	}

	/**
	 * Hook called after parsing and before applyNumber. It does nothing by default.
	 */
	protected void onNumberParsed( Number value ) {
	}

	protected void applyNumber( Number value ) {
		setValue( value );
	}

	/**
	 * Returns true because there is a custom editor (spinner).
	 */
	@Override
	public boolean hasCustomEditor() {
		return true;
	}

	@Override
	public javax.swing.SpinnerModel getSpinnerModel() {
		Number value = getNumberValue();
		// The step is 1, converted to numberType. Both spinner models have no minimum or maximum.
		Number step = StringUtil.numberOfType( numberType, 1 );

		if (editorType != null) {
			// A null value starts at 0 here, because SpinnerNumberModel cannot hold null.
			if (value == null) {
				value = StringUtil.numberOfType(numberType, 0);
			}
			return new SpinnerNumberModel(value, null, null, step);
		} else {
			return new NullableSpinnerModel( value, null, null, step );
		}
	}

	/**
	 * Returns an initialization string for this object or "null".
	 */
	@Override
	public String getJavaInitializationString() {
		Number value = getNumberValue();
		if( value == null )
			return "null";

		return toInitializationString(value);
	}

	protected String toInitializationString(Number value) {
		if (editorType != null) {
			return IdentifierUtil.toLiteral(value);
		}
		// The literal form depends on the target version of the edited element.
		return IdentifierUtil.toLiteral( value, FormCodeUtils.getTargetVersion( getComponentContext().getElement() ) );
	}

	/**
	 * Returns the class name of a number that is not in java.lang, or null.
	 */
	@Override
	public String[] getImports() {
		Number value = getNumberValue();
		if( value != null ) {
			String className = value.getClass().getName();
			// java.lang types need no import. Other Number classes, such as
			// java.math.BigDecimal, return their class name.
			if( className.startsWith( "java.lang." ) )
				return null;
			return new String[] { className };
		}

		return null;
	}
}
