package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.plaf.UIResource;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.View;

/**
 * Highlighter for text fields under GTK, whose UI ignores the field's selection color: it
 * paints the selection in the color the field reports (the inactive color while unfocused).
 */
class TextFieldHighlighter
	extends DefaultHighlighter
	implements UIResource
{
	final TextFieldDecorator decorator;

	TextFieldHighlighter( TextFieldDecorator decorator ) {
		this.decorator = decorator;
	}

	@Override
	public Object addHighlight( int p0, int p1, HighlightPainter p ) throws BadLocationException {
		// the selection (null or the default painter) is painted in the field's color
		return super.addHighlight( p0, p1, (p == null || p == DefaultHighlighter.DefaultPainter)
			? SELECTION_PAINTER : p );
	}

	private static final HighlightPainter SELECTION_PAINTER = new DefaultHighlighter.DefaultHighlightPainter( null ) {
		@Override
		public Shape paintLayer( Graphics g, int offs0, int offs1, Shape bounds, JTextComponent c, View view ) {
			Color color = HintTextField.focusAwareColor( c, c.getSelectionColor() );
			g.setColor( color );
			try {
				Shape shape = view.modelToView( offs0, Position.Bias.Forward, offs1, Position.Bias.Backward, bounds );
				Rectangle r = (shape instanceof Rectangle) ? (Rectangle) shape : shape.getBounds();
				g.fillRect( r.x, r.y, r.width, r.height );
				return r;
			} catch( BadLocationException ex ) {
				return null;
			}
		}
	};
}
