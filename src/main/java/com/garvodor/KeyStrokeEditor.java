/*
 * Edits KeyStroke property values, converting between a KeyStroke, display text such as "released
 * Menu+Shift+F1", and a Java source expression. A MENU_MODIFIER marker bit in the modifier mask
 * records the platform menu shortcut. When it is set, the Ctrl and Meta bits are left out of the
 * output and the menu key appears as "Menu+" or as a Toolkit call. Key names come from a lazily
 * built map of KeyEvent VK_ constants that display and code generation share.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.KeyStroke;

/**
 * Property editor for KeyStrokes.
 */
public class KeyStrokeEditor extends FormPropertyEditorSupport {
  /**
   * Marker bit in the modifier mask that flags the menu shortcut key; parseKeyStroke sets it and
   * every output method tests it.
   */
  private static final int MENU_MODIFIER = 0x1000;

  /**
   * Cleared from the mask whenever the marker is set, so a Ctrl or Meta bit is represented by the
   * menu marker alone.
   */
  private static final int MENU_CLEAR_MASK =
    KeyEvent.CTRL_MASK | KeyEvent.META_MASK;

  /**
   * Filled once by initKeyNames; maps a key code to its VK_ field name.
   */
  static HashMap<Integer, String> keyNames;

  final KeyStroke getKeyStroke() {
    Object value = getValue();
    return (value instanceof KeyStroke) ? (KeyStroke) value : null;
  }

  @Override
  public String getJavaInitializationString() {
    KeyStroke ks = getKeyStroke();
    if (ks == null)
      return "null";

    int code = ks.getKeyCode();
    int mask = ks.getModifiers();
    boolean released = ks.isOnKeyRelease();
    StringBuilder sb = new StringBuilder();

    if ((mask & MENU_MODIFIER) != 0) {
      mask &= ~MENU_CLEAR_MASK;
      // The form's targeted version picks the Ex method or the older method name.
      sb.append(
        FormCodeUtils.isVersion10OrLater(getComponentContext().getFormElement())
          ? "Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()"
          : "Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()");
    }

    // The same kind of version check picks between DOWN_MASK constant names and the older mask
    // names, while the bit tests always use the older mask bits.
    boolean v8 = FormCodeUtils.isVersion8OrLater(getComponentContext().getFormElement());
	appendFlag(mask, KeyEvent.META_MASK, v8 ? "KeyEvent.META_DOWN_MASK" : "KeyEvent.META_MASK", sb);
	appendFlag(mask, KeyEvent.CTRL_MASK, v8 ? "KeyEvent.CTRL_DOWN_MASK" : "KeyEvent.CTRL_MASK", sb);
	appendFlag(mask, KeyEvent.ALT_MASK, v8 ? "KeyEvent.ALT_DOWN_MASK" : "KeyEvent.ALT_MASK", sb);
	appendFlag(mask, KeyEvent.SHIFT_MASK, v8 ? "KeyEvent.SHIFT_DOWN_MASK" : "KeyEvent.SHIFT_MASK", sb);
	appendFlag(mask, KeyEvent.ALT_GRAPH_MASK, v8 ? "KeyEvent.ALT_GRAPH_DOWN_MASK" : "KeyEvent.ALT_GRAPH_MASK", sb);

    // With no modifiers the argument is the literal 0.
    if (sb.length() == 0)
      sb.append('0');
    
    String kn = keyNameOf(code);

    // Example: Menu+Shift+S on a version-8-or-later form gives
    // KeyStroke.getKeyStroke(KeyEvent.VK_S,
    // Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()|KeyEvent.SHIFT_DOWN_MASK); a code
    // with no name is written in decimal, and a release stroke adds ", true".
    return "KeyStroke.getKeyStroke("
    		+ (kn != null ?
    				"KeyEvent." + kn : 
    				Integer.toString(code))
    		+ ", " + sb.toString() + (released ? ", true" : "") + ")";
  }

/**
 * Appends c when the condition bit is set in modifiers, putting '|' before it if sb already holds
 * a term.
 */
private void appendFlag(int modifiers, int condition, String c, StringBuilder sb) {
	if ((modifiers & condition) != 0) {
	  if (sb.length() > 0)
	    sb.append('|');
	  
	  sb.append(c);
	}
  }

@Override
public String[] getImports() {
   KeyStroke ks = getKeyStroke();
    if (ks == null)
      return null;
    
    // Toolkit is imported only when the marker is set, because only then does the generated
    // expression call it.
    if ((ks.getModifiers() & MENU_MODIFIER) != 0) {
      return new String[]{
          KeyStroke.class.getName(),
          KeyEvent.class.getName(),
          Toolkit.class.getName()};
    } else {
      return new String[]{
          KeyStroke.class.getName(),
          KeyEvent.class.getName()};
    }
  }

  @Override
  public String getAsText() {
    KeyStroke ks = getKeyStroke();
    return (ks == null) ? getNullText() : toDisplayText(ks);
  }

  @Override
  public void setAsText(String text) {
    text = text.trim();
    if (parseText(text))
      return;

    KeyStroke ks = parseKeyStroke(text);
    setValue(ks);
  }

