/*
 * Holds a form file's text, loads it once into a FormModel with its component-code tree, and
 * writes the model back to text. loadModel reads and parses the file only while no model is held.
 * serializeModel caches its output, and every loadModel call drops that cache so the next save
 * runs again.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormLoader;
import com.garvodor.runtime.FormSaver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class FormDocument
	extends DocumentBase
{
	public final FormElement designer;
	public final SourceFile sourceFile;
	private String sourceText;
	private String savedText;
	private FormModel model;
	private ComponentCodeGenerator tree;

	FormDocument( FormElement designer, SourceFile sourceFile )
	{
		this.designer = designer;
		this.sourceFile = sourceFile;
	}

	@Override
	public FormElement getDesigner() {
		return designer;
	}

	@Override
	public SourceFile getSourceFile() {
		return sourceFile;
	}

	@Override
	protected FormModel loadModel()
	{
		// Cleared on every call, even when the model is already loaded, so serializeModel saves
		// afresh instead of returning earlier text.
		savedText = null;

		if( model != null )
			return model;

		// load file
		try {
			sourceText = FormUtils3.readFileText( sourceFile );
			// The text is encoded back to UTF-8 bytes for the loader, and classes named in the
			// form are resolved through a ByteCodeClassLoader over the designer's project class
			// loader.
			model = FormLoader.load( new ByteArrayInputStream( sourceText.getBytes( "UTF-8" ) ),
				new ByteCodeClassLoader( ProjectClassLoaders.getClassLoader( designer ) ) );

			// create component tree
			tree = createGenerator( model );
		} catch( Exception ex ) {
			// Any failure is only printed. The model is reset to null so that a later call reads
			// the file again and rebuilds the tree.
			ex.printStackTrace();
			model = null;
		}

		return model;
	}

	@Override
	protected FormModel getModel() {
		return model;
	}

	@Override
	protected ComponentCodeGenerator getTree() {
		return tree;
	}

	@Override
	protected void setComponentName( FormComponent comp, String name ) {
		comp.setName( name );
	}

	@Override
	protected void setComponentClassName( FormComponent comp, String className ) {
		comp.setClassName( className );
	}

	@Override
	protected void setComponentProperty( FormComponent comp, String propertyName, Object propertyValue ) {
		comp.setProperty( propertyName, propertyValue );
	}

	@Override
	protected void setAuxiliaryProperty( FormComponent comp, String propertyName, Object propertyValue ) {
		comp.auxiliary().setProperty( propertyName, propertyValue );
	}

	@Override
	protected void setEventHandler( FormEvent model, String method ) {
		model.setHandler( method );
	}

	@Override
	protected void setModelValue( FormModel model, String name ) {
		ValueUtils.setBundleName( model, name );
	}

	public String getSourceText() {
		return sourceText;
	}

	public String serializeModel()
	{
		if( model == null )
			return null;

		if( savedText != null )
			return savedText;

		// sourceText is set whenever model is non-null, since it is assigned first in the same try
		// block; its length plus 1000 is only the buffer's starting capacity.
		ByteArrayOutputStream buf = new ByteArrayOutputStream( sourceText.length() + 1000 );
		try {
			FormSaver.save( model, buf );
			// This text stays cached until the next loadModel call clears it.
			savedText = buf.toString( "UTF-8" );
			return savedText;
		} catch( Exception ex ) {
			ex.printStackTrace();
			// On failure nothing is cached, so a later call tries to save again.
			return null;
		}
	}
}
