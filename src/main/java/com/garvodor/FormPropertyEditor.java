package com.garvodor;

import java.awt.Component;
import java.beans.PropertyEditor;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.SpinnerModel;

/**
 * Interface for property editors.
 */
public interface FormPropertyEditor
	extends PropertyEditor
{
	/**
	 * Marker value.
	 */
	static final Object DEFAULT_VALUE = new DefaultMarker();

	/**
	 * Interface constants are implicitly public, static and final, so every implementation shares
	 * this identifier.
	 */
	final static String EDITOR_ID = "4n7dh08zhu6zsd76gf636g35f38hd786";

	/**
	 * The component context
	 */
	ComponentContext getComponentContext();

	/**
	 * Sets the component context.
	 */
	void setComponentContext( ComponentContext context );

	/**
	 * Is the editor enabled?
	 */
	boolean isEditorEnabled();

	TextBuilder getStyledText();

	/**
	 * Can the value be edited as text? (Whether null is allowed is told by
	 * ComponentContext.isNullAllowed.)
	 */
	boolean isNullable();

	ValueValidator<String> getValidator();

	/**
	 * Sets the displayed values.
	 *
	 * @param displayedValues the values to display.
	 */
	void setTags( String[] displayedValues );

	String[] getTagNames();
	String[] getTagValues();
	String[] getTagLabels();
	String[] getCurrentValues();

	/**
	 * Does this editor support creating a custom editor?
	 */
	boolean hasCustomEditor();

	SpinnerModel getSpinnerModel();

	/**
	 * Creates a custom editor component.
	 */
	Component createEditorComponent( int mode, Runnable preCommitAction );

	/**
	 * Obtain the applicable actions
	 */
	Action[] getActions();

	boolean isActionEnabled();

	boolean isSelectable();

	boolean isCustomizable();

	void showChooser( Component parent );

	Icon getIcon();

	Icon getOverlayIcon();

	String getToolTipText();

	/**
	 * The category in which to display the property.
	 */
	String getCategory();

	/**
	 * The group within which to display the property.
	 */
	String getGroup();

	Object[] getOptions();

	Icon[] getOptionIcons( Object[] options );

	Comparator<Object> getOptionComparator();

	String[] getImports();

	String getDisplayLabel( String option );
}
