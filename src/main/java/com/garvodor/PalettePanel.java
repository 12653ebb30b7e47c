package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.lang.ref.WeakReference;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Palette window for standard and custom beans.
 */
//---- class PalettePanel ------------------------------------------

public class PalettePanel
	extends JPanel
	implements DialogFrameContent
{
	/**
	 * Item-name visibility is kept in the global preferences. Expanded palette groups are stored
	 * per model under the second key.
	 */
	private static final String SHOW_ITEM_NAMES_KEY = "paletteshowitemnames";
	private static final String EXPANDED_KEY = "paletteexpanded";

	private final JPanel contentPanel;
	private final PaletteItemsPanel toolBar;
	final ComponentListPanel paletteContent;

	final EditorEventHandler listener = new EditorEventHandler( this);
	FlatToggleButtonUI lafCacheA;
	private PaletteItemButtonUI lafCacheB;
	private WeakReference<LookAndFeel> lookAndFeelRef;

	FormDesignerPanel model;
	PaletteModel palette;

	private final JToggleButton selectButton;
	final JToggleButton marqueeButton;
	private final JToggleButton chooseBeanButton;
	final ButtonGroup buttonGroup = new ButtonGroup();
	private JToggleButton selectedButton;

	/** The component the palette's popup menu was opened on, while the menu shows. */
	Object popupComponent;

	final InsertComponentAction paletteManagerAction = new InsertComponentAction( this);

	private boolean showItemNames = true;

	public PalettePanel( FormDesignerPanel model) {
		super( new BorderLayout() );
		setMinimumSize( ScaleUtils.scale( new Dimension( 40, 40 ) ) );

		// Defaults to true when nothing is stored, the same default passed when the setting is
		// written back.
		showItemNames = ColorScheme.getPreferences().getBoolean( SHOW_ITEM_NAMES_KEY, true );

		// No previous model exists here and paletteContent is still null, so setModel only
		// attaches listeners and neither reloads nor refreshes.
		setModel( model );

		selectButton = createToggleButton( DesignerStrings.getString( DesignerStrings.selectionModeTitle ),
			IconLoader.getIcon( "com/garvodor/designer/resources/select.png" ), DesignerStrings.getString( DesignerStrings.selectionModeLabel ) );
		buttonGroup.add( selectButton );
		marqueeButton = createToggleButton( DesignerStrings.getString( DesignerStrings.marqueeTitle ),
			IconLoader.getIcon( "com/garvodor/designer/resources/marquee.png" ), DesignerStrings.getString( DesignerStrings.marqueeLabel ) );
		buttonGroup.add( marqueeButton );
		chooseBeanButton = createToggleButton( DesignerStrings.getString( DesignerStrings.chooseBeanLabel ),
			IconLoader.getIcon( "com/garvodor/designer/resources/choose_bean.png" ), DesignerStrings.getString( DesignerStrings.chooseBeanHint ) );
		buttonGroup.add( chooseBeanButton );

		toolBar = new PaletteItemsPanel( this, null );
		toolBar.add( selectButton );
		toolBar.add( marqueeButton );
		toolBar.add( chooseBeanButton );

		paletteContent = new ComponentListPanel( this);

		contentPanel = new JPanel( new BorderLayout() );
		contentPanel.add( toolBar, BorderLayout.NORTH );
		contentPanel.add( paletteContent, BorderLayout.CENTER );
		add( contentPanel, BorderLayout.CENTER );

		// set/ensure selection after buttons have been added to the toolbar
		setSelectedButton( selectButton );

		// The shared PaletteManager keeps this listener until dispose() removes it.
		PaletteManager.getInstance().addChangeListener( listener );

		loadPalette();
	}

	/**
	 * Both cached button UIs belong to one look-and-feel instance and are dropped when it changes.
	 * The weak reference does not keep an old look-and-feel alive. If that look-and-feel was
	 * collected, get() returns null and the caches are reset too.
	 */
	private void checkLookAndFeel() {
		if( lookAndFeelRef != null && lookAndFeelRef.get() == UIManager.getLookAndFeel() )
			return;

		lookAndFeelRef = new WeakReference<>( UIManager.getLookAndFeel() );
		lafCacheA = null;
		lafCacheB = null;
	}

	final FlatToggleButtonUI getLafCacheA() {
		checkLookAndFeel();
		if( lafCacheA == null )
			lafCacheA = new FlatToggleButtonUI();
		return lafCacheA;
	}

	final PaletteItemButtonUI getLafCacheB() {
		checkLookAndFeel();
		if( lafCacheB == null )
			lafCacheB = new PaletteItemButtonUI();
		return lafCacheB;
	}

	/**
	 * A palette the PaletteManager already holds for this form and context is used directly.
	 * Otherwise a command is executed to load it.
	 */
	final void loadPalette() {
		PaletteManager pm = PaletteManager.getInstance();
		FormElement form = model.getProject();
		DesignContext context = model.getUIToolkit();
		if( pm.hasPaletteEntry( form, context ) ) {
			setPalette( pm.getPaletteEntry( form, context ) );

			// restore expanded groups
			restoreExpandedGroups();
			return;
		}

		// palette not yet available -> load it
		new SourceValueCommand( this, pm, form, context ).execute();
	}

	/**
	 * Afterwards the model is null, so setPalette returns without doing anything.
	 */
	public void dispose() {
		PaletteManager.getInstance().removeChangeListener( listener );
		if( palette != null )
			palette.removeChangeListener( listener );

		if( model != null ) {
			model.removePropertyChangeListener( "mode", listener );
			model.removePropertyChangeListener( "model", listener );
			model.removePropertyChangeListener( "project", listener );
		}

		// forget about the model
		model = null;
	}

	@Override
	public void configureFrame( DialogFrame handler ) {
		handler.setTitle( DesignerStrings.getString( DesignerStrings.paletteTitle ) );
		handler.setIcon( IconLoader.getIcon( "com/garvodor/designer/resources/palette.png" ) );
	}

	@Override
	public ActionGroup getToolBarActions() {
		// A new group is built on each call, always holding the single palette manager action.
		return new ActionGroup( new Action[] { paletteManagerAction } );
	}

	/**
	 * Return the palette manager action.
	 */
	public SharedAction getPaletteManagerAction() {
		return paletteManagerAction;
	}

	/**
	 * Return the current model.
	 */
	public FormDesignerPanel getModel() {
		return model;
	}

	/**
	 * Set a new model.
	 */
	public void setModel( FormDesignerPanel model ) {
		// The model must not be null, because its listeners are added unconditionally.
		FormElement oldForm = null;
		DesignContext oldContext = null;
		if( this.model != null ) {
			// remember previous source and context
			oldForm = this.model.getProject();
			oldContext = this.model.getUIToolkit();

			// reset to selection button
			setSelectedButton( selectButton );

			// remove previous listeners
			this.model.removePropertyChangeListener( "mode", listener );
			this.model.removePropertyChangeListener( "model", listener );
			this.model.removePropertyChangeListener( "project", listener );
		}

		this.model = model;

		// add listeners
		this.model.addPropertyChangeListener( "mode", listener );
		this.model.addPropertyChangeListener( "model", listener );
		this.model.addPropertyChangeListener( "project", listener );

		// check whether palette needs to be changed because source/context changed
		if( (oldForm != null && oldForm != model.getProject()) ||
			(oldContext != null && oldContext != model.getUIToolkit()) )
		{
			// Reloads only when the previous model's form or context differs by identity. The
			// first call never reloads.
			loadPalette();
		} else if( paletteContent != null ) {
			paletteContent.refreshAll();

			// restore expanded groups
			restoreExpandedGroups();
		}
	}

	private JToggleButton createToggleButton( String text, Icon icon,
		String toolTip )
	{
		JToggleButton b = new TextToggleButton( this,  text, icon );
		b.setToolTipText( toolTip );
		b.addItemListener( listener );
		b.addMouseListener( listener );
		return b;
	}

	/**
	 * Set the currently selected button.
	 */
	void setSelectedButton( JToggleButton b ) {
		// Null stands for the selection button and is the fallback after a cancel or a missing
		// library.
		if( b == null )
			b = selectButton;

		// nothing to do if button not changed
		if( b == selectedButton )
			return;

		// remember selected button
		selectedButton = b;

		// mark button as selected
		if( !selectedButton.isSelected() )
			selectedButton.setSelected( true );

		// set designer mode
		if( selectedButton == selectButton ) {
			// selection
			model.setMode( FormDesignerPanel.MODE_SELECT );
		} else if( selectedButton == marqueeButton ) {
			// marquee
			model.setMode( FormDesignerPanel.MODE_MARQUEE );
		} else if( selectedButton == chooseBeanButton ) {
			// choose bean
			ComponentGroup[] classpathReturn = new ComponentGroup[1];
			// The one-element array carries the classpath group back from the dialog.
			// selectedButton is already the choose-bean button, so the null fallback below is not
			// stopped by the unchanged-button check.
			PaletteItem item = showChooseBeanDialog( classpathReturn );
			if( item != null ) {
				// if bean found in palette -> select it in palette and use selected button
				if( classpathReturn[0] != null ) {
					// A bean found in the palette switches selection to its palette button. That
					// button's branch then runs the library check and sets the drop item and mode
					// 2.
					ComponentLabel paletteButton = findItemButton( classpathReturn[0], item );
					if( paletteButton != null ) {
						setSelectedButton( paletteButton );
						return;
					}
				}

				// set bean and mode
				model.setPaletteItem( item );
				model.setMode( FormDesignerPanel.MODE_ADD );
			} else {
				// select was cancelled -> select selection button
				setSelectedButton( null );
			}
		} else if( b instanceof ComponentLabel ) {
			// item button (bean or layout manager)

			PaletteItem item = ((ComponentLabel) b).getItem();

			// check whether library for component is available
			if( !LibraryChecker.ensureLibrary( item.getClassName(), model.getProject(), this ) ) {
				// library is not available -> select selection button
				setSelectedButton( null );
				return;
			}

			// set bean and mode
			model.setPaletteItem( item );
			model.setMode( FormDesignerPanel.MODE_ADD );
		}
	}

	private PaletteItem showChooseBeanDialog( ComponentGroup[] classpathReturn ) {
		// show dialog to select bean class
		BeanClassDialog dialog = new BeanClassDialog( this, model.getUIToolkit(), model.getProject(), model.getFormClassLoader(), palette );
		dialog.setTitle( DesignerStrings.getString( DesignerStrings.chooseBeanTitle ) );
		dialog.setHeaderTitle( DesignerStrings.getString( DesignerStrings.chooseBeanDescription ) );
		dialog.setHeaderDescription( DesignerStrings.getString( DesignerStrings.chooseBeanPromptHint ) );
		dialog.setCheckExisting( true );
		dialog.setClasspathVisible( true );
		dialog.setClasspathPanelEnabled( true );
		dialog.addClassFilter( new ComponentSelection( model, false, null, null ) );
		// Any dialog result other than 0 counts as cancel.
		if( dialog.showAndGetResult() != 0 )
			return null;

		// The classpath is returned only while the classpath panel is shown. Otherwise it stays
		// null and the palette is not searched.
		if( dialog.isClasspathShown() )
			classpathReturn[0] = dialog.getClasspath();

		return dialog.getSelectedClass();
	}

	public PaletteModel getPalette() {
		return palette;
	}

	public void setPalette( PaletteModel palette ) {
		// palette is only set when a model has been set
		if( model == null )
			return;

		// nothing to do if palette not changed
		if( this.palette == palette )
			return;

		// remove previous palette listener
		if( this.palette != null )
			this.palette.removeChangeListener( listener );

		// remember palette
		this.palette = palette;

		// add palette listener
		palette.addChangeListener( listener );

		// A disabled host also disables the new items, keeping them in line with setEnabled.
		paletteContent.setModel( palette );

		// suppress enabling buttons if disabled
		if( !isEnabled() )
			paletteContent.setEnabledAll( false );
	}

	/**
	 * This changes the palette. An entry with the same class name but a different type, name,
	 * description or icon is replaced in place by the chosen item. An item with no matching button
	 * is appended. Returns null when the group has no scroll panel.
	 */
	private ComponentLabel findItemButton( ComponentGroup classpath, PaletteItem item ) {
		// get scroll panel for classpath
		ComponentScrollPanel sc = paletteContent.findComponent( classpath );
		if( sc == null )
			return null;

		// find button for item
		ComponentLabel paletteButton = null;
		for( int i = 0; i < classpath.getChildCount(); i++ ) {
			PaletteItem paletteItem = classpath.getChild( i );

			// Candidates are matched by class name; the remaining fields decide between replacing
			// and reusing.
			if( !paletteItem.getClassName().equals( item.getClassName() ) )
				continue;

			// check whether 'item' is the same as 'paletteItem'
			if( item.getType() != paletteItem.getType() ||
				!StringUtil.safeEquals( item.getName(), paletteItem.getName() ) ||
				!StringUtil.safeEquals( item.getDescription(), paletteItem.getDescription() ) ||
				!StringUtil.safeEquals( item.getIcon(), paletteItem.getIcon() ) )
			{
				// items are NOT identical -> replace 'paletteItem' with 'item' in palette
				classpath.removeChild( paletteItem );
				classpath.insertChild( item, i );

				// get button for replaced item
				paletteButton = sc.findCell( item );
				break;
			}

			// items are identical -> get button for found item
			paletteButton = sc.findCell( paletteItem );
			// An identical entry without a button does not end the search, so later entries with
			// the same class name are tried.
			if( paletteButton != null )
				break;
		}
		if( paletteButton == null ) {
			// item not found -> insert it at the end of the classpath
			classpath.insertChild( item, -1 );

			// get button for appended item
			paletteButton = sc.findCell( item );
		}

		// expand the group
		sc.setExpanded( true );

		// scroll to selected button
		scrollToButton( paletteButton );

		// store expanded groups (because palette content changed)
		saveExpandedGroups();

		return paletteButton;
	}

	private void scrollToButton( ComponentLabel button ) {
		// Deferred to a later event so the button's bounds reflect any layout caused by inserting
		// the item.
		EventQueue.invokeLater( () -> button.scrollRectToVisible(
			new Rectangle( 0, 0, button.getWidth(), button.getHeight() ) ) );
	}

	@Override
	public void setEnabled( boolean enabled ) {
		// Also avoids re-applying the state to every button when nothing changed.
		if( enabled == isEnabled() )
			return;

		super.setEnabled( enabled );

		// enable/disable buttons and beans
		selectButton.setEnabled( enabled );
		marqueeButton.setEnabled( enabled );
		chooseBeanButton.setEnabled( enabled );
		paletteContent.setEnabledAll( enabled );
	}

	final boolean isShowItemNames() {
		return showItemNames;
	}

	final void setShowItemNames( boolean showItemNames ) {
		if( this.showItemNames == showItemNames )
			return;

		this.showItemNames = showItemNames;

		PreferencesUtil.putBooleanOrRemove( ColorScheme.getPreferences(), SHOW_ITEM_NAMES_KEY, showItemNames, true );

		toolBar.refreshText();
		paletteContent.updateAll();
	}

	final void restoreExpandedGroups() {
		if( palette == null )
			return;

		// Group ids are stored comma-separated, e.g. "a,b". With nothing stored, only the first
		// non-hidden group is expanded. If all groups are hidden, the expanded groups stay as they
		// are.
		String expandedIds = model.getStoredProperty( EXPANDED_KEY );
		if( expandedIds == null ) {
			// expand first visible group
			int count = palette.getChildCount();
			for( int i = 0; i < count; i++ ) {
				ComponentGroup g = palette.getChild( i );
				if( !g.isHidden() ) {
					paletteContent.setExpandedGroupIds( new String[] { g.getId() } );
					break;
				}
			}
		} else {
			String[] ids = StringUtil.tokenize( expandedIds, "," );
			paletteContent.setExpandedGroupIds( ids );
		}
	}

	final void saveExpandedGroups() {
		// An empty selection is stored as null, so after collapsing every group the next restore
		// expands the first visible group again.
		model.putStoredProperty( EXPANDED_KEY,
			StringUtil.emptyToNull( StringUtil.joinWith( paletteContent.getExpandedGroupIds(), "," ) ) );
	}
}
