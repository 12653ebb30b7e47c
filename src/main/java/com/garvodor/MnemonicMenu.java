/*
 * A JMenu that parses a mnemonic marker out of its name, skipping mnemonics on macOS. Top-level
 * menus gain extra margin insets when ScaleUtils asks for them. Items added from actions take the
 * action's MnemonicIndexKey as their displayed mnemonic index.
 */
package com.garvodor;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class MnemonicMenu extends JMenu {
  public MnemonicMenu(String name) {
    // Starts with null text so that the parsed text, not the marked-up name, becomes the label.
    super((String) null);
    MnemonicText mt = LookAndFeelUtils.parseMnemonic(name);
    setText(mt.text);
    if (mt.mnemonic > 0 && !VersionUtil.IS_MAC_OS_X) {
      setMnemonic(mt.mnemonic);
      if (mt.index != getDisplayedMnemonicIndex())
        setDisplayedMnemonicIndex(mt.index);
    }
  }

  @Override
  public final Insets getInsets() {
    if (ScaleUtils.needsMarginInsets() && isTopLevelMenu()) {
      Insets margin = getMargin();
      // An empty margin falls back to 2 pixels top and bottom and 4 left and right.
      if (ScaleUtils.isEmpty(margin))
        margin = new Insets(2, 4, 2, 4);
      return ScaleUtils.addInsets(super.getInsets(), margin);
    } else
      return super.getInsets();
  }

  @Override
  public final Insets getInsets(Insets insets) {
    // The passed insets object is not filled in; the computed value is returned instead.
    return getInsets();
  }
  
  @Override
  public JMenuItem add(Action a) {
    JMenuItem item = super.add(a);
    Integer idx = (Integer) a.getValue("MnemonicIndexKey");
    if (idx != null && idx.intValue() != item.getDisplayedMnemonicIndex())
      item.setDisplayedMnemonicIndex(idx);
    return item;
  }
}
