package com.garvodor;

import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormLoader;
import com.garvodor.runtime.MultiException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a .jfd file and checks that a UI toolkit serves the form's content type.
 */
public class FormFileLoader
{
	private FormFileLoader() {
	}

	/**
	 * @throws ContentTypeException if no toolkit serves the form's content type
	 * @throws IOException if the file can not be read or has errors
	 */
	public static FormModel loadFile( File file, ClassLoader classLoader ) throws IOException {
		FormModel model;
		try( InputStream in = new BufferedInputStream( new FileInputStream( file ) ) ) {
			model = FormLoader.load( in, classLoader );
		} catch( MultiException ex ) {
			throw new IOException( "Failed to load form \"" + file + "\":\n" + ex.getExceptionMessages(), ex ); //NON-NLS
		}

		// forms without content type are Swing forms
		String contentType = model.getContentType();
		if( contentType == null )
			contentType = "form/swing"; //NON-NLS
		if( ToolkitRegistry.getToolkitForContentType( contentType ) == null ) {
			String error = ToolkitRegistry.getToolkitError( contentType );
			throw new ContentTypeException( "Form \"" + file + "\" has content type \"" + contentType + "\", which no UI toolkit serves." //NON-NLS
				+ ((error != null) ? " " + error : ""), contentType );
		}
		return model;
	}
}
