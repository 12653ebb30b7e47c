/*
 * Keeps a tree of lightweight figures, each placed in its parent's coordinates, with layout,
 * painting, repaint requests and hit testing done by walking that tree. Children sit in a growable
 * array with a separate count. Adding or removing one sets the parent link, calls the notify
 * hooks, tells the layout listener and invalidates this figure if it was valid. validate() lays
 * out top-down and then computes extents, the margins by which visible descendants stick out past
 * a figure's bounds. Repaints climb the parent chain as damage rectangles; painting draws children
 * last to first, and picking tries them first to last, so the figure drawn on top is found first.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Lightweight figure that can contain child figures, with its own layout,
 * painting and hit testing.
 */
public class Figure
{
    /**
     * Shared zero-length array used when a figure has no children; add() replaces it with a real
     * array on the first insert, so it is never written to.
     */
    private static final Figure[] EMPTY_ARRAY = {};

    public Figure getParent()
    {
        return this.parent;
    }

    /**
     * Set by add() and cleared by remove() and removeAll(); it is null for a root figure or a
     * detached one.
     */
    Figure parent;

    /**
     * Gets whether this figure is showing.
     * <p>
     * This figure is showing, if this figure and
     * all of its ancestors are visible.
     *
     * @return true if this figure is showing; false otherwise.
     */
    public boolean isShowing()
    {
        return isVisible() && ( this.parent != null ) && this.parent.isShowing();
    }

    /**
     * x coordinate relative to parent
     */
    int x;

    /**
     * y coordinate relative to parent
     */
    int y;

    int width;
    int height;

    /**
     * Margins in pixels by which visible descendants reach past this figure's own width and
     * height. They are recomputed by updateExtents() and used by repaint, picking and clip tests.
     */
    private int topExtent, leftExtent, bottomExtent, rightExtent;

    private Cursor cursor;
    private Color background;
    private Color foreground;
    private String toolTipText;

    /**
     * Receives add, remove, invalidate and layout calls for this figure's children; null means
     * children keep whatever bounds they are given.
     */
    private EditListener layout;
    private Object userObject;

    /**
     * Number of used slots in children; slots at or beyond this index are null or unused capacity.
     */
    private int childCount;
    private Figure[] children = EMPTY_ARRAY;

    /**
     * Bit set of the FLAG_ constants. A new figure is visible and enabled but not valid, opaque or
     * sensitive, so pick() skips it until setSensitive(true) is called.
     */
    private int flags = FLAG_VISIBLE | FLAG_ENABLED;
    private static final int FLAG_VISIBLE = 1;
    private static final int FLAG_ENABLED = 2;
    private static final int FLAG_VALID = 4;
    private static final int FLAG_OPAQUE = 8;
    private static final int FLAG_SENSITIVE = 16;

    /**
     * Gets whether this figure is visible.
     *
     * @return true if this figure is visible; false otherwise.
     */
    public boolean isVisible()
    {
        return ( flags & FLAG_VISIBLE ) != 0;
    }

    /**
     * Sets whether this figure is visible.
     *
     * @param visible The new value.
     */
    public void setVisible( boolean visible )
    {
        // The old area is repainted before the flag is cleared because repaint() does nothing for
        // an invisible figure; the new area is repainted only after the flag is set.
        boolean oldFlag = isVisible();
        if ( visible == oldFlag )
        {
            return;
        }
        if ( oldFlag )
        {
            repaint();  // hiding
        }

        setFlag( FLAG_VISIBLE, visible );

        if ( visible )
        {
            repaint();  // showing
        }
    }

    /**
     * Gets whether this figure is enabled.
     *
     * @return true if this figure is enabled; false otherwise
     */
    public boolean isEnabled()
    {
        return ( flags & FLAG_ENABLED ) != 0;
    }

    /**
     * Sets whether this figure is enabled.
     *
     * @param enabled The new value.
     */
    public void setEnabled( boolean enabled )
    {
        if ( enabled == isEnabled() )
        {
            return;
        }

        setFlag( FLAG_ENABLED, enabled );
        repaint();
    }

    private boolean isValid()
    {
        return ( flags & FLAG_VALID ) != 0;
    }

    private void setValid( boolean b )
    {
        setFlag( FLAG_VALID, b );
    }

    public boolean isOpaque()
    {
        return ( flags & FLAG_OPAQUE ) != 0;
    }

