package com.garvodor;

import java.beans.PropertyEditor;

/**
 * Property for the empty space size at one side of a component.
 */
class TagPropertyHolder
	extends ResizableProperty
{
	final DesignView owner;
	/** The gap tags of the last read node (see PropertyUpdater.computeFieldSettings). */
	FieldSettings tagData = new FieldSettings();
	
	/**
	 * Orientation 0 selects left/right, any other value top/bottom. Side 0 selects left or top,
	 * any other value right or bottom.
	 */
	TagPropertyHolder( DesignView owner, int orientation, int side ) {
		super( owner,
			(orientation == 0)
				? (side == 0 ?  "leftEmptySpaceSize" : "rightEmptySpaceSize")
				: (side == 0 ?  "topEmptySpaceSize" : "bottomEmptySpaceSize"),
			GroupLayoutStrings.getString( (orientation == 0)
					? (side == 0 ? GroupLayoutStrings.leftGapIndex : GroupLayoutStrings.rightGapIndex)
					: (side == 0 ? GroupLayoutStrings.topGapIndex : GroupLayoutStrings.bottomGapIndex) ),
			int.class, orientation, side );
		this.owner = owner;
	}

	@Override
	protected Object readValue( ComponentNode node ) {
		// Caches the resolved state in result, which writeValue reuses. A write therefore needs a
		// prior readValue or isSet for the same node.
		result = resolve( node );
		tagData = PropertyUpdater.computeFieldSettings( node, editorType, direction, owner.surface.nodes );
		return tagData.value;
	}

	@Override
	protected void writeValue( ComponentNode node, Object value ) {
		// A tag name gives the gap of the tag, as Edit Layout Space does (a default gap of its
		// padding); other values that are not Integer are ignored.
		if( value instanceof String )
			PropertyUpdater.updateProperty( owner.surface.groupModel, node, editorType, direction, value, result.resizable, tagData.tags );
		if( !(value instanceof Integer) )
			return;
		int l = (Integer) value;

		PropertyUpdater.update( owner.surface.groupModel,
			node, editorType, direction, l, result.resizable, result.limit );
	}

	@Override
	protected boolean isSet( ComponentNode node ) {
		result = resolve( node );
		// An emptySpace of -1 or -2 counts as not set.
		return result.available &&
			   result.emptySpace != -1 &&
			   result.emptySpace != -2;
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		return new TagPropertyEditor( this );
	}
}
