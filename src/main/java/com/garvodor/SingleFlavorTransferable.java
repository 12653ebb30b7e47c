/*
 * Wraps one object as a Transferable with exactly one data flavor; getTransferData returns the
 * object only for a flavor equal to that one, and otherwise throws UnsupportedFlavorException.
 */
package com.garvodor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Transfers one object in one data flavor.
 */
public class SingleFlavorTransferable
	implements Transferable
{
	private final Object data;
	private final DataFlavor flavor;

	public SingleFlavorTransferable( Object data, DataFlavor flavor ) {
		this.data = data;
		this.flavor = flavor;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { flavor };
	}

	@Override
	public boolean isDataFlavorSupported( DataFlavor f ) {
		return flavor.equals( f );
	}

	@Override
	public Object getTransferData( DataFlavor f )
		throws UnsupportedFlavorException
	{
		// The check runs first, so a request for any other flavor never receives the data.
		if( !isDataFlavorSupported( f ) )
			throw new UnsupportedFlavorException( f );
		return data;
	}
}
