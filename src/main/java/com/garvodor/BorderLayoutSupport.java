package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.BorderLayout;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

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

	/** Triplets of display name, stored value and code of the regions. */
	private static final Object[] REGION_OPTIONS = {
		"Center", BorderLayout.CENTER, "BorderLayout.CENTER", //NON-NLS
		"North", BorderLayout.NORTH, "BorderLayout.NORTH", //NON-NLS
		"South", BorderLayout.SOUTH, "BorderLayout.SOUTH", //NON-NLS
		"West", BorderLayout.WEST, "BorderLayout.WEST", //NON-NLS
		"East", BorderLayout.EAST, "BorderLayout.EAST", //NON-NLS
	};

	private static PropertyDescriptor[] layoutPropertyDescriptors;
	private static PropertyDescriptor[] constraintPropertyDescriptors;

	@Override
	public Class<?> getLayoutClass() {
		return BorderLayout.class;
	}

	@Override
	public Class<?> getConstraintsClass() {
		return String.class;
	}

	/** The gaps between the regions, as in CardLayoutSupport. */
	@Override
	public PropertyDescriptor[] getLayoutProperties() {
		if( layoutPropertyDescriptors != null )
			return layoutPropertyDescriptors;

		try {
			BasePropertyDescriptor hgap = new BasePropertyDescriptor( "hgap", BorderLayout.class ); //NON-NLS
			hgap.setDisplayName( "horizontal gap" ); //NON-NLS
			hgap.setDefaultValue( 0 );

			BasePropertyDescriptor vgap = new BasePropertyDescriptor( "vgap", BorderLayout.class ); //NON-NLS
			vgap.setDisplayName( "vertical gap" ); //NON-NLS
			vgap.setDefaultValue( 0 );

			layoutPropertyDescriptors = new PropertyDescriptor[] { hgap, vgap };
		} catch( IntrospectionException ex ) {
			layoutPropertyDescriptors = new PropertyDescriptor[0];
		}
		return layoutPropertyDescriptors;
	}

	/**
	 * The region as one "constraints" value; choosing an occupied region swaps the two components.
	 */
	@Override
	public PropertyDescriptor[] getConstraintsProperties() {
		if( constraintPropertyDescriptors != null )
			return constraintPropertyDescriptors;

		try {
			BasePropertyDescriptor region = new BasePropertyDescriptor( "constraints" ); //NON-NLS
			region.setPropertyType( String.class );
			region.setValue( "enumerationValues", REGION_OPTIONS ); //NON-NLS
			region.setValue( "swapConstraints", Boolean.TRUE ); //NON-NLS
			constraintPropertyDescriptors = new PropertyDescriptor[] { region };
		} catch( IntrospectionException ex ) {
			constraintPropertyDescriptors = new PropertyDescriptor[0];
		}
		return constraintPropertyDescriptors;
	}

	@Override
	public DropHandler createOptionsPanel( FormElement element ) {
		return new BorderLayoutOptionsPanel();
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
	public String[] getImports( FormLayoutManager layout ) {
		return new String[] { BorderLayout.class.getName() };
	}

	/** The gaps, or null when both are 0. */
	@Override
	public String getConstructorArgs( FormLayoutManager layout, String defaultString ) {
		int hgap = layout.getPropertyInt( "hgap", 0 );
		int vgap = layout.getPropertyInt( "vgap", 0 );
		return (hgap == 0 && vgap == 0) ? null : hgap + ", " + vgap;
	}

	/**
	 * The region as BorderLayout constant (e.g. "South" as BorderLayout.SOUTH); no constraints
	 * add to the center.
	 */
	@Override
	public String getConstraintsCode( FormLayoutConstraints constraints, String layoutName ) {
		String value = constraints.getPropertyString( "value" ); //NON-NLS
		if( value == null )
			return null;

		switch( value ) {
			case BorderLayout.CENTER:		return "BorderLayout.CENTER"; //NON-NLS
			case BorderLayout.NORTH:		return "BorderLayout.NORTH"; //NON-NLS
			case BorderLayout.SOUTH:		return "BorderLayout.SOUTH"; //NON-NLS
			case BorderLayout.WEST:			return "BorderLayout.WEST"; //NON-NLS
			case BorderLayout.EAST:			return "BorderLayout.EAST"; //NON-NLS
			case BorderLayout.PAGE_START:	return "BorderLayout.PAGE_START"; //NON-NLS
			case BorderLayout.PAGE_END:		return "BorderLayout.PAGE_END"; //NON-NLS
			case BorderLayout.LINE_START:	return "BorderLayout.LINE_START"; //NON-NLS
			case BorderLayout.LINE_END:		return "BorderLayout.LINE_END"; //NON-NLS
			default:						return IdentifierUtil.toStringLiteral( value );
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
