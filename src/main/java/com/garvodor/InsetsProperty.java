package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.util.Arrays;
import java.util.Map;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.PlatformDefaults;
import net.miginfocom.layout.UnitValue;

/**
 * Edits {@link net.miginfocom.layout.LC#getInsets()}.
 */
class InsetsProperty extends MigContainerConstraintsProperty
{
	/**
	 * Creates the insets property.
	 */
	InsetsProperty() {
		super("insets",
			"Insets",
			null,
			"top left bottom right",
			null,
			null);
	}

	protected UnitValue[] getLayoutInsets(net.miginfocom.layout.LC lc, FormContainer parent)
	{
		return lc.getInsets();
	}
	protected void setLayoutInsets(net.miginfocom.layout.LC lc, UnitValue[] insets)
	{
		lc.setInsets(insets);
	}

	/**
	 * Panel insets are the default when no insets are set
	 * and the container has no docked children.
	 */
	protected TextBuilder panelDefault(UnitValue[] value) {
		// Returns null when insets are set or any edited container has a docked child, so no
		// "panel" default text is shown then.
		return (value == null && !hasDockedComponents())
			? new TextBuilder("panel", 0, -1, TextStyle.DEFAULT_STYLE)
			: null;
	}

	@Override
	protected String[] getTags() {
		// Same order as getTagNames and as the array indices used by toStrings and fromStrings.
		return new String[] { "t", "l", "b", "r" };
	}

	@Override
	protected String[] getTagNames() {
		return new String[] {
			"top", "left", "bottom", "right"
		};
	}

	@Override
	protected String[] getTagTitles() {
		return new String[] {
			"dialog", "panel", "zero"
		};
	}

	protected String[] toStrings(UnitValue[] insets)
	{
		if (insets == null) {
			return null;
		}
		// Named presets are tried before explicit values, so an array matching a preset is shown
		// as its single name rather than four numbers.
		if (isDialogInsets(insets)) {
			return new String[] { "dialog" };
		}
		if (isPanelInsets(insets)) {
			return new String[] { "panel" };
		}
		return new String[] {
			BoundSizeCodec.unitValueToString(insets[0]), BoundSizeCodec.unitValueToString(insets[1]),
			BoundSizeCodec.unitValueToString(insets[2]), BoundSizeCodec.unitValueToString(insets[3])
		};
	}

	// The platform's shared inset values are compared by identity, as MigLayout's IDEUtil does.
	private static boolean isDialogInsets(UnitValue[] insets)
	{
		for (int i = 0; i < 4; i++) {
			if (PlatformDefaults.getDialogInsets(i) != insets[i]) {
				return false;
			}
		}
		return true;
	}

	private static boolean isPanelInsets(UnitValue[] insets)
	{
		for (int i = 0; i < 4; i++) {
			if (PlatformDefaults.getPanelInsets(i) != insets[i]) {
				return false;
			}
		}
		return true;
	}

	protected UnitValue[] fromStrings(String[] value)
	{
		if (value == null) {
			return null;
		}

		// "zero" stands for all four insets being 0
		if (value.length == 1 && "zero".equals(value[0])) {
			// "zero" becomes four explicit "0" values and then goes through the four-value parse
			// below, not the dialog/panel branch.
			value = new String[] { "0", "0", "0", "0" };
		}

		// special case dialog and panel
		if (value.length == 1 && ("dialog".equals(value[0]) || "panel".equals(value[0]))) {
			return ConstraintParser.parseInsets(value[0], true);
		}

		// A side left empty takes the side before it (top takes right), as MigLayout reads
		// "insets 5" for all four sides and "insets 5 10" as 5 10 10 10.
		value = Arrays.copyOf(value, 4);
		for (int i = 1; i < 8; i++) {
			if (value[i % 4] == null)
				value[i % 4] = value[(i - 1) % 4];
		}

		// The entries are in the order top, left, bottom, right. The last parseUnit argument is
		// true only for left and right, at indices 1 and 3.
		UnitValue[] insets = new UnitValue[4];
		insets[0] = BoundSizeCodec.parseUnitValueOrDefault(value[0], null, false);
		insets[1] = BoundSizeCodec.parseUnitValueOrDefault(value[1], null, true);
		insets[2] = BoundSizeCodec.parseUnitValueOrDefault(value[2], null, false);
		insets[3] = BoundSizeCodec.parseUnitValueOrDefault(value[3], null, true);

		return insets;
	}

	private boolean hasDockedComponents()
	{
		// A null value array counts as having no docked children.
		FormContainer[] containers = (FormContainer[]) getValues();
		if (containers == null) {
			return false;
		}
		for (FormContainer container : containers) {
			if (hasDockedChild(container)) {
				return true;
			}
		}

		return false;
	}

	private boolean hasDockedChild(FormContainer container)
	{
		for (Map.Entry el : container.getLayout()) {
			// A dock side other than -1 counts as docked.
			if (ConstraintConverter.getComponentConstraints((FormLayoutConstraints) el.getValue()).getDockSide() != -1) {
				return true;
			}
		}

		return false;
	}

	@Override
	protected Object fromTags(String[] tags) {
		return fromStrings(tags);
	}

	@Override
	protected String[] getTagsFor(Object value) {
		return toStrings((UnitValue[]) value);
	}

	@Override
	protected TextBuilder getStyledText(Object value) {
		return panelDefault((UnitValue[]) value);
	}

	@Override
	protected void writeValue(Object toChange, Object value) {
		setLayoutInsets((net.miginfocom.layout.LC) toChange, (UnitValue[]) value);
	}

	@Override
	protected Object readValue(Object toChange, Object parent) {
		return getLayoutInsets((net.miginfocom.layout.LC) toChange, (FormContainer) parent);
	}
}
