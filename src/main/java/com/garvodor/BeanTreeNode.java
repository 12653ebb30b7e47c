/*
 * Builds a lazily expanded tree of bean properties for a SourcePathChooser, with one node per
 * PropertyInfo kept as the user object. The constructor resolves a property's child descriptors
 * and filters them by the chooser's flags. JTree.DynamicUtilTreeNode then calls loadChildren on
 * first access to create the child nodes. reloadChildren re-filters and drops the children so they
 * load again, and findOrAddChild can also reach descriptors that the filter hid.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

//---- class BeanTreeNode -------------------------------------------------------

class BeanTreeNode
	extends JTree.DynamicUtilTreeNode
{
	final Class<?> beanClass;
	private final PropertyInfo[] allChildDescriptors;
	private PropertyInfo[] visibleChildDescriptors;

	final SourcePathChooser owner;

	BeanTreeNode( SourcePathChooser owner, PropertyInfo descriptor ) {
		super( descriptor, null );
		this.owner = owner;

		// Stays null in trimSpaces mode or when the chooser has no owner or expression; the
		// descriptor's own type is then inspected instead.
		this.beanClass = (owner.trimSpaces || owner.owner == null || owner.expression == null)
			? null
			: BindingUtils.resolveListElementClass( owner.owner, owner.expression,
				owner.beanType, descriptor.getName() );

		allChildDescriptors = BindingUtils.getPropertyDescriptors(
			(beanClass != null) ? beanClass : descriptor.getType(),
			(owner.owner != null) ? owner.owner.getToolkitSupport() : null );

		filterChildDescriptors();
	}

	private void filterChildDescriptors() {
		boolean isRoot = isRootNode();
		ArrayList<PropertyInfo> filtered = new ArrayList<>( allChildDescriptors.length );
		for( PropertyInfo childInfo : allChildDescriptors ) {
			if( isHiddenDescriptor( childInfo ) ||
			    isExcludedByMode( childInfo, isRoot ) )
				continue;

			filtered.add( childInfo );
		}

		visibleChildDescriptors = filtered.toArray( new PropertyInfo[filtered.size()] );
		// A node with no visible child descriptors is shown as a leaf.
		setAllowsChildren( visibleChildDescriptors.length > 0 );
	}

	PropertyInfo getDescriptor() {
		return (PropertyInfo) getUserObject();
	}

	@Override
	protected void loadChildren() {
		if( visibleChildDescriptors == null )
			return;

		// Set before add(), because add() asks getChildCount(), which in DynamicUtilTreeNode calls
		// loadChildren again while loadedChildren is false.
		loadedChildren = true;
		boolean isRoot = isRootNode();
		for( PropertyInfo childInfo : visibleChildDescriptors ) {
			if( isHiddenDescriptor( childInfo ) ||
			    isExcludedByMode( childInfo, isRoot ) )
				continue;

			add( new BeanTreeNode( owner, childInfo ) );
		}
	}

	private boolean isHiddenDescriptor( PropertyInfo childInfo ) {
		// A preferred binding is never hidden; otherwise expert properties hide unless
		// autoComplete is set, and read-only ones unless strictValidation is set.
		return !childInfo.isPreferredBinding() && (
			   (!owner.autoComplete && childInfo.isExpert() ) ||
			   (!owner.strictValidation && childInfo.isReadOnly()) );
	}

	private boolean isExcludedByMode( PropertyInfo childInfo, boolean isRoot ) {
		int pathType = childInfo.getIndex();
		if( owner.trimSpaces ) {
			// With trimSpaces, bit 2 of the index excludes at the root and bit 1 below it, so
			// index 3 is excluded at both levels; otherwise only bit 1 excludes.
			if( (isRoot && (pathType & 2) != 0) ||
			    (!isRoot && (pathType & 1) != 0) )
				return true;
		} else {
			if( (pathType & 1) != 0 )
				return true;
		}
		return false;
	}

	private boolean isRootNode() {
		return "(root)".equals( getDescriptor().getName() );
	}

	void reloadChildren() {
		filterChildDescriptors();
		removeAllChildren();
		loadedChildren = false;
	}

	BeanTreeNode findOrAddChild( String s, DefaultTreeModel model ) {
		// search existing child
		for( Enumeration children = children(); children.hasMoreElements(); ) {
			BeanTreeNode child = (BeanTreeNode) children.nextElement();
			if( s.equals( child.getDescriptor().getName() ) )
				return child;
		}

		// search new child
		for( PropertyInfo childInfo : allChildDescriptors ) {
			if( s.equals( childInfo.getName() ) ) {
				// add child
				setAllowsChildren( true );
				BeanTreeNode child = new BeanTreeNode( owner, childInfo );
				add( child );
				model.nodesWereInserted( this, new int [] { getChildCount() - 1 } );
				return child;
			}
		}

		return null;
	}
}
