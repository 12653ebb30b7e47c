/*
 * Property editor for ActionMap values that shows the number of bindings as text and offers an
 * ActionMapPanel as its custom editor. Typed text is ignored and null is not allowed. The static
 * helpers gather data for the panel. collectKeys maps each action key to the display texts of the
 * keystrokes bound to it across an InputMap and its parents. collectActions then turns every
 * action in an ActionMap chain into a SortableEntry, so collectKeys must fill the map first.
 */
package com.garvodor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

/**
 * Custom property editor to display number of bindings in property table.
 * Uses an {@link ActionMapPanel} to edit the key bindings and action map.
 */
public class KeyBindingsEditor
	extends FormPropertyEditorSupport
{
	private static final int COLUMN_KEYS = 0;
	private static final int COLUMN_ACTION = 1;
	private static final int COLUMN_CLASS = 2;

	final ActionMap getActionMap() {
		Object o = getValue();
		// Any value that is not an ActionMap is treated as absent, which gives empty text.
		return o instanceof ActionMap ? (ActionMap) o : null;
	}

	@Override
	public String getAsText() {
		ActionMap actionMap = getActionMap();
		return (actionMap != null) ? (countBindings( actionMap ) + " bindings") : "";
	}

	@Override
	public void setAsText( String text ) {
	}

	@Override
	public boolean isNullable() {
		return false;
	}

	@Override
	public boolean isActionEnabled() {
		return true;
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new ActionMapPanel( this );
	}

	//---- private methods ----------------------------------------------------

	private static int countBindings( ActionMap am ) {
		if( am == null )
			return 0;

		// resolve own action map and parent
		return am.size() + countBindings( am.getParent() );
	}

	static void collectActions( ActionMap am, HashMap<Object, ArrayList<String>> allKeysMap, ArrayList<SortableEntry> keyBindings ) {
		if( am == null )
			return;

		// collect actions from own action map
		Object[] keys = am.keys();
		if( keys != null ) {
			for( Object key : keys ) {
				Action action = am.get( key );

				SortableEntry bi = new SortableEntry();
				bi.name = String.valueOf( key );
				bi.description = action.getClass().getName();

				ArrayList<String> ks = allKeysMap.get( key );
				// Keystroke texts are sorted and joined with commas; an action with no keystroke
				// keeps its category unset.
				if( ks != null ) {
					String[] aks = ks.toArray( new String[ks.size()] );
					Arrays.sort( aks );
					bi.category = StringUtil.joinWith( aks, ", " );
				}

				keyBindings.add( bi );
			}
		}

		// resolve parent
		collectActions( am.getParent(), allKeysMap, keyBindings );
	}

	static void collectKeys( InputMap im, HashMap<Object, ArrayList<String>> allKeysMap ) {
		if( im == null )
			return;

		// collect keys from own input map
		KeyStroke[] kss = im.keys();
		if( kss != null ) {
			for( KeyStroke ks : kss ) {
				ArrayList<String> keysForAction = allKeysMap.computeIfAbsent( im.get( ks ), k -> new ArrayList<>() );

				String text = KeyStrokeEditor.toDisplayText( ks );
				// Skips text already listed, so a keystroke that appears again in a parent map is
				// recorded once per action.
				if( !keysForAction.contains( text ) )
					keysForAction.add( text );
			}
		}

		// resolve parent
		collectKeys( im.getParent(), allKeysMap );
	}
}
