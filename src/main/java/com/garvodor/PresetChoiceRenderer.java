/*
 * Table cell renderer that shows the name of the choice whose value is identical (==) to the cell
 * value, or "custom" when none is.
 */
package com.garvodor;

class PresetChoiceRenderer extends FormTableCellRenderer {
	private final ChoiceItem[] choices;

	PresetChoiceRenderer(ChoiceItem[] choices) {
		this.choices = choices;
	}

	@Override
	protected void setValue(Object value) {
		String handler = "custom";
		for(ChoiceItem choice : choices) {
			if(value == choice.value) {
				handler = choice.name;
				break;
			}
		}

		setText(handler);
		setToolTipText(handler);
	}
}
