package com.garvodor;

/**
 * Built from a single model and its descendants.
 */
class SingleSourceLayout
	extends RootsFileSystemView
{
	public SingleSourceLayout( FormElement model )
	{
		// The model comes first, followed by its descendants.
		super( StringUtil.concatArrays( new FormElement[] { model }, FormUtils3.getDescendants( model ) ) );
		fileIcon = ResourceIcons.getIcon( ResourceIcons.PROPERTIES );
	}
}
