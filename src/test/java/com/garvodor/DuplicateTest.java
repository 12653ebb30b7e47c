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
import com.garvodor.runtime.GridBagConstraintsEx;
import com.garvodor.runtime.NullLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import org.junit.jupiter.api.Test;

/**
 * Duplicate adds a copy of the selected component behind it, with a new name and the same
 * constraints, as copy and paste add it; undo takes it away again. In a grid it takes a free cell,
 * with the rows that an insert there adds. A pasted copy gets a card name or region of its own.
 * A full scroll pane takes no pasted copy: it goes next to it.
 */
class DuplicateTest
{
	@Test
	void duplicate() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormDesignerPanel[] designer = new FormDesignerPanel[1];
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "panel1" );
		panel.setLayout( new FormLayoutManager( NullLayout.class ) );
		FormComponent label = DesignerForms.addAt( panel, JLabel.class, "label1", "Label 1", 20 );
		SwingUtilities.invokeAndWait( () -> designer[0] = DesignerForms.showForm( panel ) );
		try {
			SwingUtilities.invokeAndWait( () -> {
				designer[0].setSelection( new FormSelectable[] { label } );
				designer[0].getAction( "duplicate" ).actionPerformed( null );

				assertSame( panel, label.getParent() );
				assertEquals( 2, panel.getComponentCount() );
				FormComponent copy = panel.getComponent( 1 );
				assertEquals( "label2", copy.getName() );
				assertEquals( JLabel.class.getName(), copy.getClassName() );
				assertEquals( "Label 1", copy.getProperty( "text" ) );
				assertEquals( 20, copy.getConstraints().getPropertyInt( "x", 0 ) );
			} );
			SwingUtilities.invokeAndWait( () -> {
				// the copy is selected later
				assertArrayEquals( new FormComponent[] { panel.getComponent( 1 ) }, designer[0].getSelectedComponents() );
				designer[0].getAction( "undo" ).actionPerformed( null );
				assertEquals( 1, panel.getComponentCount() );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer[0] ).dispose() );
		}
	}

	/** A component added with the palette is selected, as a copy is: a label in the panel, a button group below the form. */
	@Test
	void addWithPalette() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormDesignerPanel[] designer = new FormDesignerPanel[1];
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "panel1" );
		panel.setLayout( new FormLayoutManager( NullLayout.class ) );
		SwingUtilities.invokeAndWait( () -> designer[0] = DesignerForms.showForm( panel ) );
		try {
			SwingUtilities.invokeAndWait( () -> {
				Rectangle r = designer[0].getBounds( panel );
				DesignerForms.clickToAdd( designer[0], new PaletteItem( "JLabel", null, null, PaletteItem.TYPE_DEFAULT, JLabel.class.getName() ), new Point( r.x + 50, r.y + 50 ) );
			} );
			SwingUtilities.invokeAndWait( () -> {
				assertArrayEquals( new FormComponent[] { panel.getComponent( 0 ) }, designer[0].getSelectedComponents() );
				DesignerForms.clickToAdd( designer[0], new PaletteItem( "ButtonGroup", null, null, PaletteItem.TYPE_OTHER, ButtonGroup.class.getName() ), new Point( 100, 400 ) );
			} );
			SwingUtilities.invokeAndWait( () ->
				assertArrayEquals( new FormComponent[] { designer[0].getModel().getRoot().getComponent( 1 ) }, designer[0].getSelectedComponents() ) );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer[0] ).dispose() );
		}
	}

	/**
	 * In a GridBagLayout panel the copy goes to the next free cell, not onto the original. The
	 * selection, changed in the same event, is shown on the grid that holds the new lines.
	 */
	@Test
	void duplicateInGrid() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormDesignerPanel[] designer = new FormDesignerPanel[1];
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "panel1" );
		panel.setLayout( new FormLayoutManager( GridBagLayout.class ) );
		FormComponent label = new FormComponent( JLabel.class.getName() );
		label.setName( "label1" );
		panel.add( label, new FormLayoutConstraints( GridBagConstraintsEx.class ) );
		SwingUtilities.invokeAndWait( () -> designer[0] = DesignerForms.showForm( panel ) );
		Throwable[] failure = new Throwable[1];
		Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler( (t, ex) -> failure[0] = ex );
		try {
			SwingUtilities.invokeAndWait( () -> {
				designer[0].setSelection( new FormSelectable[] { label } );
				designer[0].getAction( "duplicate" ).actionPerformed( null );
				assertEquals( 1, panel.getComponent( 1 ).getConstraints().getPropertyInt( "gridy", 0 ) );
			} );
			SwingUtilities.invokeAndWait( () -> {} );
		} finally {
			Thread.setDefaultUncaughtExceptionHandler( oldHandler );
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer[0] ).dispose() );
		}
		assertNull( failure[0] );
	}

	/** A copy pasted into the card panel or BorderLayout panel of its original gets a card name or region of its own. */
	@Test
	void pasteIntoCardsAndRegions() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormDesignerPanel[] designer = new FormDesignerPanel[1];
		FormContainer cards = new FormContainer( JPanel.class.getName(), new FormLayoutManager( CardLayout.class ) );
		FormContainer regions = new FormContainer( JPanel.class.getName(), new FormLayoutManager( BorderLayout.class ) );
		for( FormContainer panel : new FormContainer[] { cards, regions } ) {
			FormComponent label = new FormComponent( JLabel.class.getName() );
			label.setName( "label" + panel.getLayout().getLayoutClass().getSimpleName() );
			panel.add( label, new FormLayoutConstraints( String.class, BorderLayout.NORTH ) );
		}
		SwingUtilities.invokeAndWait( () -> designer[0] = DesignerForms.showForm( cards, regions ) );
		try {
			SwingUtilities.invokeAndWait( () -> {
				for( FormContainer panel : new FormContainer[] { cards, regions } ) {
					designer[0].setSelection( new FormSelectable[] { panel.getComponent( 0 ) } );
					designer[0].getAction( "copy-to-clipboard" ).actionPerformed( null );
					designer[0].getAction( "paste-from-clipboard" ).actionPerformed( null );
					assertEquals( 2, panel.getComponentCount() );
				}
				assertEquals( "card2", cards.getComponent( 1 ).getConstraints().getProperty( "value" ) );
				assertEquals( BorderLayout.CENTER, regions.getComponent( 1 ).getConstraints().getProperty( "value" ) );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer[0] ).dispose() );
		}
	}

	/** In a FormLayout panel the copies of Duplicate and Paste get the rows of their free cells. */
	@Test
	void duplicateAndPasteAddRows() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormDesignerPanel[] designer = new FormDesignerPanel[1];
		FormContainer panel = formLayoutPanel();
		FormLayoutManager layout = panel.getLayout();
		FormComponent label = new FormComponent( JLabel.class.getName() );
		label.setName( "label1" );
		panel.add( label, new FormLayoutConstraints( CellConstraints.class ) );
		SwingUtilities.invokeAndWait( () -> designer[0] = DesignerForms.showForm( panel ) );
		try {
			SwingUtilities.invokeAndWait( () -> {
				designer[0].setSelection( new FormSelectable[] { label } );
				designer[0].getAction( "duplicate" ).actionPerformed( null );
				assertEquals( "default, linegap, default", layout.getPropertyString( "$rowSpecs" ) );
			} );
			SwingUtilities.invokeAndWait( () -> {
				designer[0].getAction( "copy-to-clipboard" ).actionPerformed( null );
				designer[0].setSelection( new FormSelectable[] { label } );
				designer[0].getAction( "paste-from-clipboard" ).actionPerformed( null );
				assertEquals( "default, linegap, default, linegap, default", layout.getPropertyString( "$rowSpecs" ) );
				assertEquals( 5, panel.getComponent( 1 ).getConstraints().getPropertyInt( "gridY", 1 ) );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer[0] ).dispose() );
		}
	}

	/** A copy pasted with the table of a scroll pane selected goes behind the scroll pane, not into it as a second, hidden child. */
	@Test
	void pasteNextToFullScrollPane() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormDesignerPanel[] designer = new FormDesignerPanel[1];
		FormContainer panel = new FormContainer( JPanel.class.getName(), new FormLayoutManager( FlowLayout.class ) );
		panel.setName( "panel1" );
		FormContainer scrollPane = new FormContainer( JScrollPane.class.getName(), new FormLayoutManager( JScrollPane.class ) );
		scrollPane.setName( "scrollPane1" );
		FormComponent table = new FormComponent( JTable.class.getName() );
		table.setName( "table1" );
		scrollPane.add( table );
		panel.add( scrollPane );
		FormComponent label = new FormComponent( JLabel.class.getName() );
		label.setName( "label1" );
		panel.add( label );
		SwingUtilities.invokeAndWait( () -> designer[0] = DesignerForms.showForm( panel ) );
		try {
			SwingUtilities.invokeAndWait( () -> {
				designer[0].setSelection( new FormSelectable[] { label } );
				designer[0].getAction( "copy-to-clipboard" ).actionPerformed( null );
				designer[0].setSelection( new FormSelectable[] { table } );
				designer[0].getAction( "paste-from-clipboard" ).actionPerformed( null );
				assertEquals( 1, scrollPane.getComponentCount() );
				assertEquals( "label2", panel.getComponent( 1 ).getName() );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer[0] ).dispose() );
		}
	}

	/**
	 * A radio button copied with its button group and pasted into a FormLayout panel: the group's copy goes to the
	 * form's root, with the copied button in it, and the panel gets the row of the button only; a group pasted alone goes there too.
	 */
	@Test
	void pasteButtonGroup() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormDesignerPanel[] designer = new FormDesignerPanel[1];
		FormContainer panel = formLayoutPanel();
		FormLayoutManager layout = panel.getLayout();
		FormComponent radio = new FormComponent( JRadioButton.class.getName() );
		radio.setName( "radioButton1" );
		radio.setProperty( "$buttonGroup", new FormReference( "buttonGroup1" ) );
		panel.add( radio, new FormLayoutConstraints( CellConstraints.class ) );
		FormNonVisual group = new FormNonVisual( ButtonGroup.class.getName() );
		group.setName( "buttonGroup1" );
		SwingUtilities.invokeAndWait( () -> {
			designer[0] = DesignerForms.showForm( panel );
			designer[0].getModel().getRoot().add( group, new FormLayoutConstraints( null ) );
		} );
		try {
			SwingUtilities.invokeAndWait( () -> {
				for( FormSelectable[] copied : new FormSelectable[][] { { radio, group }, { group } } ) {
					designer[0].setSelection( copied );
					designer[0].getAction( "copy-to-clipboard" ).actionPerformed( null );
					designer[0].setSelection( new FormSelectable[] { radio } );
					designer[0].getAction( "paste-from-clipboard" ).actionPerformed( null );
				}
				assertEquals( 2, panel.getComponentCount() );
				assertEquals( "default, linegap, default", layout.getPropertyString( "$rowSpecs" ) );
				assertEquals( new FormReference( "buttonGroup2" ), panel.getComponent( 1 ).getProperty( "$buttonGroup" ) );
				assertSame( designer[0].getModel().getRoot(), designer[0].getModel().getFormComponent( "buttonGroup2" ).getParent() );
				assertSame( designer[0].getModel().getRoot(), designer[0].getModel().getFormComponent( "buttonGroup3" ).getParent() );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer[0] ).dispose() );
		}
	}

	/**
	 * A popup menu or a window copied from the form's root and pasted with a FlowLayout panel (or the popup menu)
	 * selected goes to the root too, as the palette adds them, not into the panel (or the popup menu).
	 */
	@Test
	void pastePopupMenuAndWindow() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormDesignerPanel[] designer = new FormDesignerPanel[1];
		FormContainer panel = new FormContainer( JPanel.class.getName(), new FormLayoutManager( FlowLayout.class ) );
		panel.setName( "panel1" );
		FormContainer popup = new FormContainer( JPopupMenu.class.getName(), new FormLayoutManager( JPopupMenu.class ) );
		popup.setName( "popupMenu1" );
		FormWindow dialog = new FormWindow( JDialog.class.getName(), new FormLayoutManager( BorderLayout.class ) );
		dialog.setName( "dialog1" );
		SwingUtilities.invokeAndWait( () -> {
			designer[0] = DesignerForms.showForm( panel );
			for( FormComponent bean : new FormComponent[] { popup, dialog } ) {
				FormLayoutConstraints location = new FormLayoutConstraints( null );
				location.setProperty( "location", new Point( 500, 100 + designer[0].getModel().getRoot().getComponentCount() * 100 ) );
				designer[0].getModel().getRoot().add( bean, location );
			}
		} );
		try {
			SwingUtilities.invokeAndWait( () -> {
				for( FormComponent[] copiedAndTarget : new FormComponent[][] { { popup, panel }, { dialog, panel }, { popup, popup } } ) {
					designer[0].setSelection( new FormSelectable[] { copiedAndTarget[0] } );
					designer[0].getAction( "copy-to-clipboard" ).actionPerformed( null );
					designer[0].setSelection( new FormSelectable[] { copiedAndTarget[1] } );
					designer[0].getAction( "paste-from-clipboard" ).actionPerformed( null );
				}
				assertEquals( 0, panel.getComponentCount() );
				assertEquals( 0, popup.getComponentCount() );
				for( String name : new String[] { "popupMenu2", "dialog2", "popupMenu3" } )
					assertSame( designer[0].getModel().getRoot(), designer[0].getModel().getFormComponent( name ).getParent() );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer[0] ).dispose() );
		}
	}

	/** A panel with a FormLayout of one default column and row. */
	private static FormContainer formLayoutPanel() {
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "panel1" );
		FormLayoutManager layout = new FormLayoutManager( FormLayout.class );
		layout.setPropertyString( "$columnSpecs", "default" );
		layout.setPropertyString( "$rowSpecs", "default" );
		panel.setLayout( layout );
		return panel;
	}
}
