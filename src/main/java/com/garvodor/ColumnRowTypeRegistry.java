/*
 * Keeps the column and row specs that a FormLayout editor offers: built-in defaults and gaps in
 * static arrays, plus user-defined CustomType entries. register copies each custom type into an id
 * lookup, sorted per-axis choice lists, a gap set and the root JGoodies LayoutMap. replaceSpecs
 * swaps one set for another and then notifies listeners. Name, id and label queries go from a spec
 * through idMap to its id, then to the CustomType in specsById.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.LayoutMap;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Defines available column and row specifications.
 */
class ColumnRowTypeRegistry
{
    /**
     * The default column specification names and their specifications.
     */
    static final ChoiceItem defaultColumns[] = {
        new ChoiceItem( "default", FormSpecs.DEFAULT_COLSPEC ),
        new ChoiceItem( "preferred", FormSpecs.PREF_COLSPEC ),
        new ChoiceItem( "minimum", FormSpecs.MIN_COLSPEC ),
        new ChoiceItem( "button", FormSpecs.BUTTON_COLSPEC ),
        new ChoiceItem( "growing button", FormSpecs.GROWING_BUTTON_COLSPEC )
    };

    /**
     * The default gap column names and their specifications.
     */
    static final ChoiceItem columnGaps[] = {
        new ChoiceItem( "related gap", FormSpecs.RELATED_GAP_COLSPEC ),
        new ChoiceItem( "unrelated gap", FormSpecs.UNRELATED_GAP_COLSPEC ),
        new ChoiceItem( "label component gap", FormSpecs.LABEL_COMPONENT_GAP_COLSPEC ),
        new ChoiceItem( "glue", FormSpecs.GLUE_COLSPEC )
    };

    /**
     * The default row specification names and their specifications.
     */
    static final ChoiceItem defaultRows[] = {
        new ChoiceItem( "default", FormSpecs.DEFAULT_ROWSPEC ),
        new ChoiceItem( "preferred", FormSpecs.PREF_ROWSPEC ),
        new ChoiceItem( "minimum", FormSpecs.MIN_ROWSPEC )
    };

    /**
     * The default gap row names and their specifications.
     */
    static final ChoiceItem rowGaps[] = {
        new ChoiceItem( "related gap", FormSpecs.RELATED_GAP_ROWSPEC ),
        new ChoiceItem( "unrelated gap", FormSpecs.UNRELATED_GAP_ROWSPEC ),
        new ChoiceItem(
            "label component gap", FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC ),
        new ChoiceItem( "narrow line gap", FormSpecs.NARROW_LINE_GAP_ROWSPEC ),
        new ChoiceItem( "line gap", FormSpecs.LINE_GAP_ROWSPEC ),
        new ChoiceItem( "paragraph gap", FormSpecs.PARAGRAPH_GAP_ROWSPEC ),
        new ChoiceItem( "glue", FormSpecs.GLUE_ROWSPEC )
    };

    /**
     * Holds the id/spec pairs of registered custom types for both axes; lookupSpec asks it for the
     * id of a given spec.
     */
    private final LayoutSpecRegistry idMap = new LayoutSpecRegistry();
    /**
     * Used as a set of gap specs, so every value is null; keys match by FormSpec equality, and
     * weak keys let the map drop specs nothing else refers to.
     */
    private final java.util.WeakHashMap<FormSpec, Object> gapSpecs =
        new java.util.WeakHashMap<FormSpec, Object>();
    /**
     * Filled by register, which adds or overwrites by id and never clears it; lookups reach it
     * only through an id that idMap returns.
     */
    private final java.util.HashMap<String, CustomType> specsById =
        new java.util.HashMap<String, CustomType>();
    private final java.util.ArrayList<ChoiceItem> userColumns =
        new java.util.ArrayList<ChoiceItem>();
    private final java.util.ArrayList<ChoiceItem> userRows =
        new java.util.ArrayList<ChoiceItem>();

    /**
     * Static, so listeners added through any instance hear changes from every instance; each is
     * stored wrapped in a WeakChangeListener.
     */
    private static EventListenerList changeListeners = new EventListenerList();

