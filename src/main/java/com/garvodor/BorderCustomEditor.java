/*
 * Panel that lets the user pick a border type from a combo box, edit it in a matching sub-editor
 * and see a preview. The constructor builds one sub-editor per border kind and fills the combo
 * box. It then picks the entry that matches the owner's current border. Type changes go to
 * onTypeChanged and edits inside a sub-editor go to onBorderChanged. Both write the result to the
 * owning BorderPropertyEditor and call applyBorder, which sets the preview border.
 */
package com.garvodor;

import com.garvodor.model.SwingBorder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import net.miginfocom.swing.MigLayout;

class BorderCustomEditor
	extends JPanel
	implements HelpIdProvider
{
	private final TitledBorderEditor titledBorderEditor;
	private final EmptyBorderPanel emptyBorderPanel;
	private final MatteBorderEditor matteBorderEditor;
	private final LineBorderEditor lineBorderEditor;
	private final EtchedBorderEditor etchedBorderEditor;
	private final BevelBorderEditor bevelBorderEditor;
	private final SoftBevelBorderEditor softBevelBorderEditor;
	private final RoundedBorderEditor roundedBorderEditor;
	private final CompoundBorderEditor compoundBorderEditor;
	private final BorderListEditor borderListEditor;
	private final DropShadowBorderPanel dropShadowBorderPanel;
	private final BorderClassPanel customClassBorderEditor;
	private final UnknownBorderEditor unknownBorderEditor;
	private final BorderProvider [] borderProviders;

	private FormComboBox<Object> typeChooser;
	private JPanel editorPanel;
	private JPanel previewPanel;
	private ErrorSafePanel previewLabel;

	final BorderPropertyEditor borderOwner;

	BorderCustomEditor( BorderPropertyEditor owner ) {
		this( owner, owner.getBorderValue() );
	}

	BorderCustomEditor( BorderPropertyEditor owner, Border initialSelection ) {
		borderOwner = owner;

		titledBorderEditor = new TitledBorderEditor(borderOwner);
		emptyBorderPanel = new EmptyBorderPanel(borderOwner);
		matteBorderEditor = new MatteBorderEditor(borderOwner);
		lineBorderEditor = new LineBorderEditor(borderOwner);
		etchedBorderEditor = new EtchedBorderEditor(borderOwner);
		bevelBorderEditor = new BevelBorderEditor(borderOwner);
		softBevelBorderEditor = new SoftBevelBorderEditor(borderOwner);
		roundedBorderEditor = new RoundedBorderEditor(borderOwner);
		compoundBorderEditor = new CompoundBorderEditor(borderOwner);
		borderListEditor = new BorderListEditor(borderOwner);
		dropShadowBorderPanel = new DropShadowBorderPanel(borderOwner);
		customClassBorderEditor = new BorderClassPanel(borderOwner);
		unknownBorderEditor = new UnknownBorderEditor(borderOwner);

		// This order sets both the combo box order and the order in which the initial border is
		// matched. The custom class and unknown editors are left out and handled separately below.
		borderProviders = new BorderProvider [] {
			bevelBorderEditor,
			compoundBorderEditor,
			dropShadowBorderPanel,
			emptyBorderPanel,
			roundedBorderEditor,
			etchedBorderEditor,
			lineBorderEditor,
			matteBorderEditor,
			softBevelBorderEditor,
			borderListEditor,
			titledBorderEditor
		};

		// initComponents creates typeChooser, so it must run before any addItem call.
		initComponents();

		boolean defaultAllowed = owner.getComponentContext().isDefaultAllowed();
		if( defaultAllowed )
			typeChooser.addItem( NumberStringUtils.TEXT_SECOND );
		typeChooser.addItem( BorderPropertyEditor.displayName );
		typeChooser.addItem( customClassBorderEditor );
		// The custom class panel is not in borderProviders, so its "borderChanged" listener is
		// registered on its own here.
		customClassBorderEditor.addPropertyChangeListener( "borderChanged",this::onBorderChanged);
		for ( BorderProvider borderProvider : borderProviders ) {
			((Component) borderProvider).addPropertyChangeListener( "borderChanged", this::onBorderChanged );
			typeChooser.addItem( borderProvider );
		}

		// Find the editor that handles the initial border; a KeyedTitledBorder
		// is handled by the titled border editor.
		BorderProvider selectedEditor = null;
		// Matching uses exact class identity (==), so a subclass of a built-in border class
		// matches no provider and falls through to the custom class or unknown editor.
		if( initialSelection != null ) {
			Class cl = initialSelection.getClass();
			for( BorderProvider editor : borderProviders ) {
				if( cl == editor.getBorderClass() ) {
					selectedEditor = editor;
					selectedEditor.setBorderValue( initialSelection );
					break;
				}
			}
			if( selectedEditor == null && cl == KeyedTitledBorder.class ) {
				selectedEditor = titledBorderEditor;
				selectedEditor.setBorderValue( initialSelection );
			}

			// If the border doesn't match a built-in border provider, then
			// check to see if we can re-use the custom class provider.
			if( selectedEditor == null && customClassBorderEditor.isValidBorder( initialSelection ) ) {
				selectedEditor = customClassBorderEditor;
				selectedEditor.setBorderValue( initialSelection );
			}

			// Last case is to throw in the Unknown Border, in case we could
			// not handle the selected border
			if ( selectedEditor == null ) {
				// The unknown editor is added to the combo box only here, so it appears only for a
				// border no other editor can take.
				typeChooser.addItem( unknownBorderEditor );
				selectedEditor = unknownBorderEditor;
				selectedEditor.setBorderValue( initialSelection );
			}
		}

		Object sel = selectedEditor;
		// A null initial border selects the none entry when the context holds a null value.
		// Otherwise it selects the default entry if defaults are allowed, else the none entry.
		if( sel == null ) {
			// Try and honor hasDefault and NullValue settings
			if ( owner.getComponentContext().isNullValue() )
				sel = BorderPropertyEditor.displayName;
			else
				sel = defaultAllowed
					? NumberStringUtils.TEXT_SECOND
					: BorderPropertyEditor.displayName;
		}

		// The selection is set before the action listener is added, so this initial selection does
		// not reach onTypeChanged(true). The call below with false then builds the editor panel.
		typeChooser.setSelectedItem( sel );
		typeChooser.addActionListener(e->onTypeChanged(true));
		onTypeChanged( false );
	}

	/**
	 * Removes the none entry so that a null border can no longer be chosen.
	 */
	void removeNoneItem() {
		typeChooser.removeItem( BorderPropertyEditor.displayName );
	}

	/**
	 * invoked is true for user changes and false for the initial setup. With false, the none and
	 * provider branches leave the owner's value alone, but the default branch always writes
	 * DEFAULT_VALUE.
	 */
	private void onTypeChanged( boolean invoked ) {
		editorPanel.removeAll();

		//---- Set up editor panel
		Object o = typeChooser.getSelectedItem();
		if ( o == NumberStringUtils.TEXT_SECOND ) {
			borderOwner.setValue( FormPropertyEditor.DEFAULT_VALUE );
			applyBorder( null );
		} else if( o == BorderPropertyEditor.displayName ) {
			if( invoked )
				borderOwner.setValue( null );
			applyBorder( null );
		} else if ( o instanceof BorderProvider ) {
			BorderProvider provider = (BorderProvider) o;
			editorPanel.add( (Component) provider, BorderLayout.CENTER );

			// Switching to the compound editor while both of its parts are empty passes the
			// owner's current non-compound border to setBorderIfEmpty. This lets the existing
			// border be kept as a part of the new compound border.
			if( provider instanceof CompoundBorderEditor
				&& ((CompoundBorderEditor)provider).outsideBorder == null
				&& ((CompoundBorderEditor)provider).insideBorder == null
				&& !(borderOwner.getBorderValue() instanceof CompoundBorder ) )
			{
				((CompoundBorderEditor)provider).setBorderIfEmpty( borderOwner.getBorderValue() );
			}

			// A provider that yields null is stored in the owner as DEFAULT_VALUE, while the
			// preview gets null.
			Border value = provider.getBorderValue();
			if( invoked )
				borderOwner.setValue( value != null ? value : FormPropertyEditor.DEFAULT_VALUE );
			applyBorder( value );
		}

		//---- Refresh
		editorPanel.revalidate();
		editorPanel.repaint();

		// Runs after the editor panel's content has been swapped and relaid out.
		FormDialog.centerOnOwner( this);
	}

	/**
	 * Sub-editors report edits through "borderChanged". A null new value is stored as
	 * DEFAULT_VALUE, the same mapping onTypeChanged uses.
	 */
	private void onBorderChanged( PropertyChangeEvent e ) {
		Border value = (Border) e.getNewValue();
		borderOwner.setValue( value != null ? value : FormPropertyEditor.DEFAULT_VALUE );
		applyBorder( value );
	}

	private void applyBorder( Border border ) {
		// no preview border for the Unknown Border
		if( typeChooser.getSelectedItem() == unknownBorderEditor )
			border = null;

		// The palette support must be a ButtonGroups, or this cast throws.
		border = ((ButtonGroups)borderOwner.getComponentContext().getContext().getToolkitSupport()).updateBorder( border );

		// Wrap Swing model borders in a SafeBorder for the preview.
		if( border instanceof SwingBorder )
			border = new SafeBorder(border);

		previewLabel.setBorder( border );
	}


	@Override
	public String getHelpId() {
		return "ui.property_editors.border";
	}

	private void initComponents() {
		MnemonicLabel typeLabel = new MnemonicLabel();
		typeChooser = new FormComboBox<>();
		LabeledSeparator propertiesSeparator = new LabeledSeparator();
		editorPanel = new JPanel();
		LabeledSeparator previewSeparator = new LabeledSeparator();
		previewPanel = new JPanel();
		previewLabel = new ErrorSafePanel();

		// There are two columns, labels and content. The editor row is at least 170 high, and the
		// preview row is at least 75 high and takes the extra height.
		setLayout( new MigLayout(
			"insets 0",
			// columns
			"[indent+100:n,fill]" +
			"[220:n,grow,fill]",
			// rows
			"[center]" +
			"para" +
			"[center]" +
			"[170:n,fill]para" +
			"[center]" +
			"[75:n,grow,fill]" ) );

		//---- typeLabel ----
		typeLabel.setTextWithMnemonic( "Border t&ype:" );
		typeLabel.setLabelFor( typeChooser );
		add( typeLabel, "cell 0 0" );
		add( typeChooser, "cell 1 0" );

		//---- propertiesSeparator ----
		propertiesSeparator.setText( "Border properties" );
		add( propertiesSeparator, "cell 0 1 2 1" );

		//======== editorPanel ========
		{
			editorPanel.setLayout( new BorderLayout() );
		}
		add( editorPanel, "cell 0 2 2 1,gapx indent" );

		//---- previewSeparator ----
		previewSeparator.setText( "Preview" );
		add( previewSeparator, "cell 0 3 2 1" );

		//======== previewPanel ========
		{
			previewPanel.setLayout( new BorderLayout() );
			previewPanel.add( previewLabel, BorderLayout.CENTER );
		}
		add( previewPanel, "cell 0 4 2 1,gapx 6 6,gapy 6 6" );
	}

}
