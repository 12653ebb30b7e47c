package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.PropertyEditor;

/**
 * A property node of the properties table with its place in the node tree (parent, children)
 * and its property editor, created when first needed.
 */
class RowEntry
{
	private final DesignTableModel model;
	final PropertyTableNode propertyNode;
	final RowEntry parent;
	/** Entries of the child nodes; null for nodes without children. */
	final RowEntry[] children;

	private PropertyEditor editor;
	private boolean editorCreated;

	RowEntry( DesignTableModel model, PropertyTableNode propertyNode ) {
		this( model, propertyNode, null );
	}

	private RowEntry( DesignTableModel model, PropertyTableNode propertyNode, RowEntry parent ) {
		this.model = model;
		this.propertyNode = propertyNode;
		this.parent = parent;

		PropertyTableNode[] childNodes = propertyNode.getChildNodes();
		if( childNodes != null ) {
			children = new RowEntry[childNodes.length];
			for( int i = 0; i < childNodes.length; i++ )
				children[i] = new RowEntry( model, childNodes[i], this );
		} else
			children = null;
	}

	PropertyEditor getEditor() {
		if( !editorCreated ) {
			editorCreated = true;
			FormObject formObject = (propertyNode instanceof FormObjectProvider)
				? ((FormObjectProvider) propertyNode).getFormObject() : null;
			editor = model.createEditor( propertyNode, formObject );
			// the value model of a bound editor (the renderer and the cell editor copy it to their
			// own instances)
			if( editor instanceof FormPropertyEditor )
				((FormPropertyEditor) editor).setComponentContext( new DefaultComponentContext( model.getHost().getProject(), model.getHost(), formObject,
					(propertyNode instanceof CurrentValueSupplier) ? ((CurrentValueSupplier) propertyNode).getCurrentValue() : null,
					propertyNode.getName(), propertyNode instanceof Selectable, propertyNode.isEditable() ) );
		}
		return editor;
	}

	/**
	 * A node is read-only if it or one of its parents is.
	 */
	boolean isReadOnly() {
		return propertyNode.isReadOnly() || (parent != null && parent.isReadOnly());
	}

	boolean isExpert() {
		return propertyNode.isExpert();
	}
}
