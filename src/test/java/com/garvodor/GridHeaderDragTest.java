/*
 * Tests of the designer's grid headers, driven by mouse drags and header menu actions as the
 * header canvas receives them. The instance fields hold the form built by openForm or
 * showTableLayout. Later runnables and helpers read them: cell finds the header cell figures,
 * cellPoint and drag turn them into screen points, and gridx reads a component's stored column.
 * Every test disposes its frame in a finally block, so a failed assertion does not leave a window
 * open.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.GridBagConstraintsEx;
import com.garvodor.runtime.GridBagSpec;
import com.garvodor.runtime.TableConstraints;

import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import info.clearthought.layout.TableLayout;
import org.junit.jupiter.api.Test;

/**
 * Mouse drags in the column header of a GridBagLayout panel, as the header canvas gets them: a
 * drag on a column cell moves the column, a drag on its end edge resizes it.
 */
class GridHeaderDragTest
{
	/**
	 * Set by openForm or showTableLayout on the event thread and read by later runnables. JUnit
	 * Jupiter creates a new instance for each test method by default, so these start out null.
	 */
	private FormDesignerPanel designer;
	private FormContainer panel;
	private FormComponent button1;
	private FormComponent button2;
	/**
	 * Looked up on first use in cell, then reused.
	 */
	private ColumnHeaderView header;

