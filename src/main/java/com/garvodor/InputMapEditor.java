package com.garvodor;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

/**
 * Read-only property editor of an InputMap: shows the number of bindings, and lists them in
 * a custom editor (ShortcutPanel).
 */
public class InputMapEditor
	extends FormPropertyEditorSupport
{
	/**
	 * Returns null when the edited value is missing or is not an InputMap.
	 */
	final InputMap getInputMap() {
		Object o = getValue();
		return o instanceof InputMap ? (InputMap) o : null;
	}

	@Override
	public String getAsText() {
		InputMap inputMap = getInputMap();
		KeyStroke[] keys = (inputMap != null) ? inputMap.allKeys() : null;
		return (inputMap != null) ? (((keys != null) ? keys.length : 0) + " bindings") : "";
	}

	/**
	 * Text input is ignored; bindings are only shown in the custom editor.
	 */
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
		return new ShortcutPanel( this );
	}

	/**
	 * Adds a InputMapBinding for each key stroke of the input map and its parents, with the action
	 * the action map (if any) holds for the key stroke's action key.
	 */
	static void collectBindings( InputMap inputMap, ActionMap actionMap, ArrayList<InputMapBinding> bindings ) {
		if( inputMap == null )
			return;

		KeyStroke[] keyStrokes = inputMap.allKeys();
		if( keyStrokes == null )
			return;
		for( KeyStroke keyStroke : keyStrokes ) {
			Object actionKey = inputMap.get( keyStroke );
			Object action = (actionMap != null && actionKey != null) ? actionMap.get( actionKey ) : null;
			bindings.add( new InputMapBinding( keyStroke, actionKey, action ) );
		}
	}
}
