/*
 * Edits a tree node's name in a text field and, when editing stops, renames the node through the
 * tree's ComponentTreeModel before ending the edit normally.
 */
package com.garvodor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

class NodeNameCellEditor extends DefaultCellEditor {
  final TreeNodeCellEditor owner;

  NodeNameCellEditor(TreeNodeCellEditor owner_, JTextField textField) {
    super(textField);

    owner = owner_;
  }

  @Override
  public boolean stopCellEditing() {
    String newValue = (String) getCellEditorValue();
    try {
      ((ComponentTreeModel) owner.owner.tree.getModel()).setNodeName(owner.currentNode, newValue);
    } catch (IllegalArgumentException ex) {
      MessageDialog.showInformation(owner.owner.designer, DesignerStrings.getString(DesignerStrings.renameFailedKey),
          ex.getMessage());
      // A rejected name shows the exception message and ends the edit; the name stays.
      cancelCellEditing();
      return false;
    }

    // Reached only after the rename succeeded.
    return delegate.stopCellEditing();
  }
}
