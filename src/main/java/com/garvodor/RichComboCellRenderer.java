/*
 * Combo box renderer that adds the icon of NamedItem values. For values that supply style runs
 * through ComponentProvider, it paints the label from those runs instead of the default text. The
 * render call stores the runs and a highlight flag in fields, and paintComponent reads them, so
 * each paint uses the state left by the most recent render call.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Combo box renderer that shows an icon and optional styled text runs.
 */
class RichComboCellRenderer extends BasicComboBoxRenderer {
    final ComboBoxValueAdapter adapter;
    private StyleRun[] richTextParts;
    private boolean highlighted;

    RichComboCellRenderer(ComboBoxValueAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean selected, boolean focused) {
        // The superclass sets the text, colours and font first; the icon, tooltip and runs are
        // then set on top of that.
        super.getListCellRendererComponent(list, value, index, selected, focused);

        Icon icon;
        if (value instanceof NamedItem) {
            icon = ((NamedItem) value).icon;
        } else {
            icon = null;
        }
        // A wrapped icon is given the selection state before it is set.
        if (icon instanceof IconWrapper) {
            ((IconWrapper) icon).setSelected(selected);
        }
        setIcon(icon);
        // The tooltip repeats the rendered text.
        setToolTipText(getText());

        // Null when the value has no runs, and also for an IconText built from a plain string;
        // paintComponent then uses normal label painting.
        richTextParts = value instanceof ComponentProvider
                ? ((ComponentProvider) value).getChildren() : null;
        // Index -1 is the combo box's own display area; there a selected value is drawn
        // highlighted only outside the modern Windows look.
        highlighted = selected && (index >= 0 || !LookAndFeelUtils.isWindowsModern());
        return this;
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (richTextParts != null) {
            StyleRunUtils.paintLabel(this, g, richTextParts, highlighted);
        } else {
            super.paintComponent(g);
        }
    }
}
