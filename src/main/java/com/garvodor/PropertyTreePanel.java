/*
 * Shows a bean property tree for the owner chooser and keeps it in sync with the owner's text.
 * updateSelection turns the owner's dotted expression into a tree path and selects it. Selecting a
 * node writes the dotted path back through setSelectedItem, wrapping and unwrapping EL when
 * owner.elEnabled is set. Two check boxes mirror the owner's autoComplete and strictValidation
 * flags; toggling either rebuilds the tree and reselects the previous path. setRootClass must run
 * before updateSelection or a check box action, because both use rootNode and treeModel.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.miginfocom.swing.MigLayout;

/**
 * A tree panel that shows properties.
 */
class PropertyTreePanel
	extends JPanel
	implements ActionListener, MouseListener, TreeSelectionListener
{
	/**
	 * Null until setRootClass creates the model.
	 */
	private DefaultTreeModel treeModel;
	private BeanTreeNode rootNode;

	final SourcePathChooser owner;

	PropertyTreePanel( SourcePathChooser owner ) {
		super();
		this.owner = owner;

		// Creates the component fields, so it must run before the configuration lines that use
		// them.
		initComponents();

		// configure
		expertCheckBox.setSelected( owner.autoComplete );
		readOnlyCheckBox.setSelected( owner.strictValidation );
		propertyTree.setCellRenderer( new ModifierTreeCellRenderer() );
		// Single selection means getSelectionPath always refers to the one chosen property.
		propertyTree.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
		propertyTree.addTreeSelectionListener( this );
		propertyTree.addMouseListener( this );
		expertCheckBox.addActionListener( this );
		readOnlyCheckBox.addActionListener( this );

		// Registering with ToolTipManager lets the renderer's per-node tooltips appear.
		ToolTipManager.sharedInstance().registerComponent( propertyTree );
	}

	void setRootClass( Class<?> rootClass ) {
		// The synthetic "(root)" node is hidden (setRootVisible false), so its children are the
		// visible top level.
		rootNode = new BeanTreeNode( owner, new PropertyInfo( "(root)", null, rootClass, false, 0 ) );
		treeModel = new DefaultTreeModel( rootNode );
		propertyTree.setModel( treeModel );
	}

	void updateSelection() {
		String expr = owner.getStringValue();

		// The owner's text may carry the EL wrapper, which is removed before the text is split
		// into property names.
		if( owner.elEnabled )
			expr = BindingUtils.unwrapExpression( expr );

		selectPath( findPath( expr ) );
	}

	private void selectPath( TreePath path ) {
		if( path != null ) {
			// The scroll is queued with invokeLater after the selection is set. A null path clears
			// the selection instead.
			propertyTree.setSelectionPath( path );

			// scroll to visible
			EventQueue.invokeLater( () -> {
				propertyTree.scrollPathToVisible( path );
			} );
		} else
			propertyTree.clearSelection();
	}

	/**
	 * Builds a tree path for the given expression.
	 */
	private TreePath findPath( String expr ) {
		if( expr == null )
			return null;

		// For example, "address.city" splits into address and city, giving the path root, address,
		// city. findOrAddChild may add nodes to the model, and a null at any step discards the
		// whole path.
		String[] names = StringUtil.tokenize( expr, "." );
		if( names.length == 0 )
			return null;

		BeanTreeNode child = rootNode;

		ArrayList<BeanTreeNode> path = new ArrayList<>( names.length );
		path.add( child );
		for( String name : names ) {
			child = child.findOrAddChild( name, treeModel );
			if( child == null )
				return null;
			path.add( child );
		}
		return new TreePath( path.toArray() );
	}

	private String pathToText( TreePath path ) {
		if( path == null )
			return null;

		Object[] comps = path.getPath();
		StringBuilder buf = new StringBuilder( comps.length * 10 );
		// Skips index 0, the hidden root, and joins the names with dots: [root, address, city]
		// gives "address.city". This is the inverse of findPath.
		for( int i = 1; i < comps.length; i++ ) {
			if( i > 1 )
				buf.append( '.' );

			BeanTreeNode node = (BeanTreeNode) comps[i];
			buf.append( node.getDescriptor().getName() );
		}
		return buf.toString();
	}

	//---- interface TreeSelectionListener ------------------------------------

	@Override
	public void valueChanged( TreeSelectionEvent e ) {
		TreePath path = propertyTree.getSelectionPath();
		// Null after the selection is cleared, for example by selectPath, so clearing never
		// overwrites the owner's text.
		if( path == null )
			return;

		String expr = pathToText( path );

		if( owner.elEnabled )
			expr = BindingUtils.wrapExpression( expr );

		owner.setSelectedItem( expr );
	}

	//---- interface MouseListener --------------------------------------------

	@Override
	public void mouseClicked( MouseEvent e ) {
		// close dropdown on click
		if( e.getClickCount() == 1 ) {
			// Only a single click on an actual row closes the popup; clicks on empty tree space
			// keep it open.
			TreePath selectedPath = propertyTree.getPathForLocation( e.getX(), e.getY() );
			if( selectedPath != null )
				owner.setPopupVisible( false );
		}
	}

	@Override public void mousePressed( MouseEvent e ) {}
	@Override public void mouseReleased( MouseEvent e ) {}
	@Override public void mouseEntered( MouseEvent e ) {}
	@Override public void mouseExited( MouseEvent e ) {}

	//---- interface ActionListener -------------------------------------------

	@Override
	public void actionPerformed( ActionEvent e ) {
		// The owner's flags are updated before the root reloads its children. The selected path is
		// captured as text first, so it can be found again in the rebuilt nodes.
		owner.autoComplete = expertCheckBox.isSelected();
		owner.strictValidation = readOnlyCheckBox.isSelected();

		// remember selected path before rebuilding tree
		String pathStr = pathToText( propertyTree.getSelectionPath() );

		// rebuild tree
		rootNode.reloadChildren();
		// Notifies the tree that the whole model changed after the children were rebuilt.
		treeModel.reload();

		// reselect previously selected path
		selectPath( findPath( pathStr ) );
	}

	// components
	private JScrollPane treeScrollPane;
	private FormTree propertyTree;
	private MnemonicCheckBox expertCheckBox;
	private MnemonicCheckBox readOnlyCheckBox;

	private void initComponents() {
		//---- treeScrollPane ----
		treeScrollPane = new JScrollPane();
		propertyTree = new FormTree();
		JLabel label2 = new JLabel();
		expertCheckBox = new MnemonicCheckBox();
		readOnlyCheckBox = new MnemonicCheckBox();

		//======== this ========
		{
			setLayout(new MigLayout(
				"insets 0,gap 0 0",
				// columns
				"[150:n,grow]",
				// rows
				"[150:n,grow,fill]" +
				"[center]"));

			//======== treeScrollPane ========
			{
				// A one-pixel bottom shadow line separates the tree from the check box row.
				treeScrollPane.setBorder(new MatteBorder(0, 0, 1, 0, UIManager.getColor("controlShadow")));

				//---- propertyTree ----
				propertyTree.setRootVisible(false);
				propertyTree.setShowsRootHandles(true);
				treeScrollPane.setViewportView(propertyTree);
			}
			// Row 0 grows with the tree. Row 1 holds the label and both check boxes in a single
			// cell.
			add(treeScrollPane, "cell 0 0,growx");

			//---- label2 ----
			label2.setText("Show:");
			add(label2, "cell 0 1,gapx 3");

			//---- expertCheckBox ----
			expertCheckBox.setTextWithMnemonic("Expert Properties");
			// Not focusable, so clicking a check box does not take keyboard focus.
			expertCheckBox.setFocusable(false);
			add(expertCheckBox, "cell 0 1,gapy 3 3");

			//---- readOnlyCheckBox ----
			readOnlyCheckBox.setTextWithMnemonic("Read-only Properties");
			readOnlyCheckBox.setFocusable(false);
			add(readOnlyCheckBox, "cell 0 1,gapx null 3,gapy 3 3");
		}
	}
}
