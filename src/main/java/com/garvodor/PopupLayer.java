/*
 * Hosts popup menus on the design surface: each popup is wrapped in a PopupMenuPanel and placed at
 * absolute form coordinates by a NullLayout. A popup belongs to this layer when its parent is such
 * a wrapper whose parent is the layer, and the other methods act only on such popups.
 */
package com.garvodor;

import com.garvodor.runtime.NullConstraints;
import com.garvodor.runtime.NullLayout;

import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JPopupMenu;

class PopupLayer
    extends DesignLayerPanel
    implements PopupHost
{
    PopupLayer( LayoutOwner layoutOwner ) {
        super( layoutOwner, new NullLayout(), false );
        // no margin: the popups lie at the form coordinates of their menus
        setBorder( null );
    }

    public void showPopup( JPopupMenu popup, int x, int y ) {
        PopupMenuPanel p = new PopupMenuPanel( popup );
        NullConstraints c = new NullConstraints();
        c.setX( x );
        c.setY( y );
        add( p, c );
        // Validated before reading bounds so the new panel has its laid-out size; the rectangle
        // then grows by a scaled 10 pixels per side before scrolling.
        validate();

        Rectangle r = p.getBounds();
        r.grow( ScaleUtils.scale( 10 ), ScaleUtils.scale( 10 ) );
        scrollRectToVisible( r );
    }

    public void hidePopup( JPopupMenu popup ) {
        if( containsPopup( popup ) ) {
            Container c = popup.getParent();
            // Repaints the wrapper's old area before removal so nothing stale is left drawn.
            repaint( c.getBounds() );
            remove( c );
        }
    }

    public boolean containsPopup( JPopupMenu popup ) {
        Container c = popup.getParent();
        return c instanceof PopupMenuPanel && c.getParent() == this;
    }

    public void movePopup( JPopupMenu popup, int x, int y ) {
        if( !containsPopup( popup ) ) return;

        Container c = popup.getParent();
        // Index 0 paints on top in Swing, so a popup already there only moves; any other is
        // re-added at index 0 with the new position, bringing it to the front.
        if( getComponent( 0 ) == c ) {
            updatePopupPosition( popup, x, y );
        }
        else {
            NullConstraints constraints = new NullConstraints();
            constraints.setX( x );
            constraints.setY( y );
            remove( c );
            add( c, constraints, 0 );
            validate();
            c.repaint();
        }
    }

    public void updatePopupPosition( JPopupMenu popup, int x, int y ) {
        if( !containsPopup( popup ) ) return;

        Container c = popup.getParent();
        NullLayout l = ( NullLayout ) getLayout();
        NullConstraints constraints = l.getConstraints( c );

        // Constraints are swapped in the layout manager directly, and a revalidate queued, only
        // when the position actually changes.
        if( constraints.x != x || constraints.y != y ) {
            NullConstraints newConstraints = new NullConstraints();
            newConstraints.setX( x );
            newConstraints.setY( y );
            l.removeLayoutComponent( c );
            l.addLayoutComponent( c, newConstraints );
            revalidate();
        }
    }
}
