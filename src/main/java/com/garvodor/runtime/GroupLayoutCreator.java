package com.garvodor.runtime;

import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Creates a GroupLayout (free design) whose groups are read from the layout properties
 * "$horizontalGroup" and "$verticalGroup". Each row of the container is a root group; rows are
 * separated by ';'. A node is written as
 * <pre>
 *   par|seq [(attributes)] { children }     a parallel or sequential group
 *   comp:NAME [(attributes)]                 the cell of a component
 *   space [(attributes)]                     a gap
 * </pre>
 * with the attributes (key=value, separated by ',') alignment, groupAlignment, min, pref, max,
 * type (padding of a gap: related, unrelated, indent, separate) and linkSize (of a component).
 * Sizes are -1 for the default size, -2 for the preferred size. The groups are built when the
 * last child has been added.
 */
class GroupLayoutCreator
	extends AbstractLayoutCreator
{
	/** Size of a gap with the "separate" padding. */
	private static final int SEPARATE_GAP = 18;

	private FormLayoutManager layout;
	private GroupLayout groupLayout;
	private int added;

	private String text;
	private int pos;

	@Override
	public LayoutManager createLayoutManager( Container container, FormLayoutManager layout ) {
		this.layout = layout;
		groupLayout = new GroupLayout( container );
		groupLayout.setAutocreateContainerGaps( layout.getPropertyBoolean( "autocreateContainerGaps", false ) ); //NON-NLS
		groupLayout.setAutocreateGaps( layout.getPropertyBoolean( "autocreateGaps", false ) ); //NON-NLS
		groupLayout.setHonorsVisibility( layout.getPropertyBoolean( "honorsVisibility", true ) ); //NON-NLS
		if( layout.getContainer().getComponentCount() == 0 )
			createGroups();
		return groupLayout;
	}

	@Override
	public void addComponent( Container container, Component component, Object constraints ) {
		container.add( component );
		if( ++added == layout.getContainer().getComponentCount() )
			createGroups();
	}

	private void createGroups() {
		HashMap<Integer, List<Component>> links = new LinkedHashMap<>();
		groupLayout.setHorizontalGroup( createRoot( layout.getPropertyString( "$horizontalGroup", "" ), 0, links ) ); //NON-NLS
		for( List<Component> comps : links.values() )
			groupLayout.linkSize( comps.toArray( new Component[comps.size()] ), GroupLayout.HORIZONTAL );
		links.clear();
		groupLayout.setVerticalGroup( createRoot( layout.getPropertyString( "$verticalGroup", "" ), 1, links ) ); //NON-NLS
		for( List<Component> comps : links.values() )
			groupLayout.linkSize( comps.toArray( new Component[comps.size()] ), GroupLayout.VERTICAL );
	}

	/** The root group of the axis: the group of the only row, or a parallel group of all rows. */
	private GroupLayout.Group createRoot( String groups, int dim, HashMap<Integer, List<Component>> links ) {
		if( groups.trim().isEmpty() )
			return groupLayout.createParallelGroup();
		String[] rows = groups.split( ";" );
		if( rows.length == 1 )
			return createGroup( parse( rows[0] ), true, true, links );

		GroupLayout.ParallelGroup par = groupLayout.createParallelGroup();
		for( String row : rows )
			par.add( createGroup( parse( row ), true, true, links ) );
		return par;
	}

	/** first and last tell whether the group lies at the leading and trailing edge of the container. */
	private GroupLayout.Group createGroup( Node group, boolean first, boolean last, HashMap<Integer, List<Component>> links ) {
		if( group.kind.equals( "par" ) ) { //NON-NLS
			GroupLayout.ParallelGroup par = groupLayout.createParallelGroup(
				alignment( group.get( "groupAlignment", 0 ) ), group.get( "max", -1 ) != -2 ); //NON-NLS
			for( Node child : group.children ) {
				int a = child.get( "alignment", -1 ); //NON-NLS
				Component c = component( child, links );
				if( child.children != null ) {
					GroupLayout.Group g = createGroup( child, first, last, links );
					if( a >= 0 )
						par.add( alignment( a ), g );
					else
						par.add( g );
				} else if( c != null ) {
					if( a >= 0 )
						par.add( alignment( a ), c, child.get( "min", -2 ), child.get( "pref", -1 ), child.get( "max", -2 ) ); //NON-NLS
					else
						par.add( c, child.get( "min", -2 ), child.get( "pref", -1 ), child.get( "max", -2 ) ); //NON-NLS
				} else if( child.kind.equals( "space" ) ) //NON-NLS
					par.add( gapSize( child, "min" ), Math.max( child.get( "pref", -1 ), 0 ), gapSize( child, "max" ) ); //NON-NLS
			}
			return par;
		}
		if( !group.kind.equals( "seq" ) ) //NON-NLS
			throw new IllegalArgumentException( "Group expected: " + group.kind ); //NON-NLS

		GroupLayout.SequentialGroup seq = groupLayout.createSequentialGroup();
		int count = group.children.size();
		for( int i = 0; i < count; i++ ) {
			Node child = group.children.get( i );
			Component c = component( child, links );
			int type = child.get( "type", -1 ); //NON-NLS
			if( child.children != null )
				seq.add( createGroup( child, first && i == 0, last && i == count - 1, links ) );
			else if( c != null )
				seq.add( c, child.get( "min", -2 ), child.get( "pref", -1 ), child.get( "max", -2 ) ); //NON-NLS
			else if( !child.kind.equals( "space" ) ) //NON-NLS
				continue;
			else if( child.get( "pref", -1 ) >= 0 && type < 0 ) //NON-NLS
				seq.add( gapSize( child, "min" ), child.get( "pref", -1 ), gapSize( child, "max" ) ); //NON-NLS
			else if( (first && i == 0) || (last && i == count - 1) )
				seq.addContainerGap( GroupLayout.DEFAULT_SIZE, gapSize( child, "max" ) ); //NON-NLS
			else if( type == 3 )
				seq.add( SEPARATE_GAP, SEPARATE_GAP, gapSize( child, "max" ) ); //NON-NLS
			else
				seq.addPreferredGap( (type == 1) ? LayoutStyle.UNRELATED : (type == 2) ? LayoutStyle.INDENT : LayoutStyle.RELATED,
					GroupLayout.DEFAULT_SIZE, gapSize( child, "max" ) ); //NON-NLS
		}
		return seq;
	}

	/** The created component of a "comp:NAME" node (remembered for its link group), or null. */
	private Component component( Node node, HashMap<Integer, List<Component>> links ) {
		if( !node.kind.startsWith( "comp:" ) ) //NON-NLS
			return null;
		Component c = formCreator.getComponent( node.kind.substring( 5 ) );
		if( c != null && node.get( "linkSize", 0 ) != 0 ) //NON-NLS
			links.computeIfAbsent( node.get( "linkSize", 0 ), g -> new ArrayList<>() ).add( c );
		return c;
	}

	/** The minimum or maximum size of a gap: "preferred" unless set. */
	private static int gapSize( Node gap, String key ) {
		int size = gap.get( key, -1 );
		return (size == -1) ? GroupLayout.PREFERRED_SIZE : size;
	}

	private static int alignment( int alignment ) {
		switch( alignment ) {
			case 1:		return GroupLayout.TRAILING;
			case 2:		return GroupLayout.CENTER;
			case 3:		return GroupLayout.BASELINE;
			default:	return GroupLayout.LEADING;
		}
	}

	//---- reading ----

	private static class Node
	{
		String kind;
		final HashMap<String, Integer> attributes = new HashMap<>();
		ArrayList<Node> children;

		int get( String key, int defaultValue ) {
			Integer value = attributes.get( key );
			return (value != null) ? value : defaultValue;
		}
	}

	private Node parse( String row ) {
		text = row;
		pos = 0;
		return readNode();
	}

	private Node readNode() {
		Node node = new Node();
		skipSpace();
		int start = pos;
		while( pos < text.length() && " \t({},".indexOf( text.charAt( pos ) ) < 0 )
			pos++;
		if( start == pos )
			throw new IllegalArgumentException( "Node expected: " + text ); //NON-NLS
		node.kind = text.substring( start, pos );

		if( consume( '(' ) ) {
			while( !consume( ')' ) ) {
				consume( ',' );
				int eq = text.indexOf( '=', pos );
				if( eq < 0 )
					throw new IllegalArgumentException( "')' expected: " + text ); //NON-NLS
				int end = eq + 1;
				while( end < text.length() && text.charAt( end ) != ',' && text.charAt( end ) != ')' )
					end++;
				node.attributes.put( text.substring( pos, eq ).trim(), Integer.valueOf( text.substring( eq + 1, end ).trim() ) );
				pos = end;
			}
		}

		if( node.kind.equals( "par" ) || node.kind.equals( "seq" ) ) { //NON-NLS
			node.children = new ArrayList<>();
			if( consume( '{' ) ) {
				while( !consume( '}' ) ) {
					if( pos >= text.length() )
						throw new IllegalArgumentException( "'}' expected: " + text ); //NON-NLS
					node.children.add( readNode() );
				}
			}
		}
		return node;
	}

	private void skipSpace() {
		while( pos < text.length() && Character.isWhitespace( text.charAt( pos ) ) )
			pos++;
	}

	private boolean consume( char ch ) {
		skipSpace();
		if( pos < text.length() && text.charAt( pos ) == ch ) {
			pos++;
			return true;
		}
		return false;
	}
}
