package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.designer.wrapper.HSpacer;
import com.garvodor.designer.wrapper.VSpacer;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.GridBagConstraintsEx;

import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jgoodies.forms.layout.FormLayout;
import info.clearthought.layout.TableLayout;
import net.miginfocom.swing.MigLayout;
import org.junit.jupiter.api.Test;

/**
 * The designer's Undo and Redo actions on a form opened as FormTab opens it.
 */
class UndoTest
{
	private FormDesignerPanel designer;
	private FormContainer panel;
	private FormComponent button;
	private FormComponent label;

	/** A property change and an added component are each one edit, undone and redone in turn. */
	@Test
	void undoRedo() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		SwingUtilities.invokeAndWait( () -> {
			panel = new FormContainer( JPanel.class.getName() );
			panel.setName( "this" );
			panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
			button = new FormComponent( JButton.class.getName() );
			button.setName( "button1" );
			panel.add( button );
			designer = DesignerForms.openForm( panel, null );
		} );
		SwingUtilities.invokeAndWait( () -> {
			assertFalse( designer.getAction( "undo" ).isEnabled() );
			button.setProperty( "text", "OK" );
		} );
		SwingUtilities.invokeAndWait( () -> {
			label = new FormComponent( JLabel.class.getName() );
			label.setName( "label1" );
			panel.add( label );
		} );
		SwingUtilities.invokeAndWait( () -> {
			Action undo = designer.getAction( "undo" );
			assertTrue( undo.isEnabled() );
			assertFalse( designer.getAction( "redo" ).isEnabled() );
			undo.actionPerformed( null );
			assertEquals( 1, panel.getComponentCount() );
			assertEquals( "OK", button.getProperty( "text" ) );
			undo.actionPerformed( null );
			assertNull( button.getProperty( "text" ) );
		} );
		SwingUtilities.invokeAndWait( () -> {
			assertFalse( designer.getAction( "undo" ).isEnabled() );
			Action redo = designer.getAction( "redo" );
			assertTrue( redo.isEnabled() );
			redo.actionPerformed( null );
			redo.actionPerformed( null );
			assertEquals( "OK", button.getProperty( "text" ) );
			assertSame( label, panel.getComponent( 1 ) );
			assertFalse( redo.isEnabled() );
		} );
	}

	/**
	 * Morph Bean of a panel moves its children into the new container; undo gives them back to the panel, redo to the
	 * new container again. After undo the panel's layout manager records its changes again.
	 */
	@Test
	void morphContainer() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		FormContainer[] inner = new FormContainer[1];
		SwingUtilities.invokeAndWait( () -> {
			panel = new FormContainer( JPanel.class.getName() );
			panel.setName( "this" );
			panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
			inner[0] = new FormContainer( JPanel.class.getName(), new FormLayoutManager( FlowLayout.class ) );
			inner[0].setName( "panel1" );
			panel.add( inner[0] );
			button = new FormComponent( JButton.class.getName() );
			button.setName( "button1" );
			inner[0].add( button );
			designer = DesignerForms.openForm( panel, null );
			designer.setSelection( new FormSelectable[] { inner[0] } );
		} );
		morphInto( JToolBar.class );
		SwingUtilities.invokeAndWait( () -> {
			FormContainer toolBar = (FormContainer) panel.getComponent( 0 );
			assertEquals( JToolBar.class.getName(), toolBar.getClassName() );
			assertSame( toolBar, button.getParent() );
			designer.getAction( "undo" ).actionPerformed( null );
			assertSame( inner[0], button.getParent() );
			designer.getAction( "redo" ).actionPerformed( null );
			assertSame( toolBar, panel.getComponent( 0 ) );
			assertSame( toolBar, button.getParent() );
			designer.getAction( "undo" ).actionPerformed( null );

			// the panel's layout manager is its own again: its changes are recorded
			inner[0].getLayout().setProperty( "hgap", 12 );
		} );
		SwingUtilities.invokeAndWait( () -> {
			designer.getAction( "undo" ).actionPerformed( null );
			assertNull( inner[0].getLayout().getProperty( "hgap" ) );
			assertSame( inner[0], panel.getComponent( 0 ) );
		} );
	}

	/** Morph Bean of a grouped radio button into a label takes the label out of the button group. */
	@Test
	void morphGroupedButtonIntoLabel() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		SwingUtilities.invokeAndWait( () -> {
			panel = new FormContainer( JPanel.class.getName() );
			panel.setName( "this" );
			panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
			button = new FormComponent( JRadioButton.class.getName() );
			button.setName( "radioButton1" );
			button.setProperty( "$buttonGroup", new FormReference( "buttonGroup1" ) );
			panel.add( button );
			designer = DesignerForms.openForm( panel, null );
			FormNonVisual group = new FormNonVisual( ButtonGroup.class.getName() );
			group.setName( "buttonGroup1" );
			designer.getModel().getRoot().add( group, new FormLayoutConstraints( null ) );
			designer.setSelection( new FormSelectable[] { button } );
		} );
		morphInto( JLabel.class );
		SwingUtilities.invokeAndWait( () -> {
			assertEquals( JLabel.class.getName(), panel.getComponent( 0 ).getClassName() );
			assertNull( panel.getComponent( 0 ).getProperty( "$buttonGroup" ) );
		} );
	}

	/** A component renamed in place in the structure view keeps the references to it (a label's labelFor); one undo restores both. */
	@Test
	void renameKeepsReferences() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		SwingUtilities.invokeAndWait( () -> {
			panel = new FormContainer( JPanel.class.getName() );
			panel.setName( "this" );
			panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
			button = new FormComponent( JButton.class.getName() );
			button.setName( "button1" );
			panel.add( button );
			label = new FormComponent( JLabel.class.getName() );
			label.setName( "label1" );
			label.setProperty( "labelFor", new FormReference( "button1" ) );
			panel.add( label );
			designer = DesignerForms.openForm( panel, null );
			JTree tree = new ComponentTreePanel( designer ).tree;
			tree.getModel().valueForPathChanged( ((ComponentTreeModel) tree.getModel()).getTreePath( button ), "okButton" );
			assertEquals( new FormReference( "okButton" ), label.getProperty( "labelFor" ) );
		} );
		SwingUtilities.invokeAndWait( () -> {
			designer.getAction( "undo" ).actionPerformed( null );
			assertEquals( "button1", button.getName() );
			assertEquals( new FormReference( "button1" ), label.getProperty( "labelFor" ) );
		} );
	}

	/** Morph Bean of a GridBagLayout panel into a split pane: the split pane gets its own layout, its children go left and right; undo gives the panel back. */
	@Test
	void morphIntoSplitPane() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		FormContainer[] inner = new FormContainer[1];
		SwingUtilities.invokeAndWait( () -> {
			panel = new FormContainer( JPanel.class.getName() );
			panel.setName( "this" );
			panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
			inner[0] = new FormContainer( JPanel.class.getName(), new FormLayoutManager( GridBagLayout.class ) );
			inner[0].setName( "panel1" );
			panel.add( inner[0] );
			button = new FormComponent( JButton.class.getName() );
			inner[0].add( button, new FormLayoutConstraints( GridBagConstraintsEx.class ) );
			label = new FormComponent( JLabel.class.getName() );
			inner[0].add( label, new FormLayoutConstraints( GridBagConstraintsEx.class ) );
			designer = DesignerForms.openForm( panel, null );
			designer.setSelection( new FormSelectable[] { inner[0] } );
		} );
		morphInto( JSplitPane.class );
		SwingUtilities.invokeAndWait( () -> {
			FormContainer splitPane = (FormContainer) panel.getComponent( 0 );
			assertEquals( JSplitPane.class, splitPane.getLayout().getLayoutClass() );
			assertEquals( "left", button.getConstraints().getProperty( "value" ) );
			assertEquals( "right", label.getConstraints().getProperty( "value" ) );
			designer.getAction( "undo" ).actionPerformed( null );
			assertSame( inner[0], button.getParent() );
			assertEquals( GridBagConstraintsEx.class, button.getConstraints().getConstraintsClass() );
		} );
	}

	/**
	 * A layout change away from IntelliJ GridLayout takes its spacers out; undo gives the panel back as it was on the
	 * canvas, without an error, and redo converts again.
	 */
	@Test
	void undoLayoutChangeOfSpacers() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		for( Class<?> target : new Class<?>[] { GridBagLayout.class, FormLayout.class, MigLayout.class, TableLayout.class } ) {
			List<String> logged = new ArrayList<>();
			FormComponent[] children = new FormComponent[5];
			Rectangle[] before = new Rectangle[5];
			SwingUtilities.invokeAndWait( () -> {
				panel = new FormContainer( JPanel.class.getName() );
				panel.setName( "this" );
				FormLayoutManager layout = new FormLayoutManager( GridLayoutManager.class );
				layout.setPropertyInt( "$columnCount", 3 );
				layout.setPropertyInt( "$rowCount", 3 );
				panel.setLayout( layout );
				// label, text field and horizontal spacer in the first row, the button below, a vertical spacer last
				Class<?>[] classes = { JLabel.class, JTextField.class, HSpacer.class, JButton.class, VSpacer.class };
				int[][] cells = { { 0, 0 }, { 0, 1 }, { 0, 2 }, { 1, 0 }, { 2, 0 } };
				for( int i = 0; i < children.length; i++ ) {
					children[i] = new FormComponent( classes[i].getName() );
					FormLayoutConstraints cell = new FormLayoutConstraints( GridConstraints.class );
					cell.setPropertyInt( "row", cells[i][0] );
					cell.setPropertyInt( "column", cells[i][1] );
					panel.add( children[i], cell );
				}
				children[0].setProperty( "text", "Name:" );
				children[3].setProperty( "text", "OK" );
				designer = DesignerForms.showForm( panel );
				designer.setLogHandler( new Handler() {
					@Override public void publish( LogRecord record ) { logged.add( record.getMessage() ); }
					@Override public void flush() {}
					@Override public void close() {}
				} );
				for( int i = 0; i < children.length; i++ )
					before[i] = designer.getBounds( children[i] );
				LayoutManagerUtils.setLayoutManager( panel, target.getName(), designer, designer );
			} );
			SwingUtilities.invokeAndWait( () -> {
				assertEquals( 3, panel.getComponentCount() );
				designer.getAction( "undo" ).actionPerformed( null );
			} );
			SwingUtilities.invokeAndWait( () -> {
				for( int i = 0; i < children.length; i++ )
					assertEquals( before[i], designer.getBounds( children[i] ), target + " " + children[i].getClassName() );
				designer.getAction( "redo" ).actionPerformed( null );
			} );
			SwingUtilities.invokeAndWait( () -> {
				assertEquals( target, panel.getLayout().getLayoutClass() );
				assertEquals( 3, panel.getComponentCount() );
				SwingUtilities.getWindowAncestor( designer ).dispose();
			} );
			assertEquals( new ArrayList<>(), logged, target.getName() );
		}
	}

	/** A follow-up edit that arrives after an undo joins the edit still done, not the undone one kept for redo. */
	@Test
	void followUpEditAfterUndo() {
		List<String> log = new ArrayList<>();
		EditUndoManager manager = new EditUndoManager();
		manager.addEdit( loggedEdit( "a", log ) );
		manager.addEdit( loggedEdit( "b", log ) );
		manager.undo();
		manager.undoableEditHappened( new UndoableEditEvent( this, new WrappedUndoableEdit( loggedEdit( "c", log ) ) ) );
		manager.undo();
		assertEquals( List.of( "undo b", "undo c", "undo a" ), log );
	}

	private static UndoableEdit loggedEdit( String name, List<String> log ) {
		return new AbstractUndoableEdit() {
			@Override public void undo() { super.undo(); log.add( "undo " + name ); }
		};
	}

	/** Morph Bean of the selection into the class, chosen in the Choose Bean dialog. */
	private void morphInto( Class<?> cls ) throws Exception {
		Timer answer = new Timer( 100, e -> {
			BeanClassDialog dialog = DesignerForms.findShowing( BeanClassDialog.class );
			if( dialog != null ) {
				((JTextField) DesignerForms.field( dialog, "classNameField" )).setText( cls.getName() );
				dialog.ok();
			}
		} );
		answer.start();
		try {
			SwingUtilities.invokeAndWait( () -> new MorphAction( designer ).actionPerformed( null ) );
		} finally {
			answer.stop();
		}
	}
}
