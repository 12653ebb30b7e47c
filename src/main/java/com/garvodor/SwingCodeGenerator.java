/*
 * Generates Java source fragments for a separator: a createSeparator call on the given cell
 * expression, a call that sets its label text and mnemonic, and the import needed for alignment
 * constants. Text values become Java expressions through MessagePropertyEditor.toJavaString, and
 * the component class is reported as JComponent.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Code generator for separators created with DefaultComponentFactory.
 */
public class SwingCodeGenerator
	implements ComponentCodeGen
{
	@Override
	public TextSource getTextSource() {
		return TextSourceProvider.getTextSource();
	}

	@Override
	public String getComponentClassName( FormComponent component ) {
		return JComponent.class.getName();
	}

	@Override
	public String generateCreate( FormComponent component, String cellContent, boolean hFill, FormElement context ) {
		Object valueObj = component.getProperty( "text" );
		int alignment = component.getPropertyInt( "alignment", SwingConstants.LEFT );

		String args;
		// LEFT, the default, adds no argument, so cell "f" with text x yields
		// f.createSeparator(x). CENTER and RIGHT add named constants, and any other value is
		// written as a literal number, for example ", 7".
		switch( alignment ) {
			case SwingConstants.LEFT: args = ""; break;
			case SwingConstants.CENTER: args = ", SwingConstants.CENTER"; break;
			case SwingConstants.RIGHT: args = ", SwingConstants.RIGHT"; break;
			default: args = ", " + alignment; break;
		}

		// When hFill is set, a single-space literal replaces the text argument.
		if( hFill )
			return cellContent + ".createSeparator(\" \"" + args + ")";
		else
			return cellContent + ".createSeparator(" + MessagePropertyEditor.toJavaString( valueObj, component.getModel(), context ) + args + ")";
	}

	@Override
	public String generateSetText( FormComponent component, String cellContent, FormElement context ) {
		Object labelObj = component.getProperty( "text" );

		// The generated code casts the separator's child 0 to JLabel before setting its text.
		return "DefaultComponentFactory.setTextAndMnemonic((JLabel)" + cellContent + ".getComponent(0), " +
			MessagePropertyEditor.toJavaString( labelObj, component.getModel(), context ) + ");";
	}

	@Override
	public String[] getExtraImports( FormComponent component ) {
		// The import is added whenever the alignment property is set to a non-negative value, LEFT
		// included.
		int alignment = component.getPropertyInt( "alignment", -1 );
		if( alignment < 0 )
			return null;
		return new String[] { SwingConstants.class.getName() };
	}
}
