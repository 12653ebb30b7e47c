package com.garvodor;

class EmptySpaceResizableProperty
	extends ResizableProperty
{
	final DesignView owner;

	EmptySpaceResizableProperty( DesignView owner, int direction, int sign )
	{
		// Direction 0 with sign 0 gives "left" and any other sign "right". Other directions give
		// "top" or "bottom".
		super( owner,
				direction == 0
				? sign == 0 ? "leftEmptySpaceResizable" : "rightEmptySpaceResizable"
				: sign == 0 ? "topEmptySpaceResizable" : "bottomEmptySpaceResizable",

				LayoutStrings2.getString( direction == 0
				? sign == 0 ? 16 : 18
				: sign == 0 ? 15 : 17 ),
				boolean.class, direction, sign );

		this.owner = owner;
	}

	@Override
	protected Object getValue( ComponentNode comp )
	{
		state = lookupState( comp );

		return state.resizable ? Boolean.TRUE : Boolean.FALSE;
	}

	@Override
	protected void setValue( ComponentNode comp, Object value )
	{
		// Values that are not Boolean, including null, are ignored.
		if (!(value instanceof Boolean))
			return;

		boolean resizable = (Boolean) value;

		// Uses the state cached by the last getValue or isAvailable call. It is not looked up
		// again for comp here.
		PropertyUpdater.update( owner.context.listener, comp, descriptor, direction, state.sourceIndex, resizable, state.sourceFlag );
	}

	@Override
	protected boolean isAvailable( ComponentNode comp )
	{
		state = lookupState( comp );

		return state.visible && state.resizable;
	}
}
