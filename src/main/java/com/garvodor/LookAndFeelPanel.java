/*
 * Dialog for entering or editing a look-and-feel entry made of a JAR path, display name, class
 * name and license code, read back by getInfo and filled by setInfo. Browsing for a JAR scans
 * every class in the archive, instantiates those implementing LookAndFeel to read their names, and
 * fills the name and class fields, asking the user to choose when several are found. Confirming
 * with button 0 checks that the class is not already installed, that the JAR exists, and that the
 * class loads from it and implements LookAndFeel, before the base dialog handles the button. In
 * read-only mode the fields cannot be edited and only a close button is added.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.prefs.Preferences;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.LookAndFeel;
import javax.swing.tree.TreeSelectionModel;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
class LookAndFeelPanel
    extends BaseDialog
{
    /**
     * List of the other entries; asked for duplicate class names and passed to the chooser dialog
     * when a JAR holds several classes.
     */
    final LookAndFeelListPanel owner;
    private final boolean readOnly;
    /**
     * Class name as of the last setInfo call, so an edited entry may keep its own class name
     * without counting as a duplicate; null if setInfo was never called.
     */
    private String lastClassName;

    LookAndFeelPanel(  LookAndFeelListPanel owner, Component ref, boolean readOnly ) {
        super( ref );

        this.owner      = owner;
        this.readOnly   = readOnly;
        // Must run before the read-only handling below, because it creates the fields that are
        // locked there.
        initComponents();

        setHelpId("ui.preferences.lookandfeels");

        // disable for read-only mode
        if( readOnly ) {
            jarPathField.setEditable( false );
            browseButton.setEnabled( false );
            nameField.setEditable( false );
            classNameField.setEditable( false );
        }

        browseButton.addActionListener( this::onBrowse );

        // Both start disabled; updateLicenseFields, run from the class name field's change
        // listener, enables them only for one specific class name.
        licenseLabel.setEnabled( false );
        licenseField.setEnabled( false );
    }

    LafDescriptor getInfo() {
        LafDescriptor info = new LafDescriptor();
        info.jarPath      = jarPathField.getText();
        info.name         = nameField.getText();
        info.className    = classNameField.getText();
        info.licenseCode  = licenseField.getText();
        // An empty license code is returned as null.
        if( info.licenseCode.length() == 0 )
            info.licenseCode = null;
        return info;
    }

    void setInfo( LafDescriptor info ) {
        jarPathField.setText( info.jarPath );
        nameField.setText( info.name );
        classNameField.setText( info.className );
        licenseField.setText( info.licenseCode );

        lastClassName = info.className;
    }

    @Override
    protected void addButtons( ButtonBarBuilder buttonBarBuilder ) {
        if( readOnly ) {
            buttonBarBuilder.pushRight();
            // The close button uses index 2; dispatchButton passes every index other than 0
            // straight to the base dialog, so closing skips all validation.
            buttonBarBuilder.addButton( createButton( 2, CLOSE_TEXT ) );
        } else {
            super.addButtons( buttonBarBuilder );
        }
    }

    @Override
    protected void dispatchButton( int button ) {
        // Only button 0 is validated.
        if( button != 0 ) {
            super.dispatchButton( button );
            return;
        }

        // check class name and jar file
        String jarPath = jarPathField.getText();
        String className = classNameField.getText();
        // && binds tighter than ||: a class that LookAndFeelManager already reports as available
        // is rejected in every case, while a class used by another list entry is accepted only
        // when it equals lastClassName, i.e. the entry being edited keeps its own class.
        if( LookAndFeelManager.isLafAvailable( className ) ||
            owner.hasClassName( className ) && !className.equals( lastClassName ) )
        {
            MessageDialog.showInformation( classNameField, getTitle(),
                Messages3.format( Messages3.LAF_ALREADY_INSTALLED, className ) );
            return;
        }

        File jarFile = new File( jarPath );
        if( !jarFile.exists() ) {
            MessageDialog.showInformation( classNameField, getTitle(),
                Messages3.format( Messages3.LAF_JAR_NOT_FOUND, jarPath ) );
            return;
        }

        // Its parent is the default system class loader, so classes on the application's own class
        // path load as well; try-with-resources closes the loader as soon as the check ends, so
        // the loaded class is only inspected here.
        try( URLClassLoader loader = new URLClassLoader(
                new URL[] { jarFile.toURI().toURL() } ) )
        {
            Class<?> clazz = loader.loadClass( className );
            // Loading alone does not prove the type; the class must be assignable to LookAndFeel.
            if( !LookAndFeel.class.isAssignableFrom( clazz ) ) {
                MessageDialog.showInformation( classNameField, getTitle(),
                    Messages3.format( Messages3.LAF_CLASS_NOT_IMPLEMENTING,
                        className, LookAndFeel.class.getName() ) );
                return;
            }
        } catch( MalformedURLException ex ) {
            MessageDialog.showInformation( classNameField, getTitle(),
                Messages3.format( Messages3.LAF_MALFORMED_PATH, jarPath ) );
            return;
        } catch( ClassNotFoundException ex ) {
            MessageDialog.showInformation( classNameField, getTitle(),
                Messages3.format( Messages3.LAF_CLASS_NOT_FOUND, className, jarPath ) );
            return;
        } catch( Throwable ex ) {
            MessageDialog.showInformation( classNameField, getTitle(), ex.toString() );
            return;
        }

        // Reached only when every check above has passed.
        super.dispatchButton( button );
    }

    private void onBrowse( ActionEvent discarded ) {
        DirectoryChooser chooser = new DirectoryChooser( this );
        chooser.setTitle( Messages3.getString( Messages3.LAF_JAR_SELECTION_TITLE ) );
        chooser.setTitleText( Messages3.getString( Messages3.LAF_CHOOSE_JAR ) );
        chooser.setMessageText( Messages3.getString( Messages3.LAF_SELECT_JAR ) );
        chooser.setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
        // Directories stay visible so the user can navigate; file names match .jar or .zip
        // regardless of case.
        chooser.setFileFilter( f -> {
            if( f.isDirectory() )
                return true;
            String fname = f.getPath().toLowerCase();
            return fname.endsWith( ".jar" ) || fname.endsWith( ".zip" );
        } );

        // restore current or last directory
        Preferences prefs = LafSettings.getRootPrefs();
        String jarPath = jarPathField.getText();
        // A non-blank path already in the field takes priority over the directory remembered in
        // preferences.
        if( jarPath.trim().length() > 0 )
            chooser.setSelectedFile( new File( jarPath ) );
        else {
            String lastPath = prefs.get( "dirchooser.lastpath", null );
            if( lastPath != null )
                chooser.setCurrentDirectory( new File( lastPath ) );
        }

        // Any result other than 0 leaves the fields and preferences unchanged.
        if( chooser.showAndGetResult() != 0 )
            return;

        File[] selectedFiles = chooser.getSelectedFiles();
        if( selectedFiles.length == 0 )
            return;

        // Only the first selected file is used; the full file path, not its directory, is stored
        // under the same key that is read above.
        String selectedPath = selectedFiles[0].getAbsolutePath();
        jarPathField.setText( selectedPath );

        // remember directory
        prefs.put( "dirchooser.lastpath", selectedPath );

        // The path is set before scanning, so it stays in the field when no look and feel is
        // found; only a class needing a newer Java clears it.
        scanJarForLookAndFeels( selectedFiles[0] );

        // Deferred to the event queue so focus is requested after the current event is done; it
        // goes to the license field when that field is enabled, otherwise to the name field.
        EventQueue.invokeLater( () -> {
            if( licenseField.isEnabled() )
                licenseField.requestFocusInWindow();
            else
                nameField.requestFocusInWindow();
        } );
    }

    private void updateLicenseFields() {
        // Only this exact class name enables the license fields.
        boolean enable = "com.incors.plaf.alloy.AlloyLookAndFeel".equals( classNameField.getText() );
        licenseLabel.setEnabled( enable );
        licenseField.setEnabled( enable );
        licenseField.setDelegateFlag( enable );
    }

    @SuppressWarnings( "unchecked" )
    private void scanJarForLookAndFeels( File jarFile ) {
        // scan for Look and Feels in the JAR file
        ArrayList<NamedValue2> lafClasses = new ArrayList<>();
        // The loader loads classes for inspection and the ZipFile lists the entries; a failure
        // opening either is swallowed, keeping whatever was collected so far, and with nothing
        // collected the no-class message follows.
        try( URLClassLoader loader = new URLClassLoader( new URL[] { jarFile.toURI().toURL() } ) ) {
            try( ZipFile zipFile = new ZipFile( jarFile ) ) {
                // iterate over contained files and subclasses of LookAndFeel
                String classExt = ".class";
                for( Enumeration<? extends ZipEntry> en = zipFile.entries(); en.hasMoreElements(); ) {
                    ZipEntry zipEntry = en.nextElement();
                    String classFileName = zipEntry.getName();
                    // ignore files other than class files
                    // ignore classes in META-INF folder
                    // ignore module-info.class files
                    if( !classFileName.endsWith( classExt ) ||
                        classFileName.startsWith( "META-INF/" ) ||
                        classFileName.equals( "module-info.class" ) )
                          continue;

                    // Entry names become class names by dropping the .class suffix and turning
                    // slashes into dots, e.g. com/x/FooLaf.class becomes com.x.FooLaf.
                    String className = classFileName.substring( 0, classFileName.length() - classExt.length() );
                    className = className.replace( '/', '.' );
                    try {
                        // Classes that fail to load, for example because a dependency is missing,
                        // are skipped by the Throwable catch below.
                        Class<?> clazz = loader.loadClass( className );
                        if( !LookAndFeel.class.isAssignableFrom( clazz ) )
                            continue;

                        // the L&F is instantiated to get its name

                        String name;
                        // This class gets a fixed name and is never instantiated.
                        if( className.equals( "com.incors.plaf.alloy.AlloyLookAndFeel" ) ) {
                            name = "Alloy";
                        } else {
                            // Creating an instance runs the class's constructor; any exception it
                            // throws only skips this class.
                            LookAndFeel laf = (LookAndFeel) clazz.newInstance();
                            name = laf.getName();
                        }

                        lafClasses.add( new NamedValue2( name, className ) );
                    } catch( UnsupportedClassVersionError ex ) {
                        // A class built for a newer Java ends the whole scan: the path field is
                        // cleared and classes already found are discarded.
                        jarPathField.setText( null );
                        MessageDialog.showInformation( this, getTitle(),
                            Messages3.format( Messages3.LAF_NEWER_JAVA_REQUIRED, ex.toString() ) );
                        return;
                    } catch( Throwable ex ) {
                        // ignore and skip thrown classes
                    }
                }
            }
        } catch( Exception ex ) {
            // ignore
        }

        // Also reached when opening the archive failed before any class was collected.
        if( lafClasses.size() == 0 ) {
            MessageDialog.showInformation( this, getTitle(),
                Messages3.getString( Messages3.LAF_NO_CLASS_FOUND ) );
            return;
        }

        // select Look and Feel
        NamedValue2 selectedItem = lafClasses.get( 0 );
        // A single class is used directly; with several, the user picks one, and a non-zero result
        // leaves the fields unchanged.
        if( lafClasses.size() > 1 ) {
            LookAndFeelChooserDialog dlg = new LookAndFeelChooserDialog( owner, this,
                lafClasses.toArray( new NamedValue2[lafClasses.size()] ) );
            if( dlg.showAndGetResult() != 0 )
                return;
            selectedItem = dlg.getSelectedLookAndFeel();
        }

        // use selected Look and Feel class
        nameField.setText( selectedItem.name );
        // The scan above stores the class name as each entry's value.
        classNameField.setText( (String) selectedItem.value );
    }

    private void initComponents() {
        MnemonicLabel jarPathLabel = new MnemonicLabel();
        jarPathField = new HintTextField();
        browseButton = new MnemonicButton();
        MnemonicLabel nameLabel = new MnemonicLabel();
        nameField = new HintTextField();
        MnemonicLabel classNameLabel = new MnemonicLabel();
        classNameField = new HintTextField();
        licenseLabel = new MnemonicLabel();
        licenseField = new HintTextField();

        //======== this ========
        setMessageText( "Specify the Look and Feel JAR archive, name and class name." );
        setTitleText( "Look and Feel Information" );
        Container contentPane = getDefaultContent();
        // Three columns: labels at least 75 wide, a growing field column, and a button column used
        // only by Browse; the other fields span columns 1 and 2.
        contentPane.setLayout( new MigLayout(
            "insets 0",
            // columns
            "[75:n]" +
            "[grow,fill]" +
            "[button,fill]",
            // rows
            "[center]" +
            "[center]" +
            "[center]" +
            "[center]" ) );

        //---- jarPathLabel ----
        jarPathLabel.setTextWithMnemonic( "&Jar path:" );
        jarPathLabel.setLabelFor( jarPathField );
        contentPane.add( jarPathLabel, "cell 0 0" );

        //---- jarPathField ----
        jarPathField.setDelegateFlag( true );
        jarPathField.setColumns( 20 );
        contentPane.add( jarPathField, "cell 1 0" );

        //---- browseButton ----
        browseButton.setTextWithMnemonic( "&Browse..." );
        contentPane.add( browseButton, "cell 2 0" );

        //---- nameLabel ----
        nameLabel.setTextWithMnemonic( "&Name:" );
        nameLabel.setLabelFor( nameField );
        contentPane.add( nameLabel, "cell 0 1" );

        //---- nameField ----
        nameField.setDelegateFlag( true );
        nameField.setColumns( 20 );
        contentPane.add( nameField, "cell 1 1 2 1" );

        //---- classNameLabel ----
        classNameLabel.setTextWithMnemonic( "&Class name:" );
        classNameLabel.setLabelFor( classNameField );
        contentPane.add( classNameLabel, "cell 0 2" );

        //---- classNameField ----
        classNameField.setDelegateFlag( true );
        classNameField.setColumns( 20 );
        // Re-evaluates the license fields whenever the class name field reports a change.
        classNameField.addDelegateChangeListener( e -> updateLicenseFields() );
        contentPane.add( classNameField, "cell 1 2 2 1" );

        //---- licenseLabel ----
        licenseLabel.setTextWithMnemonic( "&License code:" );
        licenseLabel.setLabelFor( licenseField );
        contentPane.add( licenseLabel, "cell 0 3" );

        //---- licenseField ----
        licenseField.setColumns( 20 );
        contentPane.add( licenseField, "cell 1 3 2 1" );
    }

    /**
     * Created in initComponents, which the constructor calls first; null before that.
     */
    private HintTextField jarPathField;
    private MnemonicButton browseButton;
    private HintTextField nameField;
    private HintTextField classNameField;
    private MnemonicLabel licenseLabel;
    private HintTextField licenseField;
}
