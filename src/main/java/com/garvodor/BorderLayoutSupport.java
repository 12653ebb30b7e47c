package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.BorderLayout;

/**
 * Layout support for java.awt.BorderLayout: one component in each of the five regions.
 */
public class BorderLayoutSupport
	extends RegionLayoutSupport
{
	/** Constraint names, in the order of the region constants. */
	private static final String[] REGION_KEYS = {
		BorderLayout.CENTER, BorderLayout.NORTH, BorderLayout.SOUTH, BorderLayout.WEST, BorderLayout.EAST,
	};

	@Override
	public Class<?> getLayoutClass() {
		return BorderLayout.class;
	}

	@Override
	public Class<?> getConstraintsClass() {
		return String.class;
	}

	@Override
	protected FormLayoutConstraints deriveConstraints( String cons, FormLayoutConstraints last ) {
		return new FormLayoutConstraints( String.class, cons );
	}

	/**
	 * The region of the constraints; the relative names (PAGE_START, LINE_START, ...) count as the
	 * regions they stand for in left-to-right orientation.
	 */
	@Override
	protected String constraintsToKey( FormLayoutConstraints cons ) {
		String value = (cons != null) ? cons.getPropertyString( "value" ) : null;
		if( value == null )
			return BorderLayout.CENTER;

		switch( value ) {
			case BorderLayout.PAGE_START:	return BorderLayout.NORTH;
			case BorderLayout.PAGE_END:		return BorderLayout.SOUTH;
			case BorderLayout.LINE_START:	return BorderLayout.WEST;
			case BorderLayout.LINE_END:		return BorderLayout.EAST;
			default:						return value;
		}
	}

	@Override
	protected ComponentView getRegionComponent( int region ) {
		FormContainer container = getRootContainer();
		LayoutContainer layoutContainer = getFormModel();
		int count = Math.min( container.getComponentCount(), layoutContainer.getComponentCount() );
		for( int i = 0; i < count; i++ ) {
			if( REGION_KEYS[region].equals( constraintsToKey( container.getComponent( i ).getConstraints() ) ) )
				return layoutContainer.getChild( i );
		}
		return null;
	}

	@Override
	protected String[] getRegionKeys() {
		return REGION_KEYS;
	}

	@Override
	protected String getRegionConstraintName( int region ) {
		return REGION_KEYS[region];
	}

	@Override
	protected String getRegionText( int region ) {
		return REGION_KEYS[region];
	}
}
