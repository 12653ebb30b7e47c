package com.garvodor;

import com.garvodor.model.FormComponent;

import javax.swing.JLabel;

/**
 * Code generator for JLabel.
 *
 */
public class LabelCodeGenerator
	implements ComponentCodeGen
{
	@Override
	public TextSource getTextSource() { return TextSourceProvider.getTextSource(); }

	/**
	 * Returns JLabel.class.getName().
	 */
	@Override
	public String getComponentClassName(FormComponent component) { return JLabel.class.getName(); }

	/**
	 * Returns
	 * {@code variableName + ".createLabel(\"\")"} if {@code emptyText} is {@code true}
	 * and {@code variableName + ".createLabel(<textWithMnemonic>)"} otherwise.
	 *
	 * @return "createLabel(...)" call
	 */
	@Override
	public String generateCreate(FormComponent component, String variableName, boolean emptyText, FormElement formElement) {		
		// With emptyText, textWithMnemonic is ignored. For example, variable "f" gives
		// f.createLabel("").
		if(emptyText) {
			// label.createLabel("")
			return variableName.concat(".createLabel(\"\")");	//NON-NLS
		} else {
			// label.createLabel(text)
			Object textWithMnemonic = component.getProperty("textWithMnemonic");			//NON-NLS
			// The text is emitted as a Java source literal through toJavaString. Unlike
			// generateSetText, the result has no trailing ";".
			return variableName + ".createLabel(" + MessagePropertyEditor.toJavaString(textWithMnemonic, component.getModel(), formElement) + ")";	//NON-NLS
		}
	}

	/**
	 * Returns "DefaultComponentFactory.setTextAndMnemonic(" +
	 * {@code variableName + ", " + <fixedText>)} + );".
	 */
	@Override
	public String generateSetText(FormComponent component, String variableName, FormElement formElement) {
		// Always uses textWithMnemonic, even when it is empty, and ends with ";".
		Object textWithMnemonic = component.getProperty("textWithMnemonic");			//NON-NLS
		return "DefaultComponentFactory.setTextAndMnemonic(" + variableName + ", " + // NON-NLS
			MessagePropertyEditor.toJavaString(textWithMnemonic, component.getModel(), formElement) + ");";		//NON-NLS
	}

	/**
	 * Returns null.
	 */
	@Override
	public String[] getExtraImports(FormComponent component) { return null; }
}
