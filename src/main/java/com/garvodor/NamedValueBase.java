package com.garvodor;

/**
 * Base of the property table nodes that have a name, a display name and a value type.
 * A node marked as modified is shown as changed from its default.
 */
public abstract class NamedValueBase
	extends AbstractDesignNode
{
	private final String name;
	private final String displayName;
	private final Class<?> valueType;
	private boolean modified;

	/**
	 * @param displayName the text shown in the table; the name if null
	 * @param valueType the type of the value; null if the node has no value of its own
	 */
	protected NamedValueBase( String name, String displayName, Class<?> valueType ) {
		this.name = name;
		this.displayName = displayName;
		this.valueType = valueType;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDisplayName() {
		return (displayName != null) ? displayName : name;
	}

	@Override
	public Class<?> getValueType() {
		return valueType;
	}

	public void setModified( boolean modified ) {
		this.modified = modified;
	}

	@Override
	public boolean isDefaultValueModified() {
		return modified;
	}
}
