/*
 * Keeps the caret of a TagTextPane out of the inside of character elements that
 * TagTextPane.isBoundary accepts, whether the caret is placed directly or moved with arrow keys.
 * setDot and moveDot send every requested offset through adjustOffset, which snaps it to the
 * nearer end of such an element. getNextVisualPositionFrom jumps over such an element in the
 * arrow's direction. Each call reads the owner's current styled document, so nothing is cached
 * between calls.
 */
package com.garvodor;

import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.NavigationFilter;
import javax.swing.text.Position;
import javax.swing.text.StyledDocument;

class CaretNavigationFilter
	extends NavigationFilter
{
	final TagTextPane owner;

	CaretNavigationFilter( TagTextPane owner )
	{
		this.owner = owner;
	}

	@Override
	public void setDot( FilterBypass fb, int dot, Position.Bias bias )
	{
		super.setDot( fb, adjustOffset( dot ), bias );
	}

	@Override
	public void moveDot( FilterBypass fb, int dot, Position.Bias bias )
	{
		super.moveDot( fb, adjustOffset( dot ), bias );
	}

	/**
	 * Snaps past the midpoint to the end, otherwise to the start; e.g. element 10..20: offset 16 >
	 * 10+5 gives 20, offset 15 gives 10. An element starting at 0 always snaps to its end, so the
	 * caret never rests before it.
	 */
	private int adjustOffset( int offset )
	{
		StyledDocument doc = owner.getStyledDocument();
		Element elem = doc.getCharacterElement( offset );
		if( TagTextPane.isBoundary( offset, elem ) )
		{
			int startOffset = elem.getStartOffset();
			int endOffset = elem.getEndOffset();
			offset = (offset > startOffset + ((endOffset - startOffset) / 2)) || (startOffset == 0)
				? endOffset
				: startOffset;
		}
		return offset;
	}

	@Override
	public int getNextVisualPositionFrom( JTextComponent text, int pos, Position.Bias bias, int direction, Position.Bias[] biasRet )
		throws BadLocationException
	{
		StyledDocument doc = owner.getStyledDocument();
		if( direction == SwingConstants.WEST )
		{
			// Tests the character just left of the caret, clamped so pos 0 still looks up offset
			// 0.
			int prevPos = Math.max( 0, pos - 1 );
			Element elem = doc.getCharacterElement( prevPos );
			if( TagTextPane.isBoundary( prevPos, elem ) )
			{
				biasRet[0] = Position.Bias.Forward;
				int startOffset = elem.getStartOffset();
				// Mirrors adjustOffset: an element at document start is left by its end instead of
				// offset 0.
				return (startOffset == 0) ? elem.getEndOffset() : startOffset;
			}
		}
		else if( direction == SwingConstants.EAST && pos < doc.getLength() )
		{
			Element elem = doc.getCharacterElement( pos + 1 );
			if( TagTextPane.isBoundary( pos + 1, elem ) )
			{
				biasRet[0] = Position.Bias.Forward;
				return elem.getEndOffset();
			}
		}
		return super.getNextVisualPositionFrom( text, pos, bias, direction, biasRet );
	}
}
