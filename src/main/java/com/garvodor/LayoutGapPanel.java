/*
 * Panel with a titled separator and a spinner for a gap in pixels. Applying it writes the
 * spinner's value to the layout manager's "gap" property. The separator text is a message pattern
 * that is filled in with the unqualified class name of the owner's layout class once the
 * components exist.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Options panel for the gap of a layout manager.
 */
class LayoutGapPanel
	extends JPanel
	implements DropHandler
{
	private LabeledSeparator messageLabel;
	private FormSpinner gapSpinner;

	LayoutGapPanel( VerticalLayoutSupport owner ) {
		super();
		this.owner = owner;
		initComponents();

		// initComponents must run before this, since it creates messageLabel and gives it the
		// "{0}" pattern that MessageFormat fills in.
		String layoutName = StringUtil.unqualifiedClassName( owner.getLayoutClass() );
		messageLabel.setText( MessageFormat.format( messageLabel.getText(), layoutName ) );
	}

	//---- interface DropHandler ----------------------------------

	@Override
	public void applyTo( FormLayoutManager layoutManager, boolean remove ) {
		// The remove flag is not used; the spinner value is written in either case.
		layoutManager.setPropertyInt( "gap", gapSpinner.getIntValue(), 0 );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		messageLabel = new LabeledSeparator();
		MnemonicLabel gapLabel = new MnemonicLabel();
		gapSpinner = new FormSpinner();
		JLabel pixelLabel = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0" +
			"[100:n]" +
			"[50,fill]" +
			"[grow]",
			// rows
			"[center]" +
			"[center]"));

		//---- messageLabel ----
		messageLabel.setText("{0} (SwingX) options");
		add(messageLabel, "cell 0 0 4 1");

		//---- gapLabel ----
		gapLabel.setTextWithMnemonic("&Gap:");
		gapLabel.setLabelFor(gapSpinner);
		add(gapLabel, "cell 1 1");

		//---- gapSpinner ----
		gapSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		// The model starts at 0, allows no negative gap and has no upper bound.
		add(gapSpinner, "cell 2 1");

		//---- pixelLabel ----
		pixelLabel.setText("pixel");
		add(pixelLabel, "cell 3 1");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	final VerticalLayoutSupport owner;
}
