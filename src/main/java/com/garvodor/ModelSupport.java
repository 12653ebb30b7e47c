package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Point;

/**
 * Helpers of the form importers (NetBeans and IntelliJ IDEA forms): they bring the imported
 * model into the shape the designer uses.
 */
class ModelSupport
{
	/** Vertical space between top-level components placed by finishRoot. */
	private static final int ROOT_GAP = 20;

	private ModelSupport() {
	}

	//---- model ----

	/**
	 * Places each top-level component without a location in the design area: the first at the
	 * origin, each further one below the lowest component placed so far.
	 */
	static void finishRoot( FormRoot root ) {
		int nextY = 0;
		boolean placed = false;
		for( FormComponent comp : root.getComponents() ) {
			Point location = getLocation( comp );
			if( location != null ) {
				nextY = Math.max( nextY, location.y + getHeight( comp ) + ROOT_GAP );
				placed = true;
			}
		}

		for( FormComponent comp : root.getComponents() ) {
			if( getLocation( comp ) != null )
				continue;

			FormLayoutConstraints constraints = comp.getConstraints();
			if( constraints == null ) {
				constraints = new FormLayoutConstraints( null );
				root.getLayout().setConstraints( comp, constraints );
			}
			int y = placed ? nextY : 0;
			constraints.setProperty( "location", new Point( 0, y ) ); //NON-NLS
			nextY = y + getHeight( comp ) + ROOT_GAP;
			placed = true;
		}
	}

	private static Point getLocation( FormComponent comp ) {
		FormLayoutConstraints constraints = comp.getConstraints();
		return (constraints != null) ? (Point) constraints.getProperty( "location" ) : null; //NON-NLS
	}

	/**
	 * The height from the "size" constraint; a component without one counts as 0.
	 */
	private static int getHeight( FormComponent comp ) {
		FormLayoutConstraints constraints = comp.getConstraints();
		Object size = (constraints != null) ? constraints.getProperty( "size" ) : null; //NON-NLS
		return (size instanceof Dimension) ? Math.max( ((Dimension) size).height, 0 ) : 0;
	}

	/**
	 * Binds the model to the project: a model loaded without a class loader gets the
	 * project's one.
	 */
	static void initialize( FormModel model, FormElement project ) {
		if( model.getClassLoader() == null )
			model.set_ClassLoader( ProjectClassLoaders.getClassLoader( project ) );
	}

	//---- FormLayout ----

	/**
	 * Returns the designer's named column spec (e.g. "related gap") that equals the given one,
	 * else the spec itself.
	 */
	static ColumnSpec convertColumnSpec( ColumnSpec spec ) {
		String encoded = FormSpecCoder.encodeColumnSpec( spec );
		ColumnSpec named = (ColumnSpec) findSpec( ColumnRowTypeRegistry.defaultColumns, encoded, true );
		if( named == null )
			named = (ColumnSpec) findSpec( ColumnRowTypeRegistry.columnGaps, encoded, true );
		return (named != null) ? named : spec;
	}

	/**
	 * Returns the designer's named row spec (e.g. "line gap") that equals the given one,
	 * else the spec itself.
	 */
	static RowSpec convertRowSpec( RowSpec spec ) {
		String encoded = FormSpecCoder.encodeRowSpec( spec );
		RowSpec named = (RowSpec) findSpec( ColumnRowTypeRegistry.defaultRows, encoded, false );
		if( named == null )
			named = (RowSpec) findSpec( ColumnRowTypeRegistry.rowGaps, encoded, false );
		return (named != null) ? named : spec;
	}

	private static FormSpec findSpec( ChoiceItem[] items, String encoded, boolean column ) {
		for( ChoiceItem item : items ) {
			FormSpec spec = item.getFormSpec();
			String s = column
				? FormSpecCoder.encodeColumnSpec( (ColumnSpec) spec )
				: FormSpecCoder.encodeRowSpec( (RowSpec) spec );
			if( s.equals( encoded ) )
				return spec;
		}
		return null;
	}

