/*
 * Flips the hidden flag of each selected palette group in the manager dialog's tree; selected
 * nodes that are not a ComponentGroup are left alone.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

class ToggleTreeSelectionAction
    extends ToggleButtonAction
{
    final PaletteManagerDialog owner;

    public ToggleTreeSelectionAction(PaletteManagerDialog owner) {
        this.owner = owner;

        PaletteMessages.applyActionTexts( this, PaletteMessages.hiddenActionGroupBase );
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        TreePath[] paths = owner.tree.getSelectionPaths();
        // With nothing selected the tree returns null, so there is nothing to toggle.
        if( paths == null )
            return;

        for( TreePath path : paths ) {
            Object node = path.getLastPathComponent();
            if( node instanceof ComponentGroup ) {
                ComponentGroup group = (ComponentGroup) node;
                // Each group is flipped on its own, so a mixed selection swaps states rather than
                // making all groups match.
                group.setHidden( !group.isHidden() );
            }
        }
    }
}
