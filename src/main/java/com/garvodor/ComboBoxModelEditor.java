/*
 * Property editor for combo box models. It shows a short text summary, an HTML tooltip that lists
 * every item, and Java code that builds a DefaultComboBoxModel from the items as strings. Each
 * method treats a value that is not a ComboBoxModel as no model.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.ComboBoxModel;

public class ComboBoxModelEditor
	extends FormPropertyEditorSupport
{
	final ComboBoxModel<?> getComboModel() {
		final Object value = getValue();
		return (value instanceof ComboBoxModel)
			? (ComboBoxModel<?>)value
			: null;
	}

	@Override
	public String getAsText() {
		final ComboBoxModel<?> model =
			getComboModel();
		if (model == null)
			return null;

		final StringBuilder str =
			new StringBuilder();

		// At most five items are listed. Seven items a to g give "a, b, c, d, e, ... (7 values)",
		// and an empty model gives "".
		final int size = model.getSize();
		for (
			int i = 0, min = Math.min(size, 5); i < min; i++
		) {
			if (i > 0)
				str.append(", ");
			str.append(model.getElementAt(i));
		}

		if (size > 5)
			str
				.append(", ... (")
				.append(size)
				.append(" values)");

		return str.toString();
	}

	@Override
	public String getToolTipText() {
		final ComboBoxModel<?> model =
			getComboModel();
		if (model == null)
			return NumberStringUtils.TEXT_SECOND;

		final StringBuilder str =
			new StringBuilder();
		str.append("<html>");

		final int size = model.getSize();
		for (int i = 0; i < size; i++) {
			if (i > 0)
				str.append("<br>");
			// Items are escaped so markup inside an item is not read as HTML in the tooltip.
			str.append(
				StringUtil.escapeXml(
					String.valueOf(
						model.getElementAt(i)
					)
				)
			);
		}

		str.append("</html>");
		return str.toString();
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new ComboBoxModelCustomEditor(this);
	}

	@Override
	public boolean isNullable() {
		return false;
	}

	@Override
	public String getJavaInitializationString
	() {
		final ComboBoxModel<?> model =
			getComboModel();
		if (model == null)
			return "null";

		// The diamond is added only when the form element passes isVersion7OrLater.
		final boolean useDiamond =
			FormCodeUtils.isVersion7OrLater(
				getComponentContext()
					.getFormElement()
			);

		final StringBuilder str =
			new StringBuilder();
		str
			.append("new DefaultComboBoxModel");
		if (useDiamond)
			str.append("<>");
		str.append("(new String[] {\n\t");

		final int size = model.getSize();
		for (int i = 0; i < size; i++) {
			if (i > 0)
				str.append(",\n\t");
			// Each element is cast to String, so a non-string element throws ClassCastException.
			// Items a and b produce new DefaultComboBoxModel<>(new String[] { with each literal
			// from toJavaString on its own tab-indented line, then }).
			str
				.append(
					IdentifierUtil
						.toJavaString(
							(String)
								model.getElementAt(
									i
								)
						)
				);
		}

		str.append("\n})");
		return str.toString();
	}

	@Override
	public String[] getImports() {
		final ComboBoxModel<?> model =
			getComboModel();
		// The only import is the model's class name; with no model there are none.
		return (model != null)
			? new String[] {
			model.getClass().getName()
		}
			: null;
	}
}
