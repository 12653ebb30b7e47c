/*
 * Document filter for TagTextPane. While the owner is updating, every change passes through, and
 * each attributed insert is tagged with a counter value. User edits are flattened to one line,
 * stripped of attributes and kept inside the owner's tag ranges. Tabs in inserted text spread the
 * parts over consecutive ranges, overwriting them. Removals are clipped to the span from the first
 * to the last range and applied range by range from the end. replace is a remove followed by an
 * insert.
 */
package com.garvodor;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.MutableAttributeSet;

class TagDocumentFilter
	extends DocumentFilter
{
	/**
	 * Raised on each attributed insert while updating, so every such element gets a distinct
	 * "uniqueElementAttr" value.
	 */
	private int attributeCounter;
	final TagTextPane owner;

	TagDocumentFilter( TagTextPane owner ) {
		this.owner = owner;
	}

	@Override
	public void insertString( DocumentFilter.FilterBypass fb, int offset,
		String str, AttributeSet attr )
		throws BadLocationException
	{
		// pass through while owner is updating the document
		if( owner.updating ) {
			// add unique attribute to each inserted element
			if( attr != null && attr.getAttributeCount() > 0 && attr instanceof MutableAttributeSet ) {
				((MutableAttributeSet)attr).addAttribute( "uniqueElementAttr", attributeCounter++ );
			}
			super.insertString( fb, offset, str, attr );
			return;
		}

		// replace CR LF, LF and CR with SPACE
		String newStr = StringUtil.replaceAll( str, "\r\n", " " ).replace( '\n', ' ' ).replace( '\r', ' ' );

		// ignore attributes
		attr = null;

		// split text at tabs if it contains any
		if( newStr.contains( "\t" ) ) {
			TextRange[] ranges = owner.getTagRanges();

			if( ranges.length > 0 ) {
				// insert/overwrite span(s)
				int si = TagTextPane.findStartIndex( ranges, offset );
				// The limit allows no more parts than there are ranges from the start range
				// onward; any tab left in the last part becomes a space.
				String[] tabParts = StringUtil.splitEscaped( newStr, '\t', (char) 0, ranges.length - si );
				int pi = tabParts.length - 1;
				tabParts[pi] = StringUtil.nullToDefault( tabParts[pi], "" ).replace( '\t', ' ' );
				// Works backwards from the last target range so the offsets of earlier ranges stay
				// valid while lengths change; each target range is replaced whole. Example: start
				// range 1 and two parts write range 2, then range 1.
				int ri = si + tabParts.length - 1;
				for( ; pi >= 0; pi--, ri-- ) {
					TextRange range = ranges[ri];
					fb.remove( range.getOffset(), range.getLength() );
					fb.insertString( range.getOffset(), StringUtil.nullToDefault( tabParts[pi], "" ), attr );
				}
			} else
				super.insertString( fb, offset, newStr.replace( '\t', ' ' ), attr );
		} else
			super.insertString( fb, offset, newStr, attr );
	}

	@Override
	public void remove( DocumentFilter.FilterBypass fb, int offset, int length )
		throws BadLocationException
	{
		// pass through while owner is updating the document
		if( owner.updating ) {
			super.remove( fb, offset, length );
			return;
		}

		TextRange[] ranges = owner.getTagRanges();
		if( ranges.length > 0 ) {
			// remove span(s) range
			int so = Math.max( offset, ranges[0].getOffset() );
			int eo = Math.min( offset + length, ranges[ranges.length - 1].getEnd() );
			// Nothing happens when the clipped span is empty, such as a deletion wholly before the
			// first range.
			if( so >= eo )
				return;

			int si = TagTextPane.findStartIndex( ranges, so );
			int ei = TagTextPane.findEndIndex( ranges, eo );

			if( si == ei ) {
				// Within a single range, the clipped span is removed in one piece.
				removeRange( fb, so, eo );
			} else {
				// remove from the last span backwards so that earlier offsets stay valid
				removeRange( fb, ranges[ei].getOffset(), eo );

				// remove spans in between
				for( int i = ei - 1; i > si; i-- )
					removeRange( fb, ranges[i].getOffset(), ranges[i].getEnd() );

				// In the multi-range case, only the parts inside ranges are removed, so text
				// between ranges stays.
				removeRange( fb, so, ranges[si].getEnd() );
			}
		} else
			super.remove( fb, offset, length );
	}

	private void removeRange( DocumentFilter.FilterBypass fb, int start, int end ) throws BadLocationException {
		fb.remove( start, end - start );
	}

	@Override
	public void replace( DocumentFilter.FilterBypass fb, int offset, int length, String text, AttributeSet attrs )
		throws BadLocationException
	{
		// Both steps go through this filter's own rules, including pass-through while updating;
		// empty or null text makes this a pure removal.
		if( length > 0 )
			remove( fb, offset, length );
		if( text != null && !text.isEmpty() )
			insertString( fb, offset, text, attrs );
	}
}
