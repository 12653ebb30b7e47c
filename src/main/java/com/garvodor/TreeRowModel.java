package com.garvodor;

/**
 * Grid row of a resource folder: its image items, shown as cells of a {@link GridTreeView}.
 */
class TreeRowModel
	extends ArrayNode<SerializableItem>
{
	final ImageFolderNode entry;

	TreeRowModel( ImageFolderNode entry ) {
		super( entry.items.toArray( new SerializableItem[entry.items.size()] ) );
		this.entry = entry;
	}

	SerializableItem getItemAt( int index ) {
		return getItem( index );
	}

	/**
	 * The image of the item, loaded through the folder's resource locator.
	 */
	ImageEntry getStyleAt( int index ) {
		return entry.locator.getResource( getItem( index ).getName() );
	}
}
