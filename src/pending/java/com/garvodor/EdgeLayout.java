package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

//---- class EdgeLayout ---------------------------------------------------

/**
 * Layout manager used by EdgeLayoutOwner. Places components at the
 * north, south, east and west edges and in the center.
 */
class EdgeLayout
	extends EmptyBorderLayout
{
  /**
   * Lower bound for the height of the north and south components and the width of the east and
   * west ones. It is scaled for the screen before use.
   */
  private static final int DefaultMinSize = 10;

  final EdgeLayoutOwner owner;

  ////////////////////////////////////////////////////////
  // Construction/Initialization
  ////////////////////////////////////////////////////////

  EdgeLayout( EdgeLayoutOwner grid )
  {
    owner = grid;
  }

  ////////////////////////////////////////////////////////
  // LayoutManager Methods
  ////////////////////////////////////////////////////////

  @Override
  public void addLayoutComponent( String name, Component comp ) {
    // Remember the component according to its position name
    // so we know how it ought to be laid out.
    if (name == null)
      name = "Center";

    // A name that matches no entry in positionNames leaves namedComponents unchanged, but the
    // component is still passed to the superclass.
    for (int i = 0; i < EdgeLayoutOwner.positionNames.length; i++) {
      if (EdgeLayoutOwner.positionNames[i].equals(name)) {
        owner.namedComponents[i] = comp;
        break;
      }
    }
    // The state is refreshed after namedComponents is updated, so it sees the new assignment.
    owner.refreshState();

    super.addLayoutComponent( name, comp);
  }

  @Override
  public void removeLayoutComponent( Component comp ) {
    // Only the first matching slot in each array is cleared. The component is removed from both
    // the named and the positional arrays.
    clearComponent( owner.namedComponents, comp );
    clearComponent( owner.components, comp );

    super.removeLayoutComponent( comp );
  }

  /**
   * Remove a component from an array.
   */
  private void clearComponent( Component[] comps, Component comp ) {
    for( int i = 0; i < comps.length; i++ )
      if( comps[ i ] == comp ) {
        comps[ i ] = null;
        break;
      }
  }

  @Override
  public void invalidateLayout( Container target ) {
    super.invalidateLayout( target );
    owner.refreshState();
  }

  @Override
  public void layoutContainer( Container comp ) {
    // Any failure during layout is logged against the owner component's name and does not
    // propagate. The container may be left partly laid out.
    try {
      layoutComponents( comp );
    }
    catch( Throwable ex ) {
      owner.getContext().getLogger().logError(
          owner.getOwnerComponent().getName(), "layoutContainer", ex );
    }
  }

  /**
   * The order matters. North and south take the full width first, then east and west share the
   * remaining height, and the center gets what is left. Slot 1 is placed at the top, 2 at the
   * bottom, 4 on the right, 3 on the left and 0 in the center.
   */
  private void layoutComponents( final Container parent ) {
    owner.refreshState();

    // get components' common values
    Insets i = parent.getInsets();
    int left   = i.left;
    int top    = i.top;
    int right  = parent.getWidth() - i.right;
    int bottom = parent.getHeight() - i.bottom;

    int vg   = getVgap(); // vertical gap
    int hg   = getHgap(); // horizontal gap
    int defaultMinSize = ScaleUtils.scale(DefaultMinSize);

    // calculated values from components
    Component comp;

    // layout top and bottom component
    if( (comp = owner.components[ 1 ]) != null ) {
      // The width is set before asking for the preferred height, so a component whose height
      // depends on its width reports it for the final width.
      comp.setSize( right - left, comp.getHeight() );
      int h = comp.getPreferredSize().height;
      h = Math.max( h, defaultMinSize );
      comp.setBounds( left, top, right - left, h );
      // For example, a top inset of 5, a height of 20 and a vgap of 4 give the next top edge as
      // 29.
      top += h + vg;
    }
    if( (comp = owner.components[ 2 ]) != null ) {
      comp.setSize( right - left, comp.getHeight() );
      int h = comp.getPreferredSize().height;
      h = Math.max( h, defaultMinSize );
      comp.setBounds( left, bottom - h, right - left, h );
      bottom -= h + vg;
    }

    // layout right and left component
    if( (comp = owner.components[ 4 ]) != null ) {
      comp.setSize( comp.getWidth(), bottom - top );
      int w = comp.getPreferredSize().width;
      w = Math.max( w, defaultMinSize );
      comp.setBounds( right - w, top, w, bottom - top );
      right -= w + hg;
    }
    if( (comp = owner.components[ 3 ]) != null ) {
      comp.setSize( comp.getWidth(), bottom - top );
      int w = comp.getPreferredSize().width;
      w = Math.max( w, defaultMinSize );
      comp.setBounds( left, top, w, bottom - top );
      left += w + hg;
    }

    // layout center component
    if( (comp = owner.components[ 0 ]) != null )
      comp.setBounds( left, top, right - left, bottom - top );
  }

  @Override
  public Dimension minimumLayoutSize( Container parent ) {
    return computeLayoutSize( parent, false );
  }

  @Override
  public Dimension preferredLayoutSize( Container parent ) {
    return computeLayoutSize( parent, true );
  }

  /**
   * Compute the preferred or minimum size, depending on preferredSize
   */
  private Dimension computeLayoutSize( Container parent, boolean preferredSize ) {
    owner.refreshState();

    // get common values
    int vg   = getVgap(); // vertical gap
    int hg   = getHgap(); // horizontal gap
    int defaultMinSize = ScaleUtils.scale(DefaultMinSize);

    // calculated values from components
    Dimension size = new Dimension();
    Component comp;
    Dimension d;

    // sum width and height from east, west, and center components
    if( (comp = owner.components[ 4 ]) != null ) {
      // Widths of east, west and center are summed, with an hgap after each side component. Height
      // is their maximum. For example, west 50, center 100 and hgap 5 give a width of 155.
      d = preferredSize ? comp.getPreferredSize() : comp.getMinimumSize();
      size.width += Math.max( d.width, defaultMinSize ) + hg;
      size.height = Math.max( d.height, size.height );
    }
    if( (comp = owner.components[ 3 ]) != null ) {
      d = preferredSize ? comp.getPreferredSize() : comp.getMinimumSize();
      size.width += Math.max( d.width, defaultMinSize ) + hg;
      size.height = Math.max( d.height, size.height );
    }
    if( (comp = owner.components[ 0 ]) != null ) {
      d = preferredSize ? comp.getPreferredSize() : comp.getMinimumSize();
      size.width += Math.max( d.width, defaultMinSize );
      // The center floor applies to the height only when a center component exists.
      size.height = Math.max( Math.max( d.height, size.height ), defaultMinSize );
    }

    // add width and height from north and south component
    if( (comp = owner.components[ 1 ]) != null ) {
      d = preferredSize ? comp.getPreferredSize() : comp.getMinimumSize();
      size.width = Math.max( d.width, size.width );
      // North and south add their height plus a vgap, and can only widen the result.
      size.height += Math.max( d.height, defaultMinSize ) + vg;
    }
    if( (comp = owner.components[ 2 ]) != null ) {
      d = preferredSize ? comp.getPreferredSize() : comp.getMinimumSize();
      size.width = Math.max( d.width, size.width );
      size.height += Math.max( d.height, defaultMinSize ) + vg;
    }

    // add external insets
    Insets i = parent.getInsets();
    size.width += i.left + i.right;
    size.height += i.top + i.bottom;

    return size;
  }
}
