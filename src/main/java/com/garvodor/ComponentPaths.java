package com.garvodor;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.PrintStream;

public class ComponentPaths
{
	/** Converts the location of a rectangle from source to destination. */
	public static Rectangle convertRectangle( ComponentView source, Rectangle rectangle, ComponentView destination, boolean fromRoot ) {
		Point rectPos = convertPointBetween( source, rectangle.x, rectangle.y, destination, fromRoot );
		return new Rectangle( rectPos.x, rectPos.y, rectangle.width, rectangle.height );
	}

	public static Point convertPoint( ComponentView source, Point point, ComponentView destination, boolean fromRoot ) {
		return convertPointBetween( source, point.x, point.y, destination, fromRoot );
	}

	/**
	 * Walks up from source through getModelInfo until it reaches destination. Each offset is added
	 * when fromRoot is set and subtracted otherwise; destination's own offset is not applied.
	 * Example: source at (5,5) inside a parent at (10,0), with the grandparent as destination and
	 * fromRoot set, maps (1,1) to (16,6).
	 */
	public static Point convertPointBetween( ComponentView source, int x, int y, ComponentView destination, boolean fromRoot ) {
		assert(source != null);
		assert(destination != null);

		int x2 = x;
		int y2 = y;

		ComponentView p = source;
		while( p != null && !ServiceLocator.isSameHandle( p, destination ) ) {
			// a view in a layer beside the destination (the popup menus): through their common parent
			if( ServiceLocator.isSameHandle( p, destination.getModelInfo() ) ) {
				x2 += fromRoot ? -destination.getX() : destination.getX();
				y2 += fromRoot ? -destination.getY() : destination.getY();
				break;
			}
			if( fromRoot ) {
				x2 += p.getX();
				y2 += p.getY();
			} else {
				x2 -= p.getX();
				y2 -= p.getY();
			}

			p = p.getModelInfo();
		}

		// Destination was not an ancestor: the point still carries every ancestor offset, and only
		// the debug log reports it.
		if( p == null ) {
			if( DebugLog.isEnabled() ) {
				System.err.println("---- convertPoint ----");
				System.err.println("Source:");
				dumpHierarchy( System.err, source );
				System.err.println("Destination:");
				dumpHierarchy( System.err, destination );
				new Exception().printStackTrace();
			}
		}

		return new Point( x2, y2 );
	}

	public static LayoutContainer findAncestorOfClass( Class<?> cls, ComponentView component ) {
		// Starts at the parent, so the component itself is never returned; null if no ancestor
		// matches.
		LayoutContainer parent = component.getModelInfo();
		while( parent != null && !ServiceLocator.isInstance( parent, cls))
			parent = parent.getModelInfo();

		return parent;
	}

	/** Picks the component at a given point.
	 * @param source   the component to pick from
	 * @param x        the X position of the point
	 * @param y        the Y position of the point
	 * @param favourRightmost search children from first to last instead of last to first
	 * @return         the component at the point, or null if the point is outside of source
	 */
	public static ComponentView findComponentAt( ComponentView source, int x, int y, boolean favourRightmost ) {
		if( !source.contains( x, y ) )
			return null;

		if( source instanceof LayoutContainer ) {
			// by default children are searched from last to first
			int compCount = ((LayoutContainer) source).getComponentCount();
			// favourRightmost runs from 0 upward; otherwise the loop runs from the last child
			// down. The first visible hit wins.
			for( int i = favourRightmost ? 0 : compCount - 1, incr = favourRightmost ? 1 : -1; i >= 0 && i < compCount; i += incr ) {
				ComponentView c = ((LayoutContainer) source).getChild( i );

				if( c != null && c.isVisible() ) {
					Point cpos = c.getLocation();

					ComponentView ch2;
					if( c instanceof LayoutContainer )
						ch2 = findComponentAt( c, x - cpos.x, y - cpos.y, favourRightmost );
					else
						ch2 = c.moveBy( x - cpos.x, y - cpos.y );

					if( ch2 != null && ch2.isVisible() )
						return ch2;
				}
			}
		}

		// No visible child hit, so the container itself is the result.
		return source;
	}

	/**
	 * Prints one line per ancestor, each level indented two more spaces.
	 */
	public static void dumpHierarchy( PrintStream out, ComponentView c_path ) {
		int indent = 1;
		while( c_path != null ) {
			for( int i= 0; i < indent; i++ )
				out.print( "  " );
			out.println( c_path.getTarget().getClass().getName() );

			c_path = c_path.getModelInfo();
			indent++;
		}
	}
}
