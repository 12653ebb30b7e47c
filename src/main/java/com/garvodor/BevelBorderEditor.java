/*
 * Builds a form panel that edits a BevelBorder: two radio buttons pick lowered or raised, and four
 * color buttons hold the highlight and shadow colors. setBorderValue copies an existing border
 * into the controls, and getBorderValue builds a new border from their current state. Radio
 * actions and "color" property changes on the buttons are routed to onAction and onPropertyChange.
 */
package com.garvodor;

import javax.swing.ButtonGroup;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

/**
 * Border editor for javax.swing.border.BevelBorder.
 *
 */
class BevelBorderEditor
	extends BorderEditorPanel
{
	/**
	 * Owning property editor; it supplies the component context that each color button is
	 * configured with.
	 */
	final BorderPropertyEditor host;

	BevelBorderEditor( BorderPropertyEditor host ) {
		this.host = host;

		initComponents();

		// Must come after initComponents, because the color button fields stay null until that
		// method assigns them.
		ComponentContext context = host.getComponentContext();
		highlightOuterColor.configureEditor( context );
		highlightInnerColor.configureEditor( context );
		shadowOuterColor.configureEditor( context );
		shadowInnerColor.configureEditor( context );

		// listen to gui changes
		loweredRadio.addActionListener( this::onAction );
		raisedRadio.addActionListener( this::onAction );

		// Only the "color" property is observed, so other property changes on these buttons never
		// reach the handler.
		highlightOuterColor.addPropertyChangeListener( "color", this::onPropertyChange );
		highlightInnerColor.addPropertyChangeListener( "color", this::onPropertyChange );
		shadowOuterColor.addPropertyChangeListener( "color", this::onPropertyChange );
		shadowInnerColor.addPropertyChangeListener( "color", this::onPropertyChange );
	}

	@Override
	public String toString() {
		return "BevelBorder";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return BevelBorder.class;
	}

	@Override
	public Border getBorderValue() {
		// The bevel type is taken from the lowered radio alone; because both radios share one
		// button group, an unselected lowered radio means raised. Every call builds a new
		// BevelBorder instance.
		return new BevelBorder( loweredRadio.isSelected() ? BevelBorder.LOWERED : BevelBorder.RAISED,
								highlightOuterColor.getColor(),
								highlightInnerColor.getColor(),
								shadowOuterColor.getColor(),
								shadowInnerColor.getColor() );
	}

	@Override
	public void setBorderValue( Border border ) {
		// The cast expects a BevelBorder, the class reported by getBorderClass; any other border
		// type throws ClassCastException.
		BevelBorder bevelBorder = (BevelBorder) border;

		// Any bevel type other than LOWERED selects the raised radio.
		if( bevelBorder.getBevelType() == BevelBorder.LOWERED )
			loweredRadio.setSelected( true );
		else
			raisedRadio.setSelected( true );

		// These getters return the border's stored colors, which can be null for a border built
		// with only a bevel type, and each is passed straight to its button.
		highlightOuterColor.setColor( bevelBorder.getHighlightOuterColor() );
		highlightInnerColor.setColor( bevelBorder.getHighlightInnerColor() );
		shadowOuterColor.setColor( bevelBorder.getShadowOuterColor() );
		shadowInnerColor.setColor( bevelBorder.getShadowInnerColor() );
	}

	//---- initComponents ----------------------------------------------------

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel bevelTypeLabel = new MnemonicLabel();
		loweredRadio = new MnemonicRadioButton();
		raisedRadio = new MnemonicRadioButton();
		highlightOuterLabel = new MnemonicLabel();
		highlightOuterColor = new ColorButton();
		highlightInnerLabel = new MnemonicLabel();
		highlightInnerColor = new ColorButton();
		shadowOuterLabel = new MnemonicLabel();
		shadowOuterColor = new ColorButton();
		shadowInnerLabel = new MnemonicLabel();
		shadowInnerColor = new ColorButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			"[100:n][fill][fill]",
			"[center][center][center][center][center]"));

		//---- bevelTypeLabel ----
		bevelTypeLabel.setTextWithMnemonic("&Bevel type:");
		bevelTypeLabel.setLabelFor(loweredRadio);
		// Each row puts its label in column 0, which the layout gives a minimum width of 100.
		add(bevelTypeLabel, "cell 0 0");

		//---- loweredRadio ----
		loweredRadio.setTextWithMnemonic("&lowered");
		// Lowered is selected until setBorderValue changes it, so a fresh panel yields a lowered
		// border.
		loweredRadio.setSelected(true);
		add(loweredRadio, "cell 1 0");

		//---- raisedRadio ----
		raisedRadio.setTextWithMnemonic("&raised");
		add(raisedRadio, "cell 2 0");

		//---- highlightOuterLabel ----
		highlightOuterLabel.setTextWithMnemonic("&Highlight outer color:");
		highlightOuterLabel.setLabelFor(highlightOuterColor);
		add(highlightOuterLabel, "cell 0 1");

		//---- highlightOuterColor ----
		highlightOuterColor.setDialogTitle("Highlight outer color");
		// The cell spans two columns and one row, so each color button covers the width of both
		// radio buttons above it.
		add(highlightOuterColor, "cell 1 1 2 1");

		//---- highlightInnerLabel ----
		highlightInnerLabel.setTextWithMnemonic("H&ighlight inner color:");
		highlightInnerLabel.setLabelFor(highlightInnerColor);
		add(highlightInnerLabel, "cell 0 2");

		//---- highlightInnerColor ----
		highlightInnerColor.setDialogTitle("Highlight inner color");
		add(highlightInnerColor, "cell 1 2 2 1");

		//---- shadowOuterLabel ----
		shadowOuterLabel.setTextWithMnemonic("&Shadow outer color:");
		shadowOuterLabel.setLabelFor(shadowOuterColor);
		add(shadowOuterLabel, "cell 0 3");

		//---- shadowOuterColor ----
		shadowOuterColor.setDialogTitle("Shadow outer color");
		add(shadowOuterColor, "cell 1 3 2 1");

		//---- shadowInnerLabel ----
		shadowInnerLabel.setTextWithMnemonic("Sh&adow inner color:");
		shadowInnerLabel.setLabelFor(shadowInnerColor);
		add(shadowInnerLabel, "cell 0 4");

		//---- shadowInnerColor ----
		shadowInnerColor.setDialogTitle("Shadow inner color");
		add(shadowInnerColor, "cell 1 4 2 1");

		//---- buttonGroup ----
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(loweredRadio);
		buttonGroup.add(raisedRadio);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private MnemonicRadioButton loweredRadio;
	private MnemonicRadioButton raisedRadio;
	private MnemonicLabel highlightOuterLabel;
	private ColorButton highlightOuterColor;
	private MnemonicLabel highlightInnerLabel;
	private ColorButton highlightInnerColor;
	private MnemonicLabel shadowOuterLabel;
	private ColorButton shadowOuterColor;
	private MnemonicLabel shadowInnerLabel;
	private ColorButton shadowInnerColor;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
