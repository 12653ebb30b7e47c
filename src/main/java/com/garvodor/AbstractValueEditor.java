package com.garvodor;

import java.awt.Component;
import java.beans.PropertyEditor;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.border.Border;

/**
 * Abstract base class for property values that are stored in components
 * associated to constraints.
 * <p>
 * Methods to implement a custom editor for the property values:
 * <ul>
 * <li>{@link #getComponentFor(Object, boolean)}
 * <li>{@link #bindComponent(Object, Object)}
 * <li>{@link #readValue(Object, Object)}
 * <li>{@link #writeValue(Object, Object)}
 * </ul>
 *
 * @param <C> component type (type of the component that is created by this editor)
 * @param <V> value type (type of property value)
 * @param <F> constraints type
 */
abstract class AbstractValueEditor<C,V,F>
	extends NamedValueBase
	implements Selectable
{
	private final String displayName;
	private final Object[] tagValues;
	private final String[] iconNames;
	/**
	 * Must be set through setValues before the value methods are used; hasCommonValue, canRestoreDefault
	 * and isReadOnly read it even when a single value is set.
	 */
	private F[] values;
	private C singleValue;

	AbstractValueEditor(
		String name,
		String packageName,
		Class<?> valueClass,
		String displayName,
		Object[] tagValues,
		String[] iconNames )
	{
		super( name, packageName, valueClass );
		// Each icon name corresponds to three tag values, for example 6 tag values and 2 icon
		// names.
		assert iconNames == null || tagValues.length == iconNames.length * 3;

		this.displayName = displayName;
		this.tagValues = tagValues;
		this.iconNames = iconNames;
	}

	protected F[] getValues() {
		return values;
	}

	void setValues( F[] values ) {
		this.values = values;
	}

	public C getSingleValue() {
		return singleValue;
	}

	public void setSingleValue( C singleValue ) {
		this.singleValue = singleValue;
	}

	@Override
	public ActionGroup createActions( PropertyTableNode[] nodes ) {
		return new ActionGroup( new ActionWrapper() );
	}

	//---- abstract methods -----------

	/**
	 * Should return the component associated to the given constraints.
	 *
	 * @param create whether to create component if it does not already exist
	 * @return the component associated to the given constraints or null if it
	 * does not exist and create==false
	 */
	protected abstract C getComponentFor( F constraints, boolean create );

	/**
	 * Binds the component to the given constraints after a value was written to it.
	 */
	protected abstract void bindComponent( F constraints, C component );

	protected abstract V readValue( C component, F constraints );
	protected abstract void writeValue( C component, V value );

	protected boolean hasValue( C component, F constraints ) {
		// A null read counts as no value.
		return readValue( component, constraints ) != null;
	}

	protected boolean valuesEqual( V value1, V value2 ) {
		return StringUtil.safeEquals( value1, value2 );
	}

	protected boolean isChanged( C component ) {
		return false;
	}

	@Override
	public Object getValue() {
		// A single value takes precedence over the constraints and is read with null constraints.
		if( singleValue != null )
			return readValue( singleValue, null );

		// The first constraints that already have a component decide the value; returns null if
		// none has one.
		for( F constraint : values ) {
			C component = getComponentFor( constraint, false );
			if( component != null )
				return readValue( component, constraint );
		}
		return null;
	}

	@Override
	public void setValue( Object value ) {
		if( singleValue != null ) {
			writeValue( singleValue, (V) value );
			return;
		}

		for( F constraint : values ) {
			// Creates missing components, so writing touches every constraint; binding follows the
			// write.
			C component = getComponentFor( constraint, true );
			if( component != null ) {
				writeValue( component, (V) value );

				bindComponent( constraint, component );
			}
		}
	}

	@Override
	public boolean canRestoreDefault() {
		for( F constraints : values ) {
			C component = getComponentFor( constraints, false );
			if( component != null && hasValue( component, constraints ) )
				return true;
		}
		return false;
	}

	@Override
	public boolean hasCommonValue() {
		// A single constraint is always selectable, even if it has no component yet.
		if( values.length == 1 )
			return true;

		// Compares against getValue, which comes from the first existing component, not
		// necessarily values[0]; constraints without a component are skipped.
		Object value = getValue();

		for( int i = 1; i < values.length; i++ ) {
			C component = getComponentFor( values[i], false );
			if( component != null && !valuesEqual( (V) value, readValue( component, values[i] ) ) )
				return false;
		}
		return true;
	}

	@Override
	public boolean isReadOnly() {
		for( F constraints : values ) {
			C component = getComponentFor( constraints, false );
			if( component != null && isChanged( component ) )
				return true;
		}
		return false;
	}

	@Override
	public boolean isDefaultValueModified() {
		return canRestoreDefault();
	}

	@Override
	public void restoreDefault() {
		// reset by setting null
		setValue( null );
	}

	@Override
	public String getSubtitle() {
		return displayName;
	}

	@Override
	public Object[] getTagValuesArray() {
		return tagValues;
	}

	@Override
	public Object[] getOptions() {
		return getTagValuesArray();
	}


	@Override
	public Icon[] getOptionIcons( Object[] tags ) {
		if( iconNames == null )
			return null;

		Icon[] icons = new Icon[ iconNames.length ];
		for( int i = 0; i < icons.length; i++ )
			icons[i] = (iconNames[i] != null)
				? new IconWrapper( new MinSizeIcon( IconLoader.loadIcon( iconNames[i] ), 14, 14 ) )
				: new EmptyIcon( 14, 14 );
		return icons;
	}

	@Override
	public PropertyEditor createPropertyEditor() {
		// Returns the wrapped editor only when no custom property editor exists, otherwise null.
		return (getPropertyEditor() == null)
			? new WrappedPropertyEditor<>( this )
			: null;
	}

	protected TextBuilder getStyledText( V value ) {
		return null;
	}

	protected String getDisplayText( V value ) {
		// the tag values (e.g. "0, 0" of a cell; an unset one, e.g. a gap side, blank) or the value;
		// the view shows an option's label
		String[] tags = getTagsFor( value );
		if( tags != null )
			return NumberStringUtils.joinCommaSeparated( Arrays.stream( tags ).map( tag -> StringUtil.nullToDefault( tag, "" ) ).toArray( String[]::new ) );
		return (value != null && getOptions() == null) ? value.toString() : "";
	}

	protected V parseValue( String text ) {
		throw new IllegalArgumentException();
	}

	protected String[] getTags() {
		return null;
	}

	protected String[] getTagNames() {
		return getTags();
	}

	protected String[] getTagTitles() {
		return null;
	}

	protected String[] getTagsFor( V value ) {
		return null;
	}

	protected V fromTags( String[] tags ) {
		throw new IllegalArgumentException();
	}

	protected String getTooltipText( V value ) {
		return null;
	}

	protected String getHelpText( V value ) {
		return null;
	}

	protected String getGroupText( V value ) {
		return null;
	}

	protected ValidationResult validate( String text ) {
		// Validity is decided by parseValue alone; the default version throws, so every text is
		// invalid unless a subclass overrides it. Null means valid.
		try {
			parseValue( text );
			return null;
		} catch( IllegalArgumentException ex ) {
			return new Status( ex.getMessage(), ex );
		}
	}

	public boolean supportsCustomEditor() {
		return false;
	}

	public Component getCustomEditor() {
		return null;
	}
}
