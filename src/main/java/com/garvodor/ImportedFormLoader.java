/*
 * Base for loaders that build a form model from an imported source: subclasses implement
 * loadModel, may collect binding problems in the shared list for logProblems or getProblems, and
 * can call configureI18n, which does nothing when bundlePath is null, to write resource bundle
 * settings into the model.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

import java.util.ArrayList;

public abstract class ImportedFormLoader
{
	protected SourceFile formClass;
	protected ClassLoader loader;

	protected String bundlePath; // may be null
	protected boolean autoExternalize = true;
	protected ArrayList<ComponentBinding> problems = new ArrayList<>();

	public abstract FormModel loadModel();

	public SourceFile getFormRoot( FormElement formElement ) {
		return null;
	}

	protected void configureI18n( FormModel formModel ) {
		String bundlePackage = null;
		String bundleName = null;
		if( bundlePath != null ) {
			// Splits the slash path into package and name, so com/x/Msgs.properties gives package
			// com.x and name Msgs, while a path without a slash leaves the package null.
			int lastSlash = bundlePath.lastIndexOf( '/' );
			if( lastSlash >= 0 ) {
				bundlePackage = bundlePath.substring( 0, lastSlash ).replace( '/', '.' );
				bundleName = bundlePath.substring( lastSlash + 1 );
			} else
				bundleName = bundlePath;
			if( bundleName.endsWith( ".properties" ) )
				bundleName = bundleName.substring( 0, bundleName.length() - ".properties".length() );

			formModel.setProperty( "i18n.bundlePackage", bundlePackage );
			formModel.setProperty( "i18n.bundleName", bundleName );
			formModel.setPropertyBoolean( "i18n.autoExternalize", autoExternalize );
			formModel.setProperty( "i18n.keyPrefix", StringUtil.dropLastSegment( formClass.getName() ) );
		}
	}

	public void logProblems( FormDesignerPanel designer ) {
		BindingApplier.applyBindings( problems, designer );
	}

	public boolean hasProblems() {
		return !problems.isEmpty();
	}

	public ComponentBinding[] getProblems() {
		// Returns a new array; entries added later are not reflected in it.
		return problems.toArray( new ComponentBinding[problems.size()] );
	}
}
