/*
 * Converts the current pixel rectangles of a container's children into grid cell positions and
 * spans once, at construction, and serves them through the ComponentNavigation hooks. The
 * constructor reads the root container and asks the controller's DesignSurface for each child's
 * bounds. When the controller is a grid layout policy, it shrinks each rectangle by that policy's
 * insets. It then hands the rectangles to GridBuilder.buildGrid and stores the resulting cells per
 * component. Later moves of components do not change the snapshot.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Insets;
import java.awt.Rectangle;
import java.util.IdentityHashMap;

/**
 * Computes the grid bounds of a container's components from their current pixel bounds.
 *
 */
public class ComponentBoundsSnapshot extends ComponentNavigation {

    private final FormContainer container         ;
    /**
     * Keyed by identity, so two components that compare equal still get separate entries.
     */
    private final IdentityHashMap<FormComponent,FormBounds>
        componentBounds = new IdentityHashMap<FormComponent,FormBounds>( );

    public ComponentBoundsSnapshot( LayoutController layoutController ) {

        // get source data from the layout controller
        container          = layoutController.getRootContainer( )                         ;
        DesignSurface snapshot = layoutController.getListener( )                 ;
        AbstractGridLayoutPolicy gridModel = layoutController instanceof AbstractGridLayoutPolicy ?
                                                (AbstractGridLayoutPolicy) layoutController : null ;
        FormComponent[ ] comps  = container.getComponents( )                         ;

        // build raw rectangles for the builder
        Rectangle[] bounds = new Rectangle[ comps.length ]                  ;
        for( int i = 0; i < comps.length; i++ ) {
            bounds[ i  ] = snapshot.getComponentBounds( comps[ i  ] )        ;

            // remove insets if available
            if( bounds[ i  ] != null && gridModel != null ) {
                Insets insets = gridModel.getComponentInsets( comps[ i  ] )  ;
                if( insets != null ) {
                    // Example: bounds (10,10,100,30) with insets left 2, right 3, top 1, bottom 1
                    // become (12,11,95,28).
                    bounds[ i  ].x += insets.left                               ;
                    bounds[ i  ].y += insets.top                               ;
                    bounds[ i  ].width -= insets.left + insets.right           ;
                    bounds[ i  ].height -= insets.top + insets.bottom            ;
                }
            }

            // just in case
            if( bounds[ i  ] == null ) bounds[ i  ] = new Rectangle( )         ;
        }
        GridLayoutSpec grid = GridBuilder.buildGrid( comps, bounds )          ;

        // store arranged components in our map
        for( int i = 0; i < grid.cells.length; i++ ) {
            // Pairs cells[i] with comps[i], relying on buildGrid returning one cell per component
            // in the same order.
            GridCell c = grid.cells[ i     ]                           ;
            componentBounds.put( comps[ i ]                                         ,
                                 new FormBounds( c.column, c.row, c.columnSpan, c.rowSpan ) )  ;
        }
    }

    @Override
    protected FormContainer      getContainer( ) { return container         ; }

    /**
     * Returns null for a component that was not a child when the snapshot was taken.
     */
    @Override
    protected FormBounds         getBounds   ( FormComponent component  ) { return componentBounds.get   (        component                      ) ; }

    /**
     * Orientation is fixed to left-to-right and top-to-bottom, whatever the container's settings.
     */
    @Override
    protected boolean isLeftToRight      (        ) { return true                           ; }

    @Override
    protected boolean isTopToBottom      (        ) { return true                           ; }

}
