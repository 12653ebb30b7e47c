/*
 * Turns a list of property nodes into the rows of a two-column property table, grouping, filtering
 * and expanding them. Added nodes are held as RowEntry objects; rebuild() expands them into
 * allRows, regrouping the children of each SortedItemsValue node by the current grouping type.
 * filterRows then copies the rows that pass the filter, plus the children of expanded groups, into
 * visibleRows, which every row-indexed method reads. Adding, removing or clearing properties only
 * changes the entries, so rebuild() must run afterwards for the table to change. Grouping type and
 * per-group expanded state persist in preferences, and setRowExpanded edits visibleRows in place
 * with fine-grained row events.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.beans.Customizer;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the property table in the form designer.
 */
class DesignTableModel
	extends AbstractTableModel
{
	/**
	 * Column indexes; getColumnName and getValueAt treat any column other than COLUMN_NAME as the
	 * value column.
	 */
	static final int COLUMN_NAME = 0;
	static final int COLUMN_VALUE = 1;

	/**
	 * Row kinds returned by getRowKind; a row that has a parent reference is reported as
	 * KIND_PARENT_REF before any group test is made.
	 */
	static final int KIND_PROPERTY = 0;
	static final int KIND_COLLAPSED_GROUP = 1;
	static final int KIND_EXPANDED_GROUP = 2;
	static final int KIND_PARENT_REF = 3;
	static final int KIND_EMPTY_GROUP = 4; // a group is empty if it has no items

	/**
	 * Grouping used when no preference is stored; it is also passed as the default when the chosen
	 * grouping is written back.
	 */
	private static final SortOrder DEFAULT_GROUPING = SortOrder.CATEGORY;
	private static final String GROUPING_TYPE_KEY = "properties.groupingtype";
	/**
	 * Prefix of the per-group expanded-state preference keys; the full key (prefix plus node name)
	 * is always passed through PreferencesUtil.shortenKey.
	 */
	private static final String EXPANDED_KEY_PREFIX = "properties.expanded.";

	private final FormDesignerPanel host;

	/**
	 * One entry per top-level property in insertion order; this is the only input rebuild() reads.
	 */
	private final ArrayList<RowEntry> entries = new ArrayList<>(50);

	/**
	 * allRows holds every top-level row built by rebuild(), regardless of the filter; visibleRows
	 * holds exactly what the table shows, derived from allRows and then edited in place by
	 * setRowExpanded.
	 */
	private final ArrayList<PropertyTableRow> allRows = new ArrayList<>(50);
	private final ArrayList<PropertyTableRow> visibleRows = new ArrayList<>(50);

	private SortOrder groupingType = DEFAULT_GROUPING;

	/**
	 * filterText keeps the text as given; filter is the matcher built from it and is null when the
	 * text is null or blank.
	 */
	private String filterText;
	private FeatureProvider filter;
	/**
	 * Group names expanded during this session; created on the first setRowExpanded call and
	 * consulted by isExpanded when the preference does not say expanded.
	 */
	private HashSet<String> expandedNames;

	static final PropertyEditor EMPTY_EDITOR = new PropertyEditorSupport();


	DesignTableModel( FormDesignerPanel host ) {
		this.host = host;

		// Restores the saved grouping type, falling back to DEFAULT_GROUPING.
		groupingType = PreferencesUtil.getEnum( ColorScheme.getPreferences(), GROUPING_TYPE_KEY, DEFAULT_GROUPING );
	}

	FormDesignerPanel getHost() {
		return host;
	}

	SortOrder getGroupingType() {
		return groupingType;
	}

	void setGroupingType( SortOrder groupingType ) {
		// An unchanged grouping returns early, so neither a rebuild nor a preference write
		// happens.
		if( this.groupingType == groupingType )
			return;

		this.groupingType = groupingType;
		rebuild();

		PreferencesUtil.putEnumOrRemove( ColorScheme.getPreferences(), GROUPING_TYPE_KEY, groupingType, DEFAULT_GROUPING );
	}

	String getFilterText() {
		return filterText;
	}

	void setFilterText( String filterText ) {
		// Unchanged text returns early, so the filter is not rebuilt and no table events fire.
		if( StringUtil.safeEquals( this.filterText, filterText ) )
			return;

		this.filterText = filterText;

		// Surrounding blanks are dropped, and all-blank text becomes null, which leaves filter
		// null and shows every row.
		String s = (filterText != null)
			? StringUtil.emptyToNull( filterText.trim() )
			: null;

		filter = null;
		if( s != null ) {
			// Example: "foo, bar" splits on space, comma and semicolon into foo and bar, giving
			// the patterns *foo* and *bar*, so any name containing either term can match.
			String[] terms = StringUtil.tokenize( s, " ,;" );
			ArrayList<String> patterns = new ArrayList<>( terms.length );
			for( String term : terms ) {
				term = term.trim();
				if( !term.isEmpty() )
					patterns.add( '*' + term + '*' );
			}
			filter = new CompositeMatcher( patterns.toArray( new String[patterns.size()] ), true, false );
		}

		// Only the visible rows are recomputed; allRows and their grouping stay as built.
		updateVisibleRows();
	}

	FeatureProvider getFilter() {
		return filter;
	}

	PropertyTableNode[] getProperties() {
		// A new array in entry order on each call, holding the nodes themselves.
		PropertyTableNode[] properties = new PropertyTableNode[entries.size()];
		for( int i=0; i < properties.length; i++ )
			properties[i] = entries.get( i ).propertyNode;
		return properties;
	}

	void addProperty( PropertyTableNode property ) {
		entries.add( new RowEntry( this, property ) );
	}

	void addProperties( PropertyTableNode[] properties ) {
		entries.ensureCapacity( entries.size() + properties.length );
		for( PropertyTableNode property : properties )
			entries.add( new RowEntry( this, property ) );
	}

	void removeProperty( PropertyTableNode property ) {
		// Removes only the first entry whose node is the same instance (==, not equals); no match
		// leaves entries unchanged. The break is needed because the cached size is stale after a
		// removal.
		int size = entries.size();
		for( int i=0; i < size; i++ ) {
			if( entries.get( i ).propertyNode == property ) {
				entries.remove( i );
				break;
			}
		}
	}

	void clearProperties() {
		entries.clear();
	}

	/**
	 * allRows must be rebuilt before the visible rows are derived from it; collectTopRows clears
	 * it, so old rows and their expanded flags are discarded and addRow restores expansion from
	 * preferences and expandedNames.
	 */
	void rebuild() {
		allRows.ensureCapacity( entries.size() );

		collectTopRows( allRows );

		updateVisibleRows();
	}

	private void updateVisibleRows() {
		// Listeners get beforeChange before visibleRows is touched and afterChange after the table
		// event, so the whole replacement is bracketed.
		fireBeforeChange();

		visibleRows.ensureCapacity( entries.size() );

		filterRows( visibleRows, allRows );

		fireTableDataChanged();
		fireAfterChange();
	}

	private void filterRows( List<PropertyTableRow> target, List<PropertyTableRow> source ) {
		target.clear();

		for( PropertyTableRow row : source ) {
			// The filter is handed to the row before the test below asks that row about its
			// visible children.
			row.setFilter( filter );

			// A row is kept when there is no filter, when it has visible children (so group rows
			// survive filtering), or when its display name matches; each kept row is followed by
			// its child rows.
			if( filter == null || row.hasVisibleChildren() || matchesFilter( filter, row.info ) ) {
				target.add( row );

				addChildRows( target, row );
			}
		}
	}

	/**
	 * Tests whether the property display name matches the filter.
	 */
	static boolean matchesFilter( FeatureProvider filter, RowEntry info ) {
		// A null filter matches every row.
		return filter == null || filter.hasFeature( info.propertyNode.getDisplayName() );
	}

	private void collectTopRows( List<PropertyTableRow> list ) {
		list.clear();

		addRows( list, entries );
	}

	private void addRows( List<PropertyTableRow> list, List<RowEntry> infos ) {
		for( RowEntry info : infos ) {
			// A SortedItemsValue node gets no row of its own; its children are regrouped into
			// group rows instead, while any other node becomes exactly one row.
			if( info.propertyNode instanceof SortedItemsValue )
				addGroupedRows( list, info );
			else
				addRow( list, new PropertyTableRow( info ) );
		}
	}

	private void addRow( List<PropertyTableRow> list, PropertyTableRow node ) {
		list.add( node );

		// Only rows with visible children can be marked expanded, and only when the preference or
		// the session set says so.
		if( node.hasVisibleChildren() && isExpanded( node.info.propertyNode ) )
			node.rowExpanded = true;
	}

	private void addChildRows( List<PropertyTableRow> list, PropertyTableRow parent ) {
		if( !parent.hasVisibleChildren() )
			return;

		// An expanded row contributes all its visible children; a collapsed composite row still
		// shows its indexed children; any other collapsed row contributes none.
		if( parent.rowExpanded ) {
			list.addAll( parent.getVisibleChildren() );
		} else if( parent.info.propertyNode.isComposite() ) {
			for( PropertyTableRow child : parent.getVisibleChildren() ) {
				if( child.info.propertyNode.isIndexed() )
					list.add( child );
			}
		}
	}

	/**
	 * Builds the group rows for the current grouping type.
	 */
	private void addGroupedRows( List<PropertyTableRow> list, RowEntry info ) {
		// A node without children contributes no rows at all.
		if( info.children == null )
			return;

		switch( groupingType ) {
			case DEFINING_TYPE:
				addTypeRows( list, info );
				break;

			case ALPHABETIC:
				addAlphaRows( list, info );
				break;

			// The default label falls through to CATEGORY, so any other grouping value gets
			// category grouping.
			default:
			case CATEGORY:
				addCategoryRows( list, info );
				break;
		}
	}

	/**
	 * Hidden children are dropped; each remaining child goes to its explicit category if it has
	 * one, else to read-only, else expert, else normal. Custom groups are emitted first in
	 * groupOrderComparator order, then Properties, Expert and Read-only; an empty bucket yields no
	 * group row.
	 */
	private void addCategoryRows( List<PropertyTableRow> list, RowEntry info ) {
		int capacity = info.children.length;
		List<PropertyTableRow> normalRows = new ArrayList<>( capacity / 4 );
		List<PropertyTableRow> expertRows = new ArrayList<>( capacity / 2 );
		List<PropertyTableRow> readOnlyRows = new ArrayList<>( capacity / 2 );
		HashMap<String, List<PropertyTableRow>> customRowsMap = new HashMap<>();
		HashMap<String, Integer> groupOrderMap = new HashMap<>();
		for( RowEntry childInfo : info.children ) {
			if( childInfo.propertyNode.isHidden() )
				continue;

			PropertyTableRow childNode = new PropertyTableRow( childInfo );

			String customGroup = childInfo.propertyNode.getCategory();
			if( customGroup != null ) {
				// Example: category "Layout:2" is filed under "Layout" and records order 2 in
				// groupOrderMap, so suffixed and plain spellings of one name share a bucket.
				List<PropertyTableRow> customRows = customRowsMap.computeIfAbsent( splitOrderSuffix( customGroup, groupOrderMap ), key -> new ArrayList<>() );
				customRows.add( childNode );
			} else if( childInfo.isReadOnly() )
				readOnlyRows.add( childNode );
			else if( childInfo.isExpert() )
				expertRows.add( childNode );
			else
				normalRows.add( childNode );
		}

		if( !customRowsMap.isEmpty() ) {
			String[] customGroupNames = customRowsMap.keySet().toArray( new String[customRowsMap.size()] );
			Arrays.sort( customGroupNames, groupOrderComparator( groupOrderMap ) );

			for( String customGroupName : customGroupNames ) {
				// Example: "Layout Options" becomes "custom.layout_options", the node name under
				// which the group's expanded state is saved.
				String groupName2 = "custom." + customGroupName.toLowerCase().replace( ' ', '_' );
				addGroupRow( list, groupName2, customGroupName, true, customRowsMap.get( customGroupName ) );
			}
		}

		addGroupRow( list, "category.properties", DesignerStrings.getString( DesignerStrings.propertiesTab ), true, normalRows );
		addGroupRow( list, "category.expert", DesignerStrings.getString( DesignerStrings.expertPropertiesTab ), true, expertRows );
		addGroupRow( list, "category.readonly", DesignerStrings.getString( DesignerStrings.readOnlyPropertiesTab ), true, readOnlyRows );
	}

	private void addTypeRows( List<PropertyTableRow> list, RowEntry info ) {
		HashMap<Class,List<PropertyTableRow>> typeRowsMap = new HashMap<>();

		for( RowEntry childInfo : info.children ) {
			if( childInfo.propertyNode.isHidden() )
				continue;

			// Children that are not PropertyDescriptorWrapper go under the null key, which HashMap
			// accepts.
			Class type = null;
			if( childInfo.propertyNode instanceof PropertyDescriptorWrapper )
				type = ((PropertyDescriptorWrapper)childInfo.propertyNode).getDeclaringType();
			List<PropertyTableRow> typeRows = typeRowsMap.computeIfAbsent( type, key -> new ArrayList<>() );
			typeRows.add( new PropertyTableRow( childInfo ) );
		}

		Class[] types = typeRowsMap.keySet().toArray( new Class[typeRowsMap.size()] );
		// A null type sorts last and a subclass sorts before its superclass; unrelated types
		// compare equal, so Arrays.sort, being stable, keeps them in the key array's order.
		Arrays.sort( types, (c1, c2) -> {
			// null is unknown type -> move null to the end
			if( c1 == null ) return 1;
			if( c2 == null ) return -1;

			// component is more general than button but property button is higher than property component
			if( c1.isAssignableFrom( c2 ) )
				return 1;
			if( c2.isAssignableFrom( c1 ) )
				return -1;

			return 0;
		} );

		// add rows
		for( int i=0; i < types.length; i++ ) {
			Class type = types[i];
			List<PropertyTableRow> typeRows = typeRowsMap.get( type );

			if( type != null ) {
				// The first type after sorting is named "type.properties", which
				// isExpandedByDefault opens; later types use "type." plus the class name. Since
				// null sorts last, "type.unknown" is first only when it is the sole key.
				String groupName = (i > 0) ? "type." + type.getName() : "type.properties";
				String label = type.getSimpleName() + " (" + StringUtil.qualifierOf( type.getName() ) + ")";
				addGroupRow( list, groupName, label, false, typeRows );
			} else
				addGroupRow( list, "type.unknown", "Unknown", false, typeRows );
		}
	}

	private void addAlphaRows( List<PropertyTableRow> list, RowEntry info ) {
		List<PropertyTableRow> rows = new ArrayList<>( info.children.length );
		for( RowEntry childInfo : info.children ) {
			if( !childInfo.propertyNode.isHidden() )
				rows.add( new PropertyTableRow( childInfo ) );
		}
		// All visible children go into one group, sorted by display name ignoring case.
		rows.sort( (r1, r2) -> r1.info.propertyNode.getDisplayName().compareToIgnoreCase( r2.info.propertyNode.getDisplayName() ) );

		addGroupRow( list, "alpha.properties", DesignerStrings.getString( DesignerStrings.propertiesTab ), false, rows );
	}

	/**
	 * Empty lists produce nothing; otherwise a new SortedItemsValue named groupName becomes the
	 * group row, with rows as its children, and addRow decides its expanded state from that name.
	 */
	private void addGroupRow( List<PropertyTableRow> list, String groupName, String label, boolean useSubgroups, List<PropertyTableRow> rows ) {
		if( rows.isEmpty() )
			return;

		if( useSubgroups )
			rows = buildSubgroups( groupName, rows );

		SortedItemsValue groupValue = new SortedItemsValue( groupName, label, ColorScheme.getGroupIcon(), null );
		addRow( list, new PropertyTableRow( new RowEntry( this, groupValue ), rows ) );
	}

	/**
	 * The list is split only if at least one row's node returns a category section; otherwise it
	 * comes back unchanged.
	 */
	private List<PropertyTableRow> buildSubgroups( String groupName, List<PropertyTableRow> rows ) {
		if( rows.isEmpty() )
			return rows;

		// check whether rows have subgroups
		boolean hasSubgroups = false;
		for( PropertyTableRow row : rows ) {
			if( row.info.propertyNode.getCategorySection() != null ) {
				hasSubgroups = true;
				break;
			}
		}
		if( !hasSubgroups )
			return rows;

		// split into subgroups
		HashMap<String, List<PropertyTableRow>> subgroupRowsMap = new HashMap<>();
		HashMap<String, Integer> subgroupOrderMap = new HashMap<>();
		for( PropertyTableRow row : rows ) {
			// Rows without a section fall into the "" subgroup, which gets no header row below but
			// whose rows are still marked indented.
			String subgroupName = StringUtil.nullToDefault( row.info.propertyNode.getCategorySection(), "" );
			List<PropertyTableRow> subgroupRows = subgroupRowsMap.computeIfAbsent( splitOrderSuffix( subgroupName, subgroupOrderMap ), key -> new ArrayList<>() );
			subgroupRows.add( row );
		}

		// sort subgroups
		String[] subgroupNames = subgroupRowsMap.keySet().toArray( new String[subgroupRowsMap.size()] );
		// Ordered subgroups come first; among unordered ones, "" sorts before any other name under
		// compareToIgnoreCase.
		Arrays.sort( subgroupNames, groupOrderComparator( subgroupOrderMap ) );

		// add subgroup rows
		List<PropertyTableRow> subgroupRows = new ArrayList<>();
		for( String subgroupName : subgroupNames ) {
			if( !subgroupName.isEmpty() ) {
				String subgroupName2 = groupName + "." + subgroupName.toLowerCase().replace( ' ', '_' );
				SortedItemsValue subgroupValue = new SortedItemsValue( subgroupName2, subgroupName, ColorScheme.getGroupIcon(), null );
				// The header row is placed in the flat list directly ahead of its members, with
				// null passed as its children.
				subgroupRows.add( new PropertyTableRow( new RowEntry( this, subgroupValue ), null ) );
			}

			List<PropertyTableRow> subgroupRows2 = subgroupRowsMap.get( subgroupName );

			// mark rows of subgroups as indented
			for( PropertyTableRow row : subgroupRows2 )
				row.indented = true;

			subgroupRows.addAll( subgroupRows2 );
		}
		return subgroupRows;
	}

	/**
	 * Splits at the last colon; the rest must parse as an int, or Integer.parseInt throws
	 * NumberFormatException. Example: "Border:10" returns "Border" and maps it to 10; if one name
	 * appears with several suffixes, the last one seen wins; without a colon the map is not
	 * touched.
	 */
	private String splitOrderSuffix( String groupName, Map<String, Integer> groupOrderMap ) {
		int pos = groupName.lastIndexOf( ':' );
		if( pos < 0 )
			return groupName;

		String actualGroupName = groupName.substring( 0, pos );
		int order = Integer.parseInt( groupName.substring( pos + 1 ) );

		groupOrderMap.put( actualGroupName, order );
		return actualGroupName;
	}

	/**
	 * Compare function for group names.
	 * <p>
	 * Compares the order suffix first if specified. If no order suffix is specified
	 * than groups with an order suffix preceed groups without order suffix.
	 * Otherwise groups are compared alphabetically and case-ignored.
	 */
	private Comparator<String> groupOrderComparator( HashMap<String, Integer> groupOrderMap ) {
		// Example: with A:2, B:1 and the unordered C and d, the order is B, A, C, d.
		return (s1, s2) -> {
			Integer order1 = groupOrderMap.get( s1 );
			Integer order2 = groupOrderMap.get( s2 );
			if( order1 != null && order2 != null )
				return order1 - order2;
			else if( order1 != null )
				return -1;
			else if( order2 != null )
				return 1;
			else
				return s1.compareToIgnoreCase( s2 );
		};
	}

	PropertyEditor createEditor( PropertyTableNode property, FormObject formObject ) {
		// Lookup order: the property's own editor (or the one it creates), an options editor, its
		// editor class, then the editor for its type.
		PropertyEditor editor = property.getPropertyEditor();
		if( editor == null )
			editor = property.createPropertyEditor();
		if( editor != null )
			return editor;

		// A property with options gets a FormPropertyEditorSupport even when it declares an editor
		// class.
		if( property.getOptions() != null )
			return new FormPropertyEditorSupport();

		Class propertyType = property.getPropertyType();
		Class propertyEditorClass = property.getEditorClass();
		if( propertyEditorClass != null ) {
			try {
				// Uses the class's no-argument constructor; any Throwable is caught and logged,
				// leaving editor null, so this method can return null.
				editor = (PropertyEditor) propertyEditorClass.newInstance();
			} catch( Throwable ex ) {
				reportError( formObject, DesignerStrings.getFormattedString( DesignerStrings.createEditorFailed, propertyEditorClass.getName(), property.getName() ), ex );
			}
		} else if( propertyType != null )
			editor = PropertyEditors.getPropertyEditor( propertyType );

		// set object on customizable property editor
		if( editor instanceof Customizer && formObject instanceof FormComponent )
			((Customizer)editor).setObject( host.getComponentTarget( (FormComponent)formObject ) );

		return editor;
	}

	private void reportError( FormObject formObject, String message, Throwable ex ) {
		// Only a FormComponent supplies a name for the error log; null is passed otherwise.
		String componentName = (formObject instanceof FormComponent) ? ((FormComponent)formObject).getName() : null;
		host.logError( componentName, message, ex );
	}

	private PropertyTableRow getNode( int row ) {
		return visibleRows.get( row );
	}

	private RowEntry getRowEntry( int row ) {
		return visibleRows.get( row ).info;
	}

	PropertyTableNode getPropertyAt( int row ) {
		return getRowEntry( row ).propertyNode;
	}

	PropertyTableNode[] getPropertiesAt( int[] rows ) {
		PropertyTableNode[] properties = new PropertyTableNode[rows.length];
		for( int i=0; i < properties.length; i++ )
			properties[i] = getRowEntry( rows[i] ).propertyNode;
		return properties;
	}

	PropertyEditor getEditorAt( int row ) {
		return getRowEntry( row ).getEditor();
	}

	FormObject getObjectAt( int row ) {
		RowEntry entry = getRowEntry( row );
		return (entry.propertyNode instanceof FormObjectProvider) ? ((FormObjectProvider)entry.propertyNode).getFormObject() : null;
	}

	Object getAuxValueAt( int row ) {
		RowEntry entry = getRowEntry( row );
		return (entry.propertyNode instanceof CurrentValueSupplier) ? ((CurrentValueSupplier)entry.propertyNode).getCurrentValue() : null;
	}

	String getPropertyPath( int row ) {
		RowEntry entry = getRowEntry( row );

		// A top-level entry's path is just its name; otherwise names are prepended up the parent
		// chain, so entry "top" under parent "margin" gives "margin.top".
		if( entry.parent == null )
			return entry.propertyNode.getName();

		StringBuilder buf = new StringBuilder( 32 );
		for( RowEntry e = entry; e != null; e = e.parent ) {
			if( buf.length() > 0 )
				buf.insert( 0, '.' );
			buf.insert( 0, e.propertyNode.getName() );
		}
		return buf.toString();
	}

	//---- javax.swing.table.TableModel -----------------------------------------------------

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public int getRowCount() {
		return visibleRows.size();
	}

	@Override
	public String getColumnName( int column ) {
		return (column == COLUMN_NAME)
			? DesignerStrings.getString( DesignerStrings.propertyNameColumn )
			: DesignerStrings.getString( DesignerStrings.propertyValueColumn );
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex ) {
		return (columnIndex == COLUMN_NAME)
			? getNode( rowIndex ).getLabel()
			: getPropertyAt( rowIndex ).getValue();
	}

	@Override
	public void setValueAt( Object value, int rowIndex, int columnIndex ) {
		if( columnIndex == COLUMN_NAME )
			return;

		// The noValue sentinel, or a host that forbids modification, leaves the property
		// untouched.
		if( value == PropertyCellEditor.noValue || !host.canModify() )
			return;

		// The value change is bracketed by beginLayoutUpdate and endLayoutUpdate; an Exception
		// from setValue is logged and caught, so endLayoutUpdate still runs.
		Object oldState = host.beginLayoutUpdate();

		PropertyTableNode propertyNode = getPropertyAt( rowIndex );
		try {
			propertyNode.setValue( value );
		} catch( Exception ex ) {
			reportError( null, DesignerStrings.getFormattedString( DesignerStrings.editorFailed, propertyNode.getName() ), ex );
		}

		host.endLayoutUpdate( oldState );
	}

	@Override
	public boolean isCellEditable( int rowIndex, int columnIndex ) {
		if( columnIndex == COLUMN_NAME )
			return false;

		// A read-only row is editable only when its editor is a FormPropertyEditor with an enabled
		// action; every other value cell is editable.
		if( isCategoryReadOnly( rowIndex ) ) {
			// read-only properties are only editable if their editor has an enabled action
			PropertyEditor editor = getRowEntry( rowIndex ).getEditor();
			return (editor instanceof FormPropertyEditor) && ((FormPropertyEditor)editor).isActionEnabled();
		}

		return true;
	}

	boolean isCategoryReadOnly( int row ) {
		return getRowEntry( row ).isReadOnly();
	}

	boolean isCategoryExpert( int row ) {
		return getRowEntry( row ).isExpert();
	}

	int getRowKind( int row ) {
		PropertyTableRow node = getNode( row );
		// A parent reference wins over the group tests; a row with visible children but an empty
		// children list is an empty group.
		if( node.parent != null )
			return KIND_PARENT_REF;
		if( node.hasVisibleChildren() ) {
			if( node.children.isEmpty() )
				return KIND_EMPTY_GROUP;
			else
				return node.rowExpanded ? KIND_EXPANDED_GROUP : KIND_COLLAPSED_GROUP;
		}
		return KIND_PROPERTY;
	}

	int getParentRow( int row ) {
		PropertyTableRow parent = getNode( row ).parent;
		if( parent == null )
			return -1;
		// Returns -1 when there is no parent or when the parent is not among the visible rows.
		return visibleRows.indexOf( parent );
	}

	boolean isParentCollapsed( int row ) {
		// Precondition: the row must have a parent, otherwise this throws NullPointerException.
		return !getNode( row ).parent.rowExpanded;
	}

	/**
	 * The preference defaults to isExpandedByDefault; when it reads false, a group the user
	 * expanded during this session still counts as expanded.
	 */
	private boolean isExpanded( PropertyTableNode propertyNode ) {
		String friendlyName = propertyNode.getName();

		// check user preference first
		if( ColorScheme.getPreferences().getBoolean( PreferencesUtil.shortenKey( EXPANDED_KEY_PREFIX + friendlyName ), isExpandedByDefault( propertyNode ) ) )
			return true;

		// check whether group was expanded before
		return expandedNames != null && expandedNames.contains( friendlyName );
	}

	/**
	 * Expandable nodes and the three default top groups of category, type and alphabetic grouping
	 * start expanded.
	 */
	private boolean isExpandedByDefault( PropertyTableNode propertyNode ) {
		if( propertyNode.isExpandable() )
			return true;

		String friendlyName = propertyNode.getName();
		return friendlyName.equals( "category.properties" ) || friendlyName.equals( "type.properties" ) || friendlyName.equals( "alpha.properties" );
	}

	boolean isRowExpanded( int row ) {
		return getNode( row ).rowExpanded;
	}

	void setRowExpanded( int row, boolean expanded ) {
		PropertyTableRow node = getNode( row );
		// Rows without visible children, or already in the requested state, are left alone and
		// fire nothing.
		if( !node.hasVisibleChildren() || node.rowExpanded == expanded )
			return;

		// rowExpanded holds the expanded state read by isRowExpanded and getRowKind.
		node.rowExpanded = expanded;
		node.filterOwned = false;

		if( expandedNames == null )
			expandedNames = new HashSet<>();

		String friendlyName = node.info.propertyNode.getName();

		// remember expanded row for user preference
		PreferencesUtil.putBooleanOrRemove(
			ColorScheme.getPreferences(),
			PreferencesUtil.shortenKey( EXPANDED_KEY_PREFIX + friendlyName ),
			expanded,
			isExpandedByDefault( node.info.propertyNode ) );

		List<PropertyTableRow> children = node.getVisibleChildren();

		int insertRow = row + 1;
		if( expanded ) {
			// remember expanded row
			expandedNames.add( friendlyName );

			// add children of expanded group
			int oldCount = visibleRows.size();
			// A collapsed composite row already shows its indexed children, so they are removed
			// and reinserted to appear exactly once, and only the net growth counts as inserted.
			// Example: 5 children, 2 of them visible: insertCount 3, firstIndex row+3, lastIndex
			// row+5, and rows row+1..row+2 are reported as updated.
			visibleRows.removeAll( children );
			visibleRows.addAll( insertRow, children );
			int newCount = visibleRows.size();
			int insertCount = newCount - oldCount;
			int lastIndex = insertRow + children.size() - 1;
			int firstIndex = lastIndex - insertCount + 1;

			if( insertCount > 0 )
				fireTableRowsInserted( firstIndex, lastIndex );
			if( firstIndex > insertRow )
				fireTableRowsUpdated( insertRow, firstIndex - 1 );
		} else {
			// forget expanded row
			expandedNames.remove( friendlyName );

			// remove children of collapsed group
			int oldCount = visibleRows.size();
			// All children are removed, then the indexed ones of a composite row are put back
			// right after it. Example: 5 children, 2 indexed: deleteCount 3, rows row+3..row+5 are
			// deleted and row+1..row+2 updated.
			visibleRows.removeAll( children );

			// add group members if node is group parent
			int count = 0;
			if( node.info.propertyNode.isComposite() ) {
				int index = insertRow;
				for( PropertyTableRow child : children ) {
					if( child.info.propertyNode.isIndexed() ) {
						visibleRows.add( index++, child );
						count++;
					}
				}
			}

			int newCount = visibleRows.size();
			int deleteCount = oldCount - newCount;
			int firstIndex = insertRow + count;
			int lastIndex = firstIndex + deleteCount - 1;

			if( deleteCount > 0 )
				fireTableRowsDeleted( firstIndex, lastIndex );
			if( count > 0 )
				fireTableRowsUpdated( insertRow, firstIndex - 1 );
		}
		// The toggled row itself is always repainted so its expand indicator changes.
		fireTableRowsUpdated( row, row );
	}

	boolean isGroupRow( int row ) {
		return getNode( row ).hasVisibleChildren();
	}

	boolean isUnsetProperty( int row ) {
		PropertyTableRow node = getNode( row );
		// Uses hasChildren rather than hasVisibleChildren, so a node with children and a null
		// value counts as unset even when a filter hides its children.
		return node.hasChildren() && node.info.propertyNode.getValue() == null;
	}

	boolean isIndentedRow( int row ) {
		return getNode( row ).indented;
	}

	void refreshRows() {
		// Refilters into a new list; when it holds the same entries in the same order, only a
		// repaint of all rows is fired, otherwise visibleRows is replaced inside before/after
		// events. With no rows the update range is 0..-1.
		ArrayList<PropertyTableRow> newVisibleRows = new ArrayList<>( visibleRows.size() + 10 );

		filterRows( newVisibleRows, allRows );

		if( !sameRows( newVisibleRows, visibleRows ) ) {
			fireBeforeChange();
			visibleRows.clear();
			visibleRows.addAll( newVisibleRows );

			fireTableDataChanged();
			fireAfterChange();
		} else {
			fireTableRowsUpdated( 0, getRowCount() - 1 );
		}
	}

	//---- listeners ------------------------------------------------------------------------

	void addModelListener( FormModelListener l ) {
		// Model listeners share AbstractTableModel's listenerList with table listeners, told apart
		// by their registered class.
		listenerList.add( FormModelListener.class, l );
	}

	void removeModelListener( FormModelListener l ) {
		listenerList.remove( FormModelListener.class, l );
	}

	private void fireBeforeChange() {
		Object[] listeners = listenerList.getListenerList();
		// The listener list stores class and listener in pairs, hence the step of 2.
		for( int i=0; i < listeners.length; i += 2 )
			if( listeners[i] == FormModelListener.class )
				((FormModelListener)listeners[i+1]).beforeChange();
	}

	private void fireAfterChange() {
		Object[] listeners = listenerList.getListenerList();
		for( int i=0; i < listeners.length; i += 2 )
			if( listeners[i] == FormModelListener.class )
				((FormModelListener)listeners[i+1]).afterChange();
	}

	/**
	 * Tests whether both lists contain rows for the same entries in the same order.
	 */
	private boolean sameRows( List<PropertyTableRow> rows1, List<PropertyTableRow> rows2 ) {
		if( rows1.size() != rows2.size() )
			return false;

		int size = rows1.size();
		for( int i=0; i < size; i++ ) {
			PropertyTableRow row1 = rows1.get( i );
			PropertyTableRow row2 = rows2.get( i );
			// Rows match by RowEntry identity, so rows rebuilt from the same entries count as the
			// same.
			if( row1.info != row2.info )
				return false;
		}
		return true;
	}

}
