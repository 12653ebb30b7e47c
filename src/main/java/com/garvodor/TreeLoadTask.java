package com.garvodor;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Loads component tree.
 */
class TreeLoadTask
    extends BackgroundTask<Object>
{
    final BooleanHolder holder;
    final DefaultMutableTreeNode rootNode;
    final boolean expand;
    final List expandedPaths;
    final String selectionName;
    final TreePath selectionPath;
    final NameUtil owner;

    TreeLoadTask(NameUtil outer, BooleanHolder holder, DefaultMutableTreeNode rootNode, boolean expand, List expandedPaths, String selectionName, TreePath selectionPath) {
    owner = outer;
    this.holder = holder;
    this.rootNode = rootNode;
    this.expand = expand;
    this.expandedPaths = expandedPaths;
    this.selectionName = selectionName;
    this.selectionPath = selectionPath;
    }
        /**
         * Refreshes each node source and builds its node under rootNode; holder.value becomes true
         * when any refresh reports a change. A failing refresh is printed and its node is still
         * added.
         */
        @Override
        public Object computeResult() {
            // build tree structure
            for (int i = 0; i < owner.models.length; i++) {
                try {
                    if (owner.models[i].refresh(null))
                        holder.value = true;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }

                // nodeObjects and nodeSources are parallel arrays indexed by i.
                rootNode.add(owner.buildContainerNode(owner.containers[i], owner.models[i]));
            }
            return null;
        }

        @Override
        public void done() {
            // mark task as done
            owner.currentTask = null;

            // if component tree structure was changed, show the new structure
            if (!expand || holder.value) {
                // set the new root node
                owner.tree.setRootNode(rootNode);
                if (expand) {
                    // expand nodes that were expanded before
                    owner.expandPaths(expandedPaths);

                    // select node that was selected before
                    if (selectionName != null)
                        owner.selectPathInTree(selectionName);
                    else if (selectionPath != null)
                        owner.tree.setSelectionPath(owner.toLiveTreePath(selectionPath));
                }

                // select pending node if necessary
                if (owner.pendingPath != null) {
                    // Applied after the previous selection is restored, then cleared so it runs
                    // only once.
                    owner.selectPathInTree(owner.pendingPath);
                    owner.pendingPath = null;
                }

                // select first child if nothing else selected
                if (owner.tree.getSelectionCount() == 0) {
                    // With nothing selected, the first child is expanded and selected; an empty
                    // root leaves the selection empty.
                    TreeNode firstChild = rootNode.getChildCount() > 0
                            ? rootNode.getChildAt(0)
                            : null;

                    // expand <root> and select first child if possible
                    if (firstChild != null) {
                        TreePath firstChildPath = new TreePath(new Object[] { rootNode, firstChild });
                        owner.tree.expandPath(firstChildPath);
                        owner.tree.setSelectionPath(firstChildPath);
                    }
                }
            }
        }


}
