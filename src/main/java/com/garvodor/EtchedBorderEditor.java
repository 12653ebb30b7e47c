/*
 * Edits an EtchedBorder with two radio buttons for the etch type and two color buttons for the
 * highlight and shadow colors. setBorderValue copies an existing border into the controls, and
 * getBorderValue builds a new border from them, so the two methods round-trip. The constructor
 * configures the color buttons with the owner's component context and then wires every control to
 * onAction or onPropertyChange.
 */
package com.garvodor;

import javax.swing.ButtonGroup;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Etched Border
 */
class EtchedBorderEditor
	extends BorderEditorPanel
{
	/**
	 * Kept to reach the property editor's component context, which the constructor reads once.
	 */
	final BorderPropertyEditor owner;

	EtchedBorderEditor(BorderPropertyEditor owner) {
		this.owner = owner;

		initComponents();

		ComponentContext context = owner.getComponentContext();
		highlightColorButton.configureEditor(context);
		shadowColorButton.configureEditor(context);

		highlightColorButton.setEditable(true);
		highlightColorButton.setDefaultText(NumberStringUtils.TEXT_SECOND);
		shadowColorButton.setEditable(true);
		shadowColorButton.setDefaultText(NumberStringUtils.TEXT_SECOND);

		// Listeners are registered only after initComponents, so the initial selection and setup
		// happen before any handler exists.
		loweredRadio.addActionListener(this::onAction);
		raisedRadio.addActionListener(this::onAction);
		highlightColorButton.addPropertyChangeListener("color", this::onPropertyChange);
		shadowColorButton.addPropertyChangeListener("color", this::onPropertyChange);
	}
//---- interface BorderEditorPanel --------------------

	@Override
	public String toString() {
		return "EtchedBorder";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return EtchedBorder.class;
	}

	@Override
	public Border getBorderValue() {
		// If a color button yields null, EtchedBorder falls back to the painted component's
		// background, brightened for the highlight and darkened for the shadow.
		return new EtchedBorder(
			loweredRadio.isSelected() ? EtchedBorder.LOWERED : EtchedBorder.RAISED,
			highlightColorButton.getColor(),
			shadowColorButton.getColor());
	}

	@Override
	public void setBorderValue(Border border) {
		// The cast throws ClassCastException for any border that is not an EtchedBorder, so only
		// borders of getBorderClass fit here.
		EtchedBorder b = (EtchedBorder) border;

		// Any etch type other than LOWERED selects the raised radio, and the button group then
		// clears the lowered one. setSelected fires no ActionEvent, so these radio calls do not
		// invoke onAction.
		if(b.getEtchType() == EtchedBorder.LOWERED)
			loweredRadio.setSelected(true);
		else
			raisedRadio.setSelected(true);

		highlightColorButton.setColor(b.getHighlightColor());
		shadowColorButton.setColor(b.getShadowColor());
	}
//---- other methods ----------------------------------

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel etchTypeLabel = new MnemonicLabel();
		loweredRadio = new MnemonicRadioButton();
		raisedRadio = new MnemonicRadioButton();
		MnemonicLabel highlightColorLabel = new MnemonicLabel();
		highlightColorButton = new ColorButton();
		MnemonicLabel shadowColorLabel = new MnemonicLabel();
		shadowColorButton = new ColorButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[100:n]" +
			"[fill]" +
			"[fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]"));

		//---- etchTypeLabel ----
		etchTypeLabel.setTextWithMnemonic("&Etch type:");
		etchTypeLabel.setLabelFor(loweredRadio);
		add(etchTypeLabel, "cell 0 0");

		//---- loweredRadio ----
		loweredRadio.setTextWithMnemonic("&lowered");
		// Lowered is the initial choice, which matches the default etch type of EtchedBorder.
		loweredRadio.setSelected(true);
		add(loweredRadio, "cell 1 0");

		//---- raisedRadio ----
		raisedRadio.setTextWithMnemonic("&raised");
		add(raisedRadio, "cell 2 0");

		//---- highlightColorLabel ----
		highlightColorLabel.setTextWithMnemonic("&Highlight color:");
		highlightColorLabel.setLabelFor(highlightColorButton);
		add(highlightColorLabel, "cell 0 1");

		//---- highlightColorButton ----
		highlightColorButton.setDialogTitle("Highlight color");
		// Each color button spans columns 1 and 2, the combined width of both radio buttons.
		add(highlightColorButton, "cell 1 1 2 1");

		//---- shadowColorLabel ----
		shadowColorLabel.setTextWithMnemonic("&Shadow color:");
		shadowColorLabel.setLabelFor(shadowColorButton);
		add(shadowColorLabel, "cell 0 2");

		//---- shadowColorButton ----
		shadowColorButton.setDialogTitle("Shadow color");
		add(shadowColorButton, "cell 1 2 2 1");

		//---- typeGroup ----
		ButtonGroup typeGroup = new ButtonGroup();
		// Grouping makes the two radios mutually exclusive, and getBorderValue relies on that by
		// testing only loweredRadio.
		typeGroup.add(loweredRadio);
		typeGroup.add(raisedRadio);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private MnemonicRadioButton loweredRadio;
	private MnemonicRadioButton raisedRadio;
	private ColorButton highlightColorButton;
	private ColorButton shadowColorButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
