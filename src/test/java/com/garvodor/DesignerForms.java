package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.awt.Dimension;
import java.beans.Beans;
import java.util.logging.Handler;

/** A form opened in the designer as FormTab opens it. */
final class DesignerForms
{
	private DesignerForms() {
	}

	/**
	 * Starts the designer's context and opens a 400 x 300 Swing form of the given top container.
	 * The log handler, if any, is set before the form is opened, as FormTab's error log sets it.
	 * Call in the event dispatching thread.
	 */
	static FormDesignerPanel openForm( FormContainer top, Handler logHandler ) {
		Beans.setDesignTime( true );
		AppStartup startup = new AppStartup();
		FormGlobals.setContext( startup );
		startup.start();

		FormModel formModel = new FormModel();
		formModel.setContentType( "form/swing" );
		FormRoot root = new FormRoot();
		formModel.setRoot( root );
		FormLayoutConstraints topConstraints = new FormLayoutConstraints( null );
		topConstraints.setProperty( "size", new Dimension( 400, 300 ) );
		root.add( top, topConstraints );

		FormElement context = FormGlobals.getContext().findElement( null );
		formModel.set_ClassLoader( ProjectClassLoaders.getClassLoader( context ) );
		FormDesignerPanel designer = new FormDesignerPanel( context );
		designer.setLogHandler( logHandler );
		designer.setDesignerModel( new FormDesigner2( context, null, formModel ) );
		return designer;
	}
}
