package com.garvodor;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetDragEvent;
import java.util.Arrays;
import java.util.List;

/**
 * Where something is about to be dropped (in the coordinates of the drop target component),
 * and which data flavors it offers: from a drag over the component, or from the mouse when
 * an object chosen elsewhere (e.g. in the palette) is placed with a click.
 */
public class ComponentTreeNode
{
	private final Point dropPoint;
	private final List<DataFlavor> flavors;

	public ComponentTreeNode( Point dropPoint, DataFlavor flavor ) {
		this.dropPoint = dropPoint;
		this.flavors = Arrays.asList( flavor );
	}

	public ComponentTreeNode( DropTargetDragEvent e ) {
		this.dropPoint = e.getLocation();
		this.flavors = e.getCurrentDataFlavorsAsList();
	}

	public Point getDropPoint() {
		return dropPoint;
	}

	public boolean isDataFlavorSupported( DataFlavor flavor ) {
		return flavors.contains( flavor );
	}
}
