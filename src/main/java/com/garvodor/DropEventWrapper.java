/*
 * Presents either a real drop event or a bare Transferable through one interface, so the same drop
 * handling can run for both; which one is used depends on the constructor called.
 */
package com.garvodor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;

/**
 * Wrapper to reuse model through methods related to drop event.
 */
public class DropEventWrapper
{
	private DropTargetDropEvent dropEvent;
	private Transferable transferable;

	public DropEventWrapper( DropTargetDropEvent dropEvent ) {
		this.dropEvent = dropEvent;
	}

	public DropEventWrapper( Transferable transferable ) {
		this.transferable = transferable;
	}

	public boolean isDataFlavorSupported( DataFlavor df ) {
		return (dropEvent != null)
			? dropEvent.isDataFlavorSupported( df )
			: transferable.isDataFlavorSupported( df );
	}

	public int getDropAction() {
		// A Transferable alone carries no action, so copy is reported.
		return (dropEvent != null)
			? dropEvent.getDropAction()
			: DnDConstants.ACTION_COPY;
	}

	public Transferable getTransferable() {
		return (dropEvent != null)
			? dropEvent.getTransferable()
			: transferable;
	}
	
	/**
	 * With only a Transferable there is no drop to accept, reject or complete, so this and the
	 * next two calls do nothing.
	 */
	public void acceptDrop( int action ) {
		if( dropEvent != null )
			dropEvent.acceptDrop( action );
	}

	public void rejectDrop() {
		if( dropEvent != null )
			dropEvent.rejectDrop();
	}

	public void dropComplete( boolean success ) {
		if( dropEvent != null )
			dropEvent.dropComplete( success );
	}
}
