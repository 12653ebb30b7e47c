/*
 * A property table node that groups a component's client properties. It has no value of its own
 * and ignores writes, and each getChildNodes call builds one new child per given reference and
 * returns them sorted.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Tree node for client properties of a component.
 */
public class ClientPropertiesNode
	extends NamedValueBase
{
	private final FormDesignerPanel	designer;
	private final FormComponent		component;
	private final PropertyEntry[]		references;

	public ClientPropertiesNode(FormDesignerPanel designer, FormComponent component, PropertyEntry[] references) {
		// create client properties node
		super( "clientProperties", ClientPropertyMessages.getMessage(ClientPropertyMessages.TITLE_KEY), null);
		setModified( true );

		this.designer = designer;
		this.component = component;
		this.references = references;
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void setValue( Object value ) {
		// ignore
	}

	/**
	 * Reports itself as a leaf while also being expandable, so its children come only from
	 * getChildNodes.
	 */
	public boolean isLeaf() {
		return true;
	}

	@Override
	public PropertyTableNode[] getChildNodes() {
		// create list of nodes
		PropertyTableNode[] nodes = new PropertyTableNode[references.length];
		for( int i = 0; i < nodes.length; i ++ )
			nodes[i] = createChild( references[i] );

		// sort nodes
		SortedItemsValue.sortItems( nodes );

		return nodes;
	}

	/**
	 * Subclasses can override this to supply a different node type for each reference.
	 */
	protected PropertyTableNode createChild( PropertyEntry reference ) {
		return new ClientPropertyNode( designer, component, reference );
	}

	@Override
	public boolean isExpandable() {
		return true;
	}
}
