/*
 * Paints the focused component (preview mode) or the selected components by delegating to the
 * designer's statePainter. The constructor sizes the figure to the designer's container at the
 * given location. paint gathers the components and passes their names to the painter. While
 * painting, it shifts the graphics origin back by the figure's position and, if the selection
 * context uses a focused overlay, turns off the painter's overlay. Both changes are undone in a
 * finally block.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

/** Figure that paints the state of the focused or selected components         **/
class CurrentStateOverlay extends Figure{

    private final boolean preview;
    final DesignView designer;

    CurrentStateOverlay( DesignView fd, Point location, boolean previewMode ) {
        super( )                    ;
        designer = fd                         ;
        preview = previewMode                      ;

        // designer must already be assigned, because updateBounds reads its container.
        updateBounds( location )                     ;
    }

    /** Set the bounds of the figure to the container's size at the given location **/
    void updateBounds( Point location ) {
        Container l_container = designer.getContainer               ( ) ;
        setBounds( location.x , location.y , l_container .getWidth  ( ) ,
                                             l_container.getHeight( ) )             ;
    }

    @Override
    public void paint ( Graphics graphics ) {
        // Without a state painter nothing is drawn at all.
        if( designer.statePainter == null ) return                                 ;
        FormComponent[ ] components  ;
        String[ ] names                                               ;

        FormDesignerPanel ctx = designer.getListener( ).getSelectionContext( ) ;

        if( preview ) {
            FormComponent comp    = ctx.getFocusedComponent( )               ;
            // No focused component means there is nothing to paint.
            if( comp    == null ) return                                   ;
            components     = new FormComponent[ ] { comp }                           ;
        } else {
            components  = ComponentUtils.getFormComponents ( ctx.getSelectedComponents( ) ) ;
            // An empty selection paints nothing.
            if( components.length == 0 ) return                               ;
        }

        names = new String[ components.length ]                                  ;
        for( int i =  0; i < components.length       ; i++ ) names[ i] = components[ i].getName( ) ;
        if( DesignView.DEBUG ) System.out.println( "---- updateCurrentState -------------------------------------------" ) ;
        // The painter's state is refreshed before it gets the colour and component names below.
        designer.statePainter.updateCurrentState( )                                              ;
        if( DesignView.DEBUG ) System.out.println( "------------------------------------------ updateCurrentState -----" ) ;

        graphics.setColor( preview ? ColorScheme.getFocusedColor( ) :
                                  ColorScheme.getSelectedColor( ) )                                     ;

        boolean useOverlay = ctx.isFocusedOverlay( )               ;
        if( useOverlay ) designer.statePainter.setOverlayEnabled( false   ) ;  // disable overlay while painting

        int x = getX( )                                      ;
        int y = getY( )                                      ;
        // Shifting by minus the figure's position makes drawing happen relative to the container
        // origin; the finally block shifts back even if painting throws.
        graphics.translate( -x, -y )                          ;
        try {
            designer.statePainter.setComponentNames    ( names )                                    ;
            designer.statePainter.paint            ( (Graphics2D) graphics     ) ;
        } finally {
            graphics.translate( x, y ) ;

            // Restores the global DesignView overlay setting rather than whatever value the
            // painter had before.
            if( useOverlay ) designer.statePainter.setOverlayEnabled( DesignView.isOverlayEnabled ( ) );
        }
    }
}
