/*
 * Linear scans of a ListModel of NamedValue2 by name or by value. Each scan returns the first
 * element whose field equals the search key, and -1 or null when none does.
 */
package com.garvodor;

import javax.swing.ListModel;

/**
 * Search methods for {@link NamedValue2} lists.
 *
 */
public class ListModelSearch {
    public static int indexOfName(ListModel<NamedValue2> model, String searchName) {
        return indexOf(model, searchName, null);
    }

    public static int indexOfValue(ListModel<NamedValue2> model, Object searchValue) {
        return indexOf(model, null, searchValue);
    }

    private static int indexOf(ListModel<NamedValue2> model, String searchName, Object searchValue) {
        int size = model.getSize();
        for(int i = 0; i < size; i++) {
            NamedValue2 nv = model.getElementAt(i);
            // A null key never matches, so indexOfName(model, null) returns -1. The search key's
            // equals is called, so element names and values may themselves be null.
            if((searchName != null && searchName.equals(nv.name)) ||
                    (searchValue != null && searchValue.equals(nv.value)))
                return i;
        }
        return -1;
    }

    public static NamedValue2 findByName(ListModel<NamedValue2> model, String searchName) {
        int index = indexOf(model, searchName, null);
        return index >= 0 ? model.getElementAt(index) : null;
    }

    public static NamedValue2 findByValue(ListModel<NamedValue2> model, Object searchValue) {
        int index = indexOf(model, null, searchValue);
        return index >= 0 ? model.getElementAt(index) : null;
    }
}
