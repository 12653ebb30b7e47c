/*
 * Makes Swing borders and mnemonic properties translatable for the form model, as one shared
 * instance of an I18nExtension. A TitledBorder counts as keyed when its title starts with
 * "i18nKey="; the rest of that title is the message key, and CompoundBorders are searched
 * recursively, outside side first. Mnemonic values cross between int and text: index properties as
 * decimal digits, the other mnemonic properties as a single character. createMessageFor turns a
 * plain value into a keyed one, toMessage reads the key back, and translateValue or
 * renameKeyInValue swap keyed titles for text or for another key.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.IFormMessage;
import com.garvodor.runtime.RuntimeUtils;

import java.util.ArrayList;

import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

public class I18nBorderHandler
	implements I18nExtension
{
	/**
	 * The constructor is private, so this is the only instance.
	 */
	public static final I18nBorderHandler INSTANCE = new I18nBorderHandler();

	/**
	 * Returned by getLayoutProperties for children of a JTabbedPane layout, whose constraint
	 * prefix is "tab.".
	 */
	private static final String[] tabProperties = new String[] {
		"title", "toolTipText", "mnemonic", "mnemonicIndex"
	};

	private static final String[] borderProperties = new String[0];

	private I18nBorderHandler() {}

	@Override
	public boolean isMessageValue(Object value)
	{
		// A TitledBorder with a null title or an unkeyed title gives false, as does any other
		// border type.
		if (value instanceof Border) {
			if (value instanceof TitledBorder) {
				String text = ((TitledBorder) value).getTitle();
				if (text != null && text.startsWith("i18nKey=")) {
					return true;
				}
			} else if (value instanceof CompoundBorder) {
				CompoundBorder border = (CompoundBorder) value;
				if (isMessageValue(border.getOutsideBorder()) ||
					isMessageValue(border.getInsideBorder()))
				{
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public boolean isI18nKey(String property) {
		// transformPropertyName strips this same prefix, so "$action.MnemonicKey" becomes
		// "MnemonicKey".
		return property.startsWith("$action.");
	}

	@Override
	public String transformPropertyName(String property)
	{
		if (property.startsWith("$action.")) {
			property = property.substring("$action.".length());
		}
		return property;
	}

	@Override
	public String getConstraintPrefix(FormLayoutConstraints con) {
		if (con.getLayout().getLayoutClass() == JTabbedPane.class) {
			return "tab.";
		}

		return null;
	}

	@Override
	public boolean shouldTranslate(String property, Class<?> propertyType,
			Class<?> beanClass)
	{
		// Any Border subtype is translatable; an int property is translatable only under a
		// mnemonic name.
		return I18nBorderHandler.isMnemonicKey(property, propertyType) ||
			Border.class.isAssignableFrom(propertyType);
	}

	private static boolean isMnemonicKey(String property, Class<?> propertyType)
	{
		// Both the type and one of seven names must match; callers that pass Integer.TYPE test
		// only the name.
		return (propertyType == Integer.TYPE || propertyType == Integer.class) &&
			("mnemonic".equals(property) ||
			"displayedMnemonic".equals(property) ||
			"approveButtonMnemonic".equals(property) ||
			"mnemonicIndex".equals(property) ||
			"displayedMnemonicIndex".equals(property) ||
			"$action.MnemonicKey".equals(property) ||
			"$action.SwingDisplayedMnemonicIndexKey".equals(property));
	}

	private static boolean isMnemonicIndexKey(String property) {
		// These three names hold a character position rather than a character code, which decides
		// both how the value is turned into text and how it is parsed back.
		return "mnemonicIndex".equals(property) ||
			"displayedMnemonicIndex".equals(property) ||
			"$action.SwingDisplayedMnemonicIndexKey".equals(property);
	}

	@Override
	public boolean isStringValue(String property, Object value)
	{
		if (value instanceof Integer &&
			I18nBorderHandler.isMnemonicKey(property, Integer.TYPE))
		{
			return true;
		}

		if (value instanceof Border) {
			// already has message
			if (toMessage(value) != null) {
				return false;
			}

			if (value instanceof TitledBorder) {
				String text = ((TitledBorder) value).getTitle();
				if (text != null && !text.startsWith("i18nKey=")) {
					return true;
				}
			} else if (value instanceof CompoundBorder) {
				CompoundBorder border = (CompoundBorder) value;
				// For a compound border, either side can supply the string, at any nesting depth.
				return (isStringValue(property, border.getOutsideBorder()) ||
					isStringValue(property, border.getInsideBorder()));
			}
		}

		return false;
	}

	@Override
	public String getStringValue(String property, Object value)
	{
		if (value instanceof Integer &&
			I18nBorderHandler.isMnemonicKey(property, Integer.TYPE))
		{
			Integer i = (Integer) value;
			// An index of 3 becomes "3"; a mnemonic of 65 becomes the one-character string "A".
			if (isMnemonicIndexKey(property)) {
				return i.toString();
			} else {
				return new String(new char[] { (char) i.intValue() });
			}
		}

		if (value instanceof Border) {
			if (value instanceof TitledBorder) {
				return ((TitledBorder) value).getTitle();
			} else if (value instanceof CompoundBorder) {
				CompoundBorder border = (CompoundBorder) value;
				// Unlike the other lookups, this looks only at the direct children: the outside
				// title wins, and deeper nesting gives null.
				if (border.getOutsideBorder() instanceof TitledBorder) {
					return ((TitledBorder) border.getOutsideBorder()).getTitle();
				} else if (border.getInsideBorder() instanceof TitledBorder) {
					return ((TitledBorder) border.getInsideBorder()).getTitle();
				}
			}
		}

		return null;
	}

	@Override
	public String[] getLayoutProperties(FormLayoutManager mgr)
	{
		if (mgr.getLayoutClass() == JTabbedPane.class) {
			return I18nBorderHandler.tabProperties;
		}

		return null;
	}

	@Override
	public void collectBindingProperties(FormBinding fb, String groupName, FormElement root,
		  ArrayList<KeyBinding> keys)
	{
		for (int i = 0; i < I18nBorderHandler.borderProperties.length; i++) {
			String property = I18nBorderHandler.borderProperties[i];
			Object value = fb.getProperty(property);

			if (isStringValue(property, value)) {
				String key = ValueUtils.buildKeyFromPattern(groupName, fb, property, root);
				keys.add(new KeyBinding(fb, property, -1, key));
			}
		}

		// table columns
		FormBinding[] subBindings = (FormBinding[]) fb.getProperty("subBindings");
		if (subBindings != null) {
			for (int i = 0; i < subBindings.length; i++) {
				Object columnName = subBindings[i].getProperty("columnName");
				if (columnName instanceof String) {
					// Keys are numbered from one: the first column's key is built from
					// "columnName.1". Only columns whose name is still a String are collected.
					String key = ValueUtils.buildKeyFromPattern(groupName, fb, "columnName." + (i+1), root);
					keys.add(new KeyBinding(subBindings[i], "columnName", -1, key));
				}
			}
		}
	}

	@Override
	public Object createMessageFor(String property, Object value, String key)
	{
		if (value instanceof Integer &&
			I18nBorderHandler.isMnemonicKey(property, Integer.TYPE))
		{
			// A mnemonic becomes a bare FormMessage with the key; a border becomes a copy whose
			// titles read "i18nKey=" plus the key.
			return new FormMessage(null, key);
		}

		if (value instanceof Border) {
			Border b = (Border) value;
			return I18nBorderHandler.cloneWithKey(b, "i18nKey=".concat(key));
		}

		return null;
	}

	private static Border cloneWithKey(Border b, String key)
	{
		// Every TitledBorder in the tree gets the key. A CompoundBorder is rebuilt only when a
		// side changed, so a border with no titled part comes back as the same instance.
		if (b instanceof TitledBorder) {
			return RuntimeUtils.cloneTitledBorder((TitledBorder) b, key);
		} else if (b instanceof CompoundBorder) {
			CompoundBorder cb = (CompoundBorder) b;
			Border outside = I18nBorderHandler.cloneWithKey(
				cb.getOutsideBorder(), key);
			Border inside = I18nBorderHandler.cloneWithKey(
				cb.getInsideBorder(), key);
			if (outside != cb.getOutsideBorder() ||
				inside != cb.getInsideBorder())
			{
				return new CompoundBorder(outside, inside);
			}
		}

		return b;
	}

	@Override
	public IFormMessage toMessage(Object value)
	{
		if (value instanceof Border) {
			if (value instanceof TitledBorder) {
				String text = ((TitledBorder) value).getTitle();
				if (text != null && text.startsWith("i18nKey=")) {
					// A title "i18nKey=foo" gives the key "foo"; a keyed outside border wins over
					// the inside one.
					return new FormMessage(null, text.substring("i18nKey=".length()));
				}
			} else if (value instanceof CompoundBorder) {
				CompoundBorder border = (CompoundBorder) value;
				IFormMessage m = toMessage(border.getOutsideBorder());
				if (m != null) {
					return m;
				}
				m = toMessage(border.getInsideBorder());
				if (m != null) {
					return m;
				}
			}
		}

		return null;
	}

	@Override
	public void collectBindingMessage(FormBinding fb, ArrayList<KeyBinding> messages)
	{
		for (int i = 0; i < I18nBorderHandler.borderProperties.length; i++) {
			Object message = fb.getProperty(I18nBorderHandler.borderProperties[i]);

			if (message instanceof FormMessage) {
				messages.add(new KeyBinding(fb, I18nBorderHandler.borderProperties[i], (FormMessage) message));
			}
		}

		// table columns
		FormBinding[] subBindings = (FormBinding[]) fb.getProperty("subBindings");
		if (subBindings != null) {
			for (int i = 0; i < subBindings.length; i++) {
				Object columnName = subBindings[i].getProperty("columnName");
				// Only column names already turned into messages are reported, mirroring
				// collectBindingProperties, which takes only String names.
				if (columnName instanceof FormMessage) {
					messages.add(new KeyBinding(subBindings[i], "columnName", (FormMessage) columnName));
				}
			}
		}
	}

	@Override
	public Object translateValue(String property, Object value, String key, String text)
	{
		if (value instanceof FormMessage && text != null &&
			I18nBorderHandler.isMnemonicKey(property, Integer.TYPE))
		{
			// Text "12" gives 12; non-numeric text falls through and ends as null, because a
			// FormMessage is not a Border.
			if (isMnemonicIndexKey(property)) {
				try {
					return new Integer(text);
				} catch (NumberFormatException ex) {
					// ignore
				}
			} else if (!text.isEmpty()) {
				// Only the first character of text is used; empty text falls through and returns null.
				return (int) text.charAt(0);
			}
		}

		if (value instanceof Border) {
			Border b = (Border) value;
			// Only TitledBorders whose title equals "i18nKey=" plus this key exactly get the
			// translated text; other titles stay as they are.
			return I18nBorderHandler.replaceTitle(b, "i18nKey=".concat(key), text);
		}

		return null;
	}

	@Override
	public Object renameKeyInValue(Object value, String oldKey, String newKey)
	{
		// Reuses replaceTitle to swap one key marker for another; values that are not borders give
		// null.
		if (value instanceof Border) {
			return I18nBorderHandler.replaceTitle(
				(Border) value,
				"i18nKey=".concat(oldKey), "i18nKey=".concat(newKey));
		}

		return null;
	}

	private static Border replaceTitle(Border b, String oldTitle, String newTitle)
	{
		if (b instanceof TitledBorder) {
			TitledBorder tb = (TitledBorder) b;
			// A match must be exact, so a title with a different key is left untouched.
			if (oldTitle.equals(tb.getTitle())) {
				return RuntimeUtils.cloneTitledBorder(tb, newTitle);
			}
		} else if (b instanceof CompoundBorder) {
			CompoundBorder cb = (CompoundBorder) b;
			Border outside = I18nBorderHandler.replaceTitle(
				cb.getOutsideBorder(), oldTitle, newTitle);
			Border inside = I18nBorderHandler.replaceTitle(
				cb.getInsideBorder(), oldTitle, newTitle);
			// The same instance comes back when nothing matched, so callers can test identity to
			// see whether anything changed.
			if (outside != cb.getOutsideBorder() ||
				inside != cb.getInsideBorder())
			{
				return new CompoundBorder(outside, inside);
			}
		}

		return b;
	}

	public static KeyedTitledBorder findBorderOp(Object value)
	{
		// Searches depth first, outside before inside, and returns the first KeyedTitledBorder
		// found, or null.
		if (value instanceof CompoundBorder) {
			CompoundBorder border = (CompoundBorder) value;
			KeyedTitledBorder op = findBorderOp(border.getOutsideBorder());
			if (op != null) {
				return op;
			}
			return findBorderOp(border.getInsideBorder());
		}

		return (value instanceof KeyedTitledBorder)
			? (KeyedTitledBorder) value : null;
	}
}
