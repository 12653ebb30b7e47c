/*
 * Marks case-insensitive occurrences of a set of words in an editor pane's document.
 * highlightWords clears old marks, lowercases the words, walks the element tree down to its leaves
 * and scans each leaf's text. The offset of the first match is kept so scrollToFirstMatch can
 * bring it into view afterwards.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.Segment;

/**
 * Highlights words in a JEditorPane.
 */
class WordHighlighter
{
  private JEditorPane editor;
  private Document document;
  private Highlighter highlighter;
  private Highlighter.HighlightPainter highlightPainter;
  private Segment segment;
  private char[][] keywordChars;
  private int minLength;
  /**
   * Offset of the first highlight, or -1 when there is none; reset by every highlightWords call.
   */
  private int firstMatchOffset = -1;

  WordHighlighter( JEditorPane editor ) {
    this.editor = editor;
    document = editor.getDocument();
    highlighter = editor.getHighlighter();
    highlightPainter = new DefaultHighlighter.DefaultHighlightPainter( new Color( 0xFFFF99 ) );
    segment = new Segment();
  }

  void highlightWords( String[] words ) {
    highlighter.removeAllHighlights();
    firstMatchOffset = -1;

    // Null clears all highlights and stops; otherwise at least one word is expected, since
    // keywordChars[0] is read below.
    if( words == null )
      return;

    keywordChars = new char[words.length][];
    for( int i = 0; i < words.length; i++ )
      keywordChars[i] = words[i].toLowerCase().toCharArray();

    // The shortest word bounds the scan: no match can start closer than that to a segment's end.
    minLength = keywordChars[0].length;
    for( int i = 1; i < keywordChars.length; i++ )
      minLength = Math.min( keywordChars[i].length, minLength );

    try {
      scanElement( document.getDefaultRootElement() );
    } catch( BadLocationException ex ) {
      // ignore
    }
  }

  private void scanElement( Element elem )
    throws BadLocationException
  {
    for( int i = 0; i < elem.getElementCount(); i++ ) {
      Element e = elem.getElement( i );
      if( e.isLeaf() ) {
        int start = e.getStartOffset();
        int length = e.getEndOffset() - start;
        // Reads the leaf's text into the shared segment that highlightSegment and matchesAt then
        // scan.
        elem.getDocument().getText( start, length, segment );
        highlightSegment();
      } else
        scanElement( e );
    }
  }

  private void highlightSegment()
    throws BadLocationException
  {
    // Last start position from which the shortest word still fits.
    int end = segment.offset + segment.count - minLength;
    for( int start = segment.offset; start <= end; start++ ) {
      for( int i = 0; i < keywordChars.length; i++ ) {
        char[] word = keywordChars[i];
        if( matchesAt( word, start ) ) {
          highlighter.addHighlight( start, start + word.length, highlightPainter );
          if( firstMatchOffset < 0 )
            firstMatchOffset = start;
          // Skips past the match so highlights never overlap; the loop increment adds the final
          // step. Words are tried in the given order, so with "ab" before "abc" the text "abc"
          // gets only "ab".
          start += word.length - 1;
          break;
        }
      }
    }
  }

  private boolean matchesAt( char[] word, int pos ) {
    // A longer word may not fit where the shortest one does, so each word is checked against the
    // segment end.
    if( (pos + word.length) > segment.getEndIndex() )
      return false;

    for( int i = 0; i < word.length; i++ ) {
      // Only the text is lowercased here; the words were lowercased once in highlightWords.
      if( word[i] != Character.toLowerCase( segment.array[pos + i] ) )
        return false;
    }

    return true;
  }

  void scrollToFirstMatch() {
    if( firstMatchOffset < 0 )
      return;

    try {
      Rectangle rect = editor.modelToView( firstMatchOffset );
      if( rect != null ) {
        // Grows 10 pixels on every side so the match has some space around it after scrolling.
        rect.grow( 10, 10 );
        editor.scrollRectToVisible( rect );
      }
    } catch( BadLocationException ex ) {
      // ignore
    }
  }
}
