package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.util.logging.Handler;

import javax.swing.JFrame;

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

	/** Opens the form as openForm does, without a log handler, in a shown 800 x 600 frame. */
	static FormDesignerPanel showForm( FormContainer top ) {
		FormDesignerPanel designer = openForm( top, null );
		JFrame window = new JFrame();
		window.add( designer );
		window.setSize( 800, 600 );
		window.setVisible( true );
		return designer;
	}

	/** A left-button drag on the component from one point over another to a third, where it is released. */
	static void drag( Component c, Point from, Point via, Point to ) {
		mouse( c, MouseEvent.MOUSE_PRESSED, from, InputEvent.BUTTON1_DOWN_MASK, 1 );
		mouse( c, MouseEvent.MOUSE_DRAGGED, via, InputEvent.BUTTON1_DOWN_MASK, 0 );
		mouse( c, MouseEvent.MOUSE_DRAGGED, to, InputEvent.BUTTON1_DOWN_MASK, 0 );
		mouse( c, MouseEvent.MOUSE_RELEASED, to, 0, 1 );
	}

	private static void mouse( Component c, int id, Point p, int modifiers, int clickCount ) {
		c.dispatchEvent( new MouseEvent( c, id, System.currentTimeMillis(), modifiers, p.x, p.y, clickCount, false, MouseEvent.BUTTON1 ) );
	}
}
