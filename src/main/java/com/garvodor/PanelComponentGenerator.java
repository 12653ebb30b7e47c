package com.garvodor;

import com.garvodor.model.FormComponent;

import javax.swing.JPanel;

/**
 * Code generator for the spacers (HSpacer, VSpacer): in the generated code they are empty
 * panels without layout manager.
 */
public class PanelComponentGenerator
	implements ComponentCodeGen
{
	/**
	 * Returns null: spacers need no factory variable.
	 */
	@Override
	public TextSource getTextSource() { return null; }

	@Override
	public String getComponentClassName(FormComponent component) { return JPanel.class.getName(); }

	@Override
	public String generateCreate(FormComponent component, String variableName, boolean emptyText, FormElement formElement) {
		return "new JPanel(null)";	//NON-NLS
	}

	/**
	 * Returns null: a spacer has no text.
	 */
	@Override
	public String generateSetText(FormComponent component, String variableName, FormElement formElement) { return null; }

	@Override
	public String[] getExtraImports(FormComponent component) { return null; }
}