    public void setOpaque( boolean b )
    {
        if ( b == isOpaque() )
        {
            return;
        }

        setFlag( FLAG_OPAQUE, b );
        repaint();
    }

    /**
     * Gets whether this figure is sensitive to user input.
     * Insensitive figures are skipped when picking.
     *
     * @return true if this figure is sensitive; false otherwise.
     */
    public boolean isSensitive()
    {
        return ( flags & FLAG_SENSITIVE ) != 0;
    }

    /**
     * Sets whether this figure is sensitive to user input.
     *
     * @param b The new value.
     * @see #isSensitive()
     */
    public void setSensitive( boolean b )
    {
        if ( b == isSensitive() )
        {
            return;
        }

        setFlag( FLAG_SENSITIVE, b );
        repaint();
    }

    /**
     * Sets or clears the given bit without repainting or invalidating; callers do that themselves.
     */
    protected final void setFlag( int flag,
                                  boolean value )
    {
        if ( value )
        {
            this.flags |= flag;
        }
        else
        {
            this.flags &= ~flag;
        }
    }

    /**
     * Get x coordinate relative to parent.
     *
     * @return X coordinate relative to parent.
     */
    public int getX()
    {
        return ( this.x );
    }

    /**
     * Get y coordinate relative to parent.
     *
     * @return Y coordinate relative to parent.
     */
    public int getY()
    {
        return ( this.y );
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public Point getLocation()
    {
        return new Point( this.x, this.y );
    }

    public void setLocation( Point p )
    {
        setLocation( p.x, p.y );
    }

    public void setLocation( int newX,
                             int newY )
    {
        setBounds( newX, newY, width, height );
    }

    public Dimension getSize()
    {
        return new Dimension( width, height );
    }

    public void setSize( Dimension d )
    {
        setSize( d.width, d.height );
    }

    public void setSize( int width,
                         int height )
    {
        setBounds( this.x, this.y, width, height );
    }

    public Rectangle getBounds()
    {
        return new Rectangle( this.x, this.y, this.width, this.height );
    }

    public void setBounds2( Rectangle rect )
    {
        setBounds( rect.x, rect.y, rect.width, rect.height );
    }

    public void setBounds( int newX,
                           int newY,
                           int newWidth,
                           int newHeight )
    {
        // Returns early when nothing changed, so repeated calls with the same bounds cost nothing.
        boolean isMoved = ( newX != this.x || newY != this.y );
        boolean isResized = ( newWidth != this.width || newHeight != this.height );

        if ( !isMoved && !isResized )
        {
            return;
        }

        // The first repaint damages the old area and the one at the end damages the new area; both
        // are needed so a move leaves no stale pixels.
        repaint();

        this.x = newX;
        this.y = newY;
        this.width = newWidth;
        this.height = newHeight;

        // A pure move keeps this figure's own layout valid, but any change of bounds invalidates
        // the parent, whose extents and layout depend on child positions.
        if ( isResized && this.isValid() )
        {
            invalidate();
        }

        if ( ( this.parent != null ) && this.parent.isValid() )
        {
            this.parent.invalidate();
        }
        repaint();
    }

    public Cursor getCursor()
    {
        return this.cursor;
    }

    public void setCursor( Cursor cursor )
    {
        this.cursor = cursor;
    }

    /**
     * Falls back through the ancestors, so a figure with no color of its own uses its nearest
     * ancestor's; hasBackground() tells the two cases apart.
     */
    public Color getBackground()
    {
        if ( background != null )
        {
            return background;
        }
        return ( parent != null ) ? parent.getBackground() : null;
    }

    public void setBackground( Color background )
    {
        this.background = background;
        repaint();
    }

    public boolean hasBackground()
    {
        return background != null;
    }

    public Color getForeground()
    {
        if ( foreground != null )
        {
            return foreground;
        }
        return ( parent != null ) ? parent.getForeground() : null;
    }

    public void setForeground( Color foreground )
    {
        this.foreground = foreground;
        repaint();
    }

    public boolean hasForeground()
    {
        return foreground != null;
    }

    public String getToolTipText()
    {
        return this.toolTipText;
    }

    public void setToolTipText( String text )
    {
        this.toolTipText = text;
    }

    public EditListener getLayout()
    {
        return this.layout;
    }

    /**
     * A valid figure is invalidated so the next validate() runs the new layout.
     */
    public void setLayout( EditListener layout )
    {
        this.layout = layout;
        if ( isValid() )
        {
            invalidate();
        }
    }

    public Object getUserObject()
    {
        return userObject;
    }

    public void setUserObject( Object userObject )
    {
        this.userObject = userObject;
    }

    public int getChildCount()
    {
        return this.childCount;
    }

    public Figure getChild( int pos )
    {
        if ( pos < 0 || pos >= this.childCount )
        {
            throw new ArrayIndexOutOfBoundsException( "No such child: " + pos );
        }
        return this.children[pos];
    }

    /**
     * Returns a copy of the used slots, so changing the returned array leaves the tree unchanged.
     */
    public Figure[] getChildren()
    {
        Figure[] copy = new Figure[this.childCount];
        System.arraycopy( this.children, 0, copy, 0, this.childCount );
        return copy;
    }

    public int indexOf( Figure fig )
    {
        // A figure whose parent is not this figure cannot be in the array, so the scan is skipped.
        if ( fig.parent != this )
        {
            return -1;
        }
        for ( int i = 0; i < this.childCount; i++ )
        {
            if ( this.children[i] == fig )
            {
                return i;
            }
        }
        return -1;
    }

    public void add( Figure child )
    {
        add( child, -1 );
    }

    public void add( Figure child,
                     int index )
    {
        add( child, null, index );
    }

    public void add( Figure child,
                     Object constraints )
    {
        add( child, constraints, -1 );
    }

    public void add( Figure child,
                     Object constraints,
                     int index )
    {
        // Index -1 means append; any other value must lie between 0 and childCount.
        if ( index > this.childCount || ( index < 0 && index != -1 ) )
        {
            throw new IllegalArgumentException( "illegal figure position" );
        }

        // Walks up from this figure so that neither this figure nor any of its ancestors can
        // become its own descendant, which would make a cycle.
        for ( Figure fig = this; fig != null; fig = fig.parent )
        {
            if ( fig == child )
            {
                throw new IllegalArgumentException( "adding container's parent to itself" );
            }
        }

        // A figure that already has a parent is first detached from it. If that parent was this
        // figure, childCount has just fallen by one, so the index is checked again: adding the
        // only child back at index 1 fails here.
        if ( child.parent != null )
        {
            child.parent.remove2( child );
            if ( index > this.childCount )
            {
                throw new IllegalArgumentException( "illegal figure position" );
            }
        }

        // The child is laid out and its extents computed before it is attached, so the repaint
        // below covers its true area.
        child.validate();

        if ( this.childCount == this.children.length )
        {
            // Capacity grows as 2n+1: 0, 1, 3, 7, 15.
            Figure[] newChildren = new Figure[this.childCount * 2 + 1];
            System.arraycopy( this.children, 0, newChildren, 0, this.childCount );
            this.children = newChildren;
        }

        if ( ( index == -1 ) || ( index == this.childCount ) )
        {
            this.children[this.childCount++] = child;
        }
        else
        {
            // Shifts the tail up one slot; inserting at 1 with three children moves the two
            // elements at 1 and 2 to 2 and 3.
            System.arraycopy( this.children, index,
                              this.children, index + 1, this.childCount - index );
            this.children[index] = child;

            this.childCount++;
        }
        // The parent link must be set before repaint(), which returns at once for a figure without
        // a parent.
        child.parent = this;
        child.addNotify();
        if ( isValid() )
        {
            invalidate();
        }
        child.repaint();
        if ( layout != null )
        {
            layout.addLayoutFigure( child, constraints );
        }
    }

    public void add( Figure[] figs )
    {
        for ( Figure fig : figs )
        {
            add( fig );
        }
    }

    public void remove( int index )
    {
        if ( index < 0 || index >= this.childCount )
        {
            throw new ArrayIndexOutOfBoundsException( index );
        }

        // The child is repainted while still attached, because repaint() needs the parent to
        // forward its damage.
        Figure child = this.children[index];
        child.removeNotify();
        if ( this.layout != null )
        {
            this.layout.removeLayoutFigure( child );
        }
        child.repaint();
        child.parent = null;

        this.childCount--;
        if ( this.childCount > 0 )
        {
            // Closes the gap: removing index 1 of three children leaves childCount 2 and copies
            // one element from slot 2 to slot 1.
            System.arraycopy( this.children, index + 1, this.children, index, this.childCount - index );
            this.children[this.childCount] = null; // remove extra reference
        }
        else
        {
            // The last child is gone, so the array is dropped in favor of the shared empty one.
            this.children = EMPTY_ARRAY;
        }

        if ( isValid() )
        {
            invalidate();
        }
    }

    /**
     * Does nothing if fig is not a child of this figure. Scanning from the end keeps lower indices
     * stable if remove() runs during the loop.
     */
    public void remove2( Figure fig )
    {
        if ( fig.parent != this )
        {
            return;
        }
        for ( int i = this.childCount - 1; i >= 0; i-- )
        {
            if ( this.children[i] != fig )
            {
                continue;
            }
            remove( i );
        }
    }

    public void remove3( Figure[] figs )
    {
        for ( Figure fig : figs )
        {
            remove2( fig );
        }
    }

    public void removeAll()
    {
        if ( this.childCount == 0 )
        {
            return;
        }

        while ( this.childCount > 0 )
        {
            // Removes from the last child down, nulling each slot so no stale references remain;
            // the array keeps its capacity.
            Figure child = this.children[--this.childCount];
            this.children[this.childCount] = null; // remove reference to old parent
            child.removeNotify();
            if ( this.layout != null )
            {
                this.layout.removeLayoutFigure( child );
            }
            child.repaint();
            child.parent = null;
        }

        if ( isValid() )
        {
            invalidate();
        }
    }

    protected void addNotify()
    {
        // allow overriding
    }

    protected void removeNotify()
    {
        // allow overriding
    }

    /**
     * Takes a point in this figure's local coordinates; the right and bottom edges are excluded,
     * so a 10 by 10 figure holds x and y from 0 to 9.
     */
    public boolean contains( int x,
                             int y )
    {
        return x >= 0 && x < this.width && y >= 0 && y < this.height;
    }

    /**
     * Same test widened by the extents, so it also holds points over visible descendants that
     * stick out past the bounds.
     */
    private boolean containsInExtents( int x,
                                       int y )
    {
        return x >= -this.leftExtent && x < this.width + this.rightExtent && y >= -this.topExtent && y < this.height + this.bottomExtent;
    }

    private boolean intersects( Rectangle other )
    {
        // An empty clip, or a figure with no width or height and no extent on that axis, never
        // intersects.
        if ( other.width <= 0 || other.height <= 0 ||
             ( ( this.width <= 0 && this.leftExtent == 0 && this.rightExtent == 0 ) || ( this.height <= 0 && this.topExtent == 0 && this.bottomExtent == 0 ) ) )
        {
            return false;
        }

        // calculate intersection
        int x = this.x - this.leftExtent;
        int y = this.y - this.topExtent;
        int x1 = this.x + this.width + this.rightExtent;
        int y1 = this.y + this.height + this.bottomExtent;

        int x0 = other.x;
        int y0 = other.y;
        int x3 = other.x + other.width;
        int y3 = other.y + other.height;

        // Each pair of terms tests overlap on one axis and still works when a far edge has
        // overflowed. A child at x 10 with width 20 gives 10 to 30; a clip from 0 to 15 overlaps
        // because 15 > 10 and 30 > 0.
        return ( x3 < x0 || x3 > x ) && ( y3 < y0 || y3 > y ) &&
               ( x1 < x || x1 > x0 ) && ( y1 < y || y1 > y0 );
    }

    /**
     * Looks only at direct children, in index order, without checking visibility or sensitivity;
     * the first child whose bounds hold the point wins, else this figure if it is sensitive.
     */
    public Figure findAt( int x,
                                    int y )
    {
        if ( !contains( x, y ) )
        {
            return null;
        }
        for ( int i = 0; i < this.childCount; i++ )
        {
            Figure child = this.children[i];
            if ( child.contains( x - child.x, y - child.y ) )
            {
                return child;
            }
        }
        return isSensitive() ? this : null;
    }   // findAt

    public Figure pick( int x,
                                  int y )
    {
        // Plain pick: no type filter, strict bounds, and insensitive figures skipped.
        return pickFigure( x, y, null, false, true );
    }   // pick

    public < T extends Figure > T pickFigure( int x,
                                                        int y,
                                                        Class< T > type,
                                                        boolean useExtents,
                                                        boolean checkSensitive )
    {
        // Extents hold every visible descendant, so a point outside them cannot hit anything in
        // this subtree.
        if ( !containsInExtents( x, y ) )
        {
            return null;
        }
        for ( int i = 0; i < this.childCount; i++ )
        {
            Figure child = this.children[i];
            if ( !child.isVisible() )
            {
                continue;
            }
            // Children are tried in index order with the point moved into each child's
            // coordinates; the first hit is returned, and an insensitive parent does not hide
            // sensitive children.
            @SuppressWarnings ( "unchecked" )
            T rv = child.pickFigure( x - child.x, y - child.y, type, useExtents, checkSensitive );
            if ( rv != null )
            {
                return rv;
            }
        }
        // With a type and useExtents set, this figure may be hit anywhere in its extents, but then
        // it only counts if the point is in its own bounds or a plain pick from it finds
        // something.
        if ( ( type != null && useExtents ) ? containsInExtents( x, y ) : contains( x, y ) )
        {
            if ( isVisible() && ( !checkSensitive || isSensitive() ) &&
                 ( type == null || ( type.isInstance( this ) && ( !useExtents || contains( x, y ) || pick( x, y ) != null ) ) ) )
            {
                @SuppressWarnings ( "unchecked" )
                T rv = ( T ) this;
                return rv;
            }
        }
        return null;
    }   // pickFigure

    /**
     * Returns this figure's root figure.
     *
     * @return the root figure or null
     */
    public Figure getRoot()
    {
        // The loop always returns, since following parent links ends at a figure whose parent is
        // null.
        for ( Figure fig = this; fig != null; fig = fig.parent )
        {
            if ( fig.parent == null )
            {
                return fig;
            }
        }
        return null; // should never happen
    }

    /**
     * Traverses this figure and each descendant using pre-order Depth-First
     * iteration (i.e. parent before children), calling the visitor for each
     * node.
     *
     * @param visitor The visitor.
     * @return false if the visitor returned false; true otherwise
     */
    public boolean accept( FormElementVisitor visitor )
    {
        // Pre-order traversal; a false from the visitor stops the whole walk at once, skipping the
        // rest of the siblings too.
        if ( !visitor.visit( this ) )
        {
            return false;
        }

        for ( int i = 0; i < this.childCount; i++ )
        {
            if ( !this.children[i].accept( visitor ) )
            {
                return false;
            }
        }
        return true;
    } // accept

    /**
     * Converts the specified point from local to another figure's coordinates
     *
     * @param x      X coordinate in This local coordinate system.
     * @param y      Y coordinate in This local coordinate system.
     * @param parent The figure which is to be the target of the conversion, or
     *               null (indicating the root figure).
     * @return The point converted to parent's coordinates.
     */
    public Point convertPoint( int x,
                               int y,
                               Figure parent )
    {
        // A non-null target must be this figure or an ancestor of it, since the offsets are summed
        // only along the parent chain.
        if ( parent != null && !isDescendantOf( parent ) )
        {
            throw new IllegalArgumentException( "Destination figure not connected to figure tree hierarchy." );
        }

        x += this.x;
        y += this.y;

        // Adds the offsets of each ancestor below the target. For a figure at (5,5) in a parent at
        // (10,10) under root, (1,1) to root gives (16,16); with null the root's own offset is
        // added too.
        for ( Figure cur = this.parent; cur != null && cur != parent; cur = cur.parent )
        {
            x += cur.x;
            y += cur.y;
        }

        return new Point( x, y );
    }

    public Point convertPoint( Point p,
                               Figure parent )
    {
        return convertPoint( p.x, p.y, parent );
    }

    public Rectangle convertRect( Rectangle r,
                                  Figure parent )
    {
        Point p = convertPoint( r.x, r.y, parent );
        return new Rectangle( p.x, p.y, r.width, r.height );
    }

    public boolean isDescendantOf( Figure fig )
    {
        if ( this == fig )
        {
            return true;
        }
        for ( Figure parent = this.parent; parent != null; parent = parent.parent )
        {
            if ( parent == fig )
            {
                return true;
            }
        }
        return false;
    }

    public void invalidate()
    {
        // The layout listener is told to drop any cached layout data before the flag is cleared.
        if ( this.layout != null )
        {
            this.layout.invalidateLayout();
        }

        setValid( false );

        // mark parent as invalid - layout has changed
        if ( ( this.parent != null ) && this.parent.isValid() )
        {
            this.parent.invalidate();
        }
    }

    public void validate()
    {
        if ( isValid() )
        {
            return;
        }

        // Order matters: layout sets child bounds, then children validate and compute their own
        // extents, and only then can this figure's extents be built from theirs.
        layout();
        for ( int i = 0; i < this.childCount; i++ )
        {
            Figure child = this.children[i];
            if ( !child.isValid() )
            {
                child.validate();
            }
        }
        updateExtents();
        setValid( true );
    }

    protected void layout()
    {
        if ( this.layout != null )
        {
            this.layout.layoutFigure( this );
        }
    }

    private void updateExtents()
    {
        if ( this.childCount > 0 )
        {
            // Starts from this figure's own bounds, so extents are never negative. With width 100,
            // a child at x -5 width 20 and one at x 90 width 20 give x0 -5 and x1 110, so
            // leftExtent 5 and rightExtent 110 + 5 - 5 - 100 = 10.
            int x0 = 0, x1 = this.width, y0 = 0, y1 = this.height;
            for ( int i = 0; i < this.childCount; i++ )
            {
                Figure child = this.children[i];
                if ( !child.isVisible() )
                {
                    continue;
                }
                x0 = Math.min( x0, child.x - child.leftExtent );
                x1 = Math.max( x1, child.x + child.width + child.rightExtent );
                y0 = Math.min( y0, child.y - child.topExtent );
                y1 = Math.max( y1, child.y + child.height + child.bottomExtent );
            }
            this.leftExtent = -x0;
            this.topExtent = -y0;
            this.rightExtent = x1 - x0 - this.leftExtent - this.width;
            this.bottomExtent = y1 - y0 - this.topExtent - this.height;
        }
        else
        {
            this.topExtent = this.leftExtent = this.bottomExtent = this.rightExtent = 0;
        }
    }

    public void repaint()
    {
        if ( this.parent == null || !isVisible() )
        {
            return;
        }

        // Extents of an invalid figure may be stale, so they are refreshed first to damage the
        // whole visible area.
        if ( !isValid() )
        {
            updateExtents();
        }

        // Damages the figure's area with extents in local coordinates; with width 100, leftExtent
        // 5 and rightExtent 10 that is x -5 and width 115.
        damage( -this.leftExtent, -this.topExtent,
                this.width + this.leftExtent + this.rightExtent,
                this.height + this.topExtent + this.bottomExtent );
    }

    public void damage( int localX,
                        int localY,
                        int width,
                        int height )
    {
        if ( this.parent == null || !isVisible() )
        {
            return;
        }
        // Moves the rectangle into the parent's coordinates and passes it on; it stops at a figure
        // with no parent or one that is hidden, since hidden ancestors show nothing.
        this.parent.damage( this.x + localX, this.y + localY, width, height );
    }

    public void paint( Graphics g )
    {
        // Only opaque figures fill their bounds; the color may be inherited from an ancestor.
        // Children are then drawn over it.
        if ( isOpaque() && getBackground() != null )
        {
            g.setColor( getBackground() );
            g.fillRect( 0, 0, this.width, this.height );
        }

        paintChildren( g );
    }

    protected void paintChildren( Graphics g )
    {
        if ( this.childCount == 0 )
        {
            return;
        }

        // The clip is read once in this figure's coordinates, which are the same coordinates
        // child.intersects() uses for child bounds.
        Rectangle clip = g.getClipBounds();

        int x = 0;  // used to optimize graphics translation
        int y = 0;
        // Children are painted from last to first, so lower indices end up on top, matching the
        // order in which pickFigure() tests them.
        for ( int i = this.childCount - 1; i >= 0; i-- )
        {
            Figure child = this.children[i];
            if ( !child.isVisible() || ( clip != null && !child.intersects( clip ) ) )
            {
                continue;
            }
            // The translation is changed by the difference from the previous child; children at
            // (10,0) then (30,0) give translate(10,0) then translate(20,0).
            if ( child.x != x || child.y != y )
            {
                g.translate( child.x - x, child.y - y );
                x = child.x;
                y = child.y;
            }

            child.paint( g );
        }
        // Undoes the sum of all translations, so the caller gets the Graphics back with its
        // original origin.
        if ( x != 0 || y != 0 )
        {
            g.translate( -x, -y );
        }
    }

    @Override
    public String toString()
    {
        // Lists bounds in parent coordinates and names only the states that differ from the usual
        // one.
        return StringUtil.unqualifiedClassName( getClass() ) +
               "[" + this.x + "," + this.y + "," + this.width + "," + this.height + "]" +
               ( isVisible() ? "" : ",invisible" ) +
               ( isEnabled() ? "" : ",disabled" ) +
               ( isValid() ? "" : ",invalid" ) +
               ( isSensitive() ? "" : ",insensitive" );
    }
}
