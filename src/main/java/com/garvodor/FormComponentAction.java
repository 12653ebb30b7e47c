/*
 * Wraps a ComponentAction as a checkable action on property table nodes. It copies the target's
 * name, mnemonic, description and icon. It applies only when exactly one BeanClassProperty node is
 * selected, and performing it hands that property's form components to the target.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

import javax.swing.Action;

class FormComponentAction extends CheckableAction {
  private final ComponentAction target;

  public FormComponentAction(ComponentAction target) {
    this.target = target;

    // Keys the target leaves null are skipped, so no null value is stored here.
    for (String key : new String[] { 
      Action.NAME,
      Action.MNEMONIC_KEY,
      "MnemonicIndexKey",
      Action.SHORT_DESCRIPTION,
      Action.SMALL_ICON }) {
      Object value = target.getValue(key);
      if (value != null)
        putValue(key, value);
    }
  }

  @Override
  protected Boolean getSelectionState(PropertyTableNode[] handles) {
    // True only for a single accepted handle, so an empty array or several handles give false.
    return (handles.length == 1) && accepts(handles[0]);
  }

  @Override
  protected boolean accepts(PropertyTableNode handle) {
    return (handle instanceof BeanClassProperty);
  }

  @Override
  protected void perform(PropertyTableNode handle, ActionEvent e) {
    // perform expects a handle that passed accepts. Any other handle throws
    // ClassCastException here.
    BeanClassProperty bcp = (BeanClassProperty) handle;
    FormComponent[] comps = bcp.getComponents();
    target.run(e, comps);
  }
}
