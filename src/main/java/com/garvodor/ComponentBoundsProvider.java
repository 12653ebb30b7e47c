/*
 * Answers layout queries by component name for the form designer, resolving each name to a live
 * Swing component and reporting its bounds, sizes, gaps, baseline and visible shape. Names are
 * looked up first in a map of explicitly placed components and otherwise through the host's form
 * model and view, with any wrapper component removed. Gaps come from Swing's LayoutStyle, with
 * fixed values for plain AWT components and for separate padding. Callers keep the
 * placed-component map current through addNode, removeNode and renameComponent.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

//---- class ComponentBoundsProvider --------------------------------------

class ComponentBoundsProvider
	implements TextResourceAccessor
{
  private final FormDesignerPanel host;
  /**
   * Created lazily on the first addNode; null means nothing has been placed, and every reader
   * checks for that.
   */
  private HashMap<String, Component> placedComponents;

  ComponentBoundsProvider( FormDesignerPanel host )
  {
    this.host = host;
  }

  @Override
  public Rectangle getBounds( String name )
  {
    FormComponent model = findModelComponent( name );
    if( model == null )
      return new Rectangle();
    // Unknown names and missing host bounds both yield an empty rectangle, never null, unlike
    // getContentBounds.
    Rectangle r = host.getBounds( model );
    return (r != null) ? r : new Rectangle();
  }

  @Override
  public Rectangle getContentBounds( String name )
  {
    FormComponent model = findModelComponent( name );
    if( model == null )
      return null;

    // unwrap component
    Component c = ComponentWrappers.unwrapComponent( (model instanceof FormContainer)
        ? host.getContainerNode( (FormContainer) model )
        : host.getView( model ) );
    if( c == null )
      return null;

    // Bounds are taken for the re-wrapped component, then shrunk by the unwrapped container's
    // insets; e.g. bounds (0,0,100,50) with 5-pixel insets all round become (5,5,90,40).
    Rectangle r = host.getViewBounds( ComponentWrappers.wrapComponent( c ) );
    if( c instanceof Container ) {
      Insets insets = ((Container)c).getInsets();
      r.x += insets.left;
      r.y += insets.top;
      r.width -= insets.left + insets.right;
      r.height -= insets.top + insets.bottom;
    }

    return r;
  }

  @Override
  public Dimension getMinimumSize( String name )
  {
    Component c = findComponent( name );
    return (c == null) ? new Dimension( 0, 0 ) : c.getMinimumSize();
  }

  @Override
  public Dimension getPreferredSize( String name )
  {
    Component c = findComponent( name );
    return (c == null) ? new Dimension( 0, 0 ) : c.getPreferredSize();
  }

  @Override
  public boolean hasPreferredSize( String name )
  {
    FormComponent c = findModelComponent( name );
    // True only when the model carries an explicit preferredSize property, whatever size the
    // component computes.
    return c != null && c.getProperty( "preferredSize" ) != null;
  }

  @Override
  public int getPreferredGap( String name1, String name2, int type, int position, PaddingType paddingType )
  {
    Component c1 = findComponent( name1 );
    Component c2 = findComponent( name2 );
    if( !(c1 instanceof JComponent) || !(c2 instanceof JComponent) )
      return 10; // fallback for plain AWT components

    if( paddingType == PaddingType.SEPARATE )
      return 18;

    // SEPARATE already returned a fixed 18; the other padding types map onto a LayoutStyle
    // placement, with RELATED as the default.
    ComponentPlacement placement =
      (paddingType == PaddingType.INDENT) ? ComponentPlacement.INDENT :
      (paddingType == PaddingType.UNRELATED) ? ComponentPlacement.UNRELATED :
      ComponentPlacement.RELATED;
    boolean horizontal = (position == 0);
    // For type 0 the side is EAST, or WEST when indenting, and for other types SOUTH, each flipped
    // when position is not 0. Example: type 0, position 1, RELATED gives WEST.
    int jposition =
      (type == 0) ? (paddingType == PaddingType.INDENT
        ? (horizontal ? SwingConstants.WEST : SwingConstants.EAST)
        : (horizontal ? SwingConstants.EAST : SwingConstants.WEST)) :
      (horizontal ? SwingConstants.SOUTH : SwingConstants.NORTH);

    return LayoutStyle.getInstance().getPreferredGap( (JComponent) c1, (JComponent) c2, placement, jposition, null );
  }

  @Override
  public int getContainerGap( String containerName, String componentName, int type, int position )
  {
    Component c = findComponent( componentName );
    if( !(c instanceof JComponent) )
      return 10; // fallback for plain AWT components

    // When the container name is unknown or not a container, LayoutStyle receives a null parent.
    FormComponent containerModel = findModelComponent( containerName );
    Container parent;
    if( containerModel instanceof FormContainer )
      parent = ComponentWrappers.unwrapContainer( host.getContainerNode( (FormContainer) containerModel ) );
    else
      parent = null;

    boolean horizontal = (position == 0);
    int jposition =
        (type == 0) ? (horizontal ? SwingConstants.EAST : SwingConstants.WEST) :
        (horizontal ? SwingConstants.SOUTH : SwingConstants.NORTH);

    return LayoutStyle.getInstance().getContainerGap( (JComponent) c, jposition, parent );
  }

  @Override
  public int getBaseline( String name, int width, int height )
  {
    Component c = findComponent( name );
    if( !(c instanceof JComponent) )
      return -1;

    // scroll panes, tabbed panes and plain panels use baseline 0
    if( c instanceof JScrollPane || c instanceof JTabbedPane || c.getClass() == JPanel.class )
      return 0;

    // The panel test compares the exact class, so JPanel subclasses fall through to here and
    // report their own baseline.
    return c.getBaseline( width, height );
  }

  @Override
  public boolean[] setAllFlags( String name, boolean[] suggestedFlags )
  {
    // Overwrites the first two flags in place and returns the same array, so it needs at least two
    // elements.
    suggestedFlags[1] = true;
    suggestedFlags[0] = true;
    return suggestedFlags;
  }

  @Override
  public void doLayout( String name )
  {
    Component c = findComponent( name );
    if( c != null )
      c.doLayout();
  }

  @Override
  public void setVisible( String name, boolean visible )
  {
    Component c = findComponent( name );
    if( c != null )
      c.setVisible( visible );
  }

  @Override
  public void repaint( String name )
  {
    Component c = findComponent( name );
    // Repaints the whole canvas rather than the component, and only when the name resolves.
    if( c != null )
      host.getCanvas().repaint();
  }

  @Override
  public Shape getAbsoluteShape( String name )
  {
    Component c = findComponent( name );
    if( c == null )
      return null;

    // Starts in the component's own coordinates and climbs parent by parent to the canvas, adding
    // each offset and clipping to each parent's size. Example: a 50x20 component at (10,5) in a
    // 40-wide parent becomes (10,5,30,20). Reaching a null parent first means the component is not
    // on the canvas, so null is returned.
    Rectangle r = new Rectangle( 0, 0, c.getWidth(), c.getHeight() );
    for( ;; ) {
      if( c == host.getCanvas() )
        break;

      Container parent = c.getParent();
      if( parent == null )
        return null;

      r.x += c.getX();
      r.y += c.getY();
      SwingUtilities.computeIntersection( 0, 0, parent.getWidth(), parent.getHeight(), r );

      c = parent;
    }

    return r;
  }

  @Override
  public String[] getChildNames( String name )
  {
    // find container
    FormComponent modelContainer = findModelComponent( name );

    // collect names of children
    ArrayList<String> names = new ArrayList<String>();
    collectNames( modelContainer, names );

    // Null, not an empty array, when nothing was collected, which includes unknown and
    // non-container names.
    return names.isEmpty() ? null : names.toArray( new String[names.size()] );
  }

  /**
   * Flattens nested non-leaf containers, so only leaf component names are returned, in depth-first
   * model order.
   */
  private void collectNames( FormComponent modelContainer, ArrayList<String> names )
  {
    if( !(modelContainer instanceof FormContainer) )
      return;
    for( FormComponent modelComp : ((FormContainer)modelContainer).getComponents() ) {
      if( DesignView.isLeafComponent( modelComp ) )
        names.add( modelComp.getName() );
      else
        collectNames( modelComp, names );
    }
  }

  private FormComponent findModelComponent( String name ) {
    return host.getModel().getFormComponent( name );
  }

  void addNode( String name, Component c )
  {
    if( placedComponents == null)
      placedComponents = new HashMap<String, Component>();

    placedComponents.put( name, c );
  }

  Component getNode( String name )
  {
    return (placedComponents != null) ? placedComponents.get( name ) : null;
  }

  void removeNode( String name )
  {
    if( placedComponents != null)
      placedComponents.remove( name );
  }

  void renameComponent( String oldName, String newName )
  {
    if( placedComponents == null )
      return;

    // Moves the mapping to the new name; an unmapped old name leaves the map unchanged.
    Component c = placedComponents.remove( oldName );
    if( c != null )
      placedComponents.put( newName, c );
  }

  /**
   * Explicitly placed components take precedence over the model's view for the same name.
   */
  private Component findComponent( String name )
  {
    // look up explicitly registered components first
    if( placedComponents != null ) {
      Component c = placedComponents.get( name );
      if( c != null )
        return c;
    }

    // find model component
    FormComponent model = findModelComponent( name );
    if( model == null )
      return null;

    // unwrap the component from its wrapper
    return ComponentWrappers.unwrapComponent( host.getView( model ) );
  }
}
