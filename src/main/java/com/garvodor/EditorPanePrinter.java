package com.garvodor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JEditorPane;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.text.View;
import javax.swing.text.html.HTMLDocument;

/**
 * Prints the document of a JEditorPane, optionally scaled
 * down to fit the page width. Has an optional setup dialog
 * for the page format.
 */
public class EditorPanePrinter
	implements Printable
{
	//The editor pane we will paint from
	protected JEditorPane editorPane;

	/**
	 * Page state kept across print calls: pageOffset is the total height of earlier pages. All
	 * three fields are reset when the last page has been passed or printing fails.
	 */
	protected int lastPrintedPage = -1;
	protected double pageClipHeight = 0;
	protected double pageOffset = 0;

	//Current page format
	protected PageFormat pageFormat;
	protected PrinterJob printerJob;

	protected boolean scaleToFit = true;

	/**
	 * Creates a new printer using the default page format.
	 */
	public EditorPanePrinter() {
		pageFormat = new PageFormat();
		printerJob = PrinterJob.getPrinterJob();
	}

	/**
	 * Get the document being printed.
	 *
	 * @return the document, or null if no document was loaded
	 */
	public Document getDocument() {
		if( editorPane != null ) {
			return editorPane.getDocument();
		}

		return null;
	}

	/**
	 * Does the printing document get scaled to fit the page?
	 * If true it does, if false it WILL be cropped on the right.
	 * This flag defaults to true if not set explicitly.
	 */
	public boolean isScaleToFit() {
		return scaleToFit;
	}

	/**
	 * Show a page setup dialog for this document.
	 */
	public void showPageSetup() {
		pageFormat = printerJob.pageDialog( pageFormat );
	}

	/**
	 * Prints the given page.
	 */
	@Override
	public int print( Graphics graphics, PageFormat pageFormat, int pageNumber ) {
		// One of the load methods must have run first, because editorPane is used without a null
		// check.
		Graphics2D g2d = (Graphics2D) graphics;
		double printerScale = 1;

		//Set the the editor pane's size according to the page format
		editorPane.setSize( (int)pageFormat.getImageableWidth(), Integer.MAX_VALUE );

		editorPane.validate();

		//Get an Component for our UI to paint.
		View rootView = editorPane.getUI().getRootView( editorPane );

		// Example: a minimum width of 600 on a 450-wide page scales by 0.75. The clip below is
		// divided by the scale so it stays in page units.
		if( scaleToFit && editorPane.getMinimumSize().getWidth() > pageFormat.getImageableWidth() ) {
			//scale down the size
			g2d.scale(
				printerScale = pageFormat.getImageableWidth() / editorPane.getMinimumSize().getWidth(),
				printerScale );
		}

		//Set the margins
		g2d.setClip(
			(int)( pageFormat.getImageableX() / printerScale ),
			(int)( pageFormat.getImageableY() / printerScale ),
			(int)( pageFormat.getImageableWidth() / printerScale ),
			(int)( pageFormat.getImageableHeight() / printerScale ) );

		//Get the page
		if( pageNumber > lastPrintedPage ) {
			// print may be called more than once for the same page, so the offset advances only on
			// a new page number. It advances by the previous page's clip height, which paintView
			// may have reduced.
			lastPrintedPage = pageNumber;
			pageOffset += pageClipHeight;
			pageClipHeight = g2d.getClipBounds().getHeight();
		}

		// ensure that we don't print above top margin
		g2d.translate( g2d.getClipBounds().getX(), g2d.getClipBounds().getY() );

		// paint
		boolean pageExists = paintView(
			g2d,
			new Rectangle(
				0,
				(int)-pageOffset,
				(int)editorPane.getMinimumSize().getWidth(),
				(int)editorPane.getPreferredSize().getHeight() ),
			rootView );

		// check if page exists
		if( !pageExists ) {
			pageOffset = 0;
			pageClipHeight = 0;
			lastPrintedPage = -1;
			return Printable.NO_SUCH_PAGE;
		} else {
			return Printable.PAGE_EXISTS;
		}
	}

	/**
	 * Print an inputed an HMTLDocument object.
	 *
	 * @param document <tt>HTMLDocument</tt> to print
	 */
	public void printHtmlDocument( HTMLDocument document ) {
		loadHtmlDocument( document );
		doPrint();
	}

	/**
	 * Print an inputed an editor pane object.
	 * @param ep  <tt>JEditorPane</tt> instance
	 *            (from here we extract the content type and
	 *            document, discarding the editor kit).
	 */
	public void printEditorPane( JEditorPane ep ) {
		loadEditorPane( ep );
		doPrint();
	}

	/**
	 * Print an inputed an plain document object.
	 *
	 * @param document <tt>PlainDocument</tt> to print
	 */
	public void printPlainDocument( PlainDocument document ) {
		loadPlainDocument( document );
		doPrint();
	}

	/**
	 * Print the current documnent.
	 */
	protected void doPrint() {
		// Nothing is printed when the dialog is cancelled.
		if( printerJob.printDialog() ) {
			printerJob.setPrintable( this, pageFormat );
			try {
				printerJob.print();
			} catch( PrinterException pe ) {
				pageOffset = 0;
				pageClipHeight = 0;
				lastPrintedPage = -1;

				MessageDialog.showError(
					null,
					null,
					"Error Printing Document" );
			}
		}
	}

	/**
	 * Paint the views current view to the graphics context.
	 *
	 * @param g     <tt>Graphic</tt> context to receive the view
	 * @param a     <tt>Shape</tt> area into which to draw the view
	 * @param v     <tt>View</tt> the view to paint
	 * @return      Returns true if the page does exists, false if it does not.
	 */
	protected boolean paintView( Graphics2D g, Shape a, View v ) {
		// Recursive. A leaf is painted only if it lies fully inside the page or is taller than a
		// page. A leaf that starts on the page but runs past its bottom lowers pageClipHeight to
		// its top, so the next page starts with it. Returns true if any leaf ends at or below the
		// page top.
		boolean pageExists = false;

		Rectangle pageArea = g.getClipBounds();
		if( v.getViewCount() > 0 ) {
			// loop through all children
			for( int i = 0; i < v.getViewCount(); i++ ) {
				// paint the child view
				Shape ca = v.getChildAllocation( i, a );
				if( ca != null && paintView( g, ca, v.getView( i ) ) )
					pageExists = true;
			}
		} else {
			if( a.getBounds().getMaxY() >= pageArea.getY() ) {
				pageExists = true;
				// If the views bounds are clipped and it is drawable, then paint
				// it
				if( a.getBounds().getHeight() > pageArea.getHeight() &&
					a.intersects( pageArea ) ) {
					v.paint( g, a );
				} else // else it is already in clip bounds, just paint
				{
					// check view staring point and ending point to be inside the
					// clip
					if( a.getBounds().getY() >= pageArea.getY() ) {
						// if the view ending point is greater or in clip
						// then paint it
						if( a.getBounds().getMaxY() <= pageArea.getMaxY() ) {
							v.paint( g, a );
						} else // if the projected view end point is exceeding
						// page, then reduce the clip to that area
						if( a.getBounds().getY() < pageClipHeight ) {
							pageClipHeight = a.getBounds().getY();
						}
					}
				}
			}
		}

		return pageExists;
	}

	/**
	 * Sets the content type associated with the document being
	 * rendered.  This should be a type that has an associated
	 * EditorKit.
	 *
	 */
	protected void setContentType( String content_type ) {
		editorPane.setContentType( content_type );
	}

	/**
	 * Load a HTML document.
	 */
	public void loadHtmlDocument( HTMLDocument document ) {
		// A new pane for each load, so no editor kit carries over from an earlier document.
		editorPane = new JEditorPane();
		loadDocument( "text/html", document );
	}

	/**
	 * Load the content type and document object from an
	 * editor pane.
	 */
	public void loadEditorPane( JEditorPane ep ) {
		editorPane = new JEditorPane();
		loadDocument( ep.getContentType(), ep.getDocument() );
	}

	/**
	 * Load a plain text document.
	 */
	public void loadPlainDocument( PlainDocument document ) {
		editorPane = new JEditorPane();
		loadDocument( "text/plain", document );
	}

	/**
	 * Set the content type and document object of the
	 * editor pane.
	 */
	protected void loadDocument( String ct, Document d ) {
		// The content type is set before the document because installing the kit replaces the
		// pane's document.
		setContentType( ct );
		editorPane.setDocument( d );
	}

	/**
	 * Does the printing document get scaled to fit the page?
	 * If true it does, if false it WILL be cropped on the right.
	 *
	 * @param scale   A flag indicating whether the document will be
	 *                scaled to fit the page dimensions or not.
	 */
	public void setScaleToFit( boolean scale ) {
		scaleToFit = scale;
	}
}
