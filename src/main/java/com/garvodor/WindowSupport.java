package com.garvodor;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Platform integration of the main window: the application menu's About and Quit entries
 * and the files the platform asks the application to open (see {@link MacAppEvent}).
 * Where the platform offers none of this, the calls do nothing.
 */
public class WindowSupport
{
	private static boolean isSupported( MacAppEvent event ) {
		if( !Desktop.isDesktopSupported() )
			return false;
		return Desktop.getDesktop().isSupported( Desktop.Action.valueOf( event.name() ) );
	}

	/**
	 * Runs the action from the application menu's About entry.
	 */
	public static void setAboutAction( JFrame frame, Action aboutAction ) {
		if( isSupported( MacAppEvent.APP_ABOUT ) )
			Desktop.getDesktop().setAboutHandler( e -> aboutAction.actionPerformed(
				new ActionEvent( frame, ActionEvent.ACTION_PERFORMED, null ) ) );
	}

	/**
	 * Makes the action's key stroke work anywhere in the window, also where the action
	 * is in no menu.
	 */
	public static void addKeyAction( JFrame frame, Action action ) {
		KeyStroke keyStroke = (KeyStroke) action.getValue( Action.ACCELERATOR_KEY );
		if( keyStroke == null )
			return;

		JComponent root = frame.getRootPane();
		root.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( keyStroke, action );
		root.getActionMap().put( action, action );
	}

	/**
	 * The handler is asked when the platform quits the application; it returns whether
	 * the application may quit.
	 */
	public static void setCloseHandler( BooleanSupplier handler ) {
		if( !isSupported( MacAppEvent.APP_QUIT_HANDLER ) )
			return;

		Desktop.getDesktop().setQuitHandler( (e, response) -> {
			if( handler.getAsBoolean() )
				response.performQuit();
			else
				response.cancelQuit();
		} );
	}

	/**
	 * The handler receives the files the platform asks the application to open.
	 */
	public static void setOpenFileHandler( Consumer<List<File>> handler ) {
		if( isSupported( MacAppEvent.APP_OPEN_FILE ) )
			Desktop.getDesktop().setOpenFileHandler( e -> handler.accept( e.getFiles() ) );
	}
}