    ColumnRowTypeRegistry( CustomType[] specs )
    {
        // Built-in gaps go in first, so a custom type that reuses an equal spec with gap false
        // removes it from the gap set in register.
        for( ChoiceItem s : columnGaps ) gapSpecs.put( s.getFormSpec(), null );
        for( ChoiceItem s : rowGaps ) gapSpecs.put( s.getFormSpec(), null );
        register( specs );
    }

    private void register( CustomType[] specs )
    {
        // Only the choice lists are cleared; idMap, specsById and gapSpecs keep earlier entries,
        // and a repeated id overwrites them.
        userColumns.clear();
        userRows.clear();
        for( CustomType spec : specs ) {
            // A type with both a column and a row spec is listed on both axes under the same name
            // and id.
            specsById.put( spec.id, spec );
            if( spec.columnSpec != null ) {
                userColumns.add( new ChoiceItem(
                    spec.name, spec.columnSpec, spec.id ) );
                idMap.putColumnSpec( spec.id, spec.columnSpec );
                if( spec.gap )
                    gapSpecs.put( spec.columnSpec, null );
                else
                    gapSpecs.remove( spec.columnSpec );
            }
            if( spec.rowSpec != null ) {
                userRows.add( new ChoiceItem(
                    spec.name, spec.rowSpec, spec.id ) );
                idMap.putRowSpec( spec.id, spec.rowSpec );
                if( spec.gap )
                    gapSpecs.put( spec.rowSpec, null );
                else
                    gapSpecs.remove( spec.rowSpec );
            }
        }
        if( userColumns.size() > 0 ) {
            // Sorting uses ChoiceItem's natural order; after it, the first entry is flagged for a
            // separator, which sets custom entries apart from the built-ins that getColumnSpecs
            // and getRowSpecs put before them.
            java.util.Collections.sort( userColumns );
            userColumns.get( 0 ).setSeparatorBefore( true );
        }
        if( userRows.size() > 0 ) {
            java.util.Collections.sort( userRows );
            userRows.get( 0 ).setSeparatorBefore( true );
        }

        // Publishes each id in the root LayoutMap, so encoded specs can refer to custom types by
        // id.
        putLayoutMaps( specs );
    }

    /**
     * Example: old {a, b}, new {b, c}. a leaves idMap; b is overwritten and c added by register.
     * Every old id leaves the LayoutMap, then b and c are put back. Listeners fire only after the
     * new set is in place.
     */
    void replaceSpecs( CustomType[] oldSpecs, CustomType[] newSpecs )
    {
        if( oldSpecs.length > 0 ) {
            java.util.HashSet<String> newIds = new java.util.HashSet<String>();
            for( CustomType spec : newSpecs ) newIds.add( spec.id );
            for( CustomType spec : oldSpecs ) {
                if( !newIds.contains( spec.id ) ) {
                    if( spec.columnSpec != null )
                        idMap.removeColumnSpec( spec.id, spec.columnSpec );
                    if( spec.rowSpec != null )
                        idMap.removeRowSpec( spec.id, spec.rowSpec );
                }
            }
            removeLayoutMaps( oldSpecs );
        }
        register( newSpecs );
        fireChange();
    }

    LayoutSpecRegistry getIdMap()
    {
        return idMap;
    }

    /**
     * Builds a new array on each call: defaults, then gaps, then sorted custom entries. With two
     * custom columns the length is 5 + 4 + 2 = 11, and the custom ones sit at indexes 9 and 10.
     */
    ChoiceItem[] getColumnSpecs()
    {
        ChoiceItem[] col = new ChoiceItem[ defaultColumns.length +
                                           columnGaps.length + userColumns.size() ];
        System.arraycopy( defaultColumns, 0, col, 0, defaultColumns.length );
        System.arraycopy( columnGaps, 0, col, defaultColumns.length,
                          columnGaps.length );
        System.arraycopy( userColumns.toArray(), 0, col,
                          defaultColumns.length + columnGaps.length, userColumns.size() );
        return col;
    }

