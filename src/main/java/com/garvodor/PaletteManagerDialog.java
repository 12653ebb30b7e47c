/*
 * Dialog for editing a palette of categories and items shown in a FormTree. setPalette installs a
 * PaletteTreeModel over a new PaletteModel. The buttons, the Insert and Delete keys, the mouse
 * handler and drag and drop all act on that model, and moveCategories and moveItems reorder or
 * copy nodes, then reselect the result. Selection changes drive updateActionStates, getPalette and
 * isModified read the edited result back, and close detaches the model from its root node's
 * listeners.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

/**
 * Allows the user to edit the palette.
 */
public class PaletteManagerDialog extends BaseDialog
{
	/**
	 * Both flavors embed the current time in their MIME type, so they differ between runs. A
	 * failure is only printed and leaves the flavor null.
	 */
	static DataFlavor paletteCategoryFlavor;
	static DataFlavor paletteItemFlavor;
	static {
		try {
			paletteCategoryFlavor = new DataFlavor("application/x-jformdesigner-palettecategory-" + System.currentTimeMillis()+ ";class=\"" + SerializableHolder.class.getName() + "\"", "Palette Category", SerializableHolder.class.getClassLoader());
			paletteItemFlavor = new DataFlavor("application/x-jformdesigner-paletteitem-" + System.currentTimeMillis()+ ";class=\"" + SerializableHolder.class.getName() + "\"", "Palette Item", SerializableHolder.class.getClassLoader());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keys that link the tree's InputMap keystrokes to its ActionMap entries.
	 */
	private static final String ADD_ACTION = "add";
	private static final String REMOVE_ACTION = "remove";

	final FormDesignerPanel designer;

	/**
	 * Each action is shared by its button; add and remove are also bound to the Insert and Delete
	 * keys.
	 */
	final NewCategoryAction newCategoryAction = new NewCategoryAction(this);
	final AddBeansAction addBeansAction = new AddBeansAction(this);
	final TreeEditAction editAction = new TreeEditAction(this);
	final RemoveTreeNodeAction removeAction = new RemoveTreeNodeAction(this);

	public PaletteManagerDialog(Component owner, FormDesignerPanel designer) {
		super(owner);
		this.designer = designer;

		initComponents();

		setHelpId("ui.palette.palette_manager");

		PaletteTreeCellRenderer cellRenderer = new PaletteTreeCellRenderer(this);
		tree.setCellRenderer(cellRenderer);
		tree.setCellEditor(new PaletteCellEditor(this, tree, cellRenderer));

		InputMap inputMap = tree.getInputMap();
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), ADD_ACTION);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), REMOVE_ACTION);

		ActionMap actionMap = tree.getActionMap();
		actionMap.put(ADD_ACTION, addBeansAction);
		actionMap.put(REMOVE_ACTION, removeAction);

		PaletteMouseHandler mouseHandler = new PaletteMouseHandler(this);

		tree.addTreeSelectionListener(e -> updateActionStates());
		tree.addMouseListener(mouseHandler);
		new DraggableTreeManager(
			tree, DnDConstants.ACTION_COPY_OR_MOVE, mouseHandler);
		new TreeDropHandler(
			tree, DnDConstants.ACTION_COPY_OR_MOVE, mouseHandler);

		expandAllButton.addActionListener(e -> {
			// getRowCount is read on each pass, so rows revealed by expanding are visited too and
			// nested levels open fully.
			for( int i=0; i < tree.getRowCount(); i++ )
				tree.expandRow( i );
		});
		// Collapsing a row removes its child rows, so the next index is the next category; every
		// category ends collapsed while row 0 stays open.
		collapseAllButton.addActionListener(e -> {
			// keep first row (palette root) expanded
			for( int i=1; i < tree.getRowCount(); i++ )
				tree.collapseRow( i );
		});
		newCategoryButton.addActionListener(newCategoryAction);
		addBeansButton.addActionListener(addBeansAction);
		editButton.addActionListener(editAction);
		removeButton.addActionListener(removeAction);

		// register for tooltips
		ToolTipManager.sharedInstance().registerComponent(tree);
	}

	@Override
	public void close(int retCode) {
		// The tree model is removed as a listener before closing, so the root node no longer
		// notifies it.
		PaletteTreeModel treeModel = (PaletteTreeModel) tree.getModel();
		treeModel.rootNode.removeChangeListener(treeModel);
		super.close(retCode);
	}

	public PaletteModel getPalette() {
		// Returns the model's root node, which holds the edits made in the dialog.
		return ((PaletteTreeModel)tree.getModel()).rootNode;
	}

	public void setPalette(PaletteModel palette) {
		// The tree works on a new PaletteModel built from the argument. Row 1, the first category,
		// is expanded if it exists.
		PaletteModel newPalette = new PaletteModel(palette);
		tree.setModel(new PaletteTreeModel(newPalette));
		if(tree.getRowCount() > 1)
			tree.expandRow(1);
		updateActionStates();
	}

	/**
	 * True once the palette was changed in this dialog.
	 */
	public boolean isModified() {
		return ((PaletteTreeModel)tree.getModel()).modified;
	}

	private void updateActionStates() {
		int selectionCount = tree.getSelectionCount();

		// Adding beans needs at least one category, and editing needs exactly one selected row.
		// Removing needs several rows, or one row other than row 0, the palette root.
		boolean noItems = (getPalette().getChildCount() <= 0);
		addBeansAction.setEnabled(!noItems);
		addBeansButton.setEnabled(!noItems);

		boolean hasSingleSelection = (selectionCount == 1);
		editAction.setEnabled(hasSingleSelection);
		editButton.setEnabled(hasSingleSelection);

		boolean canRemove = (selectionCount > 1 ||
			(selectionCount == 1 && !tree.isRowSelected(0)));
		removeAction.setEnabled(canRemove);
		removeButton.setEnabled(canRemove);
	}

	private void selectCategories(ComponentGroup[] categories) {
		PaletteModel palette = getPalette();
		TreePath[] paths = new TreePath[categories.length];
		for( int i=0; i < categories.length; i++ )
			paths[i] = new TreePath( new Object[] { palette, categories[i] });
		tree.setSelectionPaths(paths);
		tree.scrollPathToVisible(paths[0]);
	}

	void selectItems(PaletteItem[] items) {
		PaletteModel palette = getPalette();
		TreePath[] paths = new TreePath[items.length];
		for( int i=0; i < items.length; i++ )
			paths[i] = new TreePath( new Object[] {
				palette, items[i].getOwner(), items[i] });
		tree.setSelectionPaths(paths);

		// Scrolling to the last path before the first tries to bring the whole selection into view
		// while keeping the first item visible.
		if(paths.length > 1)
			tree.scrollPathToVisible(paths[paths.length-1]);
		tree.scrollPathToVisible(paths[0]);
	}

	private boolean isCategoryExpanded(ComponentGroup category) {
		TreePath path = new TreePath( new Object[] { getPalette(), category });
		return tree.isExpanded( path );
	}

	private void expandCategory(ComponentGroup category) {
		TreePath path = new TreePath( new Object[] { getPalette(), category });
		tree.expandPath(path);
	}

	/**
	 * move=true moves the categories within targetCategory; otherwise copies with new ids are
	 * inserted. A negative index appends. Example: in [A,B,C,D], moving B to 3 lowers index to 2
	 * after B is removed, giving [A,C,B,D].
	 */
	void moveCategories(boolean move, ComponentGroup[] categories, PaletteModel targetCategory, int index) {
		if(index < 0)
			index = targetCategory.getChildCount();

		// Moving reselects the originals, while copying fills this array with the new copies. The
		// expansion state is read from the originals before anything changes.
		ComponentGroup[] selectCategories = (move)
			? categories
			: new ComponentGroup[categories.length];
		boolean[] expanded = new boolean[categories.length];
		for( int i=0; i < categories.length; i++ ) {
			ComponentGroup category = categories[i];
			expanded[i] = isCategoryExpanded(category);
			if(move) {
				if (targetCategory.indexOfChild(category) < index)
					index--;
				targetCategory.removeChild(category);
				targetCategory.addChild(category, index++);
			} else {
				ComponentGroup newCategory = new ComponentGroup(category);
				newCategory.setId(targetCategory.generateUniqueId());
				targetCategory.addChild(newCategory, index++);
				selectCategories[i] = newCategory;
			}
		}

		// select the moved or inserted categories
		selectCategories(selectCategories);

		// re-expand the categories that were expanded before
		for( int i=0; i < expanded.length; i++ )
			if(expanded[i])
				expandCategory(selectCategories[i]);
	}

	/**
	 * Uses the same index rule as moveCategories, except that an item shifts the index only when
	 * it sits before the target inside that same category. Each item is removed from its own
	 * owner. Example: in [a,b,c], moving a to 2: a is at 0 < 2, so index becomes 1, removal leaves
	 * [b,c] and insertion gives [b,a,c]. Copies are built from the item and inserted without the
	 * new-id step used for categories.
	 */
	void moveItems(boolean move, PaletteItem[] items, ComponentGroup targetCategory, int index) {
		if(index < 0)
			index = targetCategory.getChildCount();

		PaletteItem[] selectItems = (move)
			? items
			: new PaletteItem[items.length];
		for( int i=0; i < items.length; i++ ) {
			PaletteItem item = items[i];
			if(move) {
				ComponentGroup sourceCategory = item.getOwner();
				if(sourceCategory == targetCategory &&
					sourceCategory.indexOfChild(item) < index)
					index--;
				sourceCategory.removeChild(item);
				// index++ keeps several moved items in their given order.
				targetCategory.insertChild(item, index++);
			} else {
				PaletteItem newItem = new PaletteItem(item);
				targetCategory.insertChild(newItem, index++);
				selectItems[i] = newItem;
			}
		}

		// select the moved or inserted items
		selectItems(selectItems);
	}

	/**
	 * A selected item yields its parent category from the path; no selection, or any other node,
	 * gives null.
	 */
	final ComponentGroup getSelectedCategory() {
		TreePath path = tree.getSelectionPath();
		if(path != null) {
			Object pathComp = path.getLastPathComponent();
			if(pathComp instanceof ComponentGroup)
				return (ComponentGroup) pathComp;
			else if(pathComp instanceof PaletteItem)
				return (ComponentGroup) path.getParentPath().getLastPathComponent();
		}
		return null;
	}

	/**
	 * Builds a two-column MigLayout. The label and the expand/collapse toolbar share the top-left
	 * cell, the tree fills the growing middle row, the buttons are stacked in the right column,
	 * and a hint sits below.
	 */
	private void initComponents()
	{
		MnemonicLabel treeLabel = new MnemonicLabel();
		buttonPanel = new ActionToolBar();
		expandAllButton = new ToolButton();
		collapseAllButton = new ToolButton();
		JScrollPane scrollPane = new JScrollPane();
		tree = new FormTree();
		newCategoryButton = new MnemonicButton();
		addBeansButton = new MnemonicButton();
		editButton = new MnemonicButton();
		removeButton = new MnemonicButton();
		JLabel hintLabel = new JLabel();

		//======== this ========
		setTitle("Palette Manager");
		setTitleText("Manage the palette");
		setMessageText("Add, edit, remove and rearrange categories and beans.");
		Container dialogContentPane = getDefaultContent();
		dialogContentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[400,grow,fill][fill]",
			// rows
			"[center]0" +
			"[400,grow,top]" +
			"[]"));

		//---- treeLabel ----
		treeLabel.setTextWithMnemonic("&Palette items:");
		treeLabel.setLabelFor(tree);
		dialogContentPane.add(treeLabel, "cell 0 0,aligny top,growy 0");

		//======== buttonPanel ========
		{
			buttonPanel.setBorder(null);

			//---- expandAllButton ----
			expandAllButton.setIcon(IconLoader.getIcon("com/formdev/toolkit/resources/actions/expand_all.png"));
			expandAllButton.setToolTipText("Expand All");
			buttonPanel.add(expandAllButton);

			//---- collapseAllButton ----
			collapseAllButton.setIcon(IconLoader.getIcon("com/formdev/toolkit/resources/actions/collapse_all.png"));
			collapseAllButton.setToolTipText("Collapse All");
			buttonPanel.add(collapseAllButton);
		}
		dialogContentPane.add(buttonPanel, "cell 0 0,alignx right,growx 0");

		//======== scrollPane ========
		{

			//---- tree ----
			tree.setEditable(true);
			// Expansion toggles only on a triple click.
			tree.setToggleClickCount(3);
			scrollPane.setViewportView(tree);
		}
		dialogContentPane.add(scrollPane, "cell 0 1,growy");

		//---- newCategoryButton ----
		newCategoryButton.setTextWithMnemonic("&New Category...");
		// 'gapy null para' puts a paragraph-sized gap after the first stacked button.
		dialogContentPane.add(newCategoryButton, "flowy,cell 1 1,gapy null para");

		//---- addBeansButton ----
		addBeansButton.setTextWithMnemonic("&Add Beans...");
		dialogContentPane.add(addBeansButton, "cell 1 1,flowy");

		//---- editButton ----
		editButton.setTextWithMnemonic("&Edit...");
		dialogContentPane.add(editButton, "cell 1 1,flowy");

		//---- removeButton ----
		removeButton.setTextWithMnemonic("&Remove");
		dialogContentPane.add(removeButton, "cell 1 1,flowy");

		//---- hintLabel ----
		hintLabel.setText("Use drag and drop to rearrange items.");
		dialogContentPane.add(hintLabel, "cell 0 2");
	}

	private ActionToolBar buttonPanel;
	private ToolButton expandAllButton;
	private ToolButton collapseAllButton;
	FormTree tree;
	private MnemonicButton newCategoryButton;
	private MnemonicButton addBeansButton;
	private MnemonicButton editButton;
	private MnemonicButton removeButton;
}
