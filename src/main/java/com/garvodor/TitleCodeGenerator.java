package com.garvodor;

import com.garvodor.model.FormComponent;

import javax.swing.JLabel;

/**
 * Code generator for titles created with DefaultComponentFactory.
 */
public class TitleCodeGenerator
	implements ComponentCodeGen
{
	@Override
	public TextSource getTextSource() { return TextSourceProvider.getTextSource(); }

	@Override
	public String getComponentClassName(FormComponent component) { return JLabel.class.getName(); }

	/**
	 * Returns {@code variableName + ".createTitle(\"\")"} if {@code emptyText} is {@code true}
	 * and {@code variableName + ".createTitle(<textWithMnemonic>)"} otherwise.
	 */
	@Override
	public String generateCreate(FormComponent component, String variableName, boolean emptyText, FormElement formElement) {
		if(emptyText)
			return variableName.concat(".createTitle(\"\")");	//NON-NLS

		Object textWithMnemonic = component.getProperty("textWithMnemonic");			//NON-NLS
		return variableName + ".createTitle(" + MessagePropertyEditor.toJavaString(textWithMnemonic, component.getModel(), formElement) + ")";	//NON-NLS
	}

	@Override
	public String generateSetText(FormComponent component, String variableName, FormElement formElement) {
		Object textWithMnemonic = component.getProperty("textWithMnemonic");			//NON-NLS
		return "DefaultComponentFactory.setTextAndMnemonic(" + variableName + ", " + // NON-NLS
			MessagePropertyEditor.toJavaString(textWithMnemonic, component.getModel(), formElement) + ");";		//NON-NLS
	}

	@Override
	public String[] getExtraImports(FormComponent component) { return null; }
}
