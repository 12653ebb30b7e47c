/*
 * Menu action that collapses every row of the panel's component tree except row 0.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class CollapseAllAction extends SharedAction {
    final ComponentTreePanel panel;

    CollapseAllAction(ComponentTreePanel panel) {
        super();
        this.panel = panel;
        DesignerStrings.addMenuEntry(this, DesignerStrings.collapseAllBase);
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent e) {
        // Runs from the last row upward, so collapsing a row only shifts rows that were already
        // visited.
        for (int i = this.panel.tree.getRowCount() - 1; i >= 1; i--) {
            this.panel.tree.collapseRow(i);
        }
    }
}
