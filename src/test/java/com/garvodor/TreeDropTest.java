package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.GridBagConstraintsEx;
import com.garvodor.runtime.NullConstraints;
import com.garvodor.runtime.NullLayout;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

/**
 * A component of a null layout panel moved into a GridBagLayout panel, by a drop in the structure
 * view or by cut and paste, gets the grid's constraints: the cell below the grid's component.
 * Dropped back into the null layout, it gets a location. A copy pasted into the grid goes there too.
 */
class TreeDropTest
{
	private FormDesignerPanel designer;
	private FormContainer gridPanel;
	private FormContainer nullPanel;
	private FormComponent label1;

	@Test
	void dropInStructureView() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( this::openForm );
		try {
			SwingUtilities.invokeAndWait( () -> drop( label1, gridPanel ) );
			SwingUtilities.invokeAndWait( () -> {
				assertInGrid();
				// and the other way: a location in the null layout
				FormComponent label2 = gridPanel.getComponent( 0 );
				drop( label2, nullPanel );
				assertEquals( NullConstraints.class, label2.getConstraints().getConstraintsClass() );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	@Test
	void cutAndPaste() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( this::openForm );
		try {
			SwingUtilities.invokeAndWait( () -> {
				designer.setSelection( new FormSelectable[] { label1 } );
				designer.getAction( "cut-to-clipboard" ).actionPerformed( null );
				designer.setSelection( new FormSelectable[] { gridPanel } );
				designer.getAction( "paste-from-clipboard" ).actionPerformed( null );
				label1 = gridPanel.getComponent( 1 );
			} );
			SwingUtilities.invokeAndWait( this::assertInGrid );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	/** Paste is enabled by the copy. A copy pasted into its own panel keeps no marker of the copy in its constraints; in the grid it gets a free cell. */
	@Test
	void copyAndPaste() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( this::openForm );
		try {
			SwingUtilities.invokeAndWait( () -> {
				for( FormComponent comp : new FormComponent[] { label1, gridPanel.getComponent( 0 ) } ) {
					designer.setSelection( new FormSelectable[] { comp } );
					designer.getAction( "copy-to-clipboard" ).actionPerformed( null );
					// Edit > Paste and Ctrl+V are enabled by the copy, before the selection changes again
					assertTrue( designer.getAction( "paste-from-clipboard" ).isEnabled() );
					designer.getAction( "paste-from-clipboard" ).actionPerformed( null );
				}
				label1 = gridPanel.getComponent( 1 );
			} );
			SwingUtilities.invokeAndWait( () -> {
				assertNull( nullPanel.getComponent( 1 ).getConstraints().getProperty( "_layout" ) );
				assertInGrid();
				assertNull( label1.getConstraints().getProperty( "_layout" ) );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	/** A scroll pane that shows a list takes no second component: the label dropped onto it stays where it was. */
	@Test
	void dropOnFullScrollPane() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormContainer scrollPane = new FormContainer( JScrollPane.class.getName(), new FormLayoutManager( JScrollPane.class ) );
		scrollPane.setName( "scrollPane1" );
		FormComponent list = new FormComponent( JList.class.getName() );
		list.setName( "list1" );
		scrollPane.add( list );
		SwingUtilities.invokeAndWait( () -> {
			openForm();
			FormLayoutConstraints gbc = new FormLayoutConstraints( GridBagConstraintsEx.class );
			gbc.setPropertyInt( "gridy", 1 );
			gridPanel.add( scrollPane, gbc );
		} );
		try {
			SwingUtilities.invokeAndWait( () -> {
				dropInTree( label1, scrollPane );
				assertSame( nullPanel, label1.getParent() );
				assertArrayEquals( new FormComponent[] { list }, scrollPane.getComponents() );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	/** A drag that hovers over a collapsed container's node and leaves the structure view before it opens leaves it collapsed. */
	@Test
	void dragExitKeepsNodeCollapsed() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		ComponentTreePanel[] tree = new ComponentTreePanel[1];
		TreePath[] path = new TreePath[1];
		SwingUtilities.invokeAndWait( () -> {
			openForm();
			tree[0] = new ComponentTreePanel( designer );
			path[0] = ((ComponentTreeModel) tree[0].tree.getModel()).getTreePath( gridPanel );
			tree[0].tree.collapsePath( path[0] );
			Rectangle r = tree[0].tree.getPathBounds( path[0] );
			tree[0].treeDropHandler.dragOver( new DropTargetDragEvent( tree[0].tree.getDropTarget().getDropTargetContext(),
				new Point( r.x + 5, r.y + r.height / 2 ), DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE ) {
				@Override public List<DataFlavor> getCurrentDataFlavorsAsList() { return Arrays.asList( ComponentTreePanel.paletteFlavor ); }
				@Override public boolean isDataFlavorSupported( DataFlavor flavor ) { return ComponentTreePanel.paletteFlavor.equals( flavor ); }
			} );
			tree[0].treeDropHandler.dragExit( null );
		} );
		try {
			// longer than the hover time that opens a node
			Thread.sleep( 1500 );
			SwingUtilities.invokeAndWait( () -> assertFalse( tree[0].tree.isExpanded( path[0] ) ) );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	/**
	 * A palette item chosen, a click on a container's node in the structure view adds a new, named component there;
	 * a table, with Yes to the Add Scroll Pane question, in a new scroll pane.
	 */
	@Test
	void addFromPalette() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( this::openForm );
		try {
			SwingUtilities.invokeAndWait( () -> {
				Timer timer = new Timer( 100, ev -> DesignerForms.findShowing( MessageDialog.class ).findButton( 0 ).doClick() );
				timer.setRepeats( false );
				timer.start();
				clickInTree( new PaletteItem( "JTable", null, null, PaletteItem.TYPE_DEFAULT, JTable.class.getName() ), gridPanel, 0 );
				assertEquals( 2, gridPanel.getComponentCount() );
				FormContainer scrollPane = (FormContainer) gridPanel.getComponent( 1 );
				assertEquals( "scrollPane1", scrollPane.getName() );
				FormComponent table = scrollPane.getComponent( 0 );
				assertEquals( JTable.class.getName(), table.getClassName() );
				assertEquals( "table1", table.getName() );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	/**
	 * An add in the structure view ends the add mode as one on the canvas does: the next click on the canvas selects.
	 * With Ctrl held it stays in add mode for one more add.
	 */
	@Test
	void addFromPaletteEndsAddMode() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( this::openForm );
		try {
			for( int modifiers : new int[] { 0, InputEvent.CTRL_DOWN_MASK } ) {
				SwingUtilities.invokeAndWait( () -> {
					clickInTree( new PaletteItem( "JLabel", null, null, PaletteItem.TYPE_DEFAULT, JLabel.class.getName() ), gridPanel, modifiers );
				} );
				// the Ctrl click's add mode comes back on a later event-queue turn
				SwingUtilities.invokeAndWait( () -> {
					Component canvas = designer.getOverlayInternal().getCanvas();
					Rectangle b = designer.getBounds( nullPanel );
					Point free = new Point( b.x + b.width - 10, b.y + b.height - 10 );
					if( modifiers != 0 )
						DesignerForms.drag( canvas, free, free, free );
					Rectangle r = designer.getBounds( label1 );
					Point l = new Point( r.x + r.width / 2, r.y + r.height / 2 );
					DesignerForms.drag( canvas, l, l, l );
					assertTrue( designer.isSelectedItem( label1 ) );
					assertEquals( (modifiers != 0) ? 3 : 2, gridPanel.getComponentCount() );
					assertEquals( (modifiers != 0) ? 2 : 1, nullPanel.getComponentCount() );
				} );
			}
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	/**
	 * Non-visual beans (as windows and popup menus) go into the form's root only: a button group of the palette clicked
	 * on a panel's node, selected or not, is not added, and the refused click opens no rename editor on the node.
	 */
	@Test
	void nonVisualBeanNotIntoPanel() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		SwingUtilities.invokeAndWait( this::openForm );
		try {
			SwingUtilities.invokeAndWait( () -> {
				for( FormSelectable[] selection : new FormSelectable[][] { {}, { nullPanel } } ) {
					designer.setSelection( selection );
					ComponentTreePanel tree = clickInTree( new PaletteItem( "ButtonGroup", null, null, PaletteItem.TYPE_OTHER, ButtonGroup.class.getName() ), nullPanel, 0 );
					assertEquals( 1, nullPanel.getComponentCount() );
					assertFalse( tree.tree.isEditing() );
				}
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer ).dispose() );
		}
	}

	/** With the palette item chosen, a click (with the modifiers) on the container's node in the structure view, through all the tree's listeners. */
	private ComponentTreePanel clickInTree( PaletteItem item, FormContainer container, int modifiers ) {
		ComponentTreePanel tree = new ComponentTreePanel( designer );
		designer.setPaletteItem( item );
		designer.setMode( FormDesignerPanel.MODE_ADD );
		Rectangle r = tree.tree.getPathBounds( ((ComponentTreeModel) tree.tree.getModel()).getTreePath( container ) );
		MouseEvent e = new MouseEvent( tree.tree, MouseEvent.MOUSE_RELEASED, 0, modifiers,
			r.x + 5, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1 );
		tree.treeMouseHandler.mouseMoved( e );
		tree.tree.dispatchEvent( new MouseEvent( tree.tree, MouseEvent.MOUSE_PRESSED, 0, modifiers | InputEvent.BUTTON1_DOWN_MASK,
			e.getX(), e.getY(), 1, false, MouseEvent.BUTTON1 ) );
		tree.tree.dispatchEvent( e );
		return tree;
	}

	/** Drags the component's node in the structure view onto the container's node. */
	private void drop( FormComponent comp, FormContainer container ) {
		assertTrue( dropInTree( comp, container ) );
		assertSame( container, comp.getParent() );
	}

	private boolean dropInTree( FormComponent comp, FormContainer container ) {
		ComponentTreePanel tree = new ComponentTreePanel( designer );
		ComponentTreeModel model = (ComponentTreeModel) tree.tree.getModel();
		tree.tree.setSelectionPath( model.getTreePath( comp ) );
		TreeDropTarget target = new TreeDropTarget( tree );
		DropEventWrapper move = new DropEventWrapper( target.createTransferable( null ) ) {
			@Override public int getDropAction() { return DnDConstants.ACTION_MOVE; }
		};
		return target.dropOnContainerNode( move, model.getTreePath( container ), 0 );
	}

	private void assertInGrid() {
		assertSame( gridPanel, label1.getParent() );
		FormLayoutConstraints c = label1.getConstraints();
		assertEquals( GridBagConstraintsEx.class, c.getConstraintsClass() );
		assertEquals( gridPanel.getComponentCount() - 1, c.getPropertyInt( "gridy", 0 ) );
		assertTrue( designer.getBounds( gridPanel ).contains( designer.getBounds( label1 ) ) );
	}

	private void openForm() {
		nullPanel = new FormContainer( JPanel.class.getName() );
		nullPanel.setName( "nullPanel" );
		nullPanel.setLayout( new FormLayoutManager( NullLayout.class ) );
		label1 = DesignerForms.addAt( nullPanel, JLabel.class, "label1", "Label 1", 20 );
		gridPanel = new FormContainer( JPanel.class.getName() );
		gridPanel.setName( "gridPanel" );
		gridPanel.setLayout( new FormLayoutManager( GridBagLayout.class ) );
		FormComponent label2 = new FormComponent( JLabel.class.getName() );
		label2.setName( "label2" );
		label2.setProperty( "text", "Label 2" );
		gridPanel.add( label2, new FormLayoutConstraints( GridBagConstraintsEx.class ) );
		designer = DesignerForms.showForm( nullPanel, gridPanel );
	}
}
