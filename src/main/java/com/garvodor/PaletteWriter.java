package com.garvodor;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a palette in XML format to an output stream in a human readable way.
 */
public class PaletteWriter
{
	/**
	 * Writes the given palette to the output stream.
	 */
	public static void write( PaletteModel palette, OutputStream stream )
		throws IOException
	{
		// Flushed at the end but never closed, so the caller still owns and must close the stream.
		XmlWriter out = new XmlWriter(
			new BufferedOutputStream( stream ) );

		{
			out.print( "<palette" );
			out.printAttribute( "name", palette.getName() );
			// The version is written as a decimal string attribute.
			out.printAttribute( "version", Integer.toString( palette.getRevision() ) );
			out.println( ">" );

			ComponentGroup[] categories = palette.getChildren();

			for( ComponentGroup category : categories )
				writeCategory( category, out );

			out.println( "</palette>" );
		}

		out.flush();
	}

	private static void writeCategory( ComponentGroup category, XmlWriter out )
		throws IOException
	{
		out.print( "  <category" );
		out.printAttribute( "id", category.getId() );
		out.printAttribute( "name", category.getName() );
		out.printAttribute( "description", category.getDescription() );
		out.printAttribute( "hidden", (category.isHidden() ? "true" : null) );
		out.println( ">" );

		PaletteItem[] items = category.getChildren();
		for( PaletteItem item : items )
			writeItem( item, out );

		out.println( "  </category>" );
	}

	private static void writeItem( PaletteItem item, XmlWriter out )
		throws IOException
	{
		// The braces mirror the element, which is always written self-closing.
		out.print( "    <" ); {

			// Numeric type codes select the element name. An unknown code throws after part of the
			// document has been written.
			switch( item.getType() ) {
				case PaletteItem.TYPE_DEFAULT:	out.print( "component" ); break;
				case PaletteItem.TYPE_CONTAINER:	out.print( "container" ); break;
				case PaletteItem.TYPE_WINDOW:	out.print( "window" ); break;
				case PaletteItem.TYPE_OTHER:	out.print( "nonvisual" ); break;
				default:
					throw new IOException( "unknown palette item type " + item.getType() );
			}

			// palette items may have an item name which differs from the class name
			// -> save item name only if it differs from class name to avoid unnecessary writing
			if( !StringUtil.safeEquals(
				StringUtil.simpleNameOf( item.getClassName() ),
				item.getName() ) )
			{
				out.printAttribute( "name", item.getName() );
			}

			// The class attribute is always written, while name is written only when it differs
			// from the simple class name.
			out.printAttribute( "class", item.getClassName() );
			out.printAttribute( "description", item.getDescription() );

		} out.println( "/>" );
	}
}
