/*
 * Panel that lists named UI default values in a sorted single-selection list. collectEntries
 * builds the entries from a UIDefaults table, and selectName selects one by name, adding a
 * placeholder when it is absent.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIDefaults;

import net.miginfocom.swing.MigLayout;

/**
 * A component to browse UI Defaults.
 */
public class UiDefaultsPanel extends JPanel {
    private MandatoryList<NamedValue2> list;

    /**
     * Keeps only String keys whose value is an instance of filter, so null values are dropped. A
     * value whose lookup throws is skipped, and the seen set keeps one entry per key. Both
     * capacities start at half the table size.
     */
    static NamedValue2[] collectEntries(UIDefaults defaults, Class<?> filter) {
        ArrayList<NamedValue2> entries = new ArrayList<>(defaults.size() / 2);
        HashSet<Object> seen = new HashSet<>(defaults.size() / 2);
        Enumeration<?> keys = defaults.keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            if (!(key instanceof String)) {
                continue;
            }
            Object value;
            try {
                value = defaults.get(key);
            } catch (Throwable e) {
                continue;
            }
            if (!filter.isInstance(value) || seen.contains(key)) {
                continue;
            }
            seen.add(key);
            entries.add(new NamedValue2((String) key, value));
        }
        NamedValue2[] result = new NamedValue2[entries.size()];
        return entries.toArray(result);
    }

    public UiDefaultsPanel() {
        initComponents();
    }

    /**
     * The entries are wrapped in a new SortedListModel that replaces the previous model.
     */
    void setEntries(NamedValue2[] entries) {
        list.setModel(new SortedListModel<NamedValue2>(entries));
    }

    MandatoryList<NamedValue2> getList() {
        return list;
    }

    String getSelectedName() {
        NamedValue2 selected = list.getSelectedValue();
        return selected != null ? selected.name : null;
    }

    void selectName(String s) {
        int index = -1;
        if (s != null) {
            ListModel<NamedValue2> model = list.getModel();
            for (int i = 0, size = model.getSize(); i < size; i++) {
                if (s.equals(model.getElementAt(i).name)) {
                    index = i;
                    break;
                }
            }
            // An unknown name is added with a null value, and the method calls itself, which then
            // finds the new entry. The cast expects the model installed by setEntries.
            if (index < 0) {
                ((SortedListModel<NamedValue2>) model).addElement(new NamedValue2(s, null));
                selectName(s);
                return;
            }
        }

        if (index >= 0) {
            list.setSelectedIndex(index);
            list.ensureIndexIsVisible(index);
        } else {
            list.clearSelection();
        }
    }

    private void initComponents() {
        JScrollPane scrollPane = new JScrollPane();
        list = new MandatoryList<>();

        setLayout(new MigLayout(
            "insets 0",
            // columns
            "[150,grow,fill]",
            // rows
            "[grow,fill]"));

        list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        scrollPane.setViewportView(list);
        add(scrollPane, "cell 0 0");
    }
}
