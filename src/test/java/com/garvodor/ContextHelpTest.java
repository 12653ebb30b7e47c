package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Context help: a dialog's Help button (FormDialog.showHelp) shows the page of its help id in the
 * help window, with the page's row chosen in the contents.
 */
class ContextHelpTest
{
	/** File > New Form's dialog passes "layouts.index". */
	@Test
	void newFormDialogHelp() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		JFrame[] window = new JFrame[1];
		JEditorPane[] pane = new JEditorPane[1];
		SwingUtilities.invokeAndWait( () -> {
			AppStartup startup = new AppStartup();
			FormGlobals.setContext( startup );
			startup.start();
			// the resource path and key prefix are not used for help
			MessageSink.setCurrent( new ResourceRoot( ResourceStrings.getString( 0 ), null, null, PreferencesHolder.getPreferences() ) );
			HelpWindowManager.setInstance( null );

			new LayoutsDialog( null, null, null ).showHelp();

			window[0] = HelpWindowManager.getInstance().window;
			assertNotNull( window[0] );
			assertEquals( Dialog.ModalExclusionType.APPLICATION_EXCLUDE, window[0].getModalExclusionType() );
			assertEquals( "Layout Managers", find( window[0], JTree.class ).getSelectionPath().getLastPathComponent().toString() );
			pane[0] = find( window[0], JEditorPane.class );
		} );
		try {
			// the page is loaded asynchronously
			URL page = null;
			for( int i = 0; i < 50 && (page == null || !page.getPath().endsWith( "/help/layouts/index.html" )); i++ ) {
				Thread.sleep( 100 );
				page = pane[0].getPage();
			}
			assertNotNull( page );
			assertTrue( page.getPath().endsWith( "/help/layouts/index.html" ), page.toString() );
		} finally {
			SwingUtilities.invokeAndWait( () -> HelpWindowManager.setInstance( null ) );
		}
	}

	private static <T> T find( Component c, Class<T> type ) {
		if( type.isInstance( c ) )
			return type.cast( c );
		if( c instanceof Container ) {
			for( Component child : ((Container) c).getComponents() ) {
				T found = find( child, type );
				if( found != null )
					return found;
			}
		}
		return null;
	}
}
