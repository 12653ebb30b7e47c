package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.application.JFormDesignerHelpMain;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The help viewer as JFormDesignerHelpMain starts it: its search builds the index of the help
 * pages and shows the page found for a word.
 */
class JoinsPart2Test
{
	@Test
	void helpSearchFindsPage() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		JFormDesignerHelpMain.main( new String[0] );
		Window[] help = new Window[1];
		JEditorPane[] pane = new JEditorPane[1];
		SwingUtilities.invokeAndWait( () -> {} );
		SwingUtilities.invokeAndWait( () -> {
			for( Window window : Window.getWindows() ) {
				if( window.isShowing() && find( window, SearchPanel.class ) != null )
					help[0] = window;
			}
			assertNotNull( help[0] );
			pane[0] = find( help[0], JEditorPane.class );

			// a word only the "What's New" page holds
			SearchPanel search = find( help[0], SearchPanel.class );
			search.searchField.setText( "release" );
			search.searchField.postActionEvent();
			JList<?> results = find( search, JList.class );
			assertEquals( 1, results.getModel().getSize() );
			results.setSelectedIndex( 0 );
		} );
		try {
			URL page = null;
			for( int i = 0; i < 50 && (page == null || !page.getPath().endsWith( "/whatsnew.html" )); i++ ) {
				Thread.sleep( 100 );
				page = pane[0].getPage();
			}
			assertNotNull( page );
			assertTrue( page.getPath().endsWith( "/whatsnew.html" ), page.toString() );
		} finally {
			SwingUtilities.invokeAndWait( () -> help[0].dispose() );
		}
	}

	private static <T> T find( Component c, Class<T> type ) {
		if( type.isInstance( c ) )
			return type.cast( c );
		if( c instanceof Container ) {
			for( Component child : ((Container) c).getComponents() ) {
				T t = find( child, type );
				if( t != null )
					return t;
			}
		}
		return null;
	}
}
