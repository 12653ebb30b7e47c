package com.garvodor;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.FieldView;
import javax.swing.text.StyleConstants;

/**
 * A field view that renders the individual text segments with the set foreground color.
 * This is done by rendering the text once for every used color.
 * During the first render the text character ranges are remembered for later color setting.
 */
class ColoredFieldView
	extends FieldView
{
	private final TagTextPane component;

	private final ArrayList<ColorSet> segments = new ArrayList<>();
	private final HashSet<Color> colors = new HashSet<>();
	private boolean collecting;
	private int segmentIndex;
	private Color defaultColor;

	public ColoredFieldView( TagTextPane component, Element element )
	{
		super( element );
		this.component = component;
	}

	@Override
	public Container getContainer()
	{
		return component;
	}

	/**
	 * The first pass draws all text and records one segment per drawUnselectedText call. Each
	 * later pass draws only the segments of one color.
	 */
	public void paintWithColors( Graphics g, Shape allocation, Color defaultColor )
	{
		this.defaultColor = defaultColor;

		// render text once to find the color ranges
		segments.clear();
		colors.clear();
		collecting = true;
		super.paint( g, allocation );
		collecting = false;

		// render text for each color
		for( Color c : colors ) {
			// Setting defaultColor to c makes drawUnselectedText skip every segment whose color
			// differs.
			this.defaultColor = c;
			component.setForeground( c );
			segmentIndex = 0;
			super.paint( g, allocation );
		}
	}

	@Override
	protected int drawUnselectedText( Graphics g, int x, int y, int p0, int p1 )
		throws BadLocationException
	{
		if( !collecting ) {
			// Later passes must call this method with the same ranges in the same order as the
			// collecting pass, because segmentIndex relies on it. cs.red and cs.green hold p0 and
			// p1.
			ColorSet cs = segments.get( segmentIndex++ );
			assert( cs.red == p0 );
			assert( cs.green == p1 );

			// if text is not drawn because color set does not match, return the ending x
			if( !defaultColor.equals( cs.color ) )
				return cs.blue;
		}

		// draw text
		int endX = super.drawUnselectedText( g, x, y, p0, p1 );

		if( collecting ) {
			// Only the first line element is looked up, since a field view shows a single line.
			Element line = getElement().getElement( 0 );
			int index = line.getElementIndex( p0 );
			Element run = line.getElement( index );
			AttributeSet as = run.getAttributes();
			Color color = (Color) as.getAttribute( StyleConstants.Foreground );
			if( color == null )
				color = defaultColor; // expecting default color in renderer

			// cs.blue keeps the end x, so a skipped segment still advances the start of the next
			// one.
			ColorSet cs = new ColorSet();
			cs.red = p0;
			cs.green = p1;
			cs.blue = endX;
			cs.color = color;
			segments.add( cs );
			colors.add( color );
		}

		return endX;
	}
}
