/*
 * Panel for editing a string property value, either as plain text or as a message stored in a
 * resource bundle under a key. The constructor loads the editor's current text and value, restores
 * the last saved panel size, and wires the checkboxes and the focus-loss commit. updateEditorValue
 * turns the text area, bundle name and key into the editor's new value and saves the panel size.
 * onStoreInBundleChanged switches the bundle controls and then calls updateEditorValue. Whether
 * Enter inserts a line break depends on the new-line checkbox.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;

import net.miginfocom.swing.MigLayout;

class StringPropertyEditorPanel
	extends JPanel
	implements HelpIdProvider
{
	/**
	 * Mapping plain Enter to "dummy" in the text area's input map replaces its own Enter binding,
	 * and removing the mapping restores the default.
	 */
	private final KeyStroke enterKeyStroke = KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 );

	final MessagePropertyEditor editor;

	StringPropertyEditorPanel( MessagePropertyEditor editor ) {
		this.editor = editor;

		initComponents();

		// use preferred size of last edit
		Dimension sversion = ScaleUtils.scale( PreferencesUtil.getDimension(
			ColorScheme.getPreferences(), "stringeditor.size", (Dimension) null ) );
		// Width follows the stored size, but height never drops below the current preferred
		// height. For example, a stored 500x80 with a preferred height of 140 becomes 500x140.
		if( sversion != null ) {
			sversion.height = Math.max( sversion.height, getPreferredSize().height );
			setPreferredSize( sversion );
		}

		String text = editor.getAsText();
		textArea.setText( text );

		Object value = editor.getValue();
		// Only a MessageVariant value selects the bundle checkbox and fills in the bundle name
		// (from its hint) and the key; any other value leaves the key field read-only.
		if( value instanceof MessageVariant ) {
			storeInBundleCheckBox.setSelected( true );
			MessageVariant messageVariant = (MessageVariant) value;
			bundleNameField.setText( messageVariant.getHint() );
			keyField.setText( messageVariant.getKey() );
		} else {
			keyLabel.setEnabled( false );
			keyField.setEditable( false );
		}
		// The bundle name controls always start disabled, even for a MessageVariant, and only
		// onStoreInBundleChanged turns them on.
		bundleNameLabel.setEnabled( false );
		bundleNameField.setEditable( false );
		bundleNameButton.setEnabled( false );
		bundleNameButton.setContext(
			editor.getComponentContext().getFormContext().getProject(),
			editor.getComponentContext().getFormContext().getFile() );

		// One listener is shared by all three fields, so leaving any of them can commit the value.
		CommitOnFocusLost commitOnFocusLost = new CommitOnFocusLost( this, editor );
		textArea.addFocusListener( commitOnFocusLost );
		bundleNameField.addFocusListener( commitOnFocusLost );
		keyField.addFocusListener( commitOnFocusLost );

		// With deferred updates the new-line checkbox is hidden and Enter keeps its default
		// binding.
		if( editor.shouldDeferUpdates() ) {
			allowNewLineCheckBox.setVisible( false );
		} else {
			// Text that already contains a line break locks the checkbox on so it cannot be
			// cleared. Otherwise Enter stays blocked until the box is ticked.
			if( editor.containsNewline( text ) ) {
				// initial value contains line-feed
				allowNewLineCheckBox.setSelected( true );
				allowNewLineCheckBox.setEnabled( false );
			} else
				setEnterKeyEnabled( false );
			allowNewLineCheckBox.addActionListener( e -> setEnterKeyEnabled( allowNewLineCheckBox.isSelected() ) );
		}
		storeInBundleCheckBox.addActionListener( e -> onStoreInBundleChanged() );

		// do not allow to store a string in a property file if disabled or can not be translated
		if( editor.getComponentContext().isDisabled() || !editor.isMessageEditable() )
			localizationPanel.setVisible( false );
	}

	private void onStoreInBundleChanged() {
		ComponentContext componentContext = editor.getComponentContext();

		FormI18nManager i18n = componentContext.getFormContext().getI18nManager();
		String bundleBase = i18n.getBundleBase();
		boolean storeInBundle = storeInBundleCheckBox.isSelected();
		// The bundle name is editable only when storing and the form has no bundle base. If
		// storing with a null base and an empty name, the button is clicked to obtain one.
		boolean editBundle   = storeInBundle && bundleBase == null;
		bundleNameLabel.setEnabled( editBundle );
		bundleNameField.setDelegateFlag( editBundle );
		bundleNameButton.setEnabled( editBundle );
		keyLabel.setEnabled( storeInBundle );
		keyField.setEditable( storeInBundle );
		if( storeInBundle ) {
			if( bundleBase != null )
				bundleNameField.setText( bundleBase );
			else if( bundleNameField.getText().length() == 0 )
				bundleNameButton.doClick();
			// A key is generated only when the field is empty, so an existing key is kept.
			if( keyField.getText().length() == 0 )
				keyField.setText( i18n.buildUniqueKey( componentContext.getFormObject(), componentContext.getPropertyName() ) );
		}

		// Toggling the checkbox commits at once, so the editor reflects the new storage mode.
		updateEditorValue();
	}

	private void setEnterKeyEnabled( boolean enabled ) {
		if( enabled )
			textArea.getInputMap().remove( enterKeyStroke );
		else
			textArea.getInputMap().put( enterKeyStroke, "dummy" );
	}

	final void updateEditorValue() {
		String text = textArea.getText();
		// Empty text becomes DEFAULT_VALUE even when the bundle checkbox is selected, so no bundle
		// entry is built.
		if( text == null || text.length() == 0 ) {
			// set to DEFAULT_VALUE if empty string entered
			editor.setValue( FormPropertyEditor.DEFAULT_VALUE );
		} else {
			if( storeInBundleCheckBox.isSelected() ) {
				String bundleName = bundleNameField.getText();
				// The key is trimmed but the bundle name is used as typed.
				String key = keyField.getText().trim();
				editor.setValue( new MessageVariant( null, key, text, "TODO", bundleName ) );
			} else
				editor.setValue( text );
		}

		// The size is stored unscaled on every update and is rescaled by the constructor the next
		// time it loads.
		PreferencesUtil.putDimension( ColorScheme.getPreferences(), "stringeditor.size", ScaleUtils.unscale( getSize() ) );
	}

	@Override
	public String getHelpId() {
		return "ui.property_editors.string";
	}

	private void initComponents() {
		JScrollPane scrollPane1 = new JScrollPane();
		textArea = new CodeTextArea();
		allowNewLineCheckBox = new MnemonicCheckBox();
		localizationPanel = new JPanel();
		LabeledSeparator labeledSeparator1 = new LabeledSeparator();
		storeInBundleCheckBox = new MnemonicCheckBox();
		bundleNameLabel = new MnemonicLabel();
		bundleNameField = new HintTextField();
		bundleNameButton = new BundleNameButton();
		keyLabel = new MnemonicLabel();
		keyField = new HintTextField();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[grow,fill]",
			// rows
			"[grow,fill][]0[]" ) );

		//======== scrollPane1 ========
		{
			// Long lines wrap at word boundaries instead of scrolling horizontally.
			scrollPane1.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );

			//---- textArea ----
			textArea.setLineWrap( true );
			textArea.setWrapStyleWord( true );
			textArea.setColumns( 60 );
			textArea.setRows( 5 );
			scrollPane1.setViewportView( textArea );
		}
		add( scrollPane1, "cell 0 0" );

		//---- allowNewLineCheckBox ----
		allowNewLineCheckBox.setTextWithMnemonic( "&allow new-line" );
		add( allowNewLineCheckBox, "cell 0 1,alignx left,growx 0" );

		//======== localizationPanel ========
		{
			localizationPanel.setLayout( new MigLayout(
				"insets para 0 0 0",
				// columns
				"[indent!,fill]0[][grow,fill][fill]",
				// rows
				"[][][center][center]" ) );

			//---- labeledSeparator1 ----
			labeledSeparator1.setText( "Localization" );
			localizationPanel.add( labeledSeparator1, "cell 0 0 4 1" );

			//---- storeInBundleCheckBox ----
			storeInBundleCheckBox.setTextWithMnemonic( "&Store string in resource bundle (properties file)" );
			localizationPanel.add( storeInBundleCheckBox, "cell 1 1 2 1" );

			//---- bundleNameLabel ----
			bundleNameLabel.setTextWithMnemonic( "Bundle name:" );
			bundleNameLabel.setLabelFor( bundleNameField );
			localizationPanel.add( bundleNameLabel, "cell 1 2" );

			//---- bundleNameField ----
			bundleNameField.setEditable( false );
			bundleNameField.setDelegateEnabled( true );
			localizationPanel.add( bundleNameField, "cell 2 2" );

			//---- bundleNameButton ----
			bundleNameButton.setBundleNameField( bundleNameField );
			localizationPanel.add( bundleNameButton, "cell 3 2" );

			//---- keyLabel ----
			keyLabel.setTextWithMnemonic( "&Key:" );
			keyLabel.setLabelFor( keyField );
			localizationPanel.add( keyLabel, "cell 1 3" );

			//---- keyField ----
			keyField.setDelegateFlag( true );
			localizationPanel.add( keyField, "cell 2 3 2 1" );
		}
		// The outer layout uses hidemode 3, so hiding this panel or the new-line checkbox also
		// removes the space they took.
		add( localizationPanel, "cell 0 2" );
	}

	private CodeTextArea textArea;
	private MnemonicCheckBox allowNewLineCheckBox;
	private JPanel localizationPanel;
	private MnemonicCheckBox storeInBundleCheckBox;
	private MnemonicLabel bundleNameLabel;
	private HintTextField bundleNameField;
	private BundleNameButton bundleNameButton;
	private MnemonicLabel keyLabel;
	private HintTextField keyField;
}
