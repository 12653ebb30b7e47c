/*
 * Panel holding one label per palette item, laid out in a wrapping grid under an animated layout.
 * Each label is connected to the host palette's shared listener and button group when added, and
 * disconnected when removed, so host.listener and host.buttonGroup must exist before construction.
 * As a Scrollable it follows the viewport width and scrolls vertically, by one item height per
 * step or one visible height per page.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

class PaletteItemsPanel extends JPanel implements Scrollable {

    final PalettePanel host;

    PaletteItemsPanel(PalettePanel host, ComponentGroup itemGroup) {
        // The grid layout receives the host; updateLayoutColumns later reaches it through
        // AnimatedLayout.getAnimatedLayout, which depends on the install call below.
        super(new WrapGridLayout(host));
        this.host = host;

        // The border depends on whether item names are shown, and refreshText applies it again.
        ButtonUtils.applyFlatBorder(this, host.isShowItemNames());
        AnimatedLayout.install(this, ProgressFactory.DEFAULT);

        // add mouse listener from PalettePanel
        this.addMouseListener(host.listener);
        // A null group leaves the panel empty; items can be added later with addItem.
        if (itemGroup != null) {
            addGroup(itemGroup);
        }
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // The surrounding viewport takes this panel's background. On GTK a new Color is built from
        // the RGB value, and it is opaque because Color(int) ignores alpha.
        JViewport vp = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, this);
        if (vp != null) {
            vp.setBackground(LookAndFeelUtils.isGtk()
                    ? new Color(getBackground().getRGB()) : getBackground());
        }
    }

    private void addGroup(ComponentGroup itemGroup) {
        int count = itemGroup.getChildCount();
        for (int i = 0; i < count; i += 1) {
            addItem(itemGroup.getChild(i), -1);
        }
    }

    ComponentLabel addItem(PaletteItem item, int index) {
        ComponentLabel label = new ComponentLabel(host, item);
        // A new label starts disabled when the host is disabled, matching setItemsEnabled.
        if (!host.isEnabled()) label.setEnabled(false);
        label.addItemListener(host.listener);
        label.addMouseListener(host.listener);
        // An index of -1 appends at the end, as addGroup does for every child.
        add(label, index);

        // Joins the host's button group; removeItem undoes this along with the listener
        // registrations.
        host.buttonGroup.add(label);

        revalidate();
        return label;
    }

    void removeItem(ComponentLabel label) {
        label.removeItemListener(host.listener);
        label.removeMouseListener(host.listener);
        remove(label);

        host.buttonGroup.remove(label);

        revalidate();
        // The repaint clears the area left by the removed label, which revalidate alone does not
        // redraw.
        repaint();
    }

    ComponentLabel findButton(PaletteItem item) {
        for (int i = 0, count = getComponentCount(); i < count; i += 1) {
            ComponentLabel label = (ComponentLabel) getComponent(i);
            // Matches by identity rather than equals, and returns null when no label shows the
            // item.
            if (label.item == item) return label;
        }
        return null;
    }

    int getItemCount() {
        return getComponentCount();
    }

    void refreshText() {
        ButtonUtils.applyFlatBorder(this, host.isShowItemNames());
        // Each child is cast to TextToggleButton; children come from addItem as ComponentLabel
        // instances.
        for (Component c : getComponents()) {
            ((TextToggleButton) c).refreshText();
        }
    }

    void updateIcons() {
        for (int i = 0, n = getComponentCount(); i < n; i++) {
            ComponentLabel btn = (ComponentLabel) getComponent(i);
            btn.updateIconIfChanged();
        }
    }

    void setItemsEnabled(boolean enable) {
        for (int i = 0, n = getComponentCount(); i < n; i++) {
            Component c = getComponent(i);
            c.setEnabled(enable);
        }
    }

    void updateLayoutColumns() {
        ((WrapGridLayout) AnimatedLayout.getAnimatedLayout(this)).updateColumns(this);
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        // The viewport's preferred size is the panel's full preferred size.
        return this.getPreferredSize();
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle rectangle, int orientation, int direction) {
        int width = ScaleUtils.scale(20);
        if (this.getComponentCount() > 0) {
            // One step is the height of the first item, or 20 scaled pixels when the panel is
            // empty.
            width = this.getComponent(0).getHeight();
        }
        return width;
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle rectangle, int orientation, int direction) {
        int amount = ScaleUtils.scale(100);
        Container parent = this.getParent();
        if (parent != null && parent instanceof JViewport) {
            // One page is the visible height of the viewport, or 100 scaled pixels when the parent
            // is not a viewport.
            amount = ((JViewport) parent).getViewRect().height;
        }
        return amount;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        // The width follows the viewport so the grid wraps to it, while the height does not, so
        // extra rows scroll vertically.
        return false;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }
}
