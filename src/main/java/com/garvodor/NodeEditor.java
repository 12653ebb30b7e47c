package com.garvodor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The group layout model of a container: its component nodes (by name) and the operations that
 * change the layout node trees. Also reads the layout from the form file's XML
 * (DimensionLayout / Group / Component / EmptySpace elements). Every change is reported to the
 * listeners as an undoable EditEvent (changes made while an edit is undone or redone are not).
 */
class NodeEditor
	implements LayoutConstants
{
	private final Map<String, ComponentNode> components = new HashMap<>();
	private final List<TypedListener> listeners = new ArrayList<>();
	private boolean replaying;

	//---- events -------------------------------------------------------------

	void addListener( TypedListener l ) {
		listeners.add( l );
	}

	void removeListener( TypedListener l ) {
		listeners.remove( l );
	}

	private void fire( EditEvent e ) {
		if( replaying )
			return;
		for( TypedListener l : listeners.toArray( new TypedListener[listeners.size()] ) )
			l.onEvent( e );
	}

	/** Undoes the edit; the changes it makes are not reported again. */
	void undo( EditEvent e ) {
		replay( e, true );
	}

	/** Redoes the edit; the changes it makes are not reported again. */
	void redo( EditEvent e ) {
		replay( e, false );
	}

	private void replay( EditEvent e, boolean undo ) {
		boolean old = replaying;
		replaying = true;
		try {
			if( undo )
				e.undo();
			else
				e.redo();
		} finally {
			replaying = old;
		}
	}

	private boolean recording() {
		return !replaying && !listeners.isEmpty();
	}

	//---- components ---------------------------------------------------------

	ComponentNode getComponentNode( String name ) {
		return components.get( name );
	}

	/** Registers the component node. */
	void registerNode( ComponentNode component ) {
		components.put( component.getName(), component );
		if( recording() ) {
			FormEdit e = new FormEdit( this, EditEvent.TYPE_COMPONENT_REGISTERED );
			e.recordModelOnly( component );
			fire( e );
		}
	}

	/** Unregisters the component node. */
	void unregisterNode( ComponentNode component ) {
		components.remove( component.getName() );
		if( recording() ) {
			FormEdit e = new FormEdit( this, EditEvent.TYPE_COMPONENT_UNREGISTERED );
			e.recordModelOnly( component );
			fire( e );
		}
	}

	/** Adds the component node to the parent at the index (-1 appends). */
	void addNode( ComponentNode component, ComponentNode parent, int index ) {
		index = parent.addChild( component, index );
		if( recording() ) {
			FormEdit e = new FormEdit( this, EditEvent.TYPE_COMPONENT_ADDED );
			e.recordChange( component, parent, index );
			fire( e );
		}
	}

	/** Removes the component node from its parent. */
	void deleteNode( ComponentNode component ) {
		ComponentNode parent = component.getParent();
		if( parent == null )
			return;
		int index = parent.removeChild( component );
		if( recording() ) {
			FormEdit e = new FormEdit( this, EditEvent.TYPE_COMPONENT_REMOVED );
			e.recordChange( component, parent, index );
			fire( e );
		}
	}

	/** Removes the component from its link size group in the dimension. */
	void clearLinkSizeGroup( ComponentNode component, int dim ) {
		setLinkSize( component, dim, 0 );
	}

	/** Puts the named component into the link size group in the dimension. */
	void setLinkSizeGroup( int group, String name, int dim ) {
		ComponentNode component = components.get( name );
		if( component != null )
			setLinkSize( component, dim, group );
	}

	private void setLinkSize( ComponentNode component, int dim, int group ) {
		int old = component.getLinkSize( dim );
		component.setLinkSize( dim, group );
		if( old != group && recording() ) {
			FormEdit e = new FormEdit( this, EditEvent.TYPE_LINK_SIZE_CHANGED );
			e.recordIndexes( component, (old != 0) ? old : -1, (group != 0) ? group : -1, dim );
			fire( e );
		}
	}

	//---- layout nodes -------------------------------------------------------

	/** Adds the node to the parent at the index (-1 appends). */
	void attach( LayoutNode node, LayoutNode parent, int index ) {
		index = parent.add( node, index );
		if( recording() ) {
			ComponentUndoEdit e = new ComponentUndoEdit( this, EditEvent.TYPE_LAYOUT_NODE_ADDED );
			e.recordMove( node, parent, index );
			fire( e );
		}
	}

	void attachTo( LayoutNode node, LayoutNode parent, int index ) {
		attach( node, parent, index );
	}

	/** Removes the node from its parent and returns its former index. */
	int detach( LayoutNode node ) {
		LayoutNode parent = node.getParent();
		if( parent == null )
			return -1;
		int index = parent.remove( node );
		if( recording() ) {
			ComponentUndoEdit e = new ComponentUndoEdit( this, EditEvent.TYPE_LAYOUT_NODE_REMOVED );
			e.recordMove( node, parent, index );
			fire( e );
		}
		return index;
	}

	int detachNode( LayoutNode node ) {
		return detach( node );
	}

	/** Removes the child at the index from the parent and returns it. */
	LayoutNode detachChild( LayoutNode parent, int index ) {
		LayoutNode child = parent.getChild( index );
		detach( child );
		return child;
	}

	/** Inserts the node into the parent at the index. */
	void insertNode( LayoutNode node, LayoutNode parent, int index ) {
		attach( node, parent, index );
	}

	/** Removes the node from its parent and returns its former index. */
	int removeNode( LayoutNode node ) {
		return detach( node );
	}

	/**
	 * Moves the content of the group into the target at the index (-1 appends): its children if
	 * both are groups of the same kind, else the group itself. Single-child groups are unwrapped
	 * first.
	 */
	void mergeInto( LayoutNode group, LayoutNode target, int index ) {
		if( group.getParent() != null )
			detach( group );
		while( group.isGroup() && group.getChildCount() == 1 ) {
			LayoutNode child = detachChild( group, 0 );
			if( child.getRawAlignment() == DEFAULT )
				setAlignment( child, group.getRawAlignment() );
			group = child;
		}
		if( group.isGroup() && group.getType() == target.getType() ) {
			while( group.getChildCount() > 0 ) {
				LayoutNode child = detachChild( group, 0 );
				attach( child, target, index );
				if( index >= 0 )
					index++;
			}
		} else
			attach( group, target, index );
	}

	void applySizes( LayoutNode node, int min, int pref, int max ) {
		int oldMin = node.getMinimumSize();
		int oldPref = node.getPreferredSize();
		int oldMax = node.getMaximumSize();
		node.setSizes( min, pref, max );
		if( recording() ) {
			ComponentUndoEdit e = new ComponentUndoEdit( this, EditEvent.TYPE_SIZES_CHANGED );
			e.recordSizes( node, oldMin, oldPref, oldMax, min, pref, max );
			fire( e );
		}
	}

	void setSize( LayoutNode node, int min, int pref, int max ) {
		applySizes( node, min, pref, max );
	}

	void setAlignment( LayoutNode node, int alignment ) {
		int old = node.getRawAlignment();
		node.setAlignment( alignment );
		if( recording() ) {
			ComponentUndoEdit e = new ComponentUndoEdit( this, EditEvent.TYPE_ALIGNMENT_CHANGED );
			e.recordAlignment( node, old, alignment );
			fire( e );
		}
	}

	void setGroupAlignment( LayoutNode node, int alignment ) {
		int old = node.getGroupAlignment();
		node.setGroupAlignment( alignment );
		if( recording() ) {
			ComponentUndoEdit e = new ComponentUndoEdit( this, EditEvent.TYPE_GROUP_ALIGNMENT_CHANGED );
			e.recordAlignment( node, old, alignment );
			fire( e );
		}
	}

	void setFlag( LayoutNode node, int flag, boolean on ) {
		int old = node.getFlags();
		node.setFlag( flag, on );
		if( recording() ) {
			ComponentUndoEdit e = new ComponentUndoEdit( this, EditEvent.TYPE_FLAGS_CHANGED );
			e.recordValue( node, old, node.getFlags() );
			fire( e );
		}
	}

	void setPaddingType( LayoutNode node, PaddingType paddingType ) {
		PaddingType old = node.getPaddingType();
		node.setPaddingType( paddingType );
		if( recording() ) {
			ComponentUndoEdit e = new ComponentUndoEdit( this, EditEvent.TYPE_PADDING_CHANGED );
			e.recordObjects( node, old, paddingType );
			fire( e );
		}
	}

	//---- reading ------------------------------------------------------------

	/**
	 * Reads the layout of the named container from the children of its layout element. Component
	 * ids must be keys of componentNames (mapped to the component names).
	 */
	void parseNodes( String containerName, NodeList nodes, Map<String, String> componentNames )
		throws IOException
	{
		ComponentNode container = new ComponentNode( containerName, true );
		registerNode( container );

		for( int i = 0; i < nodes.getLength(); i++ ) {
			Node n = nodes.item( i );
			if( !(n instanceof Element) || !"DimensionLayout".equals( n.getNodeName() ) ) //NON-NLS
				continue;
			Element dimEl = (Element) n;
			int dim = intAttr( dimEl, "dim", 0 ); //NON-NLS
			if( dim != 0 && dim != 1 )
				throw new IOException( "Invalid dimension " + dim );

			Element groupEl = firstElement( dimEl );
			if( groupEl == null )
				continue;
			if( !"Group".equals( groupEl.getNodeName() ) ) //NON-NLS
				throw new IOException( "Group expected in dimension " + dim );

			// the root group is the container's first row cell
			LayoutNode root = container.getFirstRowCell( dim );
			readNodeAttributes( groupEl, root );
			readChildren( groupEl, root, container, dim, componentNames );
		}
	}

	private void readChildren( Element groupEl, LayoutNode group, ComponentNode container, int dim,
		Map<String, String> componentNames )
		throws IOException
	{
		for( Node n = groupEl.getFirstChild(); n != null; n = n.getNextSibling() ) {
			if( !(n instanceof Element) )
				continue;
			Element el = (Element) n;
			String tag = el.getNodeName();
			LayoutNode node;
			if( "Group".equals( tag ) ) { //NON-NLS
				int type = intAttr( el, "type", LayoutNode.PARALLEL ); //NON-NLS
				if( type != LayoutNode.SEQUENTIAL && type != LayoutNode.PARALLEL )
					throw new IOException( "Invalid group type " + type );
				node = new LayoutNode( type );
				readNodeAttributes( el, node );
				readChildren( el, node, container, dim, componentNames );
			} else if( "Component".equals( tag ) ) { //NON-NLS
				String id = el.getAttribute( "id" ); //NON-NLS
				String name = componentNames.get( id );
				if( name == null )
					throw new IOException( "Unknown component \"" + id + "\"" );
				ComponentNode comp = components.get( name );
				if( comp == null ) {
					comp = new ComponentNode( name, false );
					registerNode( comp );
					container.addChild( comp, -1 );
				}
				node = comp.getCell( dim );
				readNodeAttributes( el, node );
				if( el.hasAttribute( "linkSize" ) ) //NON-NLS
					setLinkSizeGroup( intAttr( el, "linkSize", 0 ), name, dim ); //NON-NLS
			} else if( "EmptySpace".equals( tag ) ) { //NON-NLS
				node = new LayoutNode( LayoutNode.SINGLE );
				readNodeAttributes( el, node );
				node.setPaddingType( paddingType( el.getAttribute( "type" ) ) ); //NON-NLS
			} else
				continue;

			group.add( node, -1 );
		}
	}

	private static void readNodeAttributes( Element el, LayoutNode node ) {
		node.setAlignment( intAttr( el, "alignment", node.getRawAlignment() ) ); //NON-NLS
		node.setGroupAlignment( intAttr( el, "groupAlignment", node.getGroupAlignment() ) ); //NON-NLS
		node.setFlags( intAttr( el, "attributes", node.getFlags() ) ); //NON-NLS
		node.setSizes(
			intAttr( el, "min", node.getMinimumSize() ), //NON-NLS
			intAttr( el, "pref", node.getPreferredSize() ), //NON-NLS
			intAttr( el, "max", node.getMaximumSize() ) ); //NON-NLS
	}

	private static PaddingType paddingType( String type ) {
		switch( type ) {
			case "related":		return PaddingType.RELATED; //NON-NLS
			case "unrelated":	return PaddingType.UNRELATED; //NON-NLS
			case "indent":		return PaddingType.INDENT; //NON-NLS
			case "separate":	return PaddingType.SEPARATE; //NON-NLS
			default:			return null;
		}
	}

	private static Element firstElement( Element parent ) {
		for( Node n = parent.getFirstChild(); n != null; n = n.getNextSibling() ) {
			if( n instanceof Element )
				return (Element) n;
		}
		return null;
	}

	private static int intAttr( Element el, String name, int defaultValue ) {
		String value = el.getAttribute( name );
		if( value.isEmpty() )
			return defaultValue;
		try {
			return Integer.parseInt( value.trim() );
		} catch( NumberFormatException ex ) {
			return defaultValue;
		}
	}
}
