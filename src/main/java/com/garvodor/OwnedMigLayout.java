package com.garvodor;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * MigLayout that has a reference to the owner MigLayoutFormContainer.
 */
class OwnedMigLayout
    extends MigLayout
{
    /**
     * Back-reference so that code holding the layout can reach its form container.
     */
    final MigLayoutFormContainer owner;

    protected OwnedMigLayout( MigLayoutFormContainer owner,
                              LC lc, AC colSpecs, AC rowSpecs ) {
        super( lc, colSpecs, rowSpecs );

        this.owner = owner;
    }
}
