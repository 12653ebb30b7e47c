/*
 * Builds a new-form options panel where the user picks a superclass (JPanel, JDialog, JFrame or a
 * typed class), a button bar and a content pane layout, then turns those choices into a
 * DialogFormConfig. getHostComponent must run first: it creates the widgets, wires the radios and
 * the combo to updateSuperclass, restores saved preferences and syncs enabled states.
 * updateSuperclass loads the chosen class through the project class loader and sets beanClass,
 * designable and nonVisual, which getFormConfig and getLayoutManager both read. isActive validates
 * the choice, loads a typed class again to set window and internalFrame, and saves preferences
 * only when every check passes.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.BeanInfoEx;
import com.garvodor.runtime.IntrospectorEx;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.beans.IntrospectionException;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for creating a new form.
 * Provides superclass selection, layout manager choice, and button bar options.
 */
public class NewFormPanel
	implements LayoutHost
{
	/**
	 * Preference keys; the history key holds the superclass names saved so far, and
	 * savePreferences appends each name only once.
	 */
	private static final String SUPERCLASS_HISTORY_KEY = "newform.superclass.history";
	private static final String SUPERCLASS_KEY = "newform.superclass";
	private static final String BUTTON_BAR_KEY = "newform.buttonbar";
	private static final String HELP_BUTTON_KEY = "newform.helpbutton";
	/**
	 * Value used for the help check box when no preference is stored, and passed as the default
	 * when saving it.
	 */
	private static final boolean DEFAULT_FLAG = false;

	private final FormElement element;
	private SourceFile sourceFile;
	private final Preferences preferences;
	private LayoutPanel layoutPanel;

	/**
	 * Results of the last updateSuperclass run. beanClass is what LayoutRegistry.getTypeOf
	 * returned, or null if loading failed. designable stays true unless BeanInfo says false.
	 * nonVisual is true for a class that is not an AWT Component.
	 */
	private Class<?> beanClass;
	private boolean designable = true;
	private boolean nonVisual;
	/**
	 * Set only in isActive when other is selected; for the three fixed choices they keep whatever
	 * value they had before.
	 */
	private boolean window;
	private boolean internalFrame;

	/**
	 * Widgets created in initComponents; they stay null until getHostComponent runs, so the other
	 * methods depend on it having run.
	 */
	private JPanel panel;
	private MnemonicRadioButton panelButton;
	private MnemonicRadioButton dialogButton;
	private MnemonicRadioButton frameButton;
	private MnemonicRadioButton otherButton;
	private PopDownComboBox<String> superclassCombo;
	private MnemonicButton browseButton;
	private MnemonicLabel buttonBarLabel;
	private MnemonicRadioButton okCancelButton;
	private MnemonicRadioButton okButton;
	private MnemonicRadioButton noneButton;
	private MnemonicCheckBox helpCheckBox;
	private JPanel contentPanel;

	public NewFormPanel( FormElement element, SourceFile sourceFile, Preferences preferences ) {
		this.element = element;
		this.sourceFile = sourceFile;
		this.preferences = preferences;
	}

	@Override
	public void setSourceFile( SourceFile file ) {
		this.sourceFile = file;
	}

	/**
	 * Maps the selected radio to a class name; for other it is the combo editor's text, trimmed.
	 */
	private String getClassName() {
		if( panelButton.isSelected() )
			return JPanel.class.getName();
		if( dialogButton.isSelected() )
			return JDialog.class.getName();
		if( frameButton.isSelected() )
			return JFrame.class.getName();
		if( otherButton.isSelected() )
			return ((String) superclassCombo.getEditor().getItem()).trim();

		return JPanel.class.getName(); // should never happen
	}

	@Override
	public AbstractFormConfig getFormConfig() {
		DialogFormConfig config = new DialogFormConfig();

		config.className = getClassName();
		config.isContainer = designable;
		// `window` and `internalFrame` are set only by isActive() for "other", so this must run
		// after isActive().
		config.isWindow = dialogButton.isSelected() ||
				frameButton.isSelected() ||
				(otherButton.isSelected() && window);
		// isVisible is true only after isActive found a JInternalFrame subclass under other.
		config.isVisible = internalFrame;
		config.isNonVisual = nonVisual;
		config.layout = getLayoutManager();
		// A button bar is requested only for a designable, visual superclass with no layout type
		// of its own, when JPanel is not chosen and none is not selected. With JPanel selected it
		// is false whatever the button bar radios show.
		config.withButtons = designable && !nonVisual && (beanClass == null) &&
				!panelButton.isSelected() && !noneButton.isSelected();
		// These three copy the radios even when withButtons is false.
		config.withOkCancel = okCancelButton.isSelected();
		config.withOkOnly = okButton.isSelected();
		config.withHelp = helpCheckBox.isSelected();

		return config;
	}

	@Override
	public FormLayoutManager getLayoutManager() {
		// This check comes first, so a non-designable or non-visual class yields null even when
		// beanClass was found.
		if( !designable || nonVisual )
			return null;

		// if superclass has a layout then create a layout manager that uses the same class
		if( beanClass != null )
			return new FormLayoutManager( beanClass );

		// Otherwise the choice in layoutPanel is used; layoutPanel exists only after
		// getHostComponent.
		return layoutPanel.createLayoutManager();
	}

	@Override
	public JComponent getHostComponent() {
		initComponents();

		// Created after initComponents because it goes into contentPanel, which initComponents
		// creates.
		layoutPanel = new LayoutPanel( ToolkitRegistry.getSwingToolkit(), element, true, false );
		contentPanel.add( layoutPanel, BorderLayout.CENTER );

		// Two adapters for the same update: radios fire ActionEvents, while the combo gets a
		// ChangeListener.
		ActionListener classChanged = e -> updateSuperclass();
		ChangeListener classChanged2 = e -> updateSuperclass();
		panelButton.addActionListener( classChanged );
		dialogButton.addActionListener( classChanged );
		frameButton.addActionListener( classChanged );
		otherButton.addActionListener( classChanged );
		superclassCombo.addChangeListener( classChanged2 );

		browseButton.addActionListener( e -> {
			String className = NewFormDialogPanel.showNewFormDialog( panel, ToolkitRegistry.getSwingToolkit(), element, sourceFile );
			// A null result leaves the combo unchanged.
			if( className == null )
				return;

			superclassCombo.setSelectedItem( className );
		} );

		// The button-bar radios also run updateSuperclass, so the help check box follows whether
		// none is selected.
		okCancelButton.addActionListener( classChanged );
		okButton.addActionListener( classChanged );
		noneButton.addActionListener( classChanged );

		// Runs after the listeners are attached; setSelected on a radio fires no ActionEvent, so
		// the states are not updated by the radios here.
		loadPreferences();
		// Called explicitly so the layout and enabled state match the restored preferences.
		updateSuperclass();

		return panel;
	}

	@Override
	public boolean isActive() {
		// The typed class is loaded again here; if it cannot be loaded, isActive returns false and
		// nothing is saved.
		if( otherButton.isSelected() ) {
			Class<?> clazz = BeanClassDialog.loadClassOrReport( getClassName(),
					ProjectClassLoaders.getClassLoader( element ), ToolkitRegistry.getSwingToolkit(), panel,
					FormDialog.getWindowTitle( panel ) );
			if( clazz == null )
				return false;
			// The Window and JInternalFrame subclass tests feed isWindow and isVisible in
			// getFormConfig.
			window = Window.class.isAssignableFrom( clazz );
			internalFrame = JInternalFrame.class.isAssignableFrom( clazz );
		}
		// The library check and the layout choice must both succeed before preferences are
		// written.
		if( !LibraryChecker.ensureLibrary( getClassName(), element, panel ) )
			return false;
		if( !layoutPanel.saveLayoutChoice() )
			return false;

		savePreferences();
		return true;
	}

	private void updateSuperclass() {
		ClassLoader cl = ProjectClassLoaders.getClassLoader( element );

		// Reset before loading, so a failed load leaves no beanClass, a designable class and a
		// visual class.
		beanClass = null;
		designable = true;
		nonVisual = false;

		// try to load superclass to find out whether it uses layout manager and is designable
		try {
			// An unknown name under other makes loadClass throw, and the catch keeps the reset
			// defaults.
			Class<?> clazz = cl.loadClass( getClassName() );
			beanClass = LayoutRegistry.getTypeOf( ToolkitRegistry.getSwingToolkit(), clazz );
			// Any class that is not an AWT Component, such as a plain bean, counts as non-visual.
			nonVisual = !Component.class.isAssignableFrom( clazz );

			// get design flag from BeanInfo
			BeanInfoEx beanInfo = IntrospectorEx.getBeanInfoEx( clazz );
			// Only an explicit FALSE design flag turns design off; a null flag keeps designable
			// true.
			if( Boolean.FALSE.equals( BeanInfoUtils.getDesignFlag( beanInfo ) ) )
				designable = false;
		} catch( ClassNotFoundException | LinkageError | IntrospectionException ex ) {
			// ignore nonexistent superclass
		}

		// update enabled state of layout manager panel
		boolean expectedFlag = designable && !nonVisual && (beanClass == null);
		// setEditorEnabled is called only when the state differs. For example, a class whose
		// BeanInfo design flag is FALSE gives expectedFlag false and disables the layout editor.
		if( layoutPanel.isLayoutEnabled() != expectedFlag )
			layoutPanel.setEditorEnabled( expectedFlag );

		updateEnabledState();
	}

	private void updateEnabledState() {
		// enable superclass field only if typing superclass name yourself
		superclassCombo.setEnabled( otherButton.isSelected() );
		browseButton.setEnabled( otherButton.isSelected() );

		// Same test as withButtons in getFormConfig, but without the none radio, since the radios
		// must stay reachable to leave none.
		boolean expectedFlag = !panelButton.isSelected() && designable && !nonVisual && (beanClass == null);

		// enable button stuff only if used
		buttonBarLabel.setEnabled( expectedFlag );
		okCancelButton.setEnabled( expectedFlag );
		okButton.setEnabled( expectedFlag );
		noneButton.setEnabled( expectedFlag );
		// Help additionally needs a button bar, so it is disabled while none is selected.
		helpCheckBox.setEnabled( expectedFlag && !noneButton.isSelected() );
	}

	private void loadPreferences() {
		// superclass
		String[] superclassHistory = PreferencesUtil.getStringArray( preferences, SUPERCLASS_HISTORY_KEY );
		// Combo choices come from the stored history, not from the current superclass.
		superclassCombo.setModel( new SortedComboBoxModel<>( superclassHistory ) );

		String superclass = preferences.get( SUPERCLASS_KEY, null );
		// With no stored superclass, the JPanel default set in initComponents stays.
		if( superclass != null ) {
			if( superclass.equals( JPanel.class.getName() ) )
				panelButton.setSelected( true );
			else if( superclass.equals( JDialog.class.getName() ) )
				dialogButton.setSelected( true );
			else if( superclass.equals( JFrame.class.getName() ) )
				frameButton.setSelected( true );
			else {
				// Any other name selects other and goes into the editable combo, even if that
				// class no longer loads.
				otherButton.setSelected( true );
				superclassCombo.setSelectedItem( superclass );
			}
		}

		// button bar
		String buttonBar = preferences.get( BUTTON_BAR_KEY, null );
		// A missing or unknown value falls back to none, overriding the OK / Cancel default from
		// initComponents.
		if( "ok cancel".equals( buttonBar ) )
			okCancelButton.setSelected( true );
		else if( "ok".equals( buttonBar ) )
			okButton.setSelected( true );
		else
			noneButton.setSelected( true );

		// help button
		helpCheckBox.setSelected( preferences.getBoolean( HELP_BUTTON_KEY, DEFAULT_FLAG ) );
	}

	private void savePreferences() {
		// superclass
		String superclass = getClassName();

		// update superclass history and save it
		String[] history = PreferencesUtil.getStringArray( preferences, SUPERCLASS_HISTORY_KEY );
		// Only a name not already in the history is appended, so a repeated save adds no
		// duplicate.
		if( !StringUtil.containsEqual( history, superclass ) )
			PreferencesUtil.putStringArray( preferences, SUPERCLASS_HISTORY_KEY,
					StringUtil.appendElement( history, superclass ) );

		// None is stored as null, which loadPreferences reads back as none, just like a missing
		// key.
		String buttonBar = okCancelButton.isSelected() ? "ok cancel" : okButton.isSelected() ? "ok" : null;

		// save remaining stuff
		preferences.put( SUPERCLASS_KEY, superclass );
		PreferencesUtil.putStringOrRemove( preferences, BUTTON_BAR_KEY, buttonBar, null );
		PreferencesUtil.putBooleanOrRemove( preferences, HELP_BUTTON_KEY, helpCheckBox.isSelected(), DEFAULT_FLAG );
	}

	private void initComponents() {
		panel = new JPanel();
		MnemonicLabel superclassLabel = new MnemonicLabel();
		panelButton = new MnemonicRadioButton();
		dialogButton = new MnemonicRadioButton();
		frameButton = new MnemonicRadioButton();
		otherButton = new MnemonicRadioButton();
		superclassCombo = new PopDownComboBox<>();
		browseButton = new MnemonicButton();
		buttonBarLabel = new MnemonicLabel();
		okCancelButton = new MnemonicRadioButton();
		okButton = new MnemonicRadioButton();
		noneButton = new MnemonicRadioButton();
		helpCheckBox = new MnemonicCheckBox();
		LabeledSeparator separator = new LabeledSeparator();
		contentPanel = new JPanel();

		//======== panel ========
		{
			// Column 0 is a fixed indent with a zero gap after it, column 1 holds labels, column 2
			// is at least 100 px wide and column 3 grows. The rows are three centered option rows,
			// an unrelated gap, the separator row, and a growing filled row for the layout panel.
			panel.setLayout( new MigLayout(
				"insets 0",
				// columns
				"[indent!,fill]" +
				"0" +
				"[100:n]" +
				"[grow]" +
				"[]",
				// rows
				"[center]" +
				"[center]" +
				"[center]" +
				"unrel" +
				"[]" +
				"[grow,fill]" ) );

			//---- superclassLabel ----
			superclassLabel.setTextWithMnemonic( "Superclass:" );
			panel.add( superclassLabel, "cell 1 0" );

			//---- panelButton ----
			panelButton.setTextWithMnemonic( "J&Panel" );
			panelButton.setSelected( true );
			// All four superclass radios share cell 2 0, which spans two columns, so MigLayout
			// flows them side by side in that one cell.
			panel.add( panelButton, "cell 2 0 2 1" );

			//---- dialogButton ----
			dialogButton.setTextWithMnemonic( "J&Dialog" );
			panel.add( dialogButton, "cell 2 0 2 1" );

			//---- frameButton ----
			frameButton.setTextWithMnemonic( "J&Frame" );
			panel.add( frameButton, "cell 2 0 2 1" );

			//---- otherButton ----
			otherButton.setTextWithMnemonic( "&other" );
			panel.add( otherButton, "cell 2 0 2 1" );

			//---- superclassCombo ----
			superclassCombo.setDelegateFlag( true );
			superclassCombo.setEditable( true );
			// A one-character prototype keeps the combo's preferred width small; growx supplies
			// the real width.
			superclassCombo.setPrototypeDisplayValue( "0" );
			panel.add( superclassCombo, "cell 2 1,growx" );

			//---- browseButton ----
			browseButton.setTextWithMnemonic( "&Browse..." );
			panel.add( browseButton, "cell 3 1" );

			//---- buttonBarLabel ----
			buttonBarLabel.setTextWithMnemonic( "Button bar:" );
			panel.add( buttonBarLabel, "cell 1 2" );

			//---- okCancelButton ----
			okCancelButton.setTextWithMnemonic( "OK / Cancel" );
			okCancelButton.setSelected( true );
			panel.add( okCancelButton, "cell 2 2 2 1" );

			//---- okButton ----
			okButton.setTextWithMnemonic( "OK" );
			panel.add( okButton, "cell 2 2 2 1" );

			//---- noneButton ----
			noneButton.setTextWithMnemonic( "none" );
			panel.add( noneButton, "cell 2 2 2 1" );

			//---- helpCheckBox ----
			helpCheckBox.setTextWithMnemonic( "Help" );
			// The help check box joins the button bar radios in the same shared cell, after the
			// none radio.
			panel.add( helpCheckBox, "cell 2 2 2 1" );

			//---- separator ----
			separator.setText( "Content Pane Layout" );
			// The separator and contentPanel span columns 0 to 3, starting at the indent column.
			panel.add( separator, "cell 0 3 4 1" );

			//======== contentPanel ========
			{
				contentPanel.setLayout( new BorderLayout() );
			}
			// contentPanel sits in the growing filled row; getHostComponent later puts layoutPanel
			// at its center.
			panel.add( contentPanel, "cell 0 4 4 1" );
		}

		// add radio buttons to groups
		ButtonGroup classGroup = new ButtonGroup();
		// The groups allow only one superclass radio and one button bar radio to be selected at a
		// time, which getClassName and getFormConfig rely on.
		classGroup.add( panelButton );
		classGroup.add( dialogButton );
		classGroup.add( frameButton );
		classGroup.add( otherButton );

		ButtonGroup buttonBarGroup = new ButtonGroup();
		buttonBarGroup.add( okCancelButton );
		buttonBarGroup.add( okButton );
		buttonBarGroup.add( noneButton );
	}
}
