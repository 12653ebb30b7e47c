package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;

/**
 * A PropertyEditor that displays class names.
 *
 * This editor assumes that the underlying value is a String that represents the class name.
 */
public class ClassPropertyEditor
	extends FormPropertyEditorSupport
	implements CustomEditor, ActionListener
{
	final BeanClassProperty classProperty;

	/**
	 * All formatting, type parameters and the custom action come from this context.
	 */
	protected ClassPropertyEditor( BeanClassProperty dc ) {
		this.classProperty = dc;
	}

	/**
	 * Each call creates a new editor bound to the same context.
	 */
	@Override
	public PropertyEditor createPropertyEditor() {
		return new ClassPropertyEditor( classProperty );
	}

	/**
	 * The value must be a String class name; null stays null.
	 */
	@Override
	public String getAsText() {
		String className = (String) getValue();
		if( className == null )
			return null;

		return classProperty.designContext.getToolkitSupport().getBeanTitle( className );
	}

	/**
	 * Appends type parameters, if any, to the class name.
	 * Example: java.lang.Class<javax.swing.JLabel>
	 */
	@Override
	public TextBuilder getStyledText() {
		String typeParams = CodeGenProperties.getTypeParameters( classProperty.component, FormCodeUtils.getTargetVersion( classProperty.designContext.getProject() ) );
		if( typeParams == null )
			return null;

		// get formatted class name
		String classNameText = getAsText();
		if( classNameText == null )
			return null;

		// append type parameters to the class name
		return new TextBuilder().
			append( classNameText ).
			applyStyle( TextStyle.SECONDARY ).
			append( '<' ).append( typeParams ).append( '>' ).
			build();
	}

	/**
	 * Always throws, so the class can be changed only through the custom action.
	 */
	@Override
	public void setAsText( String text )
		throws IllegalArgumentException
	{
		// editing as text is not allowed
		throw new IllegalArgumentException( text );
	}

	/**
	 * Custom editing is offered only while a morph bean exists. actionPerformed runs that bean on
	 * all components of the context.
	 */
	@Override
	public boolean supportsCustomEditor() {
		return classProperty.getMorphBean() != null;
	}

	@Override
	public boolean isNullable() {
		return false;
	}

	@Override
	public String getToolTipText() {
		String className = (String) getValue();
		return classProperty.designContext.getToolkitSupport().getBeanTooltip( className );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		ComponentAction ca = classProperty.getMorphBean();
		if( ca != null )
			ca.run( e, classProperty.getComponents() );
	}
}
