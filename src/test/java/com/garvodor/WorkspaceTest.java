package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.beans.Beans;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The designer's workspace, built as DesignerWindowTest builds the window (not shown), driven
 * through the project and form jobs.
 */
class WorkspaceTest
{
	/** New project (project dialog, driven without showing it), new form in it, save, reopen. */
	@Test
	void newProjectAndForm() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		SwingUtilities.invokeAndWait( () -> {
			DesignWorkspace workspace = window().getMainPanel();
			File projectFile = new File( System.getProperty( "user.home" ), "Demo/Demo.jfdproj" );
			projectFile.getParentFile().mkdirs();

			// as the "New Project" action does, the file given on the general page
			ProjectFile project = new ProjectFile( null );
			ProjectDialog dialog = new ProjectDialog( workspace, project );
			GeneralPanel general = find( dialog.createContent(), GeneralPanel.class );
			find( general, HintTextField.class ).setText( projectFile.getPath() );
			dialog.ok();
			assertTrue( projectFile.exists() );
			workspace.addRecentProject( project );
			assertEquals( projectFile, workspace.getProject().getFile() );
			assertEquals( 1, workspace.projectRecentAction.getActionCount() );

			// a new form, as the "New Form" action creates it, saved and reopened
			LayoutsDialog layouts = new LayoutsDialog( workspace,
				FormGlobals.getContext().findElement( workspace.getProject().getName() ), null );
			layouts.createContent();
			File formFile = new File( projectFile.getParentFile(), "Form1.jfd" );
			FormModel model = layouts.getFormModel().createModel();
			// no Java code for this form: code generation runs in a JVM of its own (CommandLineMainTest)
			model.getRoot().auxiliary().setProperty( "JavaCodeGenerator.generateCode", false );
			workspace.newForm( formFile, model );
			workspace.undoSelected(); // saves the selected form (FormTab.saveIfModified)
			assertTrue( formFile.length() > 0 );

			workspace.closeProject();
			assertNotEquals( projectFile, workspace.getProject().getFile() );
			assertTrue( workspace.openFile( projectFile ) );
			workspace.openForm( formFile, true );
			assertEquals( 1, count( workspace, FormTab.class ) );
		} );
	}

	private static DesignerWindow window() {
		// the start of DesignerLauncher, up to the window
		Beans.setDesignTime( true );
		AppStartup startup = new AppStartup();
		FormGlobals.setContext( startup );
		startup.start();
		LookAndFeelManager.applySystemLookAndFeel();
		LookAndFeelManager.initialize();
		DesignerState.setCurrentKey( ResourceStrings.getString( 0 ) );
		MessageSink.setCurrent( new ResourceRoot( ResourceStrings.getString( 0 ),
			"jformdesigner/", "jformdesigner.", PreferencesHolder.getPreferences() ) );
		PreferencesHolder.getPreferences().node( "opened" ).put( "defaultproject",
			new File( System.getProperty( "user.home" ), "DefaultProject.jfdproj" ).getAbsolutePath() );
		PreferencePages.initialize();
		PreferencePages.loadAll();
		DesignerState.setCurrentListener( new DefaultListener() );
		return new DesignerWindow();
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

	private static int count( Component c, Class<?> type ) {
		int n = type.isInstance( c ) ? 1 : 0;
		if( c instanceof Container ) {
			for( Component child : ((Container) c).getComponents() )
				n += count( child, type );
		}
		return n;
	}
}
