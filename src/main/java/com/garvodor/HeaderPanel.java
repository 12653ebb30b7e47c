/*
 * Scroll pane that brings the owner's cell-list columns up to date before each layout pass and
 * draws a one-pixel line across its top edge in the look-and-feel line color.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

class HeaderPanel extends FormScrollPane
{
    final PalettePanel layoutInfo;
    final ComponentScrollPanel owner;

    HeaderPanel( ComponentScrollPanel owner, Component view, int hpolicy, int vpolicy, PalettePanel layoutInfo ) {
        super( view, hpolicy, vpolicy );
        this.owner = owner;
        this.layoutInfo = layoutInfo;
    }

    /** @deprecated */
    public void layout() {
        owner.cellList.updateLayoutColumns();
        super.layout();
    }

    protected void paintComponent( Graphics g ) {
        super.paintComponent( g );
        g.setColor( owner.env.getLafCacheA().lineColor );
        g.drawLine( 0, 0, getWidth() - 1, 0 );
    }
}
