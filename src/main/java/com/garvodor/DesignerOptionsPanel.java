/*
 * Options page for Design view animation, video memory buffering, undo history size and the
 * default form file format, all stored through static ColorScheme accessors. The constructor
 * builds the controls, loads the stored values into them and then ties the speed controls' enabled
 * state to the animate box. loadSettings and saveSettings copy in opposite directions, and
 * isModified compares each control with its stored value. The buffer box stays hidden, and when
 * buffering is unsupported it is disabled and saveSettings skips it.
 */
package com.garvodor;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Options page that maps SelectionCommands onto settings actions: apply saves, isModified reports
 * unsaved changes, restoreDefaults restores defaults and reset reloads.
 */
public  class DesignerOptionsPanel
	extends JPanel
	implements SelectionCommands
{
	/**
	 * Both arguments of each entry are the same string, and that string is what formatCombo's
	 * value is compared with and saved as the format name.
	 */
	private static final NamedValue2[] FORMAT_CHOICES =
			{ new NamedValue2( "JFDML", "JFDML" ), new NamedValue2( "XML", "XML" ) };

	public DesignerOptionsPanel() {
		buildUI();

		// Disabled rather than left out, so loadSettings can still show the stored flag while the
		// user cannot change it.
		if( !ColorScheme.isBufferSupported() )
			bufferCheck.setEnabled( false );

		formatCombo.setItems( FORMAT_CHOICES );
		formatCombo.setDefaultValue( "JFDML" );

		loadSettings();

		// The listener below fires only on later changes, so this first call sets the enabled
		// state for the value just loaded.
		updateSpeedEnabled();
		animateCheck.addItemListener( e -> updateSpeedEnabled() );
	}

	@Override
	public boolean apply() {
		saveSettings();
		return true;
	}

	@Override
	public boolean cancel() {
		return true;
	}

	@Override
	public boolean isModified() {
		// Checks the same five values that loadSettings fills, so any edit not yet passed to
		// saveSettings reports true.
		return bufferCheck.isSelected() != ColorScheme.isBuffered() ||
			   animateCheck.isSelected() != ColorScheme.isAnimated() ||
			   getSpeedIndex() != ColorScheme.getSpeedIndex() ||
			   undoSpinner.getIntValue() != ColorScheme.getUndoHistorySize() ||
			   !StringUtil.safeEquals(formatCombo.getValue(), ColorScheme.getFormatName() );
	}

	@Override
	public boolean canRestoreDefaults() {
		return true;
	}

	@Override
	public void restoreDefaults() {
		if( ColorScheme.isBufferSupported() ) {
			bufferCheck.setSelected( true );
		}
		animateCheck.setSelected( true );
		// Index 1 selects the default radio, and 1000 matches the initial value of the spinner
		// model set in buildUI.
		selectSpeed( 1 );
		undoSpinner.setIntValue( 1000 );
		formatCombo.setValue( "JFDML" );
	}

	@Override
	public void reset() {
		loadSettings();
	}

	//---- private ----------------------------------------------------------

	private void loadSettings() {
		bufferCheck.setSelected( ColorScheme.isBuffered() );
		animateCheck.setSelected( ColorScheme.isAnimated() );
		selectSpeed( ColorScheme.getSpeedIndex() );
		undoSpinner.setIntValue( ColorScheme.getUndoHistorySize() );
		formatCombo.setValue( ColorScheme.getFormatName() );
	}

	private void saveSettings() {
		// The buffer flag is written only when supported, so a disabled box never changes the
		// stored value.
		if( ColorScheme.isBufferSupported() )
			ColorScheme.setBuffered( bufferCheck.isSelected() );

		ColorScheme.setAnimated( animateCheck.isSelected() );
		ColorScheme.setSpeedIndex( getSpeedIndex() );
		ColorScheme.setUndoHistorySize( undoSpinner.getIntValue() );
		ColorScheme.setFormatName( (String) formatCombo.getValue() );
	}

	private void updateSpeedEnabled() {
		boolean enabled = animateCheck.isSelected();
		speedLabel.setEnabled( enabled );
		slowRadio.setEnabled( enabled );
		defaultRadio.setEnabled( enabled );
		fastRadio.setEnabled( enabled );
	}

	// 0 = slow, 1 = default, 2 = fast
	private int getSpeedIndex() {
		// Anything other than slow or fast, including no selection at all, reads as 1, the
		// default.
		if( slowRadio.isSelected() )
			return 0;
		if( fastRadio.isSelected() )
			return 2;
		return 1;
	}

	private void selectSpeed( int speedIndex ) {
		JRadioButton btn;
		// Codes other than 0 and 2 fall to the default button, so both 1 and an out-of-range 7
		// select defaultRadio.
		switch( speedIndex ) {
			case 0:
				btn = slowRadio;
				break;
			case 2:
				btn = fastRadio;
				break;
			default:
				btn = defaultRadio;
				break;
		}
		// The three radios share one ButtonGroup, so selecting this one deselects the others.
		btn.setSelected( true );
	}

	private void buildUI() {
		LabeledSeparator separator1 = new LabeledSeparator();
		animateCheck = new MnemonicCheckBox();
		speedLabel = new MnemonicLabel();
		fastRadio = new MnemonicRadioButton();
		defaultRadio = new MnemonicRadioButton();
		slowRadio = new MnemonicRadioButton();
		LabeledSeparator separator2 = new LabeledSeparator();
		bufferCheck = new MnemonicCheckBox();
		MnemonicLabel undoLabel = new MnemonicLabel();
		undoSpinner = new FormSpinner();
		LabeledSeparator separator5 = new LabeledSeparator();
		MnemonicLabel formatLabel = new MnemonicLabel();
		formatCombo = new FrequencyCombo();
		JLabel note2 = new JLabel();
		MessageLinkLabel note = new MessageLinkLabel();

		// ---- this ----
		setLayout( new MigLayout(
				"insets 0,hidemode 3",
				// columns
				"[indent!,fill]0" +
						"[]" +
						"[70:n]" +
						"[grow]",
				// rows
				"[center]" +
						"[center]" +
						"[center]" +
						"para" +
						"[center]" +
						"[center]" +
						"0" +
						"[center]" +
						"para" +
						"[center]" +
						"[center]" +
						"unrel" +
						"[center]" ) );

		// ---- separator1 ----
		separator1.setText( "Animation" );
		// Separators start in column 0 and span all four columns; the controls start in column 1,
		// after the fixed indent column.
		add( separator1, "cell 0 0 4 1" );

		// ---- animateCheck ----
		animateCheck.setTextWithMnemonic( "&Animate layout changes in Design view" );
		add( animateCheck, "cell 1 1 3 1" );

		// ---- speedLabel ----
		speedLabel.setTextWithMnemonic( "Animation speed:" );
		add( speedLabel, "cell 1 2" );

		// ---- fastRadio ----
		fastRadio.setTextWithMnemonic( "&fast" );
		// fast, default and slow all target cell 2 2, so MigLayout places them side by side in the
		// order they are added.
		add( fastRadio, "cell 2 2 2 1" );

		// ---- defaultRadio ----
		defaultRadio.setTextWithMnemonic( "&default" );
		add( defaultRadio, "cell 2 2 2 1" );

		// ---- slowRadio ----
		slowRadio.setTextWithMnemonic( "&slow" );
		add( slowRadio, "cell 2 2 2 1" );

		// ---- separator2 ----
		separator2.setText( "Other" );
		add( separator2, "cell 0 3 4 1" );

		// ---- bufferCheck ----
		bufferCheck.setTextWithMnemonic( "&Buffer Design view in video memory" );
		// With hidemode 3 in the layout constraints, this invisible box takes no space in row 4.
		bufferCheck.setVisible( false );
		add( bufferCheck, "cell 1 4 3 1" );

		// ---- undoLabel ----
		undoLabel.setTextWithMnemonic( "&Undo history size:" );
		undoLabel.setLabelFor( undoSpinner );
		add( undoLabel, "cell 1 5" );

		// ---- undoSpinner ----
		undoSpinner.setModel( new SpinnerNumberModel( 1000, 10, 10000, 10 ) );
		// The model set above keeps the undo size between 10 and 10000 in steps of 10.
		add( undoSpinner, "cell 2 5,growx" );

		// ---- separator5 ----
		separator5.setText( "Persistence" );
		add( separator5, "cell 0 6 4 1" );

		// ---- formatLabel ----
		formatLabel.setTextWithMnemonic( "Form file f&ormat:" );
		formatLabel.setLabelFor( formatCombo );
		add( formatLabel, "cell 1 7" );

		// ---- formatCombo ----
		add( formatCombo, "cell 2 7,growx" );

		// ---- note2 ----
		note2.setText( "(applies to new forms only)" );
		add( note2, "cell 3 7" );

		// ---- note ----
		note.setText( "<html>To change the persistence format of an existing form, open the form," +
				"<br> select the \"(form)\" node in the Structure view and change the \"Form file format\"" +
				"<br> property in the Properties view. Or use the JFormDesigner <a href=\"command_line\">command-line tool</a>" +
				"<br> to convert the format of many forms.</html>" );
		add( note, "cell 1 8 3 1" );

		// ---- buttonGroup2 ----
		ButtonGroup buttonGroup2 = new ButtonGroup();
		buttonGroup2.add( fastRadio );
		buttonGroup2.add( defaultRadio );
		buttonGroup2.add( slowRadio );
	}

	private MnemonicCheckBox animateCheck;
	private MnemonicLabel speedLabel;
	private MnemonicRadioButton fastRadio;
	private MnemonicRadioButton defaultRadio;
	private MnemonicRadioButton slowRadio;
	private MnemonicCheckBox bufferCheck;
	private FormSpinner undoSpinner;
	private FrequencyCombo formatCombo;

}
