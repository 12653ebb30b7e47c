package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

/**
 * A collection of helpers and utility methods to facilitate adjusting the UI to
 * support specific components. For example, if text can or should contain HTML,
 * etc.
 */
public class HtmlComponentSupport {
	/**
	 * Results of getHtmlSupport; HTML_UNKNOWN means neither the text nor the type lists decide.
	 */
	public static final int HTML_UNKNOWN = -1;
	public static final int HTML_OFF = 0, HTML_ON = 1;

	/**
	 * Under which HTML is normally OFF.
	 */
	private static Set<String> htmlOffTypes = new HashSet<String>();
	static {
		// Initialize Set of types where HTML is generally OFF:
		String[] supportsOff = new String[] { "javax.swing.JLabel",
				"javax.swing.JButton", "javax.swing.JToggleButton",
				"javax.swing.JCheckBox", "javax.swing.JRadioButton",
				"javax.swing.JList" };
		htmlOffTypes.addAll(Arrays.asList(supportsOff));
	}

	/**
	 * Under which HTML is normally ON.
	 */
	private static Set<String> htmlOnTypes = new HashSet<String>();
	static {
		String[] supportsOn = new String[] { "javax.swing.JComboBox",
				"javax.swing.JTextField", "javax.swing.JTextArea",
				"javax.swing.JTabbedPane", "javax.swing.JScrollPane",
				"javax.swing.JSplitPane", "javax.swing.JFormattedTextField",
				"javax.swing.JPasswordField", "javax.swing.JSpinner",
				"javax.swing.JSeparator", "javax.swing.JTextPane",
				"javax.swing.JEditorPane", "javax.swing.JInternalFrame",
				"javax.swing.JLayeredPane", "javax.swing.JDesktopPane", };
		htmlOnTypes.addAll(Arrays.asList(supportsOn));
	}

	/**
	 * 
	 * @param type
	 *            The type of component in query
	 * @param text
	 *            The base text property of the component
	 * @return {@link #HTML_ON}, {@link #HTML_OFF}, or {@link #HTML_UNKNOWN}
	 */
	public static int getHtmlSupport(Class type, String text) {
		// HTML text found in the component overrides the per-type defaults below.
		int result = hasHtmlText(type, text);
		if (result == HTML_UNKNOWN) {
			// Types are matched by exact class name, so a subclass of a listed type yields
			// HTML_UNKNOWN unless its text decides.
			String name = type.getName();
			// Check if it lists as a type with HTML on or off:
			if (htmlOnTypes.contains(name)) {
				result = HTML_ON;
			} else if (htmlOffTypes.contains(name)) {
				result = HTML_OFF;
			}
		}
		return result;
	}

	/**
	 * Only labels and buttons have their text examined; for other types the text is ignored.
	 * Leading whitespace and case don't matter, so "  <HTML>Hi" counts as HTML. Null text gives
	 * HTML_UNKNOWN.
	 */
	private static int hasHtmlText(Class type, String text) {
		String component = null;
		if (JLabel.class.isAssignableFrom(type)) {
			component = text;
		} else if (AbstractButton.class.isAssignableFrom(type)) {
			component = text;
		}
		if (component != null && component.length() >= 6
				&& component.trim().toLowerCase().startsWith("<html>")) {
			return HTML_ON;
		}
		return HTML_UNKNOWN;
	}

	/**
	 * Scans all the immediate children of the given component to build a
	 * collection of map pairs:
	 * 
	 * <ul>
	 * <li><strong>key</strong>: The value of the property</li>
	 * <li><strong>value</strong>: The names of the children with that value</li>
	 * </ul>
	 * 
	 * @param parent
	 *            The component to scan for children.
	 * @param property
	 *            The property ID to query
	 * @return a TreeMap, with sorted keys, of the values stored in the property
	 */
	public static Map<Integer, List<String>> groupNamesByValue(
			ComponentNode parent, int property) {
		// TreeMap keeps the keys ascending, and names keep child order. Example: children a=10,
		// b=20, c=10 give {10=[a, c], 20=[b]}. Without a grid the map is empty.
		Map<Integer, List<String>> map = new TreeMap<Integer, List<String>>();
		if (parent.hasGrid()) {
			List<? extends ComponentNode> children = parent.getChildren();
			for (ComponentNode child : children) {
				// Null children and children with no value for the property are skipped.
				if (child != null && child.hasPrefSize(property)) {
					String name = child.getName();
					Integer value = new Integer(child.getPrefSize(property));
					List<String> names = map.get(value);
					if (names == null) {
						names = new ArrayList<String>();
						names.add(name);
						map.put(value, names);
					} else {
						names.add(name);
					}
				}
			}
		}
		return map;
	}

	/**
	 * Finds the trailing growing gap of the given group, if it is the one that
	 * takes up the extra space.
	 * 
	 * @param container
	 *            The group to check.
	 * @return The last child of the group, or <b>null</b>.
	 */
	public static LayoutNode findOpenEndedSibling(LayoutNode container) {
		int csize = container.getChildCount();

		// Needs a group with at least two children and a parent whose other children can be
		// examined.
		if (!container.isGroup() || (csize <= 1) || (container.getParent() == null)) {
			return null;
		}

		// The last child must have a default preferred size and an unlimited
		// maximum size:
		LayoutNode lastPos = container.getChild(csize - 1);
		// -1 is the default preferred size; MAX_SIZE (Short.MAX_VALUE) is the unlimited maximum.
		if (lastPos.getPreferredSize() != LayoutConstants.NOT_SET
				|| lastPos.getMaximumSize() != LayoutNode.MAX_SIZE) {
			return null;
		}

		// Any match from this lookup rules the group out.
		LayoutNode vert = LayoutNode.findNeighbor(container, 1, false, true, false);
		if (vert != null) {
			return null;
		}

		LayoutNode first = container.getChild(0);
		// A leading preferred gap rules the group out.
		if (first.isGap()) {
			if (LayoutNode.isPreferredGap(first)) {
				return null;
			}
		}
		// Check whether a sibling is resizable:
		boolean hasMultiStartX = false;
		Iterator<LayoutNode> it = container.getParent().children();
		while (it.hasNext()) {
			LayoutNode sibling = it.next();
			if (sibling == container) {
				continue;
			}
			// A resizable sibling counts only if it is not a group, or is a non-empty group whose
			// last child is not a gap.
			if (LayoutNode.isResizable(sibling)) {
				if (!sibling.isGroup()
						|| sibling.getChildCount() > 0
						&& !sibling.getChild(
								sibling.getChildCount() - 1).isGap()) {
					hasMultiStartX = true;
					break;
				}
			}
		}
		if (!hasMultiStartX) {
			return null;
		}
		LayoutNode horz = LayoutNode.findNeighbor(container.getParent(), 0, false, true, false);
		// No match in the parent gives null. A match qualifies if it is not a gap, is a container
		// gap, has a non-default preferred size, or itself contains a match.
		if (horz != null
				&& (!horz.isGap() || LayoutNode.isContainerGap(horz)
						|| horz.getPreferredSize() != LayoutConstants.NOT_SET
						|| LayoutNode.findNeighbor(horz, 0, false, true, false) != null)) {
			return lastPos;
		}
		return null;
	}

}
