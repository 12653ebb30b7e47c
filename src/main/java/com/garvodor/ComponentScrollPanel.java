package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

/**
 * Palette group: a header button on top and the group's cells in a scroll pane below. Unless
 * expanded, the panel asks only for the header's size, so the cells get no height.
 */
class ComponentScrollPanel
	extends JPanel
{
    final ComponentGroup settings;

    private final ToolbarButton header;
    final PaletteItemsPanel cellList;
    private final JScrollPane scrollPane;

    // 0 = collapsed; -1 while expanded
    private int scrollMode = 0;
    final PalettePanel env;

    ComponentScrollPanel(PalettePanel env, ComponentGroup settings) {
        super(new BorderLayout());
        this.env = env;
        this.settings = settings;
        this.header = new ToolbarButton(env, settings, this);
        this.cellList = new PaletteItemsPanel(env, settings);
        this.scrollPane = new HeaderPanel(
			this,
			cellList,
			ScrollPaneConstants
				.VERTICAL_SCROLLBAR_NEVER,
            ScrollPaneConstants
				.HORIZONTAL_SCROLLBAR_NEVER,
			env
		);
        // One-pixel empty gap on top separates the cells from the header.
        scrollPane.setBorder(new EmptyBorder(1, 0, 0, 0));
        scrollPane.setViewportBorder(BorderFactory
									 .createEmptyBorder());
        scrollPane.addMouseListener(env.listener);
        scrollPane
			.getViewport()
			.setBackground(
                LookAndFeelUtils.isGtk() ? new Color(cellList
													 .getBackground()
													 .getRGB())
                        : cellList.getBackground()
			);

        // Hidden groups start invisible; updateVisibility keeps this in sync later.
        if (settings.isHidden())
            setVisible(false);

        add(header, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
    }

    void updateVisibility() {
        header.refreshLabels(settings);
        setVisible(!settings.isHidden());
    }

    void refreshCellTexts() {
        cellList.refreshText();
    }

    void updateCellIcons() {
        cellList.updateIcons();
    }

    ComponentLabel insertCell(PaletteItem item, int index) {
        header.repaint();
        return cellList.addItem(item, index);
    }

    void removeCell(ComponentLabel label) {
        cellList.removeItem(label);
        header.repaint();
    }

    ComponentLabel findCell(PaletteItem item) {
        return cellList.findButton(item);
    }

    int getCellCount() {
        return cellList.getItemCount();
    }

    boolean isExpanded() {
        return scrollMode != 0;
    }

    /**
     * Expanding stores -1, collapsing stores 0. The header check mirrors the flag. Revalidation is
     * needed because the preferred and minimum sizes depend on isExpanded.
     */
    void setExpanded(boolean expanded) {
        scrollMode =
			expanded ?
				-1 :
				0;
        header.setChecked(expanded);
        scrollPane.setVerticalScrollBarPolicy(
            ScrollPaneConstants
				.VERTICAL_SCROLLBAR_NEVER
		);
        revalidate();
    }

    /**
     * Lets the scroll pane show a vertical bar whenever the cells overflow.
     */
    void enableVerticalScroll() {
        scrollPane.setVerticalScrollBarPolicy(
            ScrollPaneConstants
				.VERTICAL_SCROLLBAR_AS_NEEDED
		);
    }

    /**
     * Height left for the cells. For example, a size of 200 with a 24-pixel header gives 176.
     */
    Dimension getBodySize() {
        Dimension size = getSize();
        size.height -= header.getHeight();
        return size;
    }

    int getScrollMode() {
        return scrollMode;
    }

    /**
     * Any nonzero mode counts as expanded.
     */
    void setScrollMode(int mode) {
        scrollMode = mode;
        revalidate();
    }

    /**
     * Width always follows the header. Height is the header's alone unless expanded, in which
     * case the full layout height is used.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension size = header.getPreferredSize();
        return isExpanded() ? new Dimension(
            size.width,
            super
				.getPreferredSize()
				.height
		) : size;
    }

    @Override
    public Dimension getMinimumSize() {
        Dimension size = header.getMinimumSize();
        return isExpanded() ? new Dimension(
            size.width,
            super.getMinimumSize().height
		) : size;
    }

    void setCellsEnabled(boolean enabled) {
        cellList.setItemsEnabled(enabled);
    }
}
