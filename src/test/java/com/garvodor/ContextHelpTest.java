/*
 * Checks that help requests reach the help window: the New Form dialog's Help, F1 in Window >
 * Preferences, and the help map's coverage of every preference page. Each test first starts the
 * designer context and sets a ResourceRoot as the current MessageSink. It also clears the
 * HelpWindowManager instance, and clears it again in a finally block. The editor pane loads a page
 * asynchronously, so waitForPage polls from the test thread, after the event that requested the
 * page has returned.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.KeyStroke;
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

		// One-element arrays carry the window and the pane out of the lambda to the test thread.
		JFrame[] window = new JFrame[1];
		JEditorPane[] pane = new JEditorPane[1];
		SwingUtilities.invokeAndWait( () -> {
			DesignerForms.startContext();
			// the resource path and key prefix are not used for help
			MessageSink.setCurrent( new ResourceRoot( ResourceStrings.getString( 0 ), null, null, PreferencesHolder.getPreferences() ) );
			HelpWindowManager.setInstance( null );

			new LayoutsDialog( null, null, null ).showHelp();

			window[0] = HelpWindowManager.getInstance().window;
			assertNotNull( window[0] );
			// APPLICATION_EXCLUDE keeps the help window usable while an application-modal dialog
			// is up.
			assertEquals( Dialog.ModalExclusionType.APPLICATION_EXCLUDE, window[0].getModalExclusionType() );
			// The tree's selected node is the contents row of the requested page.
			assertEquals( "Layout Managers", DesignerForms.find( window[0], JTree.class ).getSelectionPath().getLastPathComponent().toString() );
			pane[0] = DesignerForms.find( window[0], JEditorPane.class );
		} );
		try {
			DesignerForms.waitForPage( pane[0], "/help/layouts/index.html" );
		} finally {
			SwingUtilities.invokeAndWait( () -> HelpWindowManager.setInstance( null ) );
		}
	}

	/** Each page of Window > Preferences has its help id in the help map, with a page there. */
	@Test
	void preferencePagesHaveHelp() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		SwingUtilities.invokeAndWait( () -> {
			DesignerForms.startContext();
			MessageSink.setCurrent( new ResourceRoot( ResourceStrings.getString( 0 ), null, null, PreferencesHolder.getPreferences() ) );
			HelpWindowManager.setInstance( null );
			// Pages are loaded only when "general" is not yet registered, so an earlier test's
			// registration is not repeated.
			if( PathTreeRegistry.getInstance().getRootNode().findChild( "general" ) == null )
				PreferencePages.loadAll();
			try {
				HelpWindowManager.getInstance().showHelp( null );
				// keyMapping is private, so it is read by reflection. It maps each help id to a
				// page path relative to com/garvodor/help/.
				Map<?, ?> map = (Map<?, ?>) DesignerForms.field( HelpWindowManager.getInstance(), "keyMapping" );
				for( PreferencePageNode node : PathTreeRegistry.getInstance().getRootNode().getChildren() ) {
					Object url = map.get( node.getAltId() );
					// The alt id serves as the assertion message, naming the page that lacks help.
					assertNotNull( url, node.getAltId() );
					assertNotNull( getClass().getClassLoader().getResource( "com/garvodor/help/" + url ), node.getAltId() );
				}
			} finally {
				HelpWindowManager.setInstance( null );
			}
		} );
	}

	/** Window > Preferences: F1 shows the help page of the selected preference page. */
	@Test
	void preferencesPageHelp() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		SwingUtilities.invokeAndWait( () -> {
			DesignerForms.startContext();
			MessageSink.setCurrent( new ResourceRoot( ResourceStrings.getString( 0 ), null, null, PreferencesHolder.getPreferences() ) );
			HelpWindowManager.setInstance( null );
		} );
		// Called outside the event dispatching thread, because showPreferences sleeps while it
		// polls for the dialog.
		FormDialog dialog = DesignerForms.showPreferences( "nulllayout" );
		JEditorPane[] pane = new JEditorPane[1];
		try {
			SwingUtilities.invokeAndWait( () -> {
				// F1 must be bound on the dialog itself. A missing binding fails here instead of
				// with a null pointer on the next line.
				ActionListener f1 = dialog.getActionForKeyStroke( KeyStroke.getKeyStroke( KeyEvent.VK_F1, 0 ) );
				assertNotNull( f1 );
				f1.actionPerformed( null );
				JFrame window = HelpWindowManager.getInstance().window;
				assertNotNull( window );
				pane[0] = DesignerForms.find( window, JEditorPane.class );
			} );
			DesignerForms.waitForPage( pane[0], "/help/ui/preferences/nulllayout.html" );
		} finally {
			SwingUtilities.invokeAndWait( () -> {
				// Cancelling closes the preferences dialog before the help manager is cleared.
				dialog.cancel();
				HelpWindowManager.setInstance( null );
			} );
		}
	}
}
