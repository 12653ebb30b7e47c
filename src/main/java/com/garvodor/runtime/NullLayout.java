package com.garvodor.runtime;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.HashMap;

/**
 * A layout manager that places each component at the location and in the size its
 * {@link NullConstraints} give (the preferred size where width or height is -1), relative to
 * the container's top left corner (border included), as setBounds in the generated code does.
 * With auto-size on, the container's preferred size is the extent of its components.
 */
public class NullLayout
	implements LayoutManager2, Serializable
{
	private final HashMap<Component, NullConstraints> componentConstraints = new HashMap<>();
	private boolean autoSize = true;

	public boolean isAutoSize() {
		return autoSize;
	}

	public void setAutoSize( boolean autoSize ) {
		this.autoSize = autoSize;
	}

	/**
	 * Returns the constraints of the given component (not a copy), or {@code null}.
	 */
	public NullConstraints getConstraints( Component comp ) {
		return componentConstraints.get( comp );
	}

	public void setConstraints( Component comp, NullConstraints constraints ) {
		componentConstraints.put( comp, (NullConstraints) constraints.clone() );
	}

	@Override
	public void addLayoutComponent( Component comp, Object constraints ) {
		if( constraints == null )
			constraints = new NullConstraints();
		else if( !(constraints instanceof NullConstraints) )
			throw new IllegalArgumentException( "Constraints must be a NullConstraints" ); //NON-NLS

		setConstraints( comp, (NullConstraints) constraints );
	}

	@Override
	public void addLayoutComponent( String name, Component comp ) {
		addLayoutComponent( comp, null );
	}

	@Override
	public void removeLayoutComponent( Component comp ) {
		componentConstraints.remove( comp );
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		return layoutSize( parent );
	}

	@Override
	public Dimension minimumLayoutSize( Container parent ) {
		return layoutSize( parent );
	}

	@Override
	public Dimension maximumLayoutSize( Container target ) {
		return new Dimension( Integer.MAX_VALUE, Integer.MAX_VALUE );
	}

	private Dimension layoutSize( Container parent ) {
		synchronized( parent.getTreeLock() ) {
			Insets insets = parent.getInsets();
			int width = 0;
			int height = 0;
			if( autoSize ) {
				for( Component comp : parent.getComponents() ) {
					if( !comp.isVisible() )
						continue;
					NullConstraints c = componentConstraints.get( comp );
					if( c == null )
						continue;

					Dimension size = getSize( comp, c );
					width = Math.max( width, c.x + size.width );
					height = Math.max( height, c.y + size.height );
				}
			}
			return new Dimension( width + insets.right, height + insets.bottom );
		}
	}

	@Override
	public void layoutContainer( Container parent ) {
		synchronized( parent.getTreeLock() ) {
			for( Component comp : parent.getComponents() ) {
				NullConstraints c = componentConstraints.get( comp );
				if( c == null )
					continue;

				Dimension size = getSize( comp, c );
				comp.setBounds( c.x, c.y, size.width, size.height );
			}
		}
	}

	private static Dimension getSize( Component comp, NullConstraints c ) {
		if( c.width >= 0 && c.height >= 0 )
			return new Dimension( c.width, c.height );

		Dimension pref = comp.getPreferredSize();
		return new Dimension( (c.width >= 0) ? c.width : pref.width,
			(c.height >= 0) ? c.height : pref.height );
	}

	@Override
	public float getLayoutAlignmentX( Container target ) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY( Container target ) {
		return 0.5f;
	}

	@Override
	public void invalidateLayout( Container target ) {
		// nothing cached
	}
}
