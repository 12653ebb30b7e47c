package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A panel showing a tree of all components in the building block/dialog.
 *
 * @noinspection FieldCanBeLocal, MismatchedReadAndWriteOfArray
 */
public class ComponentTreePanel
	extends JPanel
	implements DialogFrameContent
{
	/**
	 * The data flavor for palette categories. It is unique
	 * each time the class is loaded.
	 */
	static DataFlavor paletteFlavor;

	static {
		try {
			// The MIME type embeds the current time in milliseconds, so each load of this class
			// gets its own flavor. If construction fails, the trace is printed and paletteFlavor
			// stays null.
			paletteFlavor = new DataFlavor(
				"application/x-jformdesigner-palettecategory-" + System.currentTimeMillis() + //NON-NLS
				";class=\"" + SerializableHolder.class.getName() + '"', //NON-NLS
				"Form Components", SerializableHolder.class.getClassLoader() ); //NON-NLS
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
	}

	final JTree	tree;

	private final ComponentTreeRenderer treeRenderer;

	/**
	 * Drag support of the tree.
	 */
	private DraggableTreeManager dragHandler;

	/**
	 * Drop support of the tree.
	 */
	TreeDropHandler treeDropHandler;

	private final ExpandAllAction		expandAllAction;
	private final CollapseAllAction		collapseAllAction;

	FormDesignerPanel designer;

	private final FormTreeListener treeListener;

	private final PropertyChangeListener propertyListener;

	TreeMouseHandler treeMouseHandler;

	TreeDropTarget treeDropTarget;

	int viewMode = FormDesignerPanel.MODE_SELECT;

	// true if selection is updated from designer panel
	boolean updatingSelection = false;

	// the component hovered in the designer; its row is repainted and scrolled to, the tree
	// selection is left as it is
	FormComponent selectedComponent;

	private Timer scrollTimer;


	/**
	 * Constructor.
	 *
	 * @param designer the owning designer
	 */
	public ComponentTreePanel( final FormDesignerPanel designer ) {
		super( new BorderLayout() );

		this.designer = designer;
		
		treeListener = new FormTreeListener( this );

		expandAllAction = new ExpandAllAction( this );
		collapseAllAction = new CollapseAllAction( this );

		tree = new ComponentStructureTree();

		treeRenderer = new ComponentTreeRenderer( this );
		TreeNodeCellEditor editor = new TreeNodeCellEditor( this, tree, treeRenderer );
		tree.setCellRenderer( treeRenderer );
		tree.setCellEditor( editor );
		tree.setEditable( true );
		// rebuildModel reads designer and tree, so it must stay after both are assigned. The
		// renderer and editor are already installed when the first model is set.
		rebuildModel();

		// register component tree actions as form designer actions
		ActionMap treeActionMap = tree.getActionMap();
		// The tree's cut, copy, paste and delete keys now run the designer's actions, so they act
		// on the designer selection. A designer action that is absent is stored as null.
		ActionMap designerActionMap = designer.getActionMap();
		treeActionMap.put( "cut", designerActionMap.get( "cut-to-clipboard" ) ); //NON-NLS
		treeActionMap.put( "copy", designerActionMap.get( "copy-to-clipboard" ) ); //NON-NLS
		treeActionMap.put( "paste", designerActionMap.get( "paste-from-clipboard" ) ); //NON-NLS
		treeActionMap.put( "delete", designerActionMap.get( "delete" ) ); //NON-NLS
		// DELETE is bound only in the tree's focused input map.
		tree.getInputMap().put(
			KeyStroke.getKeyStroke( "DELETE" ),
			"delete" ); //NON-NLS

		add( createScrollPane( tree ), BorderLayout.CENTER );

		designer.addValuesListener( treeListener );
		// The same listener instance must be passed to each removal in dispose, so it is kept in a
		// field.
		propertyListener = new WeakPropertyListener( treeListener );
		designer.addPropertyChangeListener( "mode", propertyListener ); //NON-NLS
		designer.addPropertyChangeListener( "model", propertyListener ); //NON-NLS
		designer.addPropertyChangeListener( "selection", propertyListener ); //NON-NLS
		designer.addPropertyChangeListener( "i18nMessagesChanged", propertyListener ); //NON-NLS
		designer.addPropertyChangeListener( "hoverComponent", propertyListener ); //NON-NLS
		tree.addTreeSelectionListener( treeListener );
		tree.addMouseListener( treeListener );
		
		// The drop target is created first because the drag manager and the drop handler share it.
		treeDropTarget = new TreeDropTarget( this );
		dragHandler = new DraggableTreeManager( tree, 3, treeDropTarget );
		treeDropHandler = new TreeDropHandler( tree, 3, treeDropTarget );
		dragHandler.setCursors( DesignerCursors.getMoveCursor(), DesignerCursors.getAddCursor(), DesignerCursors.getRejectCursor() );
		
		ToolTipManager.sharedInstance().registerComponent( tree );

		// Initial state is pulled from the designer only after all listeners are registered.
		if( designer.getSelectionCount() > 0 )
			syncSelection();
		FormComponent focusedComponent = designer.getFocusedComponent();
		if( focusedComponent != null )
			setSelectedComponent( focusedComponent );

		// This runs last. Because viewMode starts at 0, a designer mode of 0 returns early and
		// installs nothing.
		setViewMode( designer.getMode() );
	}

	protected JScrollPane createScrollPane(final JComponent comp)
	{
		return FormGlobals.getContext().getViewHost().findScrollPane( comp );
	}

	public void dispose() {
		// Every listener and action added in the constructor is removed here. designer is null
		// afterwards, so no other method of this panel may be called after dispose.
		designer.removeValuesListener( treeListener );
		designer.removePropertyChangeListener( "mode", propertyListener ); //NON-NLS
		designer.removePropertyChangeListener( "model", propertyListener ); //NON-NLS
		designer.removePropertyChangeListener( "selection", propertyListener ); //NON-NLS
		designer.removePropertyChangeListener( "i18nMessagesChanged", propertyListener ); //NON-NLS
		designer.removePropertyChangeListener( "hoverComponent", propertyListener ); //NON-NLS
		if( treeMouseHandler != null )
			designer.getOverlayInternal().removeKeyListener( treeMouseHandler );

		// unregister actions again from component tree
		ActionMap treeActionMap = tree.getActionMap();
		treeActionMap.remove( "cut" ); //NON-NLS
		treeActionMap.remove( "copy" ); //NON-NLS
		treeActionMap.remove( "paste" ); //NON-NLS
		treeActionMap.remove( "delete" ); //NON-NLS

		((ComponentTreeModel)tree.getModel()).dispose();
		dragHandler.dispose();
		treeDropHandler.dispose();
		if (scrollTimer!=null){
			scrollTimer.stop();
			scrollTimer=null;
		}

		// release references
		designer = null;
		treeDropTarget=null;
		dragHandler=null;
		treeDropHandler=null;
	}

	//---- DialogFrameContent --------------------------------------------------------

	@Override
	public void configureFrame(final DialogFrame dialog)
	{
		dialog.setTitle( DesignerStrings.getString( DesignerStrings.structureLabel ) );
		dialog.setIcon( IconLoader.getIcon( "com/garvodor/designer/resources/component_tree.png" ) );
	}

	@Override
	public ActionGroup getToolBarActions()
	{
		return new ActionGroup( new Action[] { expandAllAction, collapseAllAction } );
	}

	public SharedAction getEditAction() {
		return expandAllAction;
	}

	public SharedAction getMoveAction() {
		return collapseAllAction;
	}

	//---- internal -----------------------------------------------------------

	final void setViewMode( int newMode ) {
		// The early return keeps a repeated switch to mode 2 from adding the mouse handler twice.
		if( viewMode == newMode)
			return;
		// A pending drop is cancelled while mode 2 is still current, before viewMode changes.
		if( viewMode == FormDesignerPanel.MODE_ADD )
			treeDropHandler.exit();

		viewMode = newMode;

		boolean editing = (newMode == FormDesignerPanel.MODE_ADD);
		if( editing ) {
			// edit mode

			// add tree mouse handler
			if( treeMouseHandler == null )
				treeMouseHandler = new TreeMouseHandler( this );
			// remove all mouse listeners so that our mouse handler can be first in the list
			MouseListener[] listeners = tree.getMouseListeners();
			for( MouseListener listener : listeners )
				tree.removeMouseListener( listener );
			// re-add listeners so that our mouse handler is first in the list
			tree.addMouseListener( treeMouseHandler );
			for( MouseListener listener : listeners )
				tree.addMouseListener( listener );
			tree.addMouseMotionListener( treeMouseHandler );

			// listen to key events on the overlay panel
			designer.getOverlayInternal().addKeyListener( treeMouseHandler );
		} else {
			// other modes

			// remove tree mouse hander
			if( treeMouseHandler != null ) {
				// The handler object is kept, so the next switch to mode 2 reuses it.
				tree.removeMouseListener( treeMouseHandler );
				tree.removeMouseMotionListener( treeMouseHandler );
				designer.getOverlayInternal().removeKeyListener( treeMouseHandler );
			}
		}

		treeRenderer.setEditMode( editing );
		repaint();
	}

	final void rebuildModel() {
		// With no model, the tree gets a model with a null root. Only the root's first child is
		// expanded; the other children stay collapsed.
		FormModel model = designer.getModel();
		FormContainer root = (model != null) ? model.getRoot() : null;
		ComponentTreeModel treeModel = new ComponentTreeModel( designer, root );
		tree.setModel( treeModel );
		if( root != null && root.getComponentCount() > 0 ) {
			FormComponent toExpand = root.getComponent( 0 );
			tree.expandPath( treeModel.getTreePath( toExpand ) );
		}
	}

	private void scrollToPath(TreePath path) {
		if (path == null)
			return;
		tree.makeVisible( path );
		Rectangle visibilityRect = tree.getPathBounds( path );
		if( visibilityRect != null ) {
			// Add more space on the right side of the tree.
			visibilityRect = new Rectangle( visibilityRect.x, visibilityRect.y, 100, visibilityRect.height );
			tree.scrollRectToVisible( visibilityRect );
		}
	}

	final void syncSelection() {
		// The flag is set while setSelectionPaths fires its selection events, so a nested call to
		// syncSelection returns here at once. The finally block restores the flag even if
		// selection throws.
		if( updatingSelection )
			return;

		TreePath[] paths = ((ComponentTreeModel)tree.getModel()).getTreePaths(
			designer.getSelectedSelectables() );
		TreePath oldSelection0 = null;
		// Scrolling happens only if the first path was not already selected, so re-syncing an
		// unchanged selection does not move the view.
		if( paths.length > 0 ) {
			if( tree.isPathSelected( paths[0] ) )
				oldSelection0 = paths[0];
		}

		boolean oldUpdatingSelection = updatingSelection;
		updatingSelection = true;
		try {
			tree.setSelectionPaths( paths );

			// scroll to first selected path
			if( paths.length > 0 && oldSelection0 == null )
				scrollToPath( paths[0] );
		} finally {
			updatingSelection = oldUpdatingSelection;
		}
	}

	/**
	 * Recompute the string of all message nodes.
	 */
	final void refreshMessageNodes() {
		ComponentTreeModel model = (ComponentTreeModel) tree.getModel();
		// getRowCount counts only visible rows, so nodes under collapsed parents are not
		// refreshed.
		int n = tree.getRowCount();
		for( int i = 0; i < n; i++ ) {
			TreePath path = tree.getPathForRow( i );
			TreeNode treeNode = (TreeNode) path.getLastPathComponent();
			FormComponent component = ComponentTreeModel.getComponentOf( treeNode );
			if( component != null ) {
				boolean hasMessage = false;
				// A node is refreshed if any of these properties holds a FormMessage; the first
				// match ends the search.
				for( String propName : TEXT_PROPERTY_NAMES) {
					Object value = component.getProperty( propName );
					if( value instanceof FormMessage ) {
						hasMessage = true;
						break;
					}
				}
				if( hasMessage )
					model.nodeChanged( treeNode );
			}
		}
	}

	final static String[] TEXT_PROPERTY_NAMES =
		{ "textWithMnemonic", "text", "title" };

	final void setSelectedComponent(FormComponent comp) {
		// The root is treated as no selection.
		if( comp instanceof FormRoot )
			comp = null;

		applySelection( comp );

		// With scroll to selection enabled, one non-repeating 200 ms timer is restarted on each call. A burst
		// of selections therefore scrolls only once, to whatever selectedComponent holds when the
		// timer fires.
		if( ColorScheme.isScrollToSelection() ){
			// delay scrolling to the selected component
			if (scrollTimer==null){
				scrollTimer = new Timer(200,(e)->{
					if( selectedComponent != null ) {
						updateTreeSelection(selectedComponent, true);
					}
				});
				scrollTimer.setRepeats( false );
				scrollTimer.start();
			}else{
				scrollTimer.restart();
			}
		}
	}


	private void applySelection(FormComponent comp){
		// de-select prior selection
		if( selectedComponent != null )
			updateTreeSelection( selectedComponent, false );

		selectedComponent = comp;

		// select
		if( comp != null )
			updateTreeSelection( comp, false );
	}

	private void updateTreeSelection(FormSelectable sel, boolean scroll) {
		// A selectable that is not found in the tree model is ignored. Only the node's own bounds
		// are repainted.
		ComponentTreeModel model = (ComponentTreeModel) tree.getModel();
		TreePath treePath = model.getTreePath( sel );
		if( treePath == null )
			return;

		if( scroll )
			scrollToPath( treePath );

		Rectangle visibilityRect = tree.getPathBounds( treePath );
		if( visibilityRect != null )
			tree.repaint( visibilityRect );
	}

	@Override
	public void requestFocus() {
		tree.requestFocus();
	}

	private FormComponent getComponentAtPath( final TreePath path ) {
		TreeNode treeNode = (TreeNode) path.getLastPathComponent();
		return ComponentTreeModel.getComponentOf( treeNode );
	}

}
