package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import org.jdesktop.swingx.HorizontalLayout;
import org.jdesktop.swingx.VerticalLayout;

/**
 * Support for SwingX VerticalLayout (and, through HorizontalLayoutSupport, HorizontalLayout):
 * components in one column (row) with a gap between them.
 */
public class VerticalLayoutSupport
	extends AbstractDropLayout
	implements ContainerLayoutHolder
{
	private static final int DEFAULT_GAP = 0;

	/** Minimum size (unscaled) of an empty container, so that components can be dropped on it. */
	private static final int EMPTY_SIZE = 20;

	/**
	 * Built on the first getLayoutProperties call and then shared by every instance of this
	 * class.
	 */
	private static PropertyDescriptor[] PROPERTIES;

	/** The grid of the last layout; cleared before each layout. */
	GridBounds cachedLayoutInfo;

	@Override
	public Class<?> getLayoutClass() {
		return VerticalLayout.class;
	}

	@Override
	public LayoutAdapter createLayout( LayoutContainer cont, FormLayoutManager form ) {
		return ComponentWrappers.wrapLayout( new WrappingVerticalLayout( this ) );
	}

	protected boolean isHorizontal() {
		return false;
	}

	@Override
	public Container getContainer() {
		return ComponentWrappers.unwrapContainer( getFormModel() );
	}

	@Override
	public LayoutManager getLayoutManager() {
		return ComponentWrappers.unwrapLayout( getDelegate() );
	}

	private int getGap() {
		LayoutManager layout = getLayoutManager();
		if( layout instanceof VerticalLayout )
			return ((VerticalLayout) layout).getGap();
		if( layout instanceof HorizontalLayout )
			return ((HorizontalLayout) layout).getGap();
		return DEFAULT_GAP;
	}

	@Override
	protected int getGapX() {
		return isHorizontal() ? getGap() : 0;
	}

	@Override
	protected int getGapY() {
		return isHorizontal() ? 0 : getGap();
	}

	@Override
	public DropHandler createOptionsPanel( FormElement layoutModel ) {
		return new LayoutGapPanel( this );
	}

	@Override
	public PropertyDescriptor[] getLayoutProperties() {
		if( PROPERTIES == null )
			PROPERTIES = createPropertyDescriptors( VerticalLayout.class );
		return PROPERTIES;
	}

	/**
	 * The "gap" property of the layout class; none if introspection fails.
	 */
	static PropertyDescriptor[] createPropertyDescriptors( Class<?> layoutClass ) {
		try {
			BasePropertyDescriptor gap = new BasePropertyDescriptor( "gap", layoutClass );
			gap.setDisplayName( "gap" );
			gap.setDefaultValue( DEFAULT_GAP );
			return new PropertyDescriptor[] { gap };
		} catch( IntrospectionException ex ) {
			return new PropertyDescriptor[0];
		}
	}

	@Override
	public String serializeLayout( FormLayoutManager layoutMgr ) {
		return String.valueOf( layoutMgr.getPropertyInt( "gap", DEFAULT_GAP ) );
	}

	@Override
	public String getConstructorArgs( FormLayoutManager layoutMgr, String container ) {
		int gap = layoutMgr.getPropertyInt( "gap", DEFAULT_GAP );
		return (gap != DEFAULT_GAP) ? String.valueOf( gap ) : null;
	}

	/**
	 * The grid of a container with this layout (for conversion to other layouts): one cell per
	 * component in a row (horizontal) or column, with the gap.
	 */
	static GridLayoutSpec createLayoutSpec( FormContainer fc, boolean horizontal ) {
		FormComponent[] components = fc.getComponents();
		int gap = fc.getLayout().getPropertyInt( "gap", DEFAULT_GAP );

		GridCell[] cells = new GridCell[components.length];
		for( int i = 0; i < cells.length; i++ )
			cells[i] = horizontal ? new GridCell( i, 0, 1, 1 ) : new GridCell( 0, i, 1, 1 );

		int count = Math.max( components.length, 1 );
		CellSpec[] lines = new CellSpec[count];
		for( int i = 0; i < count; i++ )
			lines[i] = new CellSpec();
		CellSpec[] single = { new CellSpec() };

		return horizontal
			? new GridLayoutSpec( lines, single, gap, 0, components, cells )
			: new GridLayoutSpec( single, lines, 0, gap, components, cells );
	}

	static GridLayoutSpec getDefaultInfo( FormContainer fc ) {
		return createLayoutSpec( fc, false );
	}

	/**
	 * An empty container gets a minimum size in the designer, so that it can be seen and
	 * components can be dropped on it.
	 */
	void adjustPreferredSize( Container parent, Dimension size ) {
		if( parent.getComponentCount() > 0 )
			return;

		Insets insets = parent.getInsets();
		int min = ScaleUtils.scale( EMPTY_SIZE );
		size.width = Math.max( size.width, insets.left + min + insets.right );
		size.height = Math.max( size.height, insets.top + min + insets.bottom );
	}

	/**
	 * Records the grid of the laid out components: start and end of each component along the
	 * layout axis, and the container's inner area across it.
	 */
	void layoutGaps( Container parent ) {
		boolean horizontal = isHorizontal();
		Insets insets = parent.getInsets();
		int count = parent.getComponentCount();

		int[] along = new int[Math.max( count * 2, 1 )];
		if( count == 0 )
			along[0] = horizontal ? insets.left : insets.top;
		for( int i = 0; i < count; i++ ) {
			Component c = parent.getComponent( i );
			along[i * 2] = horizontal ? c.getX() : c.getY();
			along[i * 2 + 1] = horizontal ? c.getX() + c.getWidth() : c.getY() + c.getHeight();
		}
		int[] across = horizontal
			? new int[] { insets.top, parent.getHeight() - insets.bottom }
			: new int[] { insets.left, parent.getWidth() - insets.right };

		cachedLayoutInfo = horizontal
			? new GridBounds( 0, along, across, null, null, parent.getComponentOrientation().isLeftToRight(), true )
			: new GridBounds( 0, across, along, null, null, true, true );
	}
}
