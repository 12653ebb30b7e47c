package com.garvodor;

/**
 * Figure layout of a header panel's handle layer: every child fills the whole layer.
 */
class PopupLayerHandler
	implements EditListener
{
	@Override
	public void removeLayoutFigure( Figure obj ) {
		// child removed: nothing kept per child
	}

	@Override
	public void addLayoutFigure( Figure obj, Object id ) {
		// child added: constraints are not used
	}

	@Override
	public void layoutFigure( Figure obj ) {
		// lays out the children of obj
		for( int i = 0; i < obj.getChildCount(); i++ )
			obj.getChild( i ).setBounds( 0, 0, obj.getWidth(), obj.getHeight() );
	}

	@Override
	public void invalidateLayout() {
		// nothing cached
	}
}
