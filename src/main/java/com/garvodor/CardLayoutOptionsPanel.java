/*
 * Edits the horizontal and vertical gaps of a card layout and writes them to a FormLayoutManager
 * as the hgap and vgap properties. When the equal-gaps check box is on, the vertical spinner is
 * disabled and mirrors the horizontal one. The check box listener switches this on or off and
 * copies the value once, and the spinner listener keeps copying it as the horizontal gap changes.
 * applyTo then just reads both spinners, so with equal gaps on, both properties get the horizontal
 * value.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/*
 * Panel to enter CardLayout options.
 */
class CardLayoutOptionsPanel
	extends JPanel
	implements DropHandler, ActionListener, ChangeListener
{
	final CardLayoutSupport owner;

	CardLayoutOptionsPanel( CardLayoutSupport owner ) {
		this.owner = owner;
		buildUi();

		// Listeners are attached only after buildUi, since the spinner and check box fields are
		// created there.
		hGapSpinner.addChangeListener( this );
		equalGapsCheckBox.addActionListener( this );
		// Brings the vertical spinner in line with the check box, which buildUi selects, so a new
		// panel starts with the vertical gap disabled and equal to the horizontal one; the event
		// is never read, so null is fine.
		actionPerformed( null );
	}

	/** Applies the selections in the options panel to the layout manager. */
	@Override
	public void applyTo( FormLayoutManager layoutManager, boolean fromPreferences ) {
		int hGap = hGapSpinner.getIntValue();
		int vGap = vGapSpinner.getIntValue();
		// Both gaps are whole numbers of at least 0, as the spinner models allow; for example
		// horizontal 5 with equal gaps on gives hgap 5 and vgap 5.
		layoutManager.setPropertyInt( "hgap", hGap, 0 );
		layoutManager.setPropertyInt( "vgap", vGap, 0 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		boolean equalGaps = equalGapsCheckBox.isSelected();
		vGapSpinner.setEnabled( !equalGaps );
		if( equalGaps )
			vGapSpinner.setValue( hGapSpinner.getValue() );
	}

	/**
	 * Only the horizontal spinner has this listener; with equal gaps on, typing 3 there makes the
	 * vertical spinner 3 too.
	 */
	@Override
	public void stateChanged( ChangeEvent e ) {
		if( equalGapsCheckBox.isSelected() )
			vGapSpinner.setValue( hGapSpinner.getValue() );
	}

	private void buildUi() {
		LabeledSeparator separator1 = new LabeledSeparator();
		MnemonicLabel labelHgap = new MnemonicLabel();
		hGapSpinner = new FormSpinner();
		JLabel label1 = new JLabel();
		MnemonicLabel labelVgap = new MnemonicLabel();
		vGapSpinner = new FormSpinner();
		JLabel label2 = new JLabel();
		equalGapsCheckBox = new MnemonicCheckBox();

		//======== this ========
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		setLayout( new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0" +
			"[100:n]" +
			"[50,fill]" +
			"[grow]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" ) );

		//---- separator1 ----
		separator1.setText( "CardLayout options" );
		add( separator1, "cell 0 0 4 1" );

		//---- labelHgap ----
		labelHgap.setTextWithMnemonic( "&Horizontal gap:" );
		labelHgap.setLabelFor( hGapSpinner );
		add( labelHgap, "cell 1 1" );

		//---- hGapSpinner ----
		hGapSpinner.setModel( new SpinnerNumberModel( 0, 0, null, 1 ) );
		add( hGapSpinner, "cell 2 1" );

		//---- label1 ----
		label1.setText( "pixel" );
		add( label1, "cell 3 1" );

		//---- labelVgap ----
		labelVgap.setTextWithMnemonic( "&Vertical gap:" );
		labelVgap.setLabelFor( vGapSpinner );
		add( labelVgap, "cell 1 2" );

		//---- vGapSpinner ----
		vGapSpinner.setModel( new SpinnerNumberModel( 0, 0, null, 1 ) );
		add( vGapSpinner, "cell 2 2" );

		//---- label2 ----
		label2.setText( "pixel" );
		add( label2, "cell 3 2" );

		//---- equalGapsCheckBox ----
		equalGapsCheckBox.setTextWithMnemonic( "&equal gaps" );
		equalGapsCheckBox.setSelected( true );
		add( equalGapsCheckBox, "cell 1 3,alignx left,growx 0" );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private FormSpinner	hGapSpinner;
	private FormSpinner	vGapSpinner;
	private MnemonicCheckBox	equalGapsCheckBox;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
