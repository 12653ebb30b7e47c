package com.garvodor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class StyleRunUtils
{
	private static final String ELLIPSIS = "...";

	/**
	 * Paints a string with style runs.
	 *
	 * If a style run has no foreground color, then the current color of the graphics is used.
	 *
	 * If a style run's decoration color is not used, then the decoration is painted with the current color.
	 */
	public static void paintStyled( JComponent c, Graphics g, TextBuilder str, int x, int y, boolean allowDisabledColor ) {
		// Paints the builder's text with the builder's own style runs; see paintStyledString for
		// the run rules.
		paintStyledString( c, g, str.toString(), x, y, str.getStyleRuns(), allowDisabledColor);
	}

	/**
	 * Draws from left to right, advancing x by each piece's width, with y as the baseline. The
	 * graphics color on entry is the color for unstyled text and for runs without a foreground
	 * color. Color and font are restored afterwards.
	 */
	public static void paintStyledString( JComponent c, Graphics g, String str, int x, int y, StyleRun[] styleRuns, boolean allowDisabledColor ) {
		LookAndFeelUtils.applyDesktopHints( g );
		if(styleRuns == null || styleRuns.length == 0 ) {
			g.drawString( str, x, y ); // No style runs: paint it plainly
			return;
		}
		styleRuns = splitRuns( styleRuns ); // Remove duplicates and overlaps!
		boolean drawEllipsis = str.endsWith(ELLIPSIS);
		// A trailing "..." is kept out of the runs: runs are cut at the pruned length, so the
		// ellipsis is never styled as part of a run.
		int textLengthPruned = str.length() - (drawEllipsis ? 3 : 0);
		int startIndex = 0;
		Color defaultColor = g.getColor();
		Font defaultFont = g.getFont();
		FontMetrics defaultMetrics = c != null ? c.getFontMetrics( defaultFont ) : g.getFontMetrics( defaultFont );
		for(StyleRun nextRun : styleRuns ) {
			int runStart = nextRun.getStart();
			int runEnd = nextRun.getEnd();
			// This break relies on splitRuns returning runs sorted by start.
			if(runStart >= textLengthPruned) break; // The rest of the text is cut off
			if(runEnd > textLengthPruned) runEnd = textLengthPruned;// The run is cut off at the end of the text
			int runLength = runEnd - runStart;
			if(runLength <= 0) continue;
			if(runStart > startIndex ) {
				g.setColor( defaultColor );
				g.setFont( defaultFont );
				String exposedPart = str.substring( startIndex, runStart );
				g.drawString( exposedPart, x, y );
				x += defaultMetrics.stringWidth( exposedPart );
			}
			Color bg = nextRun.getBackground();
			// When disabled colors are allowed, only runs marked keep-foreground keep their color.
			// The others use the caller's current color, such as a disabled foreground.
			Color fg = allowDisabledColor && !nextRun.isKeepForeground() ? null : nextRun.getForeground();
			int styleBits = nextRun.getStyle();
			float sizeDelta = nextRun.getSizeDelta();
			FontMetrics metrics = defaultMetrics;
			int prevY = y;
			Font runFont = deriveFont(defaultFont, styleBits, sizeDelta);
			g.setFont( runFont );
			String substring = str.substring( runStart, runEnd );
			if(runFont != defaultFont) {
				metrics = c != null ? c.getFontMetrics( runFont ) : g.getFontMetrics( runFont );
				// Moves the baseline so the run's line box is centered on the default line box.
				// Example: default ascent 10, height 14; run ascent 14, height 20 gives y = prevY
				// - 10 - 3 + 14 = prevY + 1.
				if(sizeDelta != 0) y = prevY - defaultMetrics.getAscent() - (metrics.getHeight() - defaultMetrics.getHeight()) / 2 + metrics.getAscent();
			}
			int width = metrics.stringWidth( substring );
			if(bg != null) {
				g.setColor(bg);
				g.fillRect(x, y - metrics.getAscent(), width, metrics.getAscent() + metrics.getDescent());
			}
			g.setColor( fg != null ? fg : defaultColor );
			g.drawString( substring, x, y );
			// 0x10: strike-through, 8: underline
			if((styleBits & 0x10) != 0) drawRunDecoration( g, x, y - metrics.getAscent() + 1 + (metrics.getAscent() + metrics.getDescent()) / 2, width, nextRun, allowDisabledColor );
			if((styleBits & 8) != 0) drawRunDecoration( g, x, y + 1, width, nextRun, allowDisabledColor );
			x += width;
			y = prevY;
			startIndex = runEnd;
		}
		// If the runs reach the cut point, the ellipsis is drawn before the reset, so it keeps the
		// last run's font and color. Otherwise it is drawn with the remaining text in the default
		// style.
		boolean paintEllipsisByHand = drawEllipsis && startIndex == textLengthPruned;
		if(paintEllipsisByHand) {
			String remainingSubstring = str.substring( startIndex );
			g.drawString( remainingSubstring, x, y );
		}
		g.setColor( defaultColor );
		g.setFont( defaultFont );
		if(!paintEllipsisByHand) {
			String remainingSubstring = str.substring( startIndex );
			g.drawString( remainingSubstring, x, y );
		}
	}

	/**
	 * Returns baseFont itself when no style bit is set and the size delta is zero. Callers test
	 * for a new font with !=, so that identity matters. The style is built from zero, so a bold
	 * base font with an italic-only run becomes italic, not bold-italic.
	 */
	private static Font deriveFont(Font baseFont, int styleBits, float sizeDelta) {
		// 7: bold/italic style bits; 2: bold; 4: italic
		if((styleBits & 7) != 0 || sizeDelta != 0) {
			int fontStyle = 0;
			if((styleBits & 2) != 0) fontStyle |= Font.BOLD;
			if((styleBits & 4) != 0) fontStyle |= Font.ITALIC;
			return FontCache.deriveCachedFont(baseFont, fontStyle, baseFont.getSize() + sizeDelta);
		} else return baseFont;
	}

	/**
	 * The decoration color is used only when disabled colors are not allowed. Otherwise the line
	 * takes the current color, which is the run's text color just set. The previous color is
	 * restored only when it was changed.
	 */
	private static void drawRunDecoration( Graphics g, int x, int y, int width, StyleRun run, boolean allowDisabledColor ) {
		Color color = !allowDisabledColor ? run.getDecorationColor() : null;
		Color prevColor = color != null ? g.getColor() : null;
		g.setColor( color ); // g.setColor( null ) does not throw an error, and simply keeps the old color
		g.drawLine( x, y, x + width, y );
		if(prevColor != null) g.setColor( prevColor );
	}

	/**
	 * Sorts the runs by start index. If there are overlapping runs, then new non-overlapping runs are generated
	 * whose style combines the styles of the overlapping runs. Adjacent characters with equal style are merged to one run.
	 *
	 * Returns the sorted runs if there are no overlaps.
	 */
	public static StyleRun[] splitRuns(StyleRun[] styleRuns) {
		// A single-element array is returned as it is, not copied. styleRuns must not be null.
		if(styleRuns.length <= 1) return styleRuns;//Zero or one run: Cannot have overlaps

		// 1. Sort by start index.
		StyleRun[] sorted = styleRuns.clone();
		Arrays.sort(sorted, (StyleRun first, StyleRun second) -> {
			int startComparison = first.getStart() - second.getStart();
			if(startComparison != 0) return startComparison; // Different start: Choose earlier run first.
			// For equal starts the longer run comes first, so the shorter run is applied on top of
			// it when styles are combined.
			return second.getLength() - first.getLength(); // Same start index: Choose longer run first.
		});

		// 2. Copy StyleRun[] to TextStyle[], one style per character.
		int maxEnd = 0; // The last used index
		boolean hasOverlap = false; // Is there an overlap?
		for(int i = 0, max = sorted.length; i < max; i++) { // Iterate each run
			StyleRun run = sorted[i]; // The run to be used next
			int runEnd = run.getEnd();
			if(runEnd > maxEnd) maxEnd = runEnd; // Increase the last used index
			if(i - 1 >= 0) {
				StyleRun prev = sorted[i - 1];
				// Checking neighbours is enough. If a run overlaps an earlier run j, then run j+1
				// starts between j's start and that run's start, so it overlaps j too.
				if(prev.getEnd() > run.getStart()) hasOverlap = true; // Overlap occurred
			}
		}
		// Without overlaps, adjacent runs with equal styles are not merged.
		if(!hasOverlap) return sorted;// Still sorted by start index
		// One entry per character up to the last run end; characters outside all runs stay null.
		TextStyle[] styles = new TextStyle[maxEnd];// Every character of the text can contain a style
		for(StyleRun run : sorted) {
			int start = run.getStart();// Start index (inclusive)
			int end = run.getEnd();// End index (exclusive)
			for(int i = start; i < end; i++) {
				TextStyle style = styles[i];
				if(style == null) styles[i] = run;// If no style at the index, assign style
				else styles[i] = new TextStyle( style, run ); // If there is a style, apply combined style
			}
		}

		// 3. Generate style runs that copy from TextStyle[] back to StyleRun[]
		List<StyleRun> mergedRuns = new ArrayList<>(sorted.length + 10);
		for(int i = 0; i < styles.length; i++) {
			TextStyle style = styles[i];
			if(style == null) continue;// Unstyled character
			// Either StyleRun instance, or a combined one. Start searching the length of the run
			int runLen = 1;
			// Example: bold over 0..3 and italic over 2..5 give bold 0..1, the combined style
			// 2..3, and italic 4..5.
			for(int j = i + 1; j < styles.length && style.equals( styles[j] ); j++) runLen++;
			mergedRuns.add( new StyleRun( i, runLen, style ) );
			i += runLen - 1;
		}
		return mergedRuns.toArray( new StyleRun[mergedRuns.size()] );
	}

	/**
	 * Cut text to match the width, by cutting at a character and appending an ellipsis.
	 */
	public static String clipToWidth( JComponent c, Font initialFont, String str, int maximalWidth, StyleRun[] styleRuns ) {
		styleRuns = splitRuns( styleRuns ); // Remove duplicates and overlaps!
		int characters = str.length();
		int allowedCharacters = characters;
		Font usedFont = initialFont;
		FontMetrics initialMetrics = c.getFontMetrics( usedFont );
		FontMetrics fontMetrics = initialMetrics;
		int totalWidth = 0;
		int runIndex = 0;
		int nextStyleChange = styleRuns[runIndex].getStart();
		int nextFontChange = Integer.MAX_VALUE;
		int ellipsisWidth = initialMetrics.stringWidth( ELLIPSIS );
		int ellipsisWidthForFont = ellipsisWidth;
		for(int i = 0; i < characters; i++) {
			// After a run ends, measuring returns to the initial font until the next run starts.
			if(i >= nextFontChange) {
				nextFontChange = Integer.MAX_VALUE;
				fontMetrics = initialMetrics;
				ellipsisWidthForFont = ellipsisWidth;
			}
			if(i >= nextStyleChange) {
				StyleRun nextRun = styleRuns[runIndex++];
				// Always derived from the initial font, because usedFont never changes.
				Font runFont = deriveFont( usedFont, nextRun.getStyle(), nextRun.getSizeDelta() );
				if(runFont != usedFont) { // Different font: Read its width
					fontMetrics = c.getFontMetrics( runFont );
					ellipsisWidthForFont = fontMetrics.stringWidth( ELLIPSIS );
				}
				nextStyleChange = runIndex < styleRuns.length ? styleRuns[runIndex].getStart() : Integer.MAX_VALUE;
				nextFontChange = nextRun.getEnd();
			}
			int currentCharacterWidth = fontMetrics.charWidth( str.charAt( i ) );
			totalWidth += currentCharacterWidth;
			if(allowedCharacters == characters && totalWidth + ellipsisWidthForFont > maximalWidth) {
				allowedCharacters = i;
			} // Just draw the ellipsis after
			if(totalWidth > maximalWidth) {
				String substring = str.substring( 0, allowedCharacters );
				return substring.concat( ELLIPSIS ); // Text is too long: Stop drawing, and show an ellipsis at the end
			}
		}
		return str;
	}

	/**
	 * Paints the label like a label UI does, but with styled text.
	 *
	 * The spacing between the text and the icon is also there.
	 */
	public static void paintLabel( JLabel label, Graphics g, StyleRun[] styleRuns, boolean allowDisabledColor ) {
		if(label.isOpaque()) {
			g.setColor( label.getBackground() );
			g.fillRect( 0, 0, label.getWidth(), label.getHeight() );
		}
		paintCompoundLabel( label, g, label.getText(), label.isEnabled() ? label.getIcon() : label.getDisabledIcon(),
			label.getVerticalAlignment(), label.getHorizontalAlignment(),
			label.getVerticalTextPosition(), label.getHorizontalTextPosition(), label.getIconTextGap(),
			styleRuns, allowDisabledColor );
	}

	/**
	 * Paints only the styled text, laid out like a label without icon.
	 */
	public static void paintText( JComponent comp, Graphics g, String text, int verticalAlignment, int horizontalAlignment, StyleRun[] styleRuns, boolean allowDisabledColor ) {
		// Fixed layout: text centered vertically, trailing position, gap 4, no icon.
		paintCompoundLabel( comp, g, text, null, verticalAlignment, horizontalAlignment, SwingConstants.CENTER, SwingConstants.TRAILING, 4, styleRuns, allowDisabledColor );
	}

	private static void paintCompoundLabel( JComponent c, Graphics g, String text, Icon icon, int verticalAlignment, int horizontalAlignment,
	                                        int verticalTextPosition, int horizontalTextPosition, int iconTextGap, StyleRun[] styleRuns, boolean allowDisabledColor ) {
		if(icon == null && text == null) return; // Nothing to do
		int width = c.getWidth();
		int height = c.getHeight();
		FontMetrics fm = g.getFontMetrics();
		Insets insets = c instanceof HintTextField ? ((HintTextField) c).getPaddedInsets() : c.getInsets();
		Rectangle viewR = new Rectangle( insets.left, insets.top, width - (insets.left + insets.right), height - (insets.top + insets.bottom) );
		Rectangle iconR = new Rectangle();
		Rectangle textR = new Rectangle();
		String clippedText = SwingUtilities.layoutCompoundLabel( c, fm, text, icon, verticalAlignment, horizontalAlignment,
			verticalTextPosition, horizontalTextPosition, viewR, iconR, textR, iconTextGap );

		if(icon != null) icon.paintIcon( c, g, iconR.x, iconR.y );

		if(text != null) {
			// Swing clipped the text using only the graphics font. With runs, the text is clipped
			// again with the run fonts. The width excludes the icon and gap when the text sits
			// beside the icon.
			if(clippedText != text && styleRuns != null && styleRuns.length > 0) {
				int innerWidth = viewR.width;
				if(horizontalTextPosition != SwingConstants.CENTER) innerWidth -= iconR.width +
					(icon != null ? iconTextGap : 0);
				clippedText = clipToWidth( c, g.getFont(), text, innerWidth, styleRuns );
			}
			int tx = textR.x;
			int ty = textR.y + fm.getAscent();
			// This color becomes the default for unstyled text and runs without a foreground
			// color.
			g.setColor( c.isEnabled() ? c.getForeground() : UiColors.DISABLED_FOREGROUND );
			paintStyledString( c, g, clippedText, tx, ty, styleRuns, allowDisabledColor );
		}
	}

	/**
	 * Returns {@code true} if at least one style run needs a font that differs from the font of {@code c}
	 * in size or style.
	 */
	public static boolean needsCustomFont( JComponent c, StyleRun[] styleRuns ) {
		if(styleRuns == null || styleRuns.length == 0) return false;
		Font baseFont = null;
		for(StyleRun next : styleRuns) {
			int style = next.getStyle();
			if(next.getSizeDelta() != 0) {
				return true;
			} // Different size: custom font necessary
			if((style & 7) != 0) {
				int fontStyle = 0;
				if((style & 2) != 0) fontStyle |= Font.BOLD;
				if((style & 4) != 0) fontStyle |= Font.ITALIC;
				if(baseFont == null) baseFont = c.getFont();
				if(fontStyle != baseFont.getStyle()) return true; // Custom font necessary, because different style
			}
		}
		return false;// Only the font of the component is used: No custom font necessary
	}

	public static Dimension measure(JComponent c, TextBuilder str ) {
		return measureStyled(c, str.toString(), str.getStyleRuns());
	}

	/**
	 * Measures the full width and height of styled text.
	 *
	 * Unlike JComponent#getPreferredSize(), any borders, gaps, icons, etc. are not considered.
	 */
	public static Dimension measureStyled( JComponent c, String str, StyleRun[] styleRuns ) {
		Font defaultFont = c.getFont();
		FontMetrics defaultMetrics = c.getFontMetrics( defaultFont );
		if(styleRuns == null || styleRuns.length == 0) return new Dimension( defaultMetrics.stringWidth( str ), defaultMetrics.getHeight() );
		styleRuns = splitRuns( styleRuns );
		int startIndex = 0;
		int totalWidth = 0;
		int length = str.length();
		int maxHeight = defaultMetrics.getHeight();
		for(StyleRun nextRun : styleRuns) {
			int runStart = nextRun.getStart();
			int runEnd = nextRun.getEnd();
			if(runStart >= length) break; // The rest of the text is cut off
			if(runEnd > length) runEnd = length;// The run is cut off at the end of the text
			int runLength = runEnd - runStart;
			if(runLength <= 0) continue;
			if(runStart > startIndex) {
				totalWidth += defaultMetrics.stringWidth( str.substring( startIndex, runStart ) );
			}
			FontMetrics metrics = defaultMetrics;
			Font runFont = deriveFont( defaultFont, nextRun.getStyle(), nextRun.getSizeDelta() );
			if(runFont != defaultFont)
			{
				metrics = c.getFontMetrics( runFont );
				maxHeight = Math.max(maxHeight, metrics.getHeight());
			}
			totalWidth += metrics.stringWidth( str.substring( runStart, runEnd ) );
			startIndex = runEnd;
		}
		if(startIndex < str.length())
		{
			totalWidth += defaultMetrics.stringWidth( str.substring( startIndex ) );
		}
		return new Dimension(totalWidth, maxHeight);
	}

	/**
	 * Empty text counts as no text. The sizes are combined from the text position relative to the
	 * icon, and the insets are added.
	 */
	public static Dimension measureLabel( JLabel label, StyleRun[] runs ) {
		String text = label.getText();
		Icon icon = label.getIcon();
		if(text != null && text.length() == 0) text = null;
		int dx = 0;
		int dy = 0;
		if(text != null && icon == null) {
			Dimension preferredSize = measureStyled( label, text, runs );
			dx = preferredSize.width;
			dy = preferredSize.height;
		}
		else if(text == null && icon != null) {
			dx = icon.getIconWidth();
			dy = icon.getIconHeight();
		}
		else if(text != null && icon != null) {
			int hpos = label.getHorizontalTextPosition();
			int vpos = label.getVerticalTextPosition();
			int iconTextGap = label.getIconTextGap();
			// Leading and trailing are resolved by orientation, although only CENTER versus other
			// positions changes the result.
			if(hpos == SwingConstants.TRAILING)
				hpos = label.getComponentOrientation().isLeftToRight() ? SwingConstants.RIGHT : SwingConstants.LEFT;
			else if(hpos == SwingConstants.LEADING)
				hpos = label.getComponentOrientation().isLeftToRight() ? SwingConstants.LEFT : SwingConstants.RIGHT;
			Dimension dim = measureStyled( label, text, runs );
			int tw = dim.width;
			int th = dim.height;
			int iw = icon.getIconWidth();
			int ih = icon.getIconHeight();
			if(hpos == SwingConstants.CENTER) {
				dx = Math.max( tw, iw );
				if(vpos != SwingConstants.CENTER) dy = th + iconTextGap + ih;
				else dy = Math.max( th, ih );
			} else {
				dx = tw + iconTextGap + iw;
				dy = Math.max( th, ih );
			}
		}
		Insets insets = label.getInsets();
		dx += insets.left + insets.right;
		dy += insets.top + insets.bottom;
		return new Dimension( dx, dy );
	}


}
