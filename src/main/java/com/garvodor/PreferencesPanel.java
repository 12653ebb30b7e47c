package com.garvodor;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

import net.miginfocom.layout.PlatformDefaults;
import net.miginfocom.layout.UnitValue;
import net.miginfocom.swing.MigLayout;

/**
 * Preferences edit panel.  Presents a hierarchy of preferences categories
 * and the selected item as a panel allowing modification of the preferences.
 *<p>
 * The panel can be laid out in two styles.  This is selected in the
 * constructor.
 */

public class PreferencesPanel
    extends BasePanel
    implements PreferencesTransferListener
{
    /**
    * Property name fired when the selected node changes.
    */
    public static final String SELECTED_NODE_PROPERTY = "selectedNode";
    private static final String LAST_PAGE_PREF_KEY = "preferences.lastpage";
    private final PathTreeRegistry context;
    /**
     * Pages are created on first selection and cached per node; only created pages take part in
     * resetAll() and hasChanges().
     */
    private final HashMap<PreferencePageNode, SelectionCommands> pagesByNode = new HashMap<PreferencePageNode, SelectionCommands>();
    private final Preferences prefs;
    private final Preferences statePrefs;
    private final Object target;  // can be null
    private String lastPagePath;
    final ComponentTree tree;
    private final JLabel titleLabel;
    private final JPanel cardPanel;
    private final JPanel treeHolder;
    private JPanel emptyPanel;
    private LabelTextArea errorPanel;
    private Set<String> visibleNodeNames;  // null == all
    private ToolButton importButton;
    private ToolButton exportButton;
    private ToolButton restoreDefaultsButton;

//---- constructors --------------------------------------------------------
    /**
    * Construct a preferences panel.
    * @param context the registry providing the root node
    * @param prefs The preferences implementation that receieves the
    * property changes.
    */
    public PreferencesPanel(PathTreeRegistry context,
                            Preferences prefs,
                            Preferences statePrefs,
                            boolean horizontal)
    {
        this(context,prefs,statePrefs,null,null,horizontal);
    }

    /**
    * Construct a preferences panel for the given target.
    * @param context the registry providing the root node
    */
    public PreferencesPanel(PathTreeRegistry context,
                              Preferences statePrefs,
                              Object target,
                              String lastPath,
                              boolean horizontal)
    {
        this(context,null,statePrefs,target,lastPath,horizontal);
    }

    /**
    * Construct a preferences panel.
    * @param context the registry providing the root node
    * @param prefs The preferences implementation that receieves the
    * property changes.
    */
    private PreferencesPanel(PathTreeRegistry context,
                            Preferences prefs,
                            Preferences statePrefs,
                            Object target,
                            String lastPath,
                            boolean horizontal)
    {
        // The horizontal form adds a zero-width separator column and top and bottom separator rows
        // around the tree and the page.
        super(new MigLayout("insets 0",
            horizontal ? "[120:n,fill]0[]unrel[400:n,grow,fill]unrel[]" :
                         "[120:n,fill]unrel[400:n,grow,fill]",
            horizontal ? "[]0[fill]unrel[375:n,grow,fill]0[]" :
                         "[fill]unrel[375:n,grow,fill]"));
        // With HELP_CAPTURE set, the page row loses its 375 minimum height.
        if(StringUtil.HELP_CAPTURE)
            ((MigLayout)getLayout()).setRowConstraints(
                horizontal ? "[]0[fill]unrel[grow,fill]0[]" :
                             "[fill]unrel[grow,fill]");
        this.context = context;
        this.prefs = prefs;
        this.statePrefs = statePrefs;
        this.target = target;
        // tree is still null here, so this only stores the path; restoreSelection() applies it
        // once the tree exists. statePrefs must not be null.
        setSelectedPath(lastPath != null ? lastPath : statePrefs.get(LAST_PAGE_PREF_KEY,null));

        //---- build widgets ----
        tree = new ComponentTree(this,new NodeTreeModel(context.getRootNode()));
        titleLabel = new JLabel();
        Font titleLabelFont = titleLabel.getFont();
        // The title is 1.3 times the base size, rounded: 12 pt gives 16.
        titleLabel.setFont(titleLabelFont.deriveFont(
            Font.BOLD,Math.round(titleLabelFont.getSize()*1.3f)));
        cardPanel = new JPanel(new CardLayout());

        //---- fully expand tree ----
        for(int row=0;row < tree.getRowCount();row++)
            tree.expandRow(row);
            
        // Runs after the tree is built and falls back to the first row if the stored path selects
        // nothing.
        restoreSelection();

        //---- create and build content ----
        JScrollPane scrollPane = horizontal ? new FormScrollPane(tree) :
                                              new JScrollPane(tree);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        if(horizontal) {
            scrollPane.setBorder(BorderFactory.createEmptyBorder());
            scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        }

        treeHolder = new JPanel(new BorderLayout(5,5));
        treeHolder.add(scrollPane,BorderLayout.CENTER);

        add(treeHolder,
            horizontal ? "cell 0 1 1 2" : "cell 0 0 1 2");
        add(titleLabel,horizontal ? "cell 2 1, gaptop unrel" : "cell 1 0");
        add(cardPanel,horizontal ? "cell 2 2, gapbottom unrel" : "cell 1 1");

        if(horizontal) {
            // The top separator is added only on Windows 10 or later.
            if(VersionUtil.WINDOWS_10_OR_LATER)
                add(new FormSeparator(),"cell 0 0 4 1");
            add(new FormSeparator(),"cell 0 3 4 1");
            add(new FormSeparator(1),"cell 1 0 1 4, growy");

            UnitValue zero = new UnitValue(0);
            // Only the bottom edge gets dialog insets.
            setBorder(new EmptyInsetsBorder(zero,zero,PlatformDefaults.getDialogInsets(2),zero));
        }
    }

    /**
     * Import and export buttons exist only when all preferences are visible; updateButtons() touches
     * only restoreDefaultsButton, so it works without them. Each call adds another button bar.
     */
    public void buildButtons(boolean allPreferencesVisible) {
        if(allPreferencesVisible) {
            importButton = createButton(3, 2, e -> importPreferences());

            exportButton = createButton(6, 5, e -> exportPreferences());
        }
        restoreDefaultsButton = createButton(9, 8, e -> restoreSelectedDefaults());

        ActionToolBar bar = new ActionToolBar();
        if(allPreferencesVisible) {
            bar.add(importButton);
            bar.add(exportButton);
        }
        bar.add(restoreDefaultsButton);
        treeHolder.add(bar,BorderLayout.SOUTH);

        updateButtons();
    }

    private ToolButton createButton(int textId, int tooltipId, ActionListener l) {
        // The localized string for textId names the icon, not the button text.
        ToolButton button = new ToolButton(IconLoader.getIcon(LocalizedText.getString(textId)));
        button.setToolTipText(LocalizedText.getString(tooltipId));
        button.addActionListener(l);
        return button;
    }

    protected void updateButtons() {
        if(restoreDefaultsButton != null) {
            SelectionCommands page = getSelectedPage();
            // Enabled only for a created page that reports canRestoreDefaults(), matching the
            // check in restoreSelectedDefaults().
            restoreDefaultsButton.setEnabled(page != null && page.canRestoreDefaults());
        }
    }

    public void savePreference() {
        PreferencesUtil.putStringOrRemove(statePrefs, LAST_PAGE_PREF_KEY, getSelectedPath(), null);
    }

    /**
    * Called when the selected node changed.
    */
    final void onSelectionChanged() {
        PreferencePageNode node = tree.getSelectedNode();
        showNode(node);
        updateButtons();
        firePropertyChange(SELECTED_NODE_PROPERTY,null,node);
    }

    private void showNode(PreferencePageNode node) {
        if(node == null) {
            // A single space keeps the label's height so the layout does not jump.
            titleLabel.setText(" ");
            // The placeholder card is created once; its name must not clash with a node id, since
            // ids are also card names.
            if(emptyPanel == null) {
                emptyPanel = new JPanel();
                cardPanel.add(emptyPanel,"__empty__");
            }
            ((CardLayout)cardPanel.getLayout()).show(cardPanel,"__empty__");
            return;
        }
        titleLabel.setText(node.getLabel());
        // A failed creation is not cached, so it is tried again on the next selection; a component
        // that is not a SelectionCommands fails the cast into the same error card.
        if(!pagesByNode.containsKey(node)) {
            try {
                JComponent component = node.createComponent(target);
                if(component instanceof PreferencesProvider)
                    ((PreferencesProvider)component).setPreferences(statePrefs);
                pagesByNode.put(node,(SelectionCommands)component);
                cardPanel.add(component,node.getId());
            } catch(Exception e) {
                if(errorPanel == null) {
                    errorPanel = new LabelTextArea();
                    cardPanel.add(errorPanel,"__error__");
                }
                errorPanel.setText(LocalizedText.formatString(LocalizedText.FAILED_TO_CREATE_PAGE,
                    node.getId(),e.toString()));
                ((CardLayout)cardPanel.getLayout()).show(cardPanel,"__error__");
                return;
            }
        }
        ((CardLayout)cardPanel.getLayout()).show(cardPanel,node.getId());
        // Deferred so the window is centered after the card switch has been processed.
        EventQueue.invokeLater(()->FormDialog.centerOnOwner(this));
    }

    public void applyAll() {
        for(SelectionCommands page : pagesByNode.values()) {
            if(!page.apply())
                return;
        }
    }

    public void cancelAll() {
        for(SelectionCommands page : pagesByNode.values()) {
            if(!page.cancel())
                return;
        }
    }

    /**
     * Pages never opened count as unchanged.
     */
    public boolean hasChanges() {
        for(SelectionCommands page : pagesByNode.values()) {
            if(page.isModified())
                return true;
        }
        return false;
    }

    public void restoreSelectedDefaults() {
        SelectionCommands page = getSelectedPage();
        if(page == null)
            return;

        if(page.canRestoreDefaults())
            page.restoreDefaults();
    }

    public void importPreferences() {
        new PreferencesTransfer(this,this,context,prefs,statePrefs).importPreferences();
    }

    public void exportPreferences() {
        new PreferencesTransfer(this,this,context,prefs,statePrefs).exportPreferences();
    }

    /**
    * Reloads all created pages from the stored settings.
    */
    public void resetAll() {
        for(SelectionCommands page : pagesByNode.values())
            page.reset();
    }

    /**
    * Reloads the selected page from the stored settings.
    */
    public void resetSelected() {
        SelectionCommands page = getSelectedPage();
        if(page != null)
            page.reset();
    }

    /**
     * Get the currently selected ComponentNode.
     * @return the node that is currently selected in the components tree.
     */
    public PreferencePageNode getSelectedNode() {
        return tree.getSelectedNode();
    }

    /**
     * Node ids below the root joined with '/': root > general > fonts gives "general/fonts", and
     * the root itself gives an empty string. Before the tree exists the stored path is returned.
     */
    public String getSelectedPath() {
        if(tree != null) {
            TreePath path = tree.getSelectionPath();
            if(path == null)
                return null;

            Object[] nodes = path.getPath();
            String value = "";
            for(int i=1;i<nodes.length;i++) {
                if(value.length() > 0)
                    value += '/';
                value += ((PreferencePageNode)nodes[i]).getId();
            }
            return value;
        } else
            return lastPagePath;
    }

    public void setSelectedPath(String selectedPath) {
        lastPagePath = selectedPath;
        // During construction tree is still null and only the path is stored.
        if(tree != null)
            restoreSelection();
    }

    public SelectionCommands getSelectedPage() {
        PreferencePageNode node = getSelectedNode();
        if(node == null)
            return null;
        return pagesByNode.get(node);
    }

    /**
    * Select the previously selected node
    */
    private void restoreSelection() {
        if(lastPagePath != null) {
            PreferencePageNode node = context.getRootNode();
            TreePath path = new TreePath(node);
            // Walks the ids one by one and stops at the first unknown one, keeping the deepest
            // match; if nothing matches only the root remains, and it is not selected.
            for(StringTokenizer st = new StringTokenizer(lastPagePath,"/");st.hasMoreTokens();) {
                node = node.findChild(st.nextToken());
                if(node == null)
                    break;
                path = path.pathByAddingChild(node);
            }
            if(path.getLastPathComponent() != context.getRootNode())
                tree.setSelectionPath(path);
        }
        if(tree.isSelectionEmpty())
            tree.setSelectionRow(0);
    }

    /**
    * Define which items are visible
    * @param nodesVisible the visible nodes, or null if all are visible
    */
    public void setVisibleNodes(Set<String> nodesVisible) {
        visibleNodeNames = nodesVisible;
        // A selected node that is now hidden is replaced by the first row.
        if(nodesVisible != null && !isNodeVisible(getSelectedNode())) {
            tree.clearSelection();
            tree.setSelectionRow(0);
        }
        tree.repaint();
    }

    final boolean isNodeVisible(PreferencePageNode node) {
        return visibleNodeNames == null || visibleNodeNames.contains(node.getId());
    }

    /**
     * @param node a node in the hierarchy
     * @return the "path" in the tree of the node.
     */
    public static String getNodePath(PreferencePageNode node) {
        // Builds the same format as getSelectedPath() by prepending ids until reaching a node
        // whose id is null or empty.
        StringBuilder sb = new StringBuilder();
        PreferencePageNode n = node;

        while(n != null) {
            String id = n.getId();
            if(id == null || id.length() == 0)
                break;
            else {
                if(sb.length() > 0)
                    sb.insert(0,'/');
                sb.insert(0,id);
            }
            n = n.getParent();
        }
        return sb.toString();
    }

    public static String getTitle() {
        return LocalizedText.getString(LocalizedText.PREFERENCES);
    }

    @Override
    public void reloadValues() {
        // Reloads every created page; pages never opened are left alone.
        resetAll();
    }

    @Override
    public void storeEditedValues() {
        applyAll();
    }
}
