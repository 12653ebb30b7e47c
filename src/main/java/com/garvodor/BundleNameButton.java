package com.garvodor;

import java.beans.PropertyVetoException;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Browse button that chooses a resource bundle file of the project. The qualified bundle name
 * (package and base name, without locale suffix) goes into the bundle name field, the file path
 * into the bundle file field. Listeners get a vetoable "bundleName" change, then a "bundleFile"
 * change with the chosen file.
 */
public class BundleNameButton
	extends MnemonicButton
{
	private FormElement project;
	private SourceFile sourceFile;
	private HintTextField bundleNameField;
	private HintTextField bundleFileField;

	public BundleNameButton() {
		addActionListener( e -> chooseBundle() );
	}

	public void setContext( FormElement project, SourceFile sourceFile ) {
		this.project = project;
		this.sourceFile = sourceFile;
	}

	public void setBundleNameField( HintTextField bundleNameField ) {
		this.bundleNameField = bundleNameField;
	}

	public void setBundleFileField( HintTextField bundleFileField ) {
		this.bundleFileField = bundleFileField;
	}

	private void chooseBundle() {
		File startDir = null;
		if( sourceFile != null && sourceFile.toFile() != null )
			startDir = sourceFile.toFile().getParentFile();

		JFileChooser chooser = new JFileChooser( startDir );
		chooser.setFileFilter( new FileNameExtensionFilter( "Resource Bundles (*.properties)", "properties" ) ); //NON-NLS
		if( chooser.showOpenDialog( this ) != JFileChooser.APPROVE_OPTION )
			return;

		File file = chooser.getSelectedFile();
		String bundleName = toBundleName( file );

		String oldName = (bundleNameField != null) ? bundleNameField.getText() : null;
		if( bundleNameField != null )
			bundleNameField.setText( bundleName );
		try {
			fireVetoableChange( "bundleName", oldName, bundleName ); //NON-NLS
		} catch( PropertyVetoException ex ) {
			if( bundleNameField != null )
				bundleNameField.setText( oldName );
			return;
		}

		if( bundleFileField != null )
			bundleFileField.setText( file.getPath() );
		firePropertyChange( "bundleFile", null, new FileResource( file ) ); //NON-NLS
	}

	/**
	 * The bundle name of the file: its path below the source folder that holds it, in dots,
	 * without extension and locale suffix.
	 */
	private String toBundleName( File file ) {
		String name = file.getName();
		int dot = name.lastIndexOf( '.' );
		if( dot >= 0 )
			name = name.substring( 0, dot );
		name = name.replaceFirst( "_[a-z]{2,3}(_[A-Z]{2}(_\\w+)?)?$", "" ); //NON-NLS

		String folderPath = file.getParentFile().getAbsolutePath();
		TypedName[] sourceFolders = (project != null) ? project.getTypedNames() : null;
		if( sourceFolders != null ) {
			for( TypedName sourceFolder : sourceFolders ) {
				File folder = sourceFolder.getOwner().toFile();
				if( folder == null )
					continue;
				String root = folder.getAbsolutePath();
				if( folderPath.equals( root ) )
					return name;
				if( folderPath.startsWith( root + File.separator ) ) {
					String pkg = folderPath.substring( root.length() + 1 ).replace( File.separatorChar, '.' );
					return pkg + '.' + name;
				}
			}
		}
		return name;
	}
}
