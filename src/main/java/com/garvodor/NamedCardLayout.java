package com.garvodor;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Variant of CardLayout that remembers the names of its components.
 *
 */
class NamedCardLayout extends CardLayout {
	final CardLayoutSupport owner;

	/** Components managed by the card layout, by name. */
	private final HashMap<String, Component> componentsByName = new HashMap<>();

	NamedCardLayout(CardLayoutSupport support) {
		owner = support;
	}

	/**
	 * Returns the name of a card in the card layout, or null if component is not managed by the card layout.
	 */
	String nameOf(Component comp) {
		// Linear scan over all cards. If a component was added under several names, any one of
		// them may be returned.
		for (Map.Entry<String, Component> e : componentsByName.entrySet()) {
			if (e.getValue() == comp)
				return e.getKey();
		}
		return null;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		// Adding under an existing name replaces the component mapped to that name.
		componentsByName.put(name, comp);
		super.addLayoutComponent(name, comp);
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		// find component in map and remove it
		for (Iterator<Component> it = componentsByName.values().iterator(); it.hasNext(); ) {
			if (it.next() == comp) {
				it.remove();
				break;
			}
		}
		super.removeLayoutComponent(comp);
	}

	@Override
	public void show(Container parent, String name) {
		// save current look-and-feel state
		Object themeState = LafThemeManager.saveState(owner.getListener().getSelectionContext().getLookAndFeel());

		try {
			super.show(parent, name);
		} finally {
			// restore look-and-feel state
			LafThemeManager.restoreState(themeState);
		}
	}
}
