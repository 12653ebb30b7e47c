/*
 * Mirrors a form's component hierarchy as a Swing tree model. A container node lists its menu bar
 * node first when one is present, then one node per child component, and a root component's node
 * ends with one node per binding group. nodesByComponent links each model object to its node:
 * createComponentNode fills it recursively and unregisterNode empties it for removed subtrees.
 * In-place tree edits arrive through valueForPathChanged, which checks names through the
 * designer's component cache.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class ComponentTreeModel
		extends DefaultTreeModel
{
	private FormDesignerPanel designer;
	/**
	 * Values are FormComponentTreeNode for components and BindingGroupNode for groups. The typed
	 * getters cast the lookup, and a missing key gives null.
	 */
	private final HashMap<FormSelectable, TreeNode> nodesByComponent =
		new HashMap<>();


	ComponentTreeModel(FormDesignerPanel designer, FormContainer form) {
		// The root starts out null, and with a null form the tree stays empty.
		super(null);

		this.designer = designer;

		// create and set the root node
		if (form != null)
			setRoot(createComponentNode(form));
	}

	void dispose() {
		designer = null;
	}

	// creates component nodes and recursively its children
	private FormComponentTreeNode createComponentNode(FormComponent comp) {
		// create component node
		FormComponentTreeNode node = new FormComponentTreeNode(comp);
		nodesByComponent.put(comp, node);

		// add children to component node
		if (comp instanceof FormContainer) {
			FormContainer cont = (FormContainer) comp;

			// add menu bar
			if (cont.getMenuBar() != null) {
				node.add(createComponentNode(cont.getMenuBar()));
				// hasMenuBarNode means child 0 is the menu bar node. moveComponent and updateMenuBarNode
				// rely on this to shift indices.
				node.hasMenuBarNode = true;
			}

			// add children
			int count = cont.getComponentCount();
			for (int i = 0; i < count; i++)
				node.add(createComponentNode(cont.getComponent(i)));
		}

		// create binding group nodes
		if (comp instanceof FormRoot) {
			FormRoot root = (FormRoot) comp;

			FormBindingGroup[] groups = root.getBindingGroups();
			for (FormBindingGroup group : groups)
				node.add(createBindingGroupNode(group));
			// Binding group nodes always follow the component nodes. bindingGroupCount counts them, so
			// their positions are computed from the end of the child list.
			node.bindingGroupCount = groups.length;
		}

		return node;
	}

	private BindingGroupNode createBindingGroupNode(FormBindingGroup group) {
		// create binding group node
		BindingGroupNode node = new BindingGroupNode(group);
		nodesByComponent.put(group, node);

		return node;
	}

	FormComponentTreeNode getComponentNode(FormComponent comp) {
		return (FormComponentTreeNode) nodesByComponent.get(comp);
	}

	BindingGroupNode getBindingGroupNode(FormBindingGroup group) {
		return (BindingGroupNode) nodesByComponent.get(group);
	}

	TreeNode getTreeNode(FormSelectable sel) {
		return nodesByComponent.get(sel);
	}

	TreePath getTreePath(FormSelectable sel) {
		TreeNode[] nodePath = getPathToRoot(getTreeNode(sel));
		// DefaultTreeModel.getPathToRoot returns null for a null node, so an unregistered
		// selectable yields null rather than a path.
		return (nodePath != null) ? new TreePath(nodePath) : null;
	}

	TreePath[] getTreePaths(FormSelectable[] sels) {
		ArrayList<TreePath> treePaths = new ArrayList<>(sels.length);
		for (FormSelectable sel : sels) {
			TreeNode[] nodePath = getPathToRoot(getTreeNode(sel));
			// Selectables without a node are dropped, so the result can be shorter than sels.
			if (nodePath != null)
				treePaths.add(new TreePath(nodePath));
		}
		return treePaths.toArray(new TreePath[treePaths.size()]);
	}

	/**
	 * Places comp's node at index among parent's component children. It builds the subtree when
	 * comp has no node yet, and relocates the node only when its parent or position differs.
	 * Nothing happens when the parent has no node.
	 */
	void moveComponent(FormComponent comp, FormContainer parent, int index) {
		// do nothing if the component is not part of a model
		if (comp.getModel() == null)
			return;

		FormComponentTreeNode node = getComponentNode(comp);
		FormComponentTreeNode parentNode = getComponentNode(parent);

		if (parentNode != null) {
			// index counts components only. A menu bar node occupies child 0, so in that case
			// index 0 becomes tree index 1.
			int index2 = parentNode.hasMenuBarNode ? index + 1 : index;

			if (node == null)
				insertNodeInto(createComponentNode(comp), parentNode, index2);
			else if (node.getParent() != parentNode || parentNode.getIndex(node) != index2) {
				removeNodeFromParent(node);
				insertNodeInto(node, parentNode, index2);
			}
		}
	}

	/**
	 * Removes the node with its whole subtree and drops the map entries of every component and
	 * binding group inside it. Unknown components are ignored.
	 */
	void removeComponent(FormComponent comp) {
		FormComponentTreeNode node = getComponentNode(comp);
		if (node != null) {
			removeNodeFromParent(node);
			unregisterNode(node);
		}
	}

	private void unregisterNode(FormComponentTreeNode node) {
		nodesByComponent.remove(node.getComponent());

		// unregister children
		int childCount = node.getChildCount();
		for (int i = 0; i < childCount; i++) {
			Object child = node.getChildAt(i);
			if (child instanceof FormComponentTreeNode)
				unregisterNode((FormComponentTreeNode) child);
			else if (child instanceof BindingGroupNode)
				nodesByComponent.remove(((BindingGroupNode) child)
					.getBindingGroup());
		}
	}

	/**
	 * Rebuilds the menu bar node from scratch: any old one is removed and unregistered, then a
	 * node for the current menu bar goes to child 0. A comp that has a node must be a
	 * FormContainer, or the cast throws ClassCastException.
	 */
	void updateMenuBarNode(FormComponent comp) {
		FormComponentTreeNode node = getComponentNode(comp);
		if (node != null) {
			// remove old menu bar node (if any)
			if (node.hasMenuBarNode) {
				// While hasMenuBarNode is true, child 0 is the menu bar node, which is what the cast
				// below relies on.
				node.hasMenuBarNode = false;
				FormComponentTreeNode menuBarNode =
					(FormComponentTreeNode) node.getChildAt(0);
				removeNodeFromParent(menuBarNode);
				unregisterNode(menuBarNode);
			}

			// add new menu bar node (if any)
			FormContainer menuBar = ((FormContainer) comp).getMenuBar();
			if (menuBar != null) {
				node.hasMenuBarNode = true;
				insertNodeInto(createComponentNode(menuBar), node, 0);
			}
		}
	}

	void componentChanged(FormComponent comp) {
		FormComponentTreeNode node = getComponentNode(comp);
		if (node != null)
			nodeChanged(node);
	}

	/**
	 * Inserts the group's node under its root's node at index among the group nodes, or moves it
	 * there from another root node. A node already under that root node stays where it is.
	 */
	void addBindingGroup(FormBindingGroup group, int index) {
		FormComponentTreeNode rootNode = getComponentNode(group.getRoot());
		BindingGroupNode node = getBindingGroupNode(group);

		if (rootNode != null) {
			// Binding groups occupy the last bindingGroupCount children, and index is relative to the
			// first of them. Example: 5 children, bindingGroupCount 2, index 1 gives 4.
			int index2 = rootNode.getChildCount() - rootNode.bindingGroupCount + index;
			// The count is raised only after insertion, so index2 was computed against the old
			// count. For example, 3 children with no groups and index 0 give 3, which appends the
			// first group.
			if (node == null) {
				insertNodeInto(createBindingGroupNode(group), rootNode, index2);
				rootNode.bindingGroupCount++;
			} else if (node.getParent() != rootNode) {
				((FormComponentTreeNode) node.getParent()).bindingGroupCount--;
				removeNodeFromParent(node);
				insertNodeInto(node, rootNode, index2);
				rootNode.bindingGroupCount++;
			}
		}
	}

	/**
	 * Lowers the parent's bindingGroupCount, removes the node and drops its map entry. Unknown
	 * groups are ignored.
	 */
	void removeBindingGroup(FormBindingGroup group) {
		// find node
		BindingGroupNode node = getBindingGroupNode(group);

		if (node != null) {
			((FormComponentTreeNode) node.getParent()).bindingGroupCount--;

			// remove node
			removeNodeFromParent(node);
			nodesByComponent.remove(group);
		}
	}

	void bindingGroupChanged(FormBindingGroup group) {
		BindingGroupNode node = getBindingGroupNode(group);
		if (node != null)
			nodeChanged(node);
	}

	/**
	 * The node of a FormRoot cannot be renamed in place. Other component nodes and binding group
	 * nodes can, and any other node cannot.
	 */
	boolean isNodeEditable(TreePath path) {
		Object node = path.getLastPathComponent();
		if (node instanceof FormComponentTreeNode)
			return !(((FormComponentTreeNode) node).getComponent() instanceof FormRoot);
		else if (node instanceof BindingGroupNode)
			return true;
		else
			return false;
	}

	/**
	 * Returns the component or group name, and falls back to the node itself for other node types.
	 */
	Object getNodeName(TreeNode node) {
		if (node instanceof FormComponentTreeNode)
			return ((FormComponentTreeNode) node).getComponent().getName();
		else if (node instanceof BindingGroupNode)
			return ((BindingGroupNode) node).getBindingGroup().getName();
		else
			return node;
	}

	/**
	 * Only checks a changed name through the component cache, whose IllegalArgumentException
	 * reaches the caller. Nothing is renamed here, and an unchanged name skips the check.
	 */
	void setNodeName(TreeNode node, String str) {
		if (node instanceof FormComponentTreeNode) {
			FormComponent comp = ((FormComponentTreeNode) node).getComponent();
			if (!str.equals(comp.getName())) {
				boolean root = (comp.getParent() instanceof FormRoot);
				designer.getComponentCache().checkName(str, root);
			}
		} else if (node instanceof BindingGroupNode) {
			if (!str.equals(((BindingGroupNode) node).getBindingGroup().getName()))
				designer.getComponentCache().checkName(str, false);
		}
	}

	@Override
	public void valueForPathChanged(TreePath path, Object value) {
		// An edit is dropped unless the value is a String and the designer allows modification.
		if (!(value instanceof String) || !designer.canModify())
			return;

		// find component node
		TreeNode node = (TreeNode) path.getLastPathComponent();
		if (node instanceof FormComponentTreeNode) {
			FormComponent comp = ((FormComponentTreeNode) node).getComponent();
			String oldName = comp.getName();
			String name = (String) value;
			if (name.equals(oldName))
				return;

			try {
				boolean root = (comp.getParent() instanceof FormRoot);
				designer.getComponentCache().checkName(name, root);
			} catch (IllegalArgumentException ex) {
				// An invalid name shows an information dialog with the checker's message and keeps
				// the old name.
				MessageDialog.showInformation(designer,
					DesignerStrings.getString(DesignerStrings.renameFailedKey), ex.getMessage());
				return;
			}

			comp.setName(name);
		} else if (node instanceof BindingGroupNode) {
			FormBindingGroup group = ((BindingGroupNode) node).getBindingGroup();
			String oldName = group.getName();
			String name = (String) value;
			if (name.equals(oldName))
				return;

			// Groups are renamed through their generic name property, with no name check here.
			group.setProperty("name", name);
		}
	}

	/**
	 * Returns null for binding group nodes and for any other object.
	 */
	static FormComponent getComponentOf(Object component) {
		if (component instanceof FormComponentTreeNode)
			return ((FormComponentTreeNode)component).getComponent();
		else
			return null;
	}

	/**
	 * Tree node that holds a {@link FormBindingGroup}.
	 */
	static class BindingGroupNode
		extends DefaultMutableTreeNode
	{
		BindingGroupNode( FormBindingGroup group ) {
			super( group );
		}

		FormBindingGroup getBindingGroup() {
			return (FormBindingGroup) userObject;
		}
	}
}