  /**
   * Modifiers always come in the order Menu, Ctrl, Alt, Shift, Meta, AltGr, using the same tokens
   * parseKeyStroke accepts.
   */
  static String toDisplayText(KeyStroke ks) {
    if (ks == null)
      return "";

    int mask = ks.getModifiers();
    int code = ks.getKeyCode();
    StringBuilder sb = new StringBuilder();

    if (ks.isOnKeyRelease())
      sb.append("released ");

    if ((mask & MENU_MODIFIER) != 0) {
      sb.append("Menu+");
      mask &= ~MENU_CLEAR_MASK;
    }

    if ((mask & KeyEvent.CTRL_MASK) != 0)
      sb.append("Ctrl+");

    if ((mask & KeyEvent.ALT_MASK) != 0)
      sb.append("Alt+");

    if ((mask & KeyEvent.SHIFT_MASK) != 0)
      sb.append("Shift+");

    if ((mask & KeyEvent.META_MASK) != 0)
      sb.append("Meta+");

    if ((mask & KeyEvent.ALT_GRAPH_MASK) != 0)
      sb.append("AltGr+");

    // substring(3) drops the VK_ prefix, so VK_ENTER shows as ENTER; a code with no name shows in
    // lowercase hex, e.g. 31 as 0x1f.
    String name = keyNameOf(code);
    if (name != null)
      sb.append(name.substring(3)); // skip VK_
    else
      sb.append("0x").append(Integer.toString(code, 16));

    return sb.toString();
  }

  private KeyStroke parseKeyStroke(String text) {
    int mask = 0;
    int code = 0;
    boolean released = false;
    // The prefix is matched case-insensitively and must end with a space.
    if (text.toLowerCase().startsWith("released ")) {
      released = true;
      text = text.substring("released ".length()).trim();
    }

    // Tokens are split on '+' and trimmed, and modifier names match case-insensitively. Example:
    // "Menu+Shift+A" yields the marker plus the toolkit's menu shortcut mask plus SHIFT_MASK, with
    // code VK_A.
    StringTokenizer st = new StringTokenizer(text, "+");
    while (st.hasMoreTokens()) {
      String token = st.nextToken().trim();
      if (token.equalsIgnoreCase("Menu"))
        mask = (mask & ~MENU_CLEAR_MASK) | MENU_MODIFIER |
          Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
      else if (token.equalsIgnoreCase("Ctrl"))
        mask |= KeyEvent.CTRL_MASK;
      else if (token.equalsIgnoreCase("Alt"))
        mask |= KeyEvent.ALT_MASK;
      else if (token.equalsIgnoreCase("Shift"))
        mask |= KeyEvent.SHIFT_MASK;
      else if (token.equalsIgnoreCase("Meta"))
        mask |= KeyEvent.META_MASK;
      else if (token.equalsIgnoreCase("AltGr"))
        mask |= KeyEvent.ALT_GRAPH_MASK;
      else {
        // Any other token is looked up as a public KeyEvent field by its upper-cased VK_ name. If
        // that fails, a 0x prefix is read as a hex code, and anything else throws
        // IllegalArgumentException. A later key token overwrites an earlier one.
        String name = "VK_" + token.toUpperCase();
        try {
          Field field = KeyEvent.class.getField(name);
          code = field.getInt(null);
        } catch (Exception ex) {
          // not a known key name, try a hex code
          try {
            if (token.toLowerCase().startsWith("0x"))
              code = Integer.parseInt(token.substring(2), 16);
            else
                throw new IllegalArgumentException(
                    MessageTable.getFormattedMessage(MessageTable.keySegment1, token));
          } catch (NumberFormatException e2) {
            throw new IllegalArgumentException(MessageTable.getFormattedMessage(
                2817, token));
          }
        }
      }
    }

    // Empty text, text with only modifiers, or a key resolving to 0 all leave code at 0 and are
    // rejected.
    if (code == 0)
      throw new IllegalArgumentException(MessageTable.getMessage(MessageTable.keySegmentStart));

    return KeyStroke.getKeyStroke(code, mask, released);
  }

  private static String keyNameOf(int code) {
    initKeyNames();

    return keyNames.get(code);
  }

  /**
   * Builds the map on first use from the public static final VK_ fields of KeyEvent; when two
   * names share a code, the one read last in getFields order wins.
   */
  static void initKeyNames() {
    if (keyNames != null)
      return;

    keyNames = new HashMap<Integer, String>();
    
    Field[] fs = KeyEvent.class.getFields();
    for (int i = 0; i < fs.length; i++) {
      Field field = fs[i];
      int mods = field.getModifiers();
      String name = field.getName();
      if (name.startsWith("VK_") && Modifier.isStatic(mods) && 
            Modifier.isFinal(mods) && Modifier.isPublic(mods)) {
        try {
          Integer code = (Integer) field.get(name);
          keyNames.put(code, name);
        } catch (IllegalAccessException ex) {
        }
      }
    }

    // Drops VK_UNDEFINED's code 0, so keyNameOf returns null for it and callers use the numeric
    // form.
    keyNames.remove(0);
  }
  
  @Override
  public boolean supportsCustomEditor() {
    return true;
  }

  @Override
  public Component getCustomEditor() {
    return new KeyStrokeChooser(this);
  }
}
