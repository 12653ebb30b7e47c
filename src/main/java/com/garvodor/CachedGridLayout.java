/*
 * Lays out the owner's container with MigLayout and caches the grid model built from the resulting
 * column and row sizes. layoutContainer drops the cache, runs the layout, logs any failure instead
 * of throwing, updates the owner's grid bounds, and then rebuilds the column or row handles only
 * when that axis's signature differs from the one cached before the layout. computeLayoutInfo
 * builds the model lazily and keeps it until the next layout, invalidateLayout or relayout.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.Insets;

import net.miginfocom.layout.IDEUtil;

class CachedGridLayout extends OwnedMigLayout {

    private RowSpecs cachedLayoutInfo;
    final MigLayoutFormContainer owner;

    protected CachedGridLayout(MigLayoutFormContainer owner, net.miginfocom.layout.LC lc, net.miginfocom.layout.AC colSpecs, net.miginfocom.layout.AC rowSpecs) {
        super(owner, lc, colSpecs, rowSpecs);
        this.owner = owner;
    }

    /**
     * Clears the cache and lays out again, then rebuilds both handle sets whether or not a
     * signature changed.
     */
    final void relayout() {
        this.cachedLayoutInfo = null;
        layoutContainer(this.owner.getContainer());
        if (this.owner.columnHandles != null) {
            this.owner.columnHandles.rebuild();
        }
        if (this.owner.rowHandles != null) {
            this.owner.rowHandles.rebuild();
        }
    }

    @Override // OwnedMigLayout
    public void layoutContainer(Container parent) {
        // -1 stands for no earlier model, so the handles are rebuilt unless the new signature also
        // equals -1.
        int oldColumnSignature = this.cachedLayoutInfo != null ? this.cachedLayoutInfo.columnSignature : -1;
        int oldRowSignature = this.cachedLayoutInfo != null ? this.cachedLayoutInfo.rowSignature : -1;
        // Cleared before the layout so that computeLayoutInfo below reads the new sizes instead of
        // the model from the previous pass.
        this.cachedLayoutInfo = null;
        try {
            super.layoutContainer(parent);
        } catch (Throwable ex) {
            this.owner.getListener().getSelectionContext().logError(this.owner.getRootContainer().getName(), "layoutContainer", ex);
        }
        this.owner.updateGridBounds();
        if (this.owner.columnHandles != null || this.owner.rowHandles != null) {
            RowSpecs layoutInfo = computeLayoutInfo();
            if (this.owner.columnHandles != null && oldColumnSignature != layoutInfo.columnSignature) {
                this.owner.columnHandles.rebuild();
            }
            if (this.owner.rowHandles != null && oldRowSignature != layoutInfo.rowSignature) {
                this.owner.rowHandles.rebuild();
            }
        }
        this.owner.invalidateHandles();
    }

    @Override // OwnedMigLayout
    public void invalidateLayout(Container container) {
        this.cachedLayoutInfo = null;
        super.invalidateLayout(container);
    }

    RowSpecs computeLayoutInfo() {
        if (this.cachedLayoutInfo != null) {
            return this.cachedLayoutInfo;
        }
        Container parent = this.owner.getContainer();
        int cellW = parent.getWidth();
        int cellH = parent.getHeight();
        int[][] colHorizontalBounds = IDEUtil.getColumnSizes(parent);
        int[][] rowVerticalBounds = IDEUtil.getRowSizes(parent);
        // Sizes can be null before the grid has been laid out. super.layoutContainer is called
        // here, not the override, so this does not recurse into the handle rebuilding.
        if (colHorizontalBounds == null || rowVerticalBounds == null) {
            super.layoutContainer(parent);
            colHorizontalBounds = IDEUtil.getColumnSizes(parent);
            rowVerticalBounds = IDEUtil.getRowSizes(parent);
            if (colHorizontalBounds == null || rowVerticalBounds == null) {
                // An empty model is returned without caching it, so the next call tries again.
                return new RowSpecs();
            }
        }
        Insets insets = LafThemeManager.getInsetsWith(parent, this.owner.getListener().getSelectionContext().getLookAndFeel());
        this.cachedLayoutInfo = this.owner.createGridModel(cellW, cellH, colHorizontalBounds, rowVerticalBounds, insets);
        return this.cachedLayoutInfo;
    }
}
