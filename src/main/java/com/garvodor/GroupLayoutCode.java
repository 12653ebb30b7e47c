package com.garvodor;

/**
 * Converts the layout node trees of a GroupLayout container to the text stored in the form
 * ("$horizontalGroup", "$verticalGroup") and back. Each row of the container is a root group;
 * rows are separated by ';'. A node is written as
 * <pre>
 *   par|seq [(attributes)] { children }     a parallel or sequential group
 *   comp:NAME [(attributes)]                 the cell of a component
 *   space [(attributes)]                     a gap
 * </pre>
 * with the attributes (key=value, separated by ',') alignment, groupAlignment, min, pref, max,
 * attributes (flags), type (padding of a gap) and linkSize (of a component); only values that
 * differ from the defaults are written.
 */
class GroupLayoutCode
	implements LayoutConstants
{
	private final String text;
	private int pos;

	private GroupLayoutCode( String text ) {
		this.text = text;
	}

	//---- writing ------------------------------------------------------------

	static String getHorizontalGroup( ComponentNode container ) {
		return getGroup( container, 0 );
	}

	static String getVerticalGroup( ComponentNode container ) {
		return getGroup( container, 1 );
	}

	private static String getGroup( ComponentNode container, int dim ) {
		StringBuilder buf = new StringBuilder();
		for( int row = 0; row < container.getRowCount(); row++ ) {
			if( row > 0 )
				buf.append( "; " );
			appendNode( buf, container.getGridCell( row, dim ), dim );
		}
		return buf.toString();
	}

	private static void appendNode( StringBuilder buf, LayoutNode node, int dim ) {
		LayoutNode defaults;
		if( node.isGroup() ) {
			buf.append( node.isParallel() ? "par" : "seq" ); //NON-NLS
			defaults = new LayoutNode( node.getType() );
		} else if( node.isComponent() ) {
			buf.append( "comp:" ).append( node.getComponent().getName() ); //NON-NLS
			defaults = new ComponentNode( node.getComponent().getName(), false ).getCell( dim );
		} else {
			buf.append( "space" ); //NON-NLS
			defaults = new LayoutNode( LayoutNode.SINGLE );
		}

		StringBuilder attrs = new StringBuilder();
		appendAttr( attrs, "alignment", node.getRawAlignment(), defaults.getRawAlignment() ); //NON-NLS
		appendAttr( attrs, "groupAlignment", node.getGroupAlignment(), defaults.getGroupAlignment() ); //NON-NLS
		appendAttr( attrs, "min", node.getMinimumSize(), defaults.getMinimumSize() ); //NON-NLS
		appendAttr( attrs, "pref", node.getPreferredSize(), defaults.getPreferredSize() ); //NON-NLS
		appendAttr( attrs, "max", node.getMaximumSize(), defaults.getMaximumSize() ); //NON-NLS
		appendAttr( attrs, "attributes", node.getFlags(), defaults.getFlags() ); //NON-NLS
		if( node.isGap() && node.getPaddingType() != null )
			appendAttr( attrs, "type", node.getPaddingType().ordinal(), -1 ); //NON-NLS
		if( node.isComponent() )
			appendAttr( attrs, "linkSize", node.getComponent().getLinkSize( dim ), 0 ); //NON-NLS
		if( attrs.length() > 0 )
			buf.append( '(' ).append( attrs ).append( ')' );

		if( node.isGroup() ) {
			buf.append( " {" );
			for( int i = 0; i < node.getChildCount(); i++ ) {
				buf.append( ' ' );
				appendNode( buf, node.getChild( i ), dim );
			}
			buf.append( " }" );
		}
	}

	private static void appendAttr( StringBuilder attrs, String key, int value, int defaultValue ) {
		if( value == defaultValue )
			return;
		if( attrs.length() > 0 )
			attrs.append( ',' );
		attrs.append( key ).append( '=' ).append( value );
	}

	//---- reading ------------------------------------------------------------

	/**
	 * Reads the groups of the container into the model: the container node (created if missing)
	 * gets the root groups, its components get their cells. Returns the container node.
	 */
	static ComponentNode createNode( NodeEditor nodes, String containerName, String horizontal, String vertical ) {
		ComponentNode container = nodes.getComponentNode( containerName );
		if( container == null ) {
			container = new ComponentNode( containerName, true );
			nodes.registerNode( container );
		}
		readGroups( nodes, container, horizontal, 0 );
		readGroups( nodes, container, vertical, 1 );
		return container;
	}

	private static void readGroups( NodeEditor nodes, ComponentNode container, String text, int dim ) {
		if( text == null || text.trim().isEmpty() )
			return;

		String[] rows = text.split( ";" );
		for( int row = 0; row < rows.length; row++ ) {
			if( row >= container.getRowCount() )
				container.addNewRow();
			LayoutNode root = container.getGridCell( row, dim );
			while( root.getChildCount() > 0 )
				root.remove( root.getChild( 0 ) );
			// a root group read again (as by undo) starts from the defaults
			LayoutNode defaults = new LayoutNode( root.getType() );
			root.setAlignment( defaults.getRawAlignment() );
			root.setGroupAlignment( defaults.getGroupAlignment() );
			root.setSizes( defaults.getMinimumSize(), defaults.getPreferredSize(), defaults.getMaximumSize() );
			root.setFlags( defaults.getFlags() );

			GroupLayoutCode reader = new GroupLayoutCode( rows[row] );
			String kind = reader.nextToken();
			if( !"par".equals( kind ) ) //NON-NLS
				throw new IllegalArgumentException( "Parallel group expected: " + rows[row] );
			reader.readAttributes( root, null, dim );
			reader.readChildren( nodes, container, root, dim );
		}
	}

	private void readChildren( NodeEditor nodes, ComponentNode container, LayoutNode group, int dim ) {
		skipSpace();
		if( !consume( '{' ) )
			return;
		for( ;; ) {
			skipSpace();
			if( consume( '}' ) )
				return;
			if( pos >= text.length() )
				throw new IllegalArgumentException( "'}' expected: " + text );
			group.add( readNode( nodes, container, dim ), -1 );
		}
	}

	private LayoutNode readNode( NodeEditor nodes, ComponentNode container, int dim ) {
		String kind = nextToken();
		LayoutNode node;
		ComponentNode comp = null;
		if( kind.equals( "par" ) || kind.equals( "seq" ) ) { //NON-NLS
			node = new LayoutNode( kind.equals( "par" ) ? LayoutNode.PARALLEL : LayoutNode.SEQUENTIAL ); //NON-NLS
		} else if( kind.startsWith( "comp:" ) ) { //NON-NLS
			String name = kind.substring( 5 );
			comp = nodes.getComponentNode( name );
			if( comp == null ) {
				comp = new ComponentNode( name, false );
				nodes.registerNode( comp );
			}
			if( comp.getParent() == null )
				container.addChild( comp, -1 );
			node = comp.getCell( dim );
			if( node.getParent() != null )
				node.getParent().remove( node );
			// a cell read again (as by undo) starts from the defaults
			node.setAlignment( DEFAULT );
			node.setSizes( USE_PREFERRED_SIZE, NOT_SET, USE_PREFERRED_SIZE );
			node.setFlags( 0 );
			comp.setLinkSize( dim, 0 );
		} else if( kind.equals( "space" ) ) { //NON-NLS
			node = new LayoutNode( LayoutNode.SINGLE );
		} else
			throw new IllegalArgumentException( "Unknown node \"" + kind + "\": " + text );

		readAttributes( node, comp, dim );
		if( node.isGroup() )
			readChildren( nodes, container, node, dim );
		return node;
	}

	private void readAttributes( LayoutNode node, ComponentNode comp, int dim ) {
		skipSpace();
		if( !consume( '(' ) )
			return;
		int min = node.getMinimumSize();
		int pref = node.getPreferredSize();
		int max = node.getMaximumSize();
		while( !consume( ')' ) ) {
			if( pos >= text.length() )
				throw new IllegalArgumentException( "')' expected: " + text );
			consume( ',' );
			int eq = text.indexOf( '=', pos );
			String key = text.substring( pos, eq ).trim();
			pos = eq + 1;
			int end = pos;
			while( end < text.length() && text.charAt( end ) != ',' && text.charAt( end ) != ')' )
				end++;
			int value = Integer.parseInt( text.substring( pos, end ).trim() );
			pos = end;

			switch( key ) {
				case "alignment":		node.setAlignment( value ); break; //NON-NLS
				case "groupAlignment":	node.setGroupAlignment( value ); break; //NON-NLS
				case "min":				min = value; break; //NON-NLS
				case "pref":			pref = value; break; //NON-NLS
				case "max":				max = value; break; //NON-NLS
				case "attributes":		node.setFlags( value ); break; //NON-NLS
				case "type":			node.setPaddingType( PaddingType.values()[value] ); break; //NON-NLS
				case "linkSize":		if( comp != null ) comp.setLinkSize( dim, value ); break; //NON-NLS
				default:				break;
			}
		}
		node.setSizes( min, pref, max );
	}

	/** Returns the next token: up to a space, '(', '{', '}' or ','. */
	private String nextToken() {
		skipSpace();
		int start = pos;
		while( pos < text.length() && " \t({},".indexOf( text.charAt( pos ) ) < 0 )
			pos++;
		return text.substring( start, pos );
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