    /**
     * With no custom rows the array holds 3 + 7 = 10 entries.
     */
    ChoiceItem[] getRowSpecs()
    {
        // There are 3 different type of row specs, with default row specs
        // at first, row gap specs and then user row specs at third.
        ChoiceItem[] rows = new ChoiceItem[ defaultRows.length +
                                            rowGaps.length + userRows.size() ];
        System.arraycopy( defaultRows, 0, rows, 0, defaultRows.length );
        System.arraycopy( rowGaps, 0, rows, defaultRows.length, rowGaps.length );
        System.arraycopy( userRows.toArray(), 0, rows,
                          defaultRows.length + rowGaps.length, userRows.size() );
        return rows;
    }

    boolean isGapSpec( FormSpec spec )
    {
        return gapSpecs.containsKey( spec );
    }

    /**
     * A custom type's name wins; otherwise the built-in arrays for the spec's axis are searched,
     * and null comes back when neither knows the spec.
     */
    String getSpecName( FormSpec spec )
    {
        CustomType s = lookupSpec( spec );
        if( s != null ) return s.name;

        if( spec instanceof ColumnSpec )
            return findName( defaultColumns, columnGaps, spec );
        else
            return findName( defaultRows, rowGaps, spec );
    }

    /**
     * Compares by identity, so only the very FormSpecs constants held in the arrays match, not
     * equal copies parsed elsewhere.
     */
    private static String findName( ChoiceItem[] specs, ChoiceItem[] gaps,
                                    FormSpec value )
    {
        for( ChoiceItem r : specs )
            if( r.value == value ) return r.name;
        for( ChoiceItem r : gaps )
            if( r.value == value ) return r.name;
        return null;
    }

    String getSpecId( FormSpec spec )
    {
        CustomType s = lookupSpec( spec );
        return s != null ? s.id : null;
    }

    /**
     * Picks the custom type's column or row label by the spec's class; built-in specs give null.
     */
    String getSpecLabel( FormSpec spec )
    {
        CustomType s = lookupSpec( spec );
        if( s == null ) return null;

        return spec instanceof ColumnSpec ? s.columnLabel : s.rowLabel;
    }

    /**
     * Any spec that is not a ColumnSpec is cast to RowSpec. Both branches return null when idMap
     * knows no id for the spec.
     */
    private CustomType lookupSpec( FormSpec spec )
    {
        String id;
        if( spec instanceof ColumnSpec ) {
            id = idMap.getColumnName( ( ColumnSpec )spec );
            if( id != null ) return specsById.get( id );
        }
        else {
            id = idMap.getRowName( ( RowSpec )spec );
            if( id != null ) return specsById.get( id );
        }
        return null;
    }

    /**
     * Writes into the shared root map rather than one per registry, so the ids are visible beyond
     * this instance.
     */
    private static void putLayoutMaps( CustomType[] specs )
    {
        LayoutMap map = LayoutMap.getRoot();
        for( CustomType spec : specs ) {
            if( spec.columnSpec != null )
                map.columnPut( spec.id, spec.columnSpec );
            if( spec.rowSpec != null )
                map.rowPut( spec.id, spec.rowSpec );
        }
    }

    private static void removeLayoutMaps( CustomType[] specs )
    {
        LayoutMap map = LayoutMap.getRoot();
        for( CustomType spec : specs ) {
            if( spec.columnSpec != null )
                map.columnRemove( spec.id );
            if( spec.rowSpec != null )
                map.rowRemove( spec.id );
        }
    }

    static void addChangeListener( ChangeListener listener )
    {
        changeListeners.add( ChangeListener.class, new WeakChangeListener( listener ) );
    }

    static void removeChangeListener( ChangeListener listener )
    {
        changeListeners.remove( ChangeListener.class, listener );
    }

    private void fireChange()
    {
        // Notifies the shared static listener list, passing this registry's idMap along.
        ChangeNotifier.fireChange( changeListeners, idMap );
    }
}
