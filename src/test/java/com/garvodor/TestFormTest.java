/*
 * Builds JFrame forms as FormWindow models, opens each in a designer through
 * DesignerForms.openForm, and checks what the designer does with them. Most tests run
 * PreviewFormAction to open a test form, find its window as a showing window that is not in a
 * snapshot of Window.getWindows() taken first, and check it. Those tests close all test forms
 * through the action's refresh action in a finally block, so a failed assertion leaves no window
 * behind. Model and Swing work runs on the event dispatch thread through invokeAndWait, and every
 * test is skipped when the environment is headless.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormSelectable;
import com.garvodor.model.FormWindow;
import com.garvodor.model.SwingIcon;
import com.garvodor.runtime.GridBagConstraintsEx;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Test Form: the designer's run action (menu entry and tool bar button) shows a JFrame form in a
 * window of its own, with a menu bar, a button group and a FormLayout with a named gap column.
 */
class TestFormTest
{
	@Test
	void frameForm() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		// The snapshot is taken before any form exists, so the only showing window missing from it
		// is the test form the action opens.
		List<Window> before = Arrays.asList( Window.getWindows() );
		SwingUtilities.invokeAndWait( () -> {
			FormWindow frame = new FormWindow( JFrame.class.getName() );
			frame.setName( "this" );
			frame.setLayout( new FormLayoutManager( BorderLayout.class ) );
			FormContainer radioPanel = new FormContainer( JPanel.class.getName() );
			radioPanel.setName( "radioPanel" );
			radioPanel.setLayout( new FormLayoutManager( GridBagLayout.class ) );
			// The children are placed by BorderLayout position, and the preview's panels are later
			// fetched through getLayoutComponent with the same positions.
			frame.add( radioPanel, new FormLayoutConstraints( String.class, BorderLayout.CENTER ) );
			for( int i = 0; i < 2; i++ ) {
				FormComponent radio = new FormComponent( JRadioButton.class.getName() );
				radio.setName( "radio" + i );
				// Both radios refer to the group only by the name buttonGroup1; the bean with that
				// name is added to the root after the designer opens, and the preview must still
				// put both buttons into one group of two.
				radio.setProperty( "$buttonGroup", new FormReference( "buttonGroup1" ) );
				radioPanel.add( radio, new FormLayoutConstraints( GridBagConstraintsEx.class ) );
			}
			// the gap column as FormLayoutSettings and the dialog templates name it
			FormContainer formPanel = new FormContainer( JPanel.class.getName() );
			formPanel.setName( "formPanel" );
			FormLayoutManager formLayout = new FormLayoutManager( FormLayout.class );
			// The middle column is given by name, not as a size, so the preview must resolve the
			// name; column 2 of the preview's layout must be the very
			// FormSpecs.LABEL_COMPONENT_GAP_COLSPEC instance.
			formLayout.setProperty( "$columnSpecs", "default, labelcompgap, default" );
			formLayout.setProperty( "$rowSpecs", "default" );
			formPanel.setLayout( formLayout );
			frame.add( formPanel, new FormLayoutConstraints( String.class, BorderLayout.NORTH ) );
			FormComponent label = new FormComponent( JLabel.class.getName() );
			label.setName( "label" );
			FormLayoutConstraints cc = new FormLayoutConstraints( CellConstraints.class );
			// Column 3 is the column after the named gap, which the preview's constraints must
			// keep as gridX 3.
			cc.setProperty( "gridX", 3 );
			formPanel.add( label, cc );
			FormContainer menuBar = new FormContainer( JMenuBar.class.getName() );
			menuBar.setName( "menuBar" );
			FormContainer menu = new FormContainer( JMenu.class.getName() );
			menu.setName( "menu" );
			menuBar.add( menu );
			frame.setMenuBar( menuBar );

			// an error the designer logs fails the test (before a message box would wait)
			FormDesignerPanel designer = DesignerForms.openForm( frame, new Handler() {
				@Override public void publish( LogRecord record ) {
					if( record.getThrown() != null )
						throw new AssertionError( record.getMessage(), record.getThrown() );
				}
				@Override public void flush() {}
				@Override public void close() {}
			} );
			// in the designer window, whose screen the preview is placed on
			new JFrame().add( designer );
			FormNonVisual group = new FormNonVisual( ButtonGroup.class.getName() );
			group.setName( "buttonGroup1" );
			// A non-visual bean goes into the model's root with constraints of no class.
			designer.getModel().getRoot().add( group, new FormLayoutConstraints( null ) );

			PreviewFormAction action = new PreviewFormAction();
			action.setFormEditor( designer );
			action.actionPerformed( null );

			// The loop keeps the last new showing window and casts it to JFrame, so the frame
			// form's test form must be the only such window.
			JFrame preview = null;
			for( Window w : Window.getWindows() ) {
				if( !before.contains( w ) && w.isShowing() )
					preview = (JFrame) w;
			}
			assertNotNull( preview );
			// The refresh action is enabled while a test form is open; after it closes all of
			// them, the asserts after the try block expect the preview disposed and the action
			// disabled.
			assertTrue( action.getRefreshAction().isEnabled() );
			try {
				assertEquals( 1, preview.getJMenuBar().getMenuCount() );
				Container content = preview.getContentPane();
				Container previewRadios = (Container) ((BorderLayout) content.getLayout()).getLayoutComponent( BorderLayout.CENTER );
				ButtonGroup buttonGroup = ((DefaultButtonModel) ((JRadioButton) previewRadios.getComponent( 0 )).getModel()).getGroup();
				assertNotNull( buttonGroup );
				assertEquals( 2, buttonGroup.getButtonCount() );

				Container previewForm = (Container) ((BorderLayout) content.getLayout()).getLayoutComponent( BorderLayout.NORTH );
				FormLayout previewLayout = (FormLayout) previewForm.getLayout();
				assertSame( FormSpecs.LABEL_COMPONENT_GAP_COLSPEC, previewLayout.getColumnSpec( 2 ) );
				Component previewLabel = previewForm.getComponent( 0 );
				assertEquals( 3, previewLayout.getConstraints( previewLabel ).gridX );
			} finally {
				// "Close All Test Forms"
				action.getRefreshAction().actionPerformed( null );
			}
			assertFalse( preview.isDisplayable() );
			assertFalse( action.getRefreshAction().isEnabled() );
		} );
	}

	/** A frame form whose Location Policy is "Center on screen" and Size Policy "Design size" shows centered in its design size. */
	@Test
	void windowPolicies() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		List<Window> before = Arrays.asList( Window.getWindows() );
		SwingUtilities.invokeAndWait( () -> {
			FormWindow frame = new FormWindow( JFrame.class.getName() );
			frame.setName( "this" );
			frame.setLayout( new FormLayoutManager( BorderLayout.class ) );
			// Both policy properties are set before the designer opens, so the test form is shown
			// with them from the start.
			frame.setProperty( ButtonGroups.PROP_LOCATION_POLICY, 1 );
			frame.setProperty( ButtonGroups.PROP_SIZE_POLICY, 1 );
			FormDesignerPanel designer = DesignerForms.openForm( frame, null );
			new JFrame().add( designer );
			PreviewFormAction action = new PreviewFormAction();
			action.setFormEditor( designer );
			action.actionPerformed( null );
			try {
				Window preview = Arrays.stream( Window.getWindows() ).filter( w -> !before.contains( w ) && w.isShowing() ).findFirst().get();
				Point center = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
				// A 400 by 300 window centered on the point has its top left half its size from
				// the center; with a center at 960, 540 the expected bounds are 760, 390, 400,
				// 300.
				assertEquals( new Rectangle( center.x - 200, center.y - 150, 400, 300 ), preview.getBounds() );
			} finally {
				action.getRefreshAction().actionPerformed( null );
			}
		} );
	}

	/** Escape closes a test form as its close button does: the window is disposed and "Close All Test Forms" is disabled. */
	@Test
	void escapeClosesTestForm() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		List<Window> before = Arrays.asList( Window.getWindows() );
		// One-element arrays carry the action and the window from the first event-thread task to
		// the second, because a lambda can only capture effectively final locals.
		PreviewFormAction[] action = new PreviewFormAction[1];
		JFrame[] preview = new JFrame[1];
		SwingUtilities.invokeAndWait( () -> {
			FormWindow frame = new FormWindow( JFrame.class.getName() );
			frame.setName( "this" );
			frame.setLayout( new FormLayoutManager( BorderLayout.class ) );
			FormDesignerPanel designer = DesignerForms.openForm( frame, null );
			new JFrame().add( designer );
			action[0] = new PreviewFormAction();
			action[0].setFormEditor( designer );
			action[0].actionPerformed( null );
			preview[0] = (JFrame) Arrays.stream( Window.getWindows() ).filter( w -> !before.contains( w ) && w.isShowing() ).findFirst().get();
			((JComponent) preview[0].getContentPane()).getActionForKeyStroke( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ) ).actionPerformed( null );
		} );
		// The checks run in a second task, so events queued on the event thread before it, such as
		// those posted while the window closes, have already run.
		SwingUtilities.invokeAndWait( () -> {
			try {
				assertFalse( preview[0].isDisplayable() );
				assertFalse( action[0].getRefreshAction().isEnabled() );
			} finally {
				action[0].getRefreshAction().actionPerformed( null );
			}
		} );
	}

	/** The test form of a frame whose content pane has a CardLayout shows the card that the design view shows. */
	@Test
	void frameCardLayout() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		List<Window> before = Arrays.asList( Window.getWindows() );
		FormWindow frame = new FormWindow( JFrame.class.getName() );
		FormDesignerPanel[] designer = new FormDesignerPanel[1];
		SwingUtilities.invokeAndWait( () -> {
			frame.setName( "this" );
			frame.setLayout( new FormLayoutManager( CardLayout.class ) );
			for( int i = 1; i <= 2; i++ ) {
				FormComponent label = new FormComponent( JLabel.class.getName() );
				label.setName( "label" + i );
				frame.add( label, new FormLayoutConstraints( String.class, "card" + i ) );
			}
			designer[0] = DesignerForms.openForm( frame, null );
			new JFrame().add( designer[0] );
			// Selecting the second label makes the design view show its card; the test form must
			// then show the same card.
			designer[0].setSelection( new FormSelectable[] { frame.getComponent( 1 ) } );
		} );
		SwingUtilities.invokeAndWait( () -> {
			PreviewFormAction action = new PreviewFormAction();
			action.setFormEditor( designer[0] );
			action.actionPerformed( null );
			try {
				JFrame preview = (JFrame) Arrays.stream( Window.getWindows() ).filter( w -> !before.contains( w ) && w.isShowing() ).findFirst().get();
				// CardLayout keeps only the shown card visible, so the second child's visibility
				// tells which card the test form shows.
				assertTrue( preview.getContentPane().getComponent( 1 ).isVisible() );
			} finally {
				action.getRefreshAction().actionPerformed( null );
			}
		} );
	}

	/** A frame form set undecorated in the properties view logs no error (the window of its design view is displayable). */
	@Test
	void undecoratedFrame() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		// Every record the designer logs is collected, not only those with a throwable; the final
		// assertion requires the list to be empty and reports the first message if it is not.
		List<LogRecord> log = new ArrayList<>();
		JFrame window = new JFrame();
		SwingUtilities.invokeAndWait( () -> {
			FormWindow frame = new FormWindow( JFrame.class.getName() );
			frame.setName( "this" );
			frame.setLayout( new FormLayoutManager( BorderLayout.class ) );
			FormDesignerPanel designer = DesignerForms.openForm( frame, new Handler() {
				@Override public void publish( LogRecord record ) { log.add( record ); }
				@Override public void flush() {}
				@Override public void close() {}
			} );
			window.add( designer );
			window.pack();
			// AWT's Frame.setUndecorated throws IllegalComponentStateException on a displayable
			// frame, so this assertion makes sure the property change below meets that case.
			assertTrue( ((Window) designer.getComponentTarget( frame )).isDisplayable() );
			frame.setProperty( "undecorated", true );
		} );
		// The window is disposed on the event thread, and the log is checked only afterwards, off
		// that thread.
		SwingUtilities.invokeAndWait( window::dispose );
		assertTrue( log.isEmpty(), () -> log.get( 0 ).getMessage() );
	}

	/** The iconImage row of a frame edits an icon, and the code sets its image (not null). */
	@Test
	void frameIconImageRow() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( () -> {
			FormWindow frame = new FormWindow( JFrame.class.getName() );
			frame.setName( "this" );
			frame.setLayout( new FormLayoutManager( BorderLayout.class ) );
			PropertiesViewPanel properties = new PropertiesViewPanel( DesignerForms.openForm( frame, null ) );
			properties.setSelection( new FormSelectable[] { frame } );
			// The row is found by its property name, and its editor is taken from the table model
			// of the properties view.
			PropertyEditor editor = ((DesignTableModel) properties.table.getModel()).getEditorAt( DesignerForms.findRow( properties, "iconImage" ) );
			// The properties view is disposed before its editor is used, so the editor must work
			// on its own.
			properties.dispose();
			editor.setValue( new SwingIcon( SwingIcon.TYPE_RESOURCE, "/icon.png" ) );
			// For a resource icon the generated code loads the resource relative to the class and
			// takes its image, so the value is not null.
			assertEquals( "new ImageIcon(getClass().getResource(\"/icon.png\")).getImage()", editor.getJavaInitializationString() );
		} );
	}
}
