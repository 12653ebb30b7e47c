/*
 * Lays out a label, search field, Go button and result list in a MigLayout, and runs a search in
 * the help source's index whenever the field or the button fires an action. Found entries are
 * sorted and shown in a single-selection list. Selecting an entry passes its URL and tags to the
 * context's navigator. An empty result swaps the scroll pane's view to a lazily built label styled
 * like the list.
 */
package com.garvodor;

import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Search panel with a search field, a "Go" button and a result list.
 * Shows a label instead of the list when nothing was found.
 */
@SuppressWarnings("serial")
class SearchPanel extends JPanel {
    /**
     * Shared by the result list and the empty-result label so both views carry the same edge.
     */
    private final Border border;
    /**
     * Null until the first empty search, then reused.
     */
    private JLabel emptyLabel;
    HintTextField searchField;
    private MnemonicButton goButton;
    private FormScrollPane scrollPane;
    private MandatoryList<ResourceEntry> resultList;

    final HelpPanel context;

    SearchPanel(HelpPanel context) {
        super();

        this.context = context;

        // Must run first: the following steps use goButton, searchField and resultList, which are
        // null until it returns.
        initComponents();

        // toolbar button style on macOS
        if (VersionUtil.IS_MAC_OS_X)
            goButton.putClientProperty("JButton.buttonType", "toolbar"); //$NON-NLS-1$ //$NON-NLS-2$

        border = new SearchBorder(this, context);

        // A single listener serves both controls, so both trigger the same search.
        ActionListener actionListener = e -> performSearch();
        searchField.addActionListener(actionListener);
        goButton.addActionListener(actionListener);

        resultList.setCellRenderer(new ProgressCellRenderer());
        resultList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        resultList.addListSelectionListener(e -> {
            // Skips intermediate events while the selection is still changing, so navigation
            // happens once per settled selection.
            if (e.getValueIsAdjusting())
                return;

            ResourceEntry entry = resultList.getSelectedValue();
            if (entry == null)
                return;

            context.navigator.select(entry.getUrl(), entry.getTags());
        });
        resultList.setBorder(border);
    }

    private void performSearch() {
        // Surrounding whitespace is dropped, so "  help " searches for "help".
        String term = searchField.getText().trim();
        // The index must return a non-null collection, since showResults calls isEmpty on it.
        Collection<ResourceEntry> katVal = context.helpSource.getSearchIndex().search(term);

        showResults(katVal);
    }

    private void showResults(Collection<ResourceEntry> entries) {
        if (!entries.isEmpty()) {
            ResourceEntry[] selection =
                    entries.toArray(new ResourceEntry[entries.size()]);
            Arrays.sort(selection, new ComponentOrderComparator());
            resultList.setListData(selection);

            // The view is swapped only when it differs, so repeated searches with the same outcome
            // keep the current view.
            if (scrollPane.getViewport().getView() != resultList)
                scrollPane.setViewportView(resultList);
        } else {
            // The label is built once, using the list's font and colours and the shared border
            // wrapped around an inset border, so it looks like an empty list.
            if (this.emptyLabel == null) {
                JLabel label = new JLabel(HelpStrings.getString(HelpStrings.NOTHING_FOUND));
                label.setVerticalAlignment(SwingConstants.TOP);
                label.setFont(UIManager.getFont("List.font")); //$NON-NLS-1$

                label.setBackground(UIManager.getColor("List.background")); //$NON-NLS-1$
                label.setForeground(UIManager.getColor("List.foreground")); //$NON-NLS-1$
                label.setOpaque(true);
                label.setBorder(new CompoundBorder(border, EmptyInsetsBorder.DEFAULT_BORDER));

                this.emptyLabel = label;
            }

            if (scrollPane.getViewport().getView() != emptyLabel)
                scrollPane.setViewportView(emptyLabel);
        }
    }

    private void initComponents() {
        MnemonicLabel nw = new MnemonicLabel();
        searchField = new HintTextField();
        goButton = new MnemonicButton();
        scrollPane = new FormScrollPane();
        resultList = new MandatoryList<>();

    
        //======== this ========
        setLayout(new MigLayout(
            "insets 4 0 0 0", //$NON-NLS-1$
            "[fill]" + //$NON-NLS-1$
            "[grow,fill]" + //$NON-NLS-1$
            "[fill]", //$NON-NLS-1$
            "[fill]" + //$NON-NLS-1$
            "4" + //$NON-NLS-1$
            "[grow,fill]")); //$NON-NLS-1$
    
        //---- nw ----
        nw.setTextWithMnemonic("&Search:"); //$NON-NLS-1$
        nw.setLabelFor(searchField);
        // Row 0 holds the label, field and button in columns 0 to 2. Only the middle column grows,
        // so resizing widens just the field.
        add(nw, "cell 0 0,gapx 4"); //$NON-NLS-1$
    
        //---- searchField ----
        searchField.setColumns(10);
        add(searchField, "cell 1 0"); //$NON-NLS-1$
    
        //---- goButton ----
        goButton.setText("Go"); //$NON-NLS-1$
        goButton.setMargin(new Insets(1, 3, 1, 3));
        // "gapx null 4" keeps the default left gap and adds 4 on the right, matching the 4 before
        // the label.
        add(goButton, "cell 2 0,gapx null 4"); //$NON-NLS-1$
    
        //======== scrollPane ========
        {
            // Both are empty because the visible edge comes from the shared border on the list or
            // label.
            scrollPane.setBorder(BorderFactory.createEmptyBorder());
            scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());

            //---- resultList ----
            scrollPane.setViewportView(resultList);
        }
        // Spans all three columns of the second row, which grows to take the remaining height
        // below a 4-unit row gap.
        add(scrollPane, "cell 0 1 3 1"); //$NON-NLS-1$
    }
}