	@Test
	void moveAndResizeColumn() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( this::openForm );
		// A selected button1 is part of the form's state when the header drags below run.
		SwingUtilities.invokeAndWait( () -> designer.setSelection( new FormSelectable[] { button1 } ) );
		// This empty runnable returns only after the events queued by the selection change have
		// been dispatched.
		SwingUtilities.invokeAndWait( () -> {} );
		try {
			SwingUtilities.invokeAndWait( () -> {
				// drag column 0 behind column 1
				drag( cellPoint( 0, 0.5 ), cellPoint( 1, 0.9 ) );
				// Moving the column moves its components and its spec: button1 goes to gridx 1,
				// button2 to 0, and "left:0, right:0" becomes "right:0, left:0".
				assertEquals( 1, gridx( button1 ) );
				assertEquals( 0, gridx( button2 ) );
				assertEquals( "right:0, left:0", panel.getLayout().getPropertyString( FormGridModel.PROP_COLUMN_SPECS ) );

				// drag the end edge of column 0 (now button2's) 30 pixels to the right
				Cell cell = cell( 0 );
				// The last pixel inside column 0, at mid height, is taken as its end edge.
				Point edge = cell.convertPoint( cell.getWidth() - 1, cell.getHeight() / 2, null );
				drag( edge, new Point( edge.x + 30, edge.y ) );
				String specs = panel.getLayout().getPropertyString( FormGridModel.PROP_COLUMN_SPECS );
				// The new minimum is the edge offset plus the drag. For example, a cell 80 px wide
				// has its edge at 79, giving a minimum of 109.
				assertEquals( cell.getWidth() - 1 + 30, GridBagSpec.decodeSpecs( specs )[0].getMinimumSize() );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	/** The row header of a TableLayout panel shows the row that Duplicate adds for the copy. */
	@Test
	void rowHeaderAfterDuplicate() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormComponent label = showTableLayout( "pref" );
		FormLayoutManager layout = panel.getLayout();
		try {
			// Duplicate acts on the selection, which showTableLayout set to the label.
			SwingUtilities.invokeAndWait( () -> designer.getAction( "duplicate" ).actionPerformed( null ) );
			SwingUtilities.invokeAndWait( () -> {
				// The copy gets a new row, so the single "pref" row becomes two.
				assertEquals( "pref, pref", layout.getPropertyString( "$rowSpecs" ) );
				LineBorderPanel rowHeader = DesignerForms.find( designer, LineBorderPanel.class );
				int cells = 0;
				// Each row appears as a Cell figure under the first child of the row header's
				// handle layer, so two rows must give two cells.
				for( Figure f : rowHeader.getDesign().getHandleLayer().getChild( 0 ).getChildren() )
					cells += (f instanceof Cell) ? 1 : 0;
				assertEquals( 2, cells );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	/** The column header's Default alignment > Right of a TableLayout panel moves a label of default alignment at once. */
	@Test
	void columnAlignmentInTableLayout() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormComponent label = showTableLayout( "fill" );
		FormLayoutManager layout = panel.getLayout();
		try {
			// This runnable lets events queued by showing and selecting run first.
			SwingUtilities.invokeAndWait( () -> {} );
			SwingUtilities.invokeAndWait( () -> {
				Cell cell = cell( 0 );
				Point p = cell.convertPoint( cell.getWidth() / 2, cell.getHeight() / 2, null );
				// A drag whose three points coincide acts as a click at the middle of column 0 in
				// the column header.
				DesignerForms.drag( header, p, p, p );
				GridEditor handler = (GridEditor) designer.getLayoutController( panel );
				// Default alignment > Right
				((ActionGroup) handler.getColumnMenuActions( null, 0 ).getAction( 1 )).getAction( 2 )
					.actionPerformed( new ActionEvent( header, 0, null ) );
				// Choosing Right adds an alignment prefix, so "fill" becomes "right:fill".
				assertEquals( "right:fill", layout.getPropertyString( "$columnSpecs" ) );
			} );
			SwingUtilities.invokeAndWait( () -> {
				Rectangle pb = designer.getBounds( panel );
				Rectangle lb = designer.getBounds( label );
				// The label's right edge meets the panel's right edge, and its width stays below
				// half the panel's. So it keeps its own width and moves right instead of filling
				// the column.
				assertEquals( pb.x + pb.width, lb.x + lb.width );
				assertTrue( lb.width < pb.width / 2, lb.toString() );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	/** Shows a TableLayout panel of one row holding the selected label "Name" in the one column of the spec. */
	private FormComponent showTableLayout( String columnSpec ) throws Exception {
		// Replaces the panel and designer fields. It is called on the test thread and runs only
		// the showing and selecting on the event thread.
		panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "panel1" );
		FormLayoutManager layout = new FormLayoutManager( TableLayout.class );
		layout.setPropertyString( "$columnSpecs", columnSpec );
		layout.setPropertyString( "$rowSpecs", "pref" );
		panel.setLayout( layout );
		FormComponent label = new FormComponent( JLabel.class.getName() );
		label.setName( "label1" );
		label.setProperty( "text", "Name" );
		panel.add( label, new FormLayoutConstraints( TableConstraints.class ) );
		SwingUtilities.invokeAndWait( () -> designer = DesignerForms.showForm( panel ) );
		SwingUtilities.invokeAndWait( () -> designer.setSelection( new FormSelectable[] { label } ) );
		return label;
	}

	/**
	 * Runs on the event thread through invokeAndWait. button1 leaves gridx unset, which gridx
	 * reads as 0, and button2 takes column 1.
	 */
	private void openForm() {
		panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "panel1" );
		FormLayoutManager layout = new FormLayoutManager( GridBagLayout.class );
		layout.setPropertyString( FormGridModel.PROP_COLUMN_SPECS, "left:0, right:0" );
		layout.setPropertyString( FormGridModel.PROP_ROW_SPECS, "0" );
		panel.setLayout( layout );
		button1 = new FormComponent( JButton.class.getName() );
		button1.setName( "button1" );
		panel.add( button1, new FormLayoutConstraints( GridBagConstraintsEx.class ) );
		button2 = new FormComponent( JButton.class.getName() );
		button2.setName( "button2" );
		FormLayoutConstraints gbc = new FormLayoutConstraints( GridBagConstraintsEx.class );
		gbc.setProperty( "gridx", 1 );
		panel.add( button2, gbc );
		designer = DesignerForms.showForm( panel );
	}

	private Cell cell( int index ) {
		if( header == null )
			header = DesignerForms.find( designer, ColumnHeaderView.class );
		// Validating first rebuilds the cell figures after a move, so a lookup by index finds the
		// current column, not a stale figure.
		header.getDesign().getHandleLayer().validate();
		for( Figure f : header.getDesign().getHandleLayer().getChild( 0 ).getChildren() ) {
			if( f instanceof Cell && ((Cell) f).getIndex() == index )
				return (Cell) f;
		}
		// An index with no cell fails the test at once instead of returning null.
		throw new AssertionError( "no cell " + index );
	}

	private Point cellPoint( int index, double fraction ) {
		Cell cell = cell( index );
		// The fraction picks a point across the cell: 0.5 is its middle, and 0.9 lies near its end
		// edge. The point is always at mid height.
		return cell.convertPoint( (int) (cell.getWidth() * fraction), cell.getHeight() / 2, null );
	}

	private void drag( Point from, Point to ) {
		// A middle point halfway along x at the starting height makes the drag pass through an
		// intermediate position before it ends.
		DesignerForms.drag( header, from, new Point( (from.x + to.x) / 2, from.y ), to );
	}

	private static int gridx( FormComponent c ) {
		// The 0 default covers constraints that never set gridx, as for button1.
		return c.getParent().getLayout().getConstraints( c ).getPropertyInt( "gridx", 0 );
	}
}
