/*
 * Extends JList so that, while a selection is required and none exists, an error message is posted
 * to the list's ancestors through ValidationMessages and removed once the need goes away. Changes
 * to enabled, mandatory, keepVisible, selection and showing state all funnel into
 * refreshMandatoryState, which re-evaluates needsSelection. Selection and hierarchy listeners are
 * installed only while the list is mandatory.
 */
package com.garvodor;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicListUI;

/**
 * A list that displays an error when it requires a selection but has none.
 */
public class MandatoryList<E>
    extends JList<E>
{
    private boolean mandatory;
    /**
     * When true, the error stands even while the list is not on screen; when false, it tracks
     * visibility.
     */
    private boolean keepVisible = true;
    /**
     * True only while getToolTipText runs, so code called during it can tell via isInToolTip.
     */
    private boolean inToolTip;
    private ListSelectionListener selectionListener;
    private HierarchyListener hierarchyListener;

    public MandatoryList() {
        init();
    }

    public MandatoryList( final E[] listData ) {
        super( listData );
        init();
    }

    public MandatoryList( final Vector<E> listData ) {
        super( listData );
        init();
    }

    public MandatoryList( ListModel<E> dataModel ) {
        super( dataModel );
        init();
    }

    private void init() {
        setCellRenderer( ComboCellRenderer.getShared() );

        // re-add the motion listeners, inserting an extra one in front of the list UI's own handler
        MouseMotionListener[] l = getMouseMotionListeners();
        // All motion listeners are removed and re-added in their old order, with a
        // ListMouseMotionListener registered just ahead of the list UI's handler; the private
        // BasicListUI$Handler class can only be matched by name.
        for( final MouseMotionListener listener : l ) removeMouseMotionListener( listener );
        for( final MouseMotionListener listener2 : l ) {
            if( listener2 instanceof BasicListUI.MouseInputHandler ||
                listener2.getClass().getName().equals( "javax.swing.plaf.basic.BasicListUI$Handler" ) )
                addMouseMotionListener( new ListMouseMotionListener( this ) );
            addMouseMotionListener( listener2 );
        }

        addFocusListener( new SelectionRepaintListener( this ) );
    }

    @Override
    public void setEnabled( boolean enabled ) {
        // A disabled list never needs a selection, so disabling clears the error.
        super.setEnabled( enabled );
        refreshMandatoryState();
    }

    @Override
    public String getToolTipText( final MouseEvent event ) {
        inToolTip = true;
        try {
            return super.getToolTipText( event );
        }
        finally {
            // Reset in finally so the flag cannot stay set if the super call throws.
            inToolTip = false;
        }
    }

    public boolean isInToolTip() {
        return inToolTip;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory( boolean newMandatory ) {
        boolean oldMandatory = mandatory;
        mandatory = newMandatory;
        // State is refreshed before listeners are adjusted, and the property event fires last with
        // old and new values.
        refreshMandatoryState();
        updateListeners();
        firePropertyChange( "mandatory", oldMandatory, newMandatory );
    }

    public boolean isKeepVisible() {
        return keepVisible;
    }

    public void setKeepVisible( boolean newKeepVisible ) {
        keepVisible = newKeepVisible;
        refreshMandatoryState();
        updateListeners();
    }

    private void updateListeners() {
        if( mandatory ) {
            if( selectionListener == null ) {
                selectionListener = e -> {
                    // Skips intermediate events, such as those during a mouse drag, and refreshes
                    // once the selection settles.
                    if( e.getValueIsAdjusting() ) return;
                    refreshMandatoryState();
                };
                addListSelectionListener( selectionListener );
            }

            // Showing only matters to needsSelection when keepVisible is false, so only then is a
            // hierarchy listener needed.
            if( !keepVisible && hierarchyListener == null ) {
                hierarchyListener = e -> {
                    if( ( e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED ) != 0 )
                        refreshMandatoryState();
                };
                addHierarchyListener( hierarchyListener );
            }
        }
        else {
            if( selectionListener != null ) {
                removeListSelectionListener( selectionListener );
                selectionListener = null;
            }

            if( hierarchyListener != null ) {
                removeHierarchyListener( hierarchyListener );
                hierarchyListener = null;
            }
        }
    }

    private boolean needsSelection() {
        // Example: mandatory, enabled, not showing and keepVisible false gives false, so no error
        // while hidden; with keepVisible true it gives true if nothing is selected.
        return mandatory && isEnabled() &&
               ( isShowing() || keepVisible ) && !hasSelection();
    }

    boolean hasSelection() {
        return getSelectedIndex() >= 0;
    }

    void refreshMandatoryState() {
        // Both branches use 0 as the message key, so adding and removing act on the same entry.
        if( needsSelection() )
            ValidationMessages.addMessageToAncestors(
                this, 0, Status.ERROR );
        else
            ValidationMessages.removeMessageFromAncestors( this, 0 );
    }
}