	/**
	 * Encodes FormLayout groups (arrays of 1-based column or row indices) as one group id per
	 * column or row ("0" for none), e.g. {{1, 3}} with 3 columns gives "1, 0, 1".
	 * Returns null if there are no groups.
	 */
	static String encodeGroups( int[][] groups, int count ) {
		if( groups == null || groups.length == 0 )
			return null;

		int[] groupIds = new int[count];
		for( int g = 0; g < groups.length; g++ ) {
			for( int index : groups[g] ) {
				if( index >= 1 && index <= count )
					groupIds[index - 1] = g + 1;
			}
		}

		StringBuilder buf = new StringBuilder();
		for( int i = 0; i < count; i++ ) {
			if( i > 0 )
				buf.append( ", " );
			buf.append( groupIds[i] );
		}
		return buf.toString();
	}

	//---- GridBagLayout ----

	/**
	 * The horizontal alignment (designer codes: 0 center, 2 left, 4 right, 5 fill) of the given
	 * GridBagConstraints anchor and fill.
	 */
	static int toHAlign( int anchor, int fill ) {
		if( fill == GridBagConstraints.HORIZONTAL || fill == GridBagConstraints.BOTH )
			return 5;

		switch( anchor ) {
			case GridBagConstraints.WEST:
			case GridBagConstraints.NORTHWEST:
			case GridBagConstraints.SOUTHWEST:
			case GridBagConstraints.LINE_START:
			case GridBagConstraints.FIRST_LINE_START:
			case GridBagConstraints.LAST_LINE_START:
			case GridBagConstraints.BASELINE_LEADING:
			case GridBagConstraints.ABOVE_BASELINE_LEADING:
			case GridBagConstraints.BELOW_BASELINE_LEADING:
				return 2;

			case GridBagConstraints.EAST:
			case GridBagConstraints.NORTHEAST:
			case GridBagConstraints.SOUTHEAST:
			case GridBagConstraints.LINE_END:
			case GridBagConstraints.FIRST_LINE_END:
			case GridBagConstraints.LAST_LINE_END:
			case GridBagConstraints.BASELINE_TRAILING:
			case GridBagConstraints.ABOVE_BASELINE_TRAILING:
			case GridBagConstraints.BELOW_BASELINE_TRAILING:
				return 4;

			default:
				return 0;
		}
	}

	/**
	 * The vertical alignment (designer codes: 0 center, 1 top, 3 bottom, 5 fill, 6 baseline,
	 * 7 above baseline, 8 below baseline) of the given GridBagConstraints anchor and fill.
	 */
	static int toVAlign( int anchor, int fill ) {
		if( fill == GridBagConstraints.VERTICAL || fill == GridBagConstraints.BOTH )
			return 5;

		switch( anchor ) {
			case GridBagConstraints.NORTH:
			case GridBagConstraints.NORTHWEST:
			case GridBagConstraints.NORTHEAST:
			case GridBagConstraints.PAGE_START:
			case GridBagConstraints.FIRST_LINE_START:
			case GridBagConstraints.FIRST_LINE_END:
				return 1;

			case GridBagConstraints.SOUTH:
			case GridBagConstraints.SOUTHWEST:
			case GridBagConstraints.SOUTHEAST:
			case GridBagConstraints.PAGE_END:
			case GridBagConstraints.LAST_LINE_START:
			case GridBagConstraints.LAST_LINE_END:
				return 3;

			case GridBagConstraints.BASELINE:
			case GridBagConstraints.BASELINE_LEADING:
			case GridBagConstraints.BASELINE_TRAILING:
				return 6;

			case GridBagConstraints.ABOVE_BASELINE:
			case GridBagConstraints.ABOVE_BASELINE_LEADING:
			case GridBagConstraints.ABOVE_BASELINE_TRAILING:
				return 7;

			case GridBagConstraints.BELOW_BASELINE:
			case GridBagConstraints.BELOW_BASELINE_LEADING:
			case GridBagConstraints.BELOW_BASELINE_TRAILING:
				return 8;

			default:
				return 0;
		}
	}
}
