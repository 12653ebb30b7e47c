package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormReference;

import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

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
}
