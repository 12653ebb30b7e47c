/*
 * Shows the image resources of a set of form elements as a grid tree, plus a search field that
 * swaps the tree for a sorted, flat result list. setContainers creates one ResourcePaths model per
 * container and starts a TreeLoadTask that fills a new root in the background, and refresh repeats
 * the load while carrying the expansion and selection over. buildContainerNode turns each model's
 * caches into folder nodes through collectRoots, attachToParent and buildNode. ResourceLocators
 * are cached per FormCache and shared by the tree and the search. A selection change in either
 * view calls refreshState, which adds or removes a validation error on the ancestors.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

public class NameUtil extends JPanel {
    private static final int INDENT_LEVEL = 2;
    private static final int MAX_SEARCH_RESULTS = 32;
    /**
     * Form elements whose resources are shown; entry i pairs with models[i], and applyFilter
     * depends on that pairing.
     */
    FormElement[] containers;

    /**
     * One ResourcePaths per container, null until rebuildTree(false) runs; refresh does nothing
     * while it is null.
     */
    ResourcePaths[] models;

    /**
     * Maps each FormCache to the ResourceLocator built for it, so tree rebuilds and searches reuse
     * one locator instance per cache.
     */
    private final HashMap<FormCache, ResourceLocator> nodeCache = new HashMap<>();

    /**
     * The background load in progress; while it is non-null, refresh skips and selectPath only
     * stores the path. It is cancelled when the panel leaves its hierarchy.
     */
    BackgroundTask<Object> currentTask;

    /**
     * Path given to selectPath while a load was running, stored instead of being searched at once.
     */
    String pendingPath;

    /**
     * Kept so applyFilter can give it the current wildcard filter as highlighter.
     */
    private final ComponentListCellRenderer cellRenderer;

    public NameUtil() {
        initComponents();

        resultsScrollPane.setVisible(false);
        // The key target is chosen on each use: the tree while its scroll pane is visible,
        // otherwise the result list.
        KeyDelegateInstaller.installDelegateKeys(searchField, () -> treeScrollPane.isVisible() ? tree : resultList);

        //---- tree ----

        tree.setCellRenderer(new GridTreeCellRenderer(tree));
        tree.setRowRenderer(new TreeNodeCellRenderer());

        tree.setCellSize(new Dimension(ScaleUtils.scale(60), ScaleUtils.scale(50)));

        // Selecting an item in a tree row reevaluates the validation state.
        tree.addRowSelectionListener((anode, rowIndex) -> refreshState());

        // own mouse listener must be notified before the original ones
        MouseListener[] origMouseListeners = tree.getMouseListeners();
        // Removing and re-adding the original listeners puts ResourceChooserMouseHandler ahead of them.
        for (MouseListener l : origMouseListeners)
            tree.removeMouseListener(l);
        tree.addMouseListener(new ResourceChooserMouseHandler(this));
        for (MouseListener l : origMouseListeners)
            tree.addMouseListener(l);

        //---- resultList ----

        cellRenderer = new ComponentListCellRenderer();
        resultList.setCellRenderer(cellRenderer);

        resultList.addListSelectionListener(e -> refreshState());

        // The result list gets its own handler instance with this panel as owner.
        resultList.addMouseListener(new ResourceChooserMouseHandler(this));

        // Fixed cell sizes spare the list from asking the renderer to measure every result.
        resultList.setFixedCellHeight(ScaleUtils.scale(34));
        resultList.setFixedCellWidth(ScaleUtils.scale(200));
    }

    @Override
    public void addNotify() {
            super.addNotify();

        // Validation runs once the panel has ancestors, since the messages are added to or removed
        // from them.
        refreshState();
    }

    @Override
    public void removeNotify() {
        super.removeNotify();

        // Stops an unfinished load so it no longer works for a panel that has been removed.
        if (currentTask != null) {
            currentTask.cancel();
        }
    }

    void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    final void fireActionPerformed() {
        // Notifies the listeners added through addActionListener, with this panel as the source.
        ChangeNotifier.fireActionPerformed(listenerList, this);
    }

    public FormElement[] getContainers() {
        return containers;
    }

    public void setContainers(FormElement[] containers) {
        this.containers = containers;

        // Dropping the old models makes rebuildTree(false) show a loading placeholder and create
        // and reload a model for every container.
        models = null;
        rebuildTree(false);
    }

    public void refresh() {
        if (currentTask != null)
            return; // rebuilding already

        if (models == null)
            return; // models not created yet

        rebuildTree(true);
    }

    /**
     * With refresh false, installs a placeholder root and builds the models; in both cases it
     * starts a TreeLoadTask that fills a fresh root. With refresh true, the expanded paths, the
     * tree selection and the selected resource path are captured first and passed to the task,
     * because the old nodes are about to be replaced.
     */
    private void rebuildTree(boolean refresh) {
        List<TreePath> expandedPaths = refresh ? getExpandedPaths() : null;
        TreePath selectedPath = refresh ? tree.getSelectionPath() : null;
        String pendingPath = refresh ? getSelectedPath() : null;

        if (!refresh) {
            //--- put placeholder node into tree

            DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("root");
            // A hint row stands in for the real content while the models load.
            rootNode.add(new DefaultMutableTreeNode(new TextBuilder(Messages.getMessage(Messages.MSG_LOADING), 0, -1, TextStyle.HINT)));

            tree.setRootNode(rootNode);

            //--- create model array

            models = new ResourcePaths[containers.length];
            // Each model is reloaded here on the calling thread, before the background task
            // starts.
            for (int i = 0; i < models.length; i++) {
                models[i] = ResourcePaths.getInstance(containers[i]);
                models[i].reload();
            }
        }

        //--- load tree-data in background and put results into tree

        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("root");
        BooleanHolder inBackgroundTask = new BooleanHolder();
        currentTask = new TreeLoadTask(this, inBackgroundTask, rootNode, refresh, expandedPaths, pendingPath, selectedPath);


        currentTask.start();
    }

    /**
     * Builds the subtree for one container: a hint when it has no resource paths, otherwise one
     * locator node per cache that holds images, with its folders beneath. A no-images hint is
     * added when no cache produced a node.
     */
    DefaultMutableTreeNode buildContainerNode(FormElement container, ResourcePaths model){
        DefaultMutableTreeNode containerNode = new DefaultMutableTreeNode(container);
        if (!model.hasResourcePaths()) {
            containerNode.add(new DefaultMutableTreeNode(new TextBuilder(Messages.getMessage(Messages.MSG_NO_SOURCE_FOLDERS_SPECIFIED), 0, -1, TextStyle.HINT)));
            return containerNode;
        }

        for (Map.Entry<String, FormCache> group : model.getCaches().entrySet()) {
            FormCache descriptor = group.getValue();
            // A non-null file map lists folders directly; a null map means folders are derived
            // from the item names below.
            Map<String, StoredFolder> imageDirs = descriptor.getFileMap();
            ResourceLocator locator = nodeCache.computeIfAbsent(descriptor,
                    key -> new ResourceLocator(container, descriptor, model.getResourcePath(group.getKey())));

            HashMap<String, ImageFolderNode> paths = new HashMap<>();

            if (imageDirs != null) {
                // one entry per folder
                for (Map.Entry<String, StoredFolder> dirEntry : imageDirs.entrySet()) {
                    StoredFolder folder = dirEntry.getValue();
                    SerializableItem[] files = model.filter( folder.getItems(), SuffixFileFilter.IMAGE_FILTER);
                    // Folders without image files are skipped, so they never get a node.
                    if (files.length > 0) {
                        String fileName = folder.getName();
                        paths.put(fileName, new ImageFolderNode(locator, fileName, files));
                    }
                }
            }
            else {
                // group items by their parent path
                SerializableItem[] treeComponents = model.filter(descriptor.getComponents(), SuffixFileFilter.IMAGE_FILTER);
                if (treeComponents.length > 0){
                    for (SerializableItem fe : treeComponents) {
                        // Example: a/b/c.png goes into folder a/b, and a top-level x.png goes into
                        // the folder with the empty name.
                        String parentPath = parentPath(fe.getName());
                        ImageFolderNode e = paths.get(parentPath);
                        if (e == null) {
                            e = new ImageFolderNode(locator, parentPath, null);
                            paths.put(parentPath, e);
                        }
                        e.addItem(fe);
                    }
                }
            }

            // A cache with no image folders adds no resource node.
            if (paths.isEmpty())
                continue;

            // collectRoots creates any missing ancestor folders, so the roots returned are folders
            // with no parent path.
            List<ImageFolderNode> roots = collectRoots(paths);
            Collections.sort(roots, ImageFolderNode.BY_NAME);

            DefaultMutableTreeNode resourceNode = new DefaultMutableTreeNode(locator);

            for (ImageFolderNode root : roots) {
                DefaultMutableTreeNode rootNode = buildNode(root, null);
                
                // children of the unnamed top level go directly into the resource node
                if ("".equals(rootNode.getUserObject())) {
                    // The children are copied to a list first, because add moves each child out of
                    // rootNode and would disturb a live enumeration.
                    for (Object child : Collections.list(rootNode.children()))
                        resourceNode.add((MutableTreeNode) child);
                }
                else
                    resourceNode.add(rootNode);
            }

            containerNode.add(resourceNode);
        }

        if (containerNode.getChildCount() == 0)
            containerNode.add(new DefaultMutableTreeNode(new TextBuilder(Messages.getMessage(Messages.MSG_NO_IMAGES), 0, -1, TextStyle.HINT)));
        return containerNode;
    }

    /**
     * Links every folder to its parent and returns those still without one. It loops over a
     * snapshot array because attachToParent puts new ancestor entries into the map.
     */
    private List<ImageFolderNode> collectRoots(HashMap<String, ImageFolderNode> paths) {
        ImageFolderNode[] allNodes = paths.values().toArray(new ImageFolderNode[paths.size()]);

        for (ImageFolderNode e : allNodes)
            attachToParent(paths, e);

        ArrayList<ImageFolderNode> roots = new ArrayList<>();

        // This second pass over the map also sees the ancestors added while linking.
        for (ImageFolderNode e : paths.values()) {
            if (e.parent == null)
                roots.add(e);
        }

        return roots;
    }

    /**
     * Walks upward recursively: a/b attaches to a, a to the empty-named folder, and the empty name
     * has no parent, which ends the chain. An entry that already has a parent stops the walk, so
     * shared ancestors are linked only once.
     */
    private void attachToParent(HashMap<String, ImageFolderNode> paths, ImageFolderNode entry) {
        if (entry.parent != null)
            return; // already has parent

        String parentPath = parentPath(entry.name);
        if (parentPath == null)
            return; // no parent

        ImageFolderNode parent = paths.get(parentPath);
        if (parent == null) {
            // A created ancestor shares the child's locator and starts with no items.
            parent = new ImageFolderNode(entry.locator, parentPath, null);
            paths.put(parentPath, parent);
        }

        parent.addChild(entry);

        attachToParent(paths, parent);
    }

    /**
     * Produces a node whose user object is a dot-joined display path; subfolders are built
     * recursively and sorted by name, and the folder's own images follow them as one TreeRowModel
     * row.
     */
    private DefaultMutableTreeNode buildNode(ImageFolderNode entry, String parentPath) {
        String name = lastSegment(entry.name);
        // Example: folder a/b/c with the single child a/b/c/d and no items recurses with path c,
        // so d is shown as c.d.
        String path = ((parentPath != null) && !parentPath.isEmpty()) ? (parentPath + '.' + name) : name;

        // collapse chains of nodes that have only a single child and no items
        if ((entry.children != null) &&
                (entry.children.size() == 1) &&
                (entry.items == null))
            return buildNode(entry.children.get(0), path);

        DefaultMutableTreeNode node = new DefaultMutableTreeNode(path);

        if (entry.children != null) {
            Collections.sort(entry.children, ImageFolderNode.BY_NAME);
            for (ImageFolderNode entry2 : entry.children)
                node.add(buildNode(entry2, null));
        }

        if (entry.items != null)
            node.add(new TreeRowModel(entry));

        return node;
    }

    /**
     * Returns null only for an empty string; returns the empty string for a name with no slash or
     * only a leading one, and otherwise everything before the last slash, so a/b/c gives a/b.
     */
    static String parentPath(String path) {
        if (path.isEmpty())
            return null;

        int index = path.lastIndexOf('/');
        return (index > 0) ? path.substring(0, index) : "";
    }

    private static String lastSegment(String path) {
        int index = path.lastIndexOf('/');
        // With no slash, lastIndexOf gives -1 and the whole path is returned.
        return path.substring(index + 1);
    }

    /**
     * Turns a dotted locator name into a slash prefix: base x.y with img/a.png gives
     * x/y/img/a.png, and a null base leaves the path unchanged.
     */
    static String joinPath(String basePath, String path) {
        if (basePath == null)
            return path;
        else
            return basePath.replace('.', '/') + '/' + path;
    }

    //--- methods ---------------------------------------------------------

    public String getSelectedPath() {
        // Reads from the result list while a search is shown, otherwise from the grid tree.
        return isResultsVisible()
                ? getListSelectedPath()
                : getTreeSelectedPath();
    }

    private String getTreeSelectedPath() {
        ArrayNode selRow = tree.getSelectedRow();
        // Null when no row, or no item within the row, is selected.
        if (selRow == null)
            return null;

        int selIndex = tree.getSelectedIndex(selRow);
        if (selIndex < 0)
            return null;

        String path = ((SerializableItem) selRow.getItem(selIndex)).getName();

        // The casts match the row nodes buildNode creates; the item name is prefixed by the
        // locator's name in slash form.
        return joinPath(((TreeRowModel) selRow).entry.locator.name, path);
    }

    private String getListSelectedPath() {
        ImageSearchResult selValue = resultList.getSelectedValue();
        return (selValue != null) ? selValue.getFullName() : null;
    }

    public void selectPath(String path) {
        // The leading slash is removed so the path compares equal to item names.
        if (path.startsWith("/"))
            path = path.substring(1);

        if (currentTask == null)
            selectPathInTree(path);
        else
            pendingPath = path; // will be selected
    }

    final void selectPathInTree(String path) {
        TreeNode root = (TreeNode) tree.getModel().getRoot();

        findAndSelect(root, path);
    }

    /**
     * Depth-first search. A TreeRowModel child is matched by exact item name and selected by
     * index. A child holding a named ResourceLocator is entered only when the path starts with
     * that name in slash form, with the prefix removed. Any other child is searched with the path
     * unchanged, and the first match returns true.
     */
    private boolean findAndSelect(TreeNode node, String path) {
        int count = node.getChildCount();
        for (int i = 0; i < count; i++) {
            TreeNode childNode = node.getChildAt(i);

            if (childNode instanceof TreeRowModel) {
                TreeRowModel row = (TreeRowModel) childNode;
                if (row.entry.items != null) {
                    int rowCount = row.entry.items.size();
                    for (int j = 0; j < rowCount; j++) {
                        if (path.equals(row.entry.items.get(j).getName())) {
                            tree.setSelectedItem(row, j);
                            return true;
                        }
                    }
                }

            }

            if( ((DefaultMutableTreeNode) childNode).getUserObject() instanceof ResourceLocator
                    && (((ResourceLocator)  ((DefaultMutableTreeNode) childNode).getUserObject()).name != null)){
                ResourceLocator rl = (ResourceLocator)  ((DefaultMutableTreeNode) childNode).getUserObject();
                if ( path.startsWith(rl.name.replace('.','/') + '/')){
                    // Example: name x.y and path x/y/a.png search the subtree for a.png; the cut
                    // is name length plus one, as swapping dots for slashes keeps the length.
                    if (findAndSelect(childNode, path.substring(rl.name.length() + 1))){
                        return true;
                    }
                }
            }else {
                if (findAndSelect(childNode, path))
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns the expanded descendants of the root as paths of the current tree, for restoring
     * after a rebuild.
     */
    private List<TreePath> getExpandedPaths() {
        TreePath rootPath = new TreePath(tree.getModel().getRoot());
        return Collections.list(tree.getExpandedDescendants(rootPath));
    }

    /**
     * Each path is mapped onto live nodes first, since paths of a replaced tree refer to nodes no
     * longer in the model.
     */
    final void expandPaths(List<TreePath> expandedPaths) {
        for (TreePath path : expandedPaths)
            tree.expandPath(toLiveTreePath(path));
    }

    // maps a path of an old tree to the matching path of the current tree
    TreePath toLiveTreePath(TreePath path) {
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();

        Object[] nodes = path.getPath();
        // Starts at 1 to skip the old root; matching stops at the first level not found, so the
        // result is the deepest prefix that still exists.
        for (int i = 1; i < nodes.length; i++) {
            Object userObject = ((DefaultMutableTreeNode) nodes[i]).getUserObject();
            DefaultMutableTreeNode childNode = findChildNode(rootNode, userObject);
            if (childNode == null)
                break;
            rootNode = childNode;
        }

        return new TreePath(rootNode.getPath());
    }

    /**
     * FormElements match by identity, ResourceLocators by owner identity plus equal rootPath,
     * jarBaseUrl and name, and Strings by equals; user objects of any other type never match.
     */
    private DefaultMutableTreeNode findChildNode(TreeNode parentNode, Object userObject) {
        int count = parentNode.getChildCount();
        for (int i = 0; i < count; i++) {
            DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) parentNode.getChildAt(i);
            Object childUserObject = childNode.getUserObject();

            if (userObject instanceof FormElement) {
                if (childUserObject == userObject)
                    return childNode;
            } else if (userObject instanceof ResourceLocator) {
                if (childUserObject instanceof ResourceLocator) {
                    ResourceLocator locator1 = (ResourceLocator) userObject;
                    ResourceLocator locator2 = (ResourceLocator) childUserObject;

                    // Comparing fields lets a different locator instance with the same owner and
                    // paths still match.
                    if (locator1.owner == locator2.owner &&
                            StringUtil.safeEquals(locator1.rootPath, locator2.rootPath) &&
                            StringUtil.safeEquals(locator1.jarBaseUrl, locator2.jarBaseUrl) &&
                            StringUtil.safeEquals(locator1.name, locator2.name))
                        return childNode;
                }
            } else if (userObject instanceof String) {
                if (userObject.equals(childUserObject))
                    return childNode;
            }
        }
        return null;
    }

    /**
     * Runs on each search event. An empty query shows the tree and carries the list selection over
     * to it; otherwise every model's cached components are scanned for images whose name matches
     * the query, and the matches are shown sorted in the list.
     */
    private void applyFilter() {
        String query = searchField.getText();
        boolean visible = !query.isEmpty();
        treeScrollPane.setVisible(!visible);
        resultsScrollPane.setVisible(visible);
        revalidate();
        refreshState();

        if (!visible) {
            // The hidden list still holds the last results, so its selection is looked up again in
            // the tree.
            String selectedPath = getListSelectedPath();
            if (selectedPath != null)
                selectPath(selectedPath);

            return;
        }

        // The query foo becomes *foo*, matching any name that contains foo.
        FeatureProvider filter = new WildcardStringMatcher("*" + query + "*", true, false);

        ArrayList<ImageSearchResult> results = new ArrayList<>();

        // models and containers are read with the same index, so both arrays must have the same
        // length and order.
        for (int modelIndex = 0; modelIndex < models.length; modelIndex++) {
            ResourcePaths model = models[modelIndex];
            FormElement container = containers[modelIndex];
            for (Map.Entry<String, FormCache> group : model.getCaches().entrySet()) {
                FormCache descriptor = group.getValue();
                // The locator is fetched only for caches that yield a match, reusing nodeCache
                // entries.
                ResourceLocator locator = null;


                for (SerializableItem item : descriptor.getComponents()) {
                    ComponentDescriptor fe = (ComponentDescriptor) item;
                    if (SuffixFileFilter.IMAGE_FILTER.accept(model,fe)) {
                        if (filter.hasFeature(fe.name)) {
                            if (locator == null) {
                                locator = nodeCache.computeIfAbsent(descriptor,
                                        key -> new ResourceLocator(container, descriptor, model.getResourcePath(group.getKey())));
                            }

                            results.add(new ImageSearchResult(locator, fe));
                        }
                    }

                }

            }
        }

        // Read before the model is replaced so the selection can be restored afterwards.
        ImageSearchResult selValue = resultList.getSelectedValue();

        SortedListModel<ImageSearchResult> sortedResults = new SortedListModel<>(
                results.toArray(new ImageSearchResult[results.size()]),
                (e1, e2) -> {
                    // Orders by descriptor name ignoring case, with the full name as tie-breaker
                    // for equal names.
                    int result = e1.descriptor.name.compareToIgnoreCase(e2.descriptor.name);
                    if (result == 0)
                        result = e1.getFullName().compareToIgnoreCase(e2.getFullName());
                    return result;
                });

        resultList.setModel(sortedResults);

        // A query that is only * matches everything, so no highlighter is set for it.
        cellRenderer.highlighter = !query.trim().equals("*") ? filter : null;

        // restore previous selection
        if (selValue != null) {
            int count = sortedResults.size();
            for (int i = 0; i < count; i++) {
                ImageSearchResult item = sortedResults.get(i);
                // A result counts as the old one when it has the same container and descriptor
                // path; the first such match is selected and scrolled into view.
                if (item.container == selValue.container &&
                        item.descriptor.path.equals(selValue.descriptor.path))
                {
                    resultList.setSelectedIndex(i);
                    resultList.ensureIndexIsVisible(i);
                    break;
                }
            }
        }
    }

    private boolean isResultsVisible() {
        return resultsScrollPane.isVisible();
    }

    void refreshState() {
        // With nothing selected, an error status is added to the ancestors; a selection removes
        // the messages.
        boolean hasSelection = (getSelectedPath() != null);

        if (hasSelection)
            ValidationMessages.removeMessagesFromAncestors(this);
        else
            ValidationMessages.addMessageToAncestors(this, 0, Status.ERROR);
    }

    /**
     * Both scroll panes sit in cell 0 1, and with hidemode 3 a hidden component takes no space, so
     * only the tree or the result list shows. Each search event triggers applyFilter.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        searchField = new SearchField();
        treeScrollPane = new JScrollPane();
        tree = new GridTreeView();
        resultsScrollPane = new JScrollPane();
        resultList = new MandatoryList<>();

        //======== this ========
        setLayout(new MigLayout(
            "insets 0,hidemode 3",
            // columns
            "[600,grow,fill]",
            // rows
            "[][50:600,grow,fill]"));

        //---- searchField ----
        searchField.addSearchListener(e -> applyFilter());
        add(searchField, "cell 0 0");

        //======== treeScrollPane ========
        {
            treeScrollPane.setPreferredSize(new Dimension(200, 200));

            //---- tree ----
            treeScrollPane.setViewportView(tree);
        }
        add(treeScrollPane, "cell 0 1");

        //======== resultsScrollPane ========
        {
            resultsScrollPane.setPreferredSize(new Dimension(200, 200));

            //---- resultList ----
            resultList.setVisibleRowCount(20);
            // Single selection suits getListSelectedPath, which reads only one selected value.
            resultList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            resultsScrollPane.setViewportView(resultList);
        }
        add(resultsScrollPane, "cell 0 1");
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private SearchField searchField;
    private JScrollPane treeScrollPane;
    GridTreeView tree;
    private JScrollPane resultsScrollPane;
    private MandatoryList<ImageSearchResult> resultList;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
