package com.garvodor;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree node for a tree item info, with optional filtering of its children.
 *
 */
class PropertyTableRow
{
	final RowEntry info;
	final List<PropertyTableRow> children; // nullable
	/**
	 * When not null, this is the visible subset of children; null means no filter, and the full
	 * children list is shown.
	 */
	private List<PropertyTableRow> filteredChildren; // nullable
	PropertyTableRow parent;

	boolean rowExpanded;
	/**
	 * Set only when this node itself switched rowExpanded on. Removing the filter clears
	 * rowExpanded only in that case; a rowExpanded that was already true is left alone.
	 */
	boolean filterOwned;
	boolean indented;

	private TextBuilder label; // nullable


	PropertyTableRow( RowEntry info, List<PropertyTableRow> children ) {
		this.info = info;
		this.children = children;

		if( children != null ) {
			for( PropertyTableRow n : children )
				n.parent = this;
			// Only nodes with children get a built label; leaves fall back to the descriptor's
			// name in getLabel.
			buildLabel();
		}
	}

	/**
	 * Create a node tree from a information tree (recursively).
	 */
	PropertyTableRow( RowEntry info ) {
		this.info = info;

		if( info.children != null ) {
			children = new ArrayList<>( info.children.length );

			for( RowEntry ci : info.children ) {
				PropertyTableRow m = new PropertyTableRow( ci );
				m.parent = this;
				children.add( m );
			}

			buildLabel();
		} else
			children = null;
	}

	/**
	 * Sets a filter, or removes it if filterClass is null, and rebuilds the label.
	 */
	void setFilter( FeatureProvider filterClass ) {
		// Leaves ignore filters and keep filteredChildren null.
		if( children == null )
			return;

		if( filterClass != null ) {
			// create filter list
			filteredChildren = new ArrayList<>( children.size() );
			for( PropertyTableRow ci : children ) {
				if( DesignTableModel.matchesFilter( filterClass, ci.info ) )
					filteredChildren.add( ci );
			}
			// A filter matching no child leaves the flag unchanged but still replaces the visible
			// list with an empty one.
			if( !rowExpanded && filteredChildren.size() > 0 ) {
				rowExpanded = true;
				filterOwned = true;
			}
		} else {
			filteredChildren = null;
			if( filterOwned ) {
				rowExpanded = false;
				filterOwned = false;
			}
		}

		buildLabel();
	}

	Object getLabel() {
		if( label != null )
			return label;

		TextBuilder ab = info.propertyNode.getRichText();
		if( ab != null )
			return ab;

		return info.propertyNode.getDisplayName();
	}

	boolean hasChildren() {
		return children != null;
	}

	/** Returns true if node has any visible children. */
	boolean hasVisibleChildren() {
		// With a filter that matches nothing this is false, even though hasChildren() is true.
		return (filteredChildren != null) ? !filteredChildren.isEmpty() : (children != null);
	}

	/** Returns visible children. */
	List<PropertyTableRow> getVisibleChildren() {
		return (filteredChildren != null) ? filteredChildren : children;
	}

	/**
	 * Requires children not null. Example: name "panel1" with 3 children, 2 of them set, and no
	 * filter gives "panel1 (3, 2 set)", with the parenthesised part in detail style.
	 */
	private void buildLabel() {
		String n = info.propertyNode.getDisplayName();

		label = new TextBuilder()
			.appendText( n )
			.appendChar( ' ' )
			.pushStyle( TextStyle.DETAIL )

			.pushStyle( new TextStyle( 1, -2.0F, null, null, null ) )
			.appendChar( '(' );
		label.appendNumber( children.size() );

		if( filteredChildren != null )
			label.appendText( ", " )
				.pushStyle( TextStyle.NOTE )
				.appendPart( DesignerStrings.getFormattedString( DesignerStrings.matchCountFormat, filteredChildren.size() ), 2 )
				.popStyle();

		if( info.propertyNode.showsSetCount() ) {
			int setChildren = countSetChildren();
			if( setChildren > 0 )
				label.appendText( ", " )
					.pushStyle( TextStyle.NOTE )
					.appendNumber( setChildren )
					.appendText( " set" )
					.popStyle();
		}

		label.appendChar( ')' ).popStyle().popStyle();

		// if component name ends with "(...)", draw this in detail style
		final int parenIndex = n.lastIndexOf( '(' );
		if( parenIndex >= 0 && n.charAt( n.length() - 1 ) == ')' )
			label.addStyleRun( new StyleRun( parenIndex, n.length() - parenIndex, TextStyle.DETAIL ) );
	}

	private int countSetChildren() {
		int count = 0;
		for( PropertyTableRow node : children ) {
			if( node.info.propertyNode.isDefaultValueModified() )
				count++;
		}
		return count;
	}
}
