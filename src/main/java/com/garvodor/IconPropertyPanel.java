/*
 * Swing panel that lets the user pick an icon for an icon property editor from five sources: a
 * project resource, an external file, a look-and-feel icon, no icon, or the default icon. The
 * constructor builds the widgets and shows the editor's current SwingIcon in the radios and the
 * name field or combo; only then does it register listeners. Every radio change, combo action,
 * focus loss and browse result ends in applyValue. applyValue reads the selected type and name,
 * writes them to the editor with setIconValue, and rebuilds the preview from the editor's
 * resulting icon. Look-and-feel icons are loaded into the combo lazily, the first time they are
 * needed.
 */
package com.garvodor;

import javax.swing.DefaultComboBoxModel;
import com.garvodor.model.SwingIcon;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

/**
 * A panel for editing an Icon property.
 */
class IconPropertyPanel extends JPanel
	implements HelpIdProvider, FocusListener
{
	/**
	 * Owning editor; it supplies the initial icon and receives every value change.
	 */
	final IconPropertyEditor context;

	/**
	 * Preview text as built by initComponents, restored whenever no icon is set.
	 */
	private final String originalLabelText;

	private MnemonicRadioButton projectResourceRadio;
	private MnemonicRadioButton externalFileRadio;
	private MnemonicRadioButton swingRadio;
	private MnemonicRadioButton noIconRadio;
	private MnemonicRadioButton defaultIconRadio;
	private MnemonicButton sourceFoldersButton;
	private MnemonicLabel nameLabel;
	private HintTextField nameField;
	private MnemonicButton browseButton;
	private FormComboBox<NamedValue2> swingIconCombo;
	private JLabel previewLabel;
	private JLabel dimensionTitleLabel;
	private JLabel dimensionValueLabel;
	private JLabel sizeTitleLabel;
	private JLabel sizeValueLabel;

	IconPropertyPanel( IconPropertyEditor context ) {
		this.context = context;

		initComponents();

		// Captured right after initComponents, before any preview update replaces the text.
		originalLabelText = previewLabel.getText();

		// initialize fields
		final SwingIcon swingIcon = context.getSwingIcon();
		if( swingIcon != null ) {
			switch( swingIcon.getType() ) {
				case SwingIcon.TYPE_RESOURCE:
					projectResourceRadio.setSelected( true );
					nameField.setText( swingIcon.getName() );
					break;

				case SwingIcon.TYPE_FILE:
					externalFileRadio.setSelected( true );
					nameField.setText( swingIcon.getName() );
					break;

				// The combo must be filled before the stored name can be matched against the
				// loaded entries. A name with no matching entry is set as plain text, which the
				// editable combo accepts.
				case SwingIcon.TYPE_SWING: {
					loadSwingIcons();
					swingRadio.setSelected( true );

					String name = swingIcon.getName();
					boolean found = false;
					ComboBoxModel<NamedValue2> model = swingIconCombo.getModel();
					for( int i = 0, size = model.getSize(); i < size; i++ ) {
						NamedValue2 item = model.getElementAt( i );
						if( item.name.equals( name ) ) {
							swingIconCombo.setSelectedItem( item );
							found = true;
							break;
						}
					}
					if( !found )
						swingIconCombo.setSelectedItem( name );
					break;
				}

				// Cached icons appear in the combo as their name with a "100:" prefix, which
				// applyValue strips off again to restore the cache type.
				case SwingIcon.TYPE_CACHE:
					swingRadio.setSelected( true );
					swingIconCombo.setSelectedItem( "100:" + swingIcon.getName() );
					break;

				default:
					noIconRadio.setSelected( true );
					break;
			}
		} else {
			// With no stored icon, the no-icon option is chosen when null is allowed. Otherwise
			// the default option is selected and the editor's value set to the default marker.
			if( context.isNullAllowed() )
				noIconRadio.setSelected( true );
			else {
				defaultIconRadio.setSelected( true );
				context.setValue( FormPropertyEditor.DEFAULT_VALUE );
			}
		}
		// Shows or hides the name field, browse button and combo for the chosen radio. Listeners
		// are added only after this setup, so the setSelectedItem calls above cannot reach
		// onSourceChanged and write a value back.
		updateEnabledState();

		// Editing source folders needs a project, so the button is hidden without one.
		if( !context.getDefaultContext().hasProject() )
			sourceFoldersButton.setVisible( false );
		ComponentContext componentContext = context.getComponentContext();
		// If null is disallowed, only the no-icon option is disabled; the default option is
		// checked only when null is allowed.
		if( !componentContext.allowsNull() )
			noIconRadio.setEnabled( false );
		else if( !componentContext.allowsDefault() )
			defaultIconRadio.setEnabled( false );

		// register listeners
		projectResourceRadio.addActionListener( IconPropertyPanel.this::onSourceChanged );
		externalFileRadio.addActionListener( IconPropertyPanel.this::onSourceChanged );
		swingRadio.addActionListener( IconPropertyPanel.this::onSourceChanged );
		noIconRadio.addActionListener( IconPropertyPanel.this::onSourceChanged );
		defaultIconRadio.addActionListener( IconPropertyPanel.this::onSourceChanged );
		// Names typed into the field or the combo are applied when it loses focus.
		nameField.addFocusListener( this );
		swingIconCombo.addFocusListener( this );
		// Picking a combo entry is handled like a source change, which applies the value and
		// refreshes the preview.
		swingIconCombo.addActionListener( this::onSourceChanged );
		sourceFoldersButton.addActionListener( e -> context.getDefaultContext().editSourceFolders( this ) );
		browseButton.addActionListener( e -> onBrowse() );

		// Shows the initial icon along with its dimension and file size.
		updatePreview( swingIcon );
	}

	/**
	 * Fills the combo once with every Icon entry of the project look-and-feel defaults, each value
	 * swapped for a thumbnail. It then clears the selection so no entry looks chosen until the
	 * constructor or the user picks one.
	 */
	private void loadSwingIcons() {
		// don't load icons twice
		if( swingIconCombo.getItemCount() > 0 )
			return;

		// renderer for the icon entries
		swingIconCombo.setRenderer( new ValueCellRenderer( this, swingIconCombo ) );

		NamedValue2[] icons = UiDefaultsPanel.collectEntries( LafThemeManager.getLookAndFeelDefaults(
				context.getComponentContext().getProject().getLookAndFeel() ), Icon.class );
		for( int i = 0; i < icons.length; i++ ) {
			NamedValue2 icon = icons[i];
			// Entries keep their names, which applyValue stores; only the value becomes the scaled
			// thumbnail shown by the renderer.
			icons[i] = new NamedValue2( icon.name, scaleIcon( (Icon) icon.value, true ) );
		}

		swingIconCombo.setModel( new DefaultComboBoxModel<>( icons ) );
		swingIconCombo.setSelectedItem( null );
	}

	/**
	 * Project resources use the resource chooser; every other selected type gets a file chooser.
	 */
	private void onBrowse() {
		if( getSelectedType() == SwingIcon.TYPE_RESOURCE )
			browseResource();
		else
			browseFile();
	}

	private void browseResource() {
		String name = nameField.getText();

		// A null result means the chooser was cancelled, and the field is left unchanged.
		String newName = context.showIconChooser( this, name );
		if( newName == null )
			return;

		// A leading slash turns the chosen name into an absolute resource path before it is
		// applied.
		nameField.setText( "/" + newName );
		applyValue();
	}

	private void browseFile() {
		PersistentFileChooser fileChooser = new PersistentFileChooser( null, ColorScheme.getPreferences(), "iconeditor.filechooser" );
		fileChooser.setDialogTitle( MessageTable.getMessage( MessageTable.iconSegment1 ) );
		fileChooser.setFileFilter( new ExtensionFileFilter(
			MessageTable.getMessage( MessageTable.iconSegment2 ),
			MessageTable.getMessage( MessageTable.iconSegment3 ) ) );
		fileChooser.setAccessory( new FilePreviewPanel( context, fileChooser ) );

		if( fileChooser.showOpenDialog( this ) != JFileChooser.APPROVE_OPTION )
			return;

		// The absolute path of the selected file becomes the icon name and is applied at once.
		String name = fileChooser.getSelectedFile().getAbsolutePath();
		nameField.setText( name );
		applyValue();
	}

	/**
	 * Shared handler for the five radios and the combo.
	 */
	private void onSourceChanged( ActionEvent e ) {
		Object source = e.getSource();

		if( source == swingRadio ) {
			// Switching to Swing loads the icon list on first use and re-centers the owning
			// dialog.
			loadSwingIcons();
			FormDialog.centerOnOwner( this );
		}

		updateEnabledState();
		applyValue();

		// If the name field is empty and getSelectedType returns 0 or 1, the browse dialog opens
		// straight away.
		if( nameField.getText().length() == 0
			&& (getSelectedType() == 0 || getSelectedType() == 1) )
		{
			onBrowse();
		}

		// Focus moves to the combo, which updateEnabledState has just made visible, so a name can
		// be picked or typed at once.
		if( source == swingRadio )
			swingIconCombo.requestFocusInWindow();
	}

	@Override
	public void focusGained( FocusEvent e ) {
		// ignore
	}

	@Override
	public void focusLost( FocusEvent e ) {
		applyValue();
	}

	/**
	 * No icon and default both count as a null icon and lock the name field and browse button. The
	 * Swing choice swaps the field and button for the combo in the same row and points the Name
	 * label at whichever is shown.
	 */
	private void updateEnabledState() {
		boolean nullIcon = noIconRadio.isSelected() || defaultIconRadio.isSelected();

		nameLabel.setEnabled( !nullIcon );
		nameField.setEditable( !nullIcon );
		browseButton.setEnabled( !nullIcon );

		boolean swing = swingRadio.isSelected();
		nameLabel.setLabelFor( swing ? swingIconCombo : nameField );
		nameField.setEnabled( !swing );
		nameField.setVisible( !swing );
		browseButton.setVisible( !swing );
		swingIconCombo.setVisible( swing );
		swingIconCombo.setEnabled( swing );
	}

	private void applyValue() {
		int type = getSelectedType();
		String name;

		if( type == SwingIcon.TYPE_SWING ) {
			// The item may be a NamedValue2, a String typed into the editable combo, or null
			// (stored as an empty name).
			Object item = swingIconCombo.getSelectedItem();
			if( item instanceof NamedValue2 )
				name = ((NamedValue2)item).name;
			else if( item instanceof String )
				name = (String) item;
			else
				name = "";

			// The "100:" prefix marks a cache entry: e.g. "100:abc" is stored as TYPE_CACHE with
			// the name "abc".
			if( name.startsWith( "100:" ) ) {
				type = SwingIcon.TYPE_CACHE;
				name = name.substring( 4 );
			}
		} else
			name = nameField.getText();

		// Non-Swing types, including the no-icon and default codes, pass the field text unchanged.
		// The preview is then rebuilt from whatever icon the editor now holds.
		context.setIconValue( type, name );
		updatePreview( context.getSwingIcon() );
	}

	/**
	 * Maps the radio selection to a type code: -1 for no icon, and -2 for the default icon, which
	 * is also returned when no other radio is selected.
	 */
	private int getSelectedType() {
		if( projectResourceRadio.isSelected() )
			return SwingIcon.TYPE_RESOURCE;
		if( externalFileRadio.isSelected() )
			return SwingIcon.TYPE_FILE;
		if( swingRadio.isSelected() )
			return SwingIcon.TYPE_SWING;
		if( noIconRadio.isSelected() )
			return -1;
		return -2;
	}

	/**
	 * Shows the icon with its dimension and, for resources and files, its byte size. When a value
	 * is unknown, the dimension stays null and the size -1, and both are passed to the formatters
	 * as they are.
	 */
	private void updatePreview( SwingIcon swingIcon ) {
		Dimension dim = null;
		long size = -1;

		if( swingIcon != null ) {
			ClassLoader classLoader = context.getComponentContext().getProject().getFormClassLoader();
			Icon icon;
			// Swing icons are looked up by name in the project's look-and-feel defaults; every
			// other type builds its icon with the form class loader.
			if( swingIcon.getType() == SwingIcon.TYPE_SWING ) {
				icon = LafThemeManager.getLookAndFeelDefaults(
						context.getComponentContext().getProject().getLookAndFeel() ).getIcon( swingIcon.getName() );
			} else
				icon = swingIcon.createIcon( classLoader );

			// A null icon or a width of -1 counts as a load failure and shows an error text and
			// icon instead.
			if( icon == null || icon.getIconWidth() == -1 ) {
				previewLabel.setText( MessageTable.getMessage( MessageTable.iconSegment8 ) );
				previewLabel.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/dialog/message_error.png" ) );
			} else {
				Icon previewIcon = icon;
				// Swing icons are redrawn as plain image icons at their own size; cached icons are
				// wrapped by createSafeIcon.
				if( swingIcon.getType() == SwingIcon.TYPE_SWING )
					previewIcon = scaleIcon( icon, false  );
				else if( swingIcon.getType() == SwingIcon.TYPE_CACHE )
					previewIcon = IconLoader.createSafeIcon( icon );

				previewLabel.setText( null );
				previewLabel.setIcon( previewIcon );
				// The dimension comes from the unscaled icon, not the preview copy.
				dim = new Dimension( icon.getIconWidth(), icon.getIconHeight() );

				// determine size
				if( swingIcon.getType() == SwingIcon.TYPE_RESOURCE ) {
					String name = swingIcon.getName();
					// ClassLoader.getResource takes names without a leading slash, so it is
					// stripped. The size is read only when the resource resolves to a plain file
					// URL.
					URL url = classLoader.getResource( (name.startsWith( "/" )) ? name.substring( 1 ) : name );
					if( url != null && "file".equals( url.getProtocol() ) )
						size = new File( url.getFile() ).length();
				} else if( swingIcon.getType() == SwingIcon.TYPE_FILE )
					size = new File( swingIcon.getName() ).length();
			}
		} else {
			// no icon
			previewLabel.setText( originalLabelText );
			previewLabel.setIcon( null );
		}

		dimensionValueLabel.setText( IconPropertyEditor.formatDimension( dim ) );
		sizeValueLabel.setText( IconPropertyEditor.formatSize( size ) );
	}

	/**
	 * Converts an icon to an image icon. For thumbnails it first scales by the UI scale factor,
	 * then shrinks so the longer side fits a scaled 16 pixels; e.g. 32x24 at factor 1 becomes
	 * 16x12. Any exception yields the error icon.
	 */
	private Icon scaleIcon( Icon icon, boolean thumbnail ) {
		try {
			BufferedImage image = IconLoader.toBufferedImage( icon );

			if( thumbnail ) {
				BufferedImage hiImage = IconLoader.scaleImage( image, ScaleUtils.getScaleFactor() );

				// if result image is still large, scale down to reasonable size
				int width = hiImage.getWidth();
				int height = hiImage.getHeight();
				int maxSize = ScaleUtils.scale( 16 );
				if( width > maxSize || height > maxSize )
					hiImage = IconLoader.scaleImage( hiImage, (float) maxSize / Math.max( width, height ) );

				return new MinSizeIcon( new ImageIcon( hiImage ) );
			}
			return new ImageIcon( image );
		} catch( Exception ex ) {
			return IconLoader.getIcon( DialogIcons.MESSAGE_ERROR_ICON );
		}
	}

	@Override
	public String getHelpId() {
		return "ui.property_editors.icon";
	}

	/**
	 * Lays the widgets out in a three-column MigLayout with hidemode 3, so hidden components take
	 * no space. The hidden combo shares the name row with the field and browse button, and all
	 * five radios sit in one ButtonGroup, so only one source can be selected.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel label1 = new MnemonicLabel();
		JPanel panel2 = new JPanel();
		projectResourceRadio = new MnemonicRadioButton();
		JLabel label2 = new JLabel();
		externalFileRadio = new MnemonicRadioButton();
		JLabel label3 = new JLabel();
		swingRadio = new MnemonicRadioButton();
		noIconRadio = new MnemonicRadioButton();
		defaultIconRadio = new MnemonicRadioButton();
		sourceFoldersButton = new MnemonicButton();
		nameLabel = new MnemonicLabel();
		nameField = new HintTextField();
		browseButton = new MnemonicButton();
		swingIconCombo = new FormComboBox<>();
		LabeledSeparator labeledSeparator1 = new LabeledSeparator();
		previewLabel = new JLabel();
		dimensionTitleLabel = new JLabel();
		dimensionValueLabel = new JLabel();
		sizeTitleLabel = new JLabel();
		sizeValueLabel = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[fill]" +
			"[grow,fill]" +
			"[fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]para" +
			"[center]" +
			"[80:n,grow,fill]" +
			"[center]" +
			"0" +
			"[center]"));

		//---- label1 ----
		label1.setTextWithMnemonic("Image source type:");
		add(label1, "cell 0 0 2 1");

		//======== panel2 ========
		{
			panel2.setLayout(new MigLayout(
				"insets 0",
				// columns
				"[left]" +
				"unrel" +
				"[fill]",
				// rows
				"[center]" +
				"[center]" +
				"[center]" +
				"[center]" +
				"[center]"));

			//---- projectResourceRadio ----
			projectResourceRadio.setTextWithMnemonic("&Project resource");
			panel2.add(projectResourceRadio, "cell 0 0");

			//---- label2 ----
			label2.setText("(e.g. /com/myapp/image.gif)");
			panel2.add(label2, "cell 1 0");

			//---- externalFileRadio ----
			externalFileRadio.setTextWithMnemonic("&External file or URL");
			panel2.add(externalFileRadio, "cell 0 1");

			//---- label3 ----
			label3.setText("(e.g. c:\\myapp\\image.gif)");
			panel2.add(label3, "cell 1 1");

			//---- swingRadio ----
			swingRadio.setTextWithMnemonic("&Swing");
			panel2.add(swingRadio, "cell 0 2");

			//---- noIconRadio ----
			noIconRadio.setTextWithMnemonic("N&o icon (null)");
			panel2.add(noIconRadio, "cell 0 3");

			//---- defaultIconRadio ----
			defaultIconRadio.setTextWithMnemonic("&Default icon");
			panel2.add(defaultIconRadio, "cell 0 4");
		}
		add(panel2, "cell 0 1 2 1");

		//---- sourceFoldersButton ----
		sourceFoldersButton.setTextWithMnemonic("Source &Folders...");
		add(sourceFoldersButton, "cell 2 1,aligny top,growy 0");

		//---- nameLabel ----
		nameLabel.setTextWithMnemonic("&Name:");
		nameLabel.setLabelFor(nameField);
		add(nameLabel, "cell 0 2");

		//---- nameField ----
		nameField.setDelegateFlag(true);
		nameField.setColumns(30);
		add(nameField, "cell 1 2");

		//---- browseButton ----
		browseButton.setTextWithMnemonic("&Browse...");
		add(browseButton, "cell 2 2");

		//---- swingIconCombo ----
		swingIconCombo.setVisible(false);
		swingIconCombo.setDelegateFlag(true);
		// Editable so names not in the list can be typed; these reach applyValue as Strings.
		swingIconCombo.setEditable(true);
		add(swingIconCombo, "cell 1 2 2 1");

		//---- labeledSeparator1 ----
		labeledSeparator1.setText("Preview");
		add(labeledSeparator1, "cell 0 3 3 1");

		//---- previewLabel ----
		previewLabel.setText("(no icon)");
		previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		add(previewLabel, "cell 0 4 3 1,wmax 100%,hmax 100%-200");

		//---- dimensionTitleLabel ----
		dimensionTitleLabel.setText("Dimension:");
		add(dimensionTitleLabel, "cell 0 5");
		add(dimensionValueLabel, "cell 1 5");

		//---- sizeTitleLabel ----
		sizeTitleLabel.setText("Size:");
		add(sizeTitleLabel, "cell 0 6");
		add(sizeValueLabel, "cell 1 6");

		//---- buttonGroup1 ----
		ButtonGroup buttonGroup1 = new ButtonGroup();
		buttonGroup1.add(projectResourceRadio);
		buttonGroup1.add(externalFileRadio);
		buttonGroup1.add(swingRadio);
		buttonGroup1.add(noIconRadio);
		buttonGroup1.add(defaultIconRadio);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
