/*
 * Chooses the editor class for a property type through a chain of identity comparisons in
 * lookupClass, grouped as plain value types, Swing models and key bindings, and ending in null
 * when nothing matches. Callers reach the lookup through the one shared INSTANCE.
 */
package com.garvodor;

import com.garvodor.runtime.Lookup;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.beans.PropertyEditor;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SpinnerModel;
import javax.swing.border.Border;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeModel;

/**
 * Maps AWT/Swing property types to the designer's property editors. Types are matched
 * exactly (an editor creates values of the property type itself); other types give null.
 */
public class PropertyEditorLookup
	extends Lookup<PropertyEditor, Object>
{
	/**
	 * Single shared lookup; the private constructor keeps other classes from creating more.
	 */
	public static final PropertyEditorLookup INSTANCE = new PropertyEditorLookup();

	private PropertyEditorLookup() {}

	@Override
	public Class<? extends PropertyEditor> lookupClass( Class<? extends Object> type ) {
		// The comparisons use == on Class objects, so a subclass or implementation never matches;
		// for example, a property typed DefaultComboBoxModel passes every test, ComboBoxModel
		// included, and gets null.
		if( type == Color.class )
			return ColorFormatter.class;
		if( type == Paint.class )
			return PaintPropertyEditor.class;
		if( type == Font.class )
			return FontEditor.class;
		if( type == Icon.class )
			return IconPropertyEditor.class;
		// Image and Icon are separate entries, so an Image property goes to ImageIconProperty, not
		// to IconPropertyEditor.
		if( type == Image.class )
			return ImageIconProperty.class;
		if( type == Border.class )
			return BorderPropertyEditor.class;
		if( type == Insets.class )
			return InsetsPropertyEditor.class;
		if( type == Dimension.class )
			return DimensionEditor.class;
		if( type == Rectangle.class )
			return RectangleEditor.class;
		if( type == KeyStroke.class )
			return KeyStrokeEditor.class;
		if( type == Action.class )
			return ActionPropertyEditor.class;
		if( type == ButtonGroup.class )
			return ButtonGroupEditor.class;

		// models
		if( type == ComboBoxModel.class )
			return ComboBoxModelEditor.class;
		if( type == ListModel.class )
			return ListModelPropertyEditor.class;
		if( type == SpinnerModel.class )
			return SpinnerModelPropertyEditor.class;
		if( type == TableModel.class )
			return TableModelEditor.class;
		if( type == TreeModel.class )
			return TreeModelEditor.class;

		// key bindings
		if( type == ActionMap.class )
			return KeyBindingsEditor.class;
		if( type == InputMap.class )
			return InputMapEditor.class;

		// Reached for every type without an entry, including primitive types and a null type,
		// since no comparison matches them.
		return null;
	}
}
