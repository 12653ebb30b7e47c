/*
 * Exposes a boolean property for one side of a component's empty space, saying whether that gap is
 * resizable. readValue and isSet resolve the component into the inherited result field, and
 * writeValue sends that result's empty space and limit, plus the new flag, to
 * PropertyUpdater.update.
 */
package com.garvodor;

class EmptySpaceResizableProperty
	extends ResizableProperty
{
	final DesignView owner;

	EmptySpaceResizableProperty( DesignView owner, int direction, int sign )
	{
		// Direction 0 picks the left/right names, any other direction top/bottom; sign 0 picks the
		// first of each pair, so direction 1 with sign 1 gives bottomEmptySpaceResizable and the
		// bottom gap label.
		super( owner,
				direction == 0
				? sign == 0 ? "leftEmptySpaceResizable" : "rightEmptySpaceResizable"
				: sign == 0 ? "topEmptySpaceResizable" : "bottomEmptySpaceResizable",

				GroupLayoutStrings.getString( direction == 0
				? sign == 0 ? GroupLayoutStrings.leftGapResizableIndex : GroupLayoutStrings.rightGapResizableIndex
				: sign == 0 ? GroupLayoutStrings.topGapResizableIndex : GroupLayoutStrings.bottomGapResizableIndex ),
				boolean.class, direction, sign );

		this.owner = owner;
	}

	@Override
	protected Object readValue( ComponentNode comp )
	{
		result = resolve( comp );

		return result.resizable ? Boolean.TRUE : Boolean.FALSE;
	}

	@Override
	protected void writeValue( ComponentNode comp, Object value )
	{
		// Any non-Boolean value, null included, is ignored and the layout stays unchanged.
		if (!(value instanceof Boolean))
			return;

		boolean resizable = (Boolean) value;

		// Uses the state cached by the last readValue or isSet call. It is not looked up
		// again for comp here.
		PropertyUpdater.update( owner.surface.groupModel, comp, editorType, direction, result.emptySpace, resizable, result.limit );
	}

	@Override
	protected boolean isSet( ComponentNode comp )
	{
		result = resolve( comp );

		return result.available && result.resizable;
	}
}
