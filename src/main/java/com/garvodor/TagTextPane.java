package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.StyledDocument;

/**
 * A text pane that edits the values of the placeholders (tags) of a text builder.
 * <p>
 * Values are bound to this editor via {@link #bind(TextBuilder)}.
 * The tags set through {@link #setTags(String[])} are offered in a popup menu.
 * <p>
 * The following keys are supported:
 * <ul>
 *   <li><b>Tab / Shift+Tab</b>: move between placeholders</li>
 *   <li><b>Page Up / Page Down</b>: move between placeholders within the result string</li>
 * </ul>
 */
public class TagTextPane
		extends EditorTextPane
{
	/**
	 * Set only by applyBinding and setTagValues; false while the pane holds plain text, even if
	 * binding is non-null.
	 */
	private TextBuilder binding;
	private String[] tags;
	boolean allowEmpty;

	private boolean bindingActive;
	boolean updating;
	private boolean painting;

	public TagTextPane() {
		setNavigationFilter( new CaretNavigationFilter( this ) );
		((AbstractDocument) getDocument()).setDocumentFilter( new TagDocumentFilter( this ) );

		// register keys to move through tags
		InputMap inputMap = getInputMap();
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_TAB, 0 ), "tab-next" );
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK ), "tab-previous" );
		// Replaces the default paging actions so that Page Up/Down move between placeholders.
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_UP, 0 ), "page-up" ); // override default action
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_DOWN, 0 ), "page-down" ); // override default action

		// prepare actions to move through tags
		Action pageUpAction = new TagNavigationAction( this, true, false );
		Action pageDownAction = new TagNavigationAction( this, false, false );
		Action tabPreviousAction = new TagNavigationAction( this, true, true );
		Action tabNextAction = new TagNavigationAction( this, false, true );
		ActionMap actionMap = getActionMap();
		actionMap.put( "page-up", pageUpAction );
		actionMap.put( "page-down", pageDownAction );
		actionMap.put( "tab-next", tabNextAction );
		actionMap.put( "tab-previous", tabPreviousAction );

		// the default tab insertion also moves to the next tag
		actionMap.put( "insert-tab", tabNextAction );

		// select binding/tag when focus is gained
		CaretFocusHandler caretFocusHandler = new CaretFocusHandler( this );
		addFocusListener( caretFocusHandler );
		addMouseListener( caretFocusHandler );

		// switch between plain text and binding when the tag values change
		BooleanHolder changeListenerPending = new BooleanHolder();
		// Coalesced through invokeLaterOnce, so a burst of edits triggers a single check after the
		// current event.
		addChangeListener( e -> {
			StringUtil.invokeLaterOnce( changeListenerPending, () -> {
				if( !hasTags() )
					return;

				String[] tagValues = getTagValues();
				boolean singleTag = matchesSingleTag( tagValues );
				// A binding whose values form exactly one known tag switches to plain text. Plain
				// text that no longer matches a single tag is turned back into the binding, with
				// the values reinserted.
				if( bindingActive && singleTag ) {
					setTagValues( tagValues );
					setSelectionStart( getSelectionEnd() );
				} else if( !bindingActive && !singleTag && binding != null ) {
					applyBinding();
					setTagValues( tagValues );
					setSelectionStart( getSelectionEnd() );
				}
			} );
		} );
	}

	@Override
	protected Document createDefaultModel() {
		return new DefaultStyledDocument();
	}

	/** returns the document as styled document */
	final StyledDocument getStyledDocument() {
		return (StyledDocument) getDocument();
	}

	/**
	 * Binds the editor to the given text builder containing placeholders.
	 * <p>
	 * After binding, the first tag is selected.
	 */
	public void bind( TextBuilder binding ) {
		setBinding( binding );

		selectTag( 0 );
	}

	/**
	 * Returns the text builder that was used to bind the editor.
	 */
	public TextBuilder getBinding() {
		return binding;
	}

	/**
	 * Changes the {@link #getBinding() binding}.
	 */
	public void setBinding( TextBuilder binding ) {
		this.binding = binding;
		applyBinding();
	}

	private void applyBinding() {
		// Reset in finally so that a failing rewrite never leaves updating stuck at true.
		updating = true;
		try {
			bindingActive = binding != null;
			if( binding != null )
				LookAndFeelUtils.applyStyledText( getStyledDocument(), binding );
			else
				setText( "" );
		} finally {
			updating = false;
		}
	}

	/**
	 * Returns the tags that are offered in the popup menu.
	 */
	public String[] getTags() {
		return tags;
	}

	/**
	 * Changes the {@link #getTags() tags}.
	 */
	public void setTags( String[] tags ) {
		this.tags = tags;

		// A null or empty array clears the tags; anything else refreshes the binding.
		if( tags != null && tags.length > 0 )
			updateBinding( null, null, null, null, true );
		else
			clearTags();
	}

	/** checks whether tags are set */
	private boolean hasTags() {
		return tags != null && tags.length > 0;
	}

	/** checks whether the tag values contain a single tag value */
	private boolean matchesSingleTag( String[] tagValues ) {
		// True only if the first value is non-null, every other value is null, and the first value
		// equals one of the tags.
		if( tagValues.length == 0 || tagValues[0] == null )
			return false;
		for( int i = 1; i < tagValues.length; i++ )
			if( tagValues[i] != null )
				return false;
		return containsTag( tagValues[0] );
	}

	/** checks whether the given value is an existing tag */
	private boolean containsTag( String value ) {
		// Assumes tags is non-null; every caller checks hasTags() first.
		for( String tag : tags )
			if( value.equals( tag ) )
				return true;

		return false;
	}

	@Override
	protected JPopupMenu createPopupMenu( MouseEvent e ) {
		// Returning null means no popup is shown.
		if( !hasTags() )
			return null;

		ActionGroup group = new ActionGroup();
		for( String tag : tags )
			group.addAction( new CommandAction( this, tag ) );

		return new PopupMenuComponent( group );
	}

	/**
	 * Returns the current values for the tags.
	 * If no binding is active, the whole text is returned as single value.
	 * Empty placeholders have {@code null} values.
	 */
	public String[] getTagValues() {
		return readTagValues( false );
	}

	/**
	 * Similar to {@link #getTagValues()}, but if <code>nullIfEmpty</code> is
	 * <code>true</code>, then this method returns {@code null} if the text or all
	 * placeholders are empty.
	 */
	public String[] readTagValues( boolean nullIfEmpty ) {
		// text only
		if( !bindingActive ) {
			String s = getText();
			// In text mode the result is always one element; an empty text gives {""} unless
			// nullIfEmpty is set.
			return (nullIfEmpty && s.isEmpty()) ? null : new String[] { s };
		}

		// binding
		TextRange[] tagRanges = getTagRanges();
		if( nullIfEmpty && allRangesEmpty( tagRanges ) )
			return null;

		String text = getText();
		String[] result = new String[tagRanges.length];
		for( int i = 0; i < result.length; i++) {
			TextRange range = tagRanges[i];
			// An empty placeholder yields null, never "".
			result[i] = (range.getLength() > 0) ? text.substring( range.getOffset(), range.getEnd() ) : null;
		}

		// the form the value is shown in (e.g. "0, 0, 800, 600"), typed over all placeholders,
		// gives the values of all
		if( result.length > 1 && result[0] != null && result[0].indexOf( ',' ) >= 0
			&& allRangesEmpty( Arrays.copyOfRange( tagRanges, 1, tagRanges.length ) ) )
			return NumberStringUtils.trimAll( StringUtil.tokenize( result[0], "," ) );
		return result;
	}

	/**
	 * Sets the values for the tags.
	 * If the values consist of a single tag, it is set as plain text.
	 * Tags without values are emptied.
	 */
	public void setTagValues( String[] tagValues ) {
		// text only
		if( tagValues != null && hasTags() && matchesSingleTag( tagValues ) ) {
			updating = true;
			try {
				bindingActive = false;
				setText( tagValues[0] );
				selectAll();
			} finally {
				updating = false;
			}

			return;
		}

		// convert text into a binding if needed
		if( binding != null && !bindingActive )
			applyBinding();

		// replace tags by values
		// (must be processed backward)
		Document doc = getDocument();
		TextRange[] tagRanges = getTagRanges();
		// Going backward keeps the offsets of earlier ranges valid. Example: with ranges at 2..5
		// and 8..10, replacing the first with 5 characters would move the second to 10..12.
		for( int i = tagRanges.length - 1; i >= 0; i-- ) {
			// read value from tagValues array (must not throw AIOOBE)
			String d = (tagValues != null && i < tagValues.length) ? tagValues[i] : null;

			TextRange range = tagRanges[i];
			try {
				if( range.getLength() > 0 )
					doc.remove( range.getOffset(), range.getLength() );

				// insert value (if available)
				if( d != null && !d.isEmpty() )
					doc.insertString( range.getOffset(), d, null );
			} catch( BadLocationException ex ) {
				// ignore
			}
		}

		// select first tag
		selectTag( 0 );
	}

	/**
	 * Selects the text range for the given placeholder.
	 * If <code>tagNum</code> is negative, then the last tag is used.
	 */
	public void selectTag( int tagNum ) {
		TextRange[] ranges = getTagRanges();
		// With no ranges, nothing is selected even for a negative tagNum.
		if( tagNum < 0 )
			tagNum = ranges.length - 1;
		if( tagNum >= 0 && tagNum < ranges.length )
			select( ranges[tagNum].getOffset(), ranges[tagNum].getEnd() );
	}

	// returns ranges from start to end tag, including empty ranges
	// (if you don't want empty ranges, simply check the length of the ranges)
	TextRange[] getTagRanges() {
		// Leaves without attributes are editable placeholder text, and attributed leaves are fixed
		// text. Two adjacent attributed leaves get an empty range between them. Example: "Hi "
		// (attributed), "Bob" (plain), "!" (attributed) gives one range (3, 3).
		ArrayList<TextRange> ranges = new ArrayList<>();
		Document doc = getDocument();
		int textLength = doc.getLength();

		Element prev = null;
		ElementIterator it = new ElementIterator( doc );
		for( Element e; (e = it.next()) != null; ) {
			if( !e.isLeaf() )
				continue;

			if( hasAttributes( e ) ) {
				if( prev != null && hasAttributes( prev ) )
					ranges.add( new TextRange( e.getStartOffset(), 0 ) );

			} else {
				if( e.getStartOffset() < textLength ) {
					int offset = e.getStartOffset();
					// The last leaf ends one past the document length, so its end is clamped.
					int end = Math.min( e.getEndOffset(), textLength );
					ranges.add( new TextRange( offset, end - offset ) );
				} else
					if( prev != null && hasAttributes( prev ) )
						ranges.add( new TextRange( e.getStartOffset(), 0 ) );
			}

			prev = e;
		}

		return ranges.toArray( new TextRange[ranges.size()] );
	}

	// checks whether all tag ranges are empty (i.e. all have length 0)
	private boolean allRangesEmpty( TextRange[] ranges ) {
		for( TextRange range : ranges )
			if( range.getLength() > 0 )
				return false;
		return true;
	}

	/**
	 * Indicates whether placeholders may be empty.
	 */
	public boolean isAllowEmpty() {
		return allowEmpty;
	}

	/**
	 * Specifies whether placeholders may be empty.
	 */
	public void setAllowEmpty( boolean allowEmpty ) {
		this.allowEmpty = allowEmpty;
	}

	/**
	 * Maps the given key additionally to the <b>page up</b> command,
	 * which moves to the previous placeholder.
	 */
	public void mapPageUpKey( KeyStroke key ) {
		getInputMap().put( key, "page-up" );
	}

	/**
	 * Maps the given key additionally to the <b>page down</b> command,
	 * which moves to the next placeholder.
	 */
	public void mapPageDownKey( KeyStroke key ) {
		getInputMap().put( key, "page-down" );
	}

	/** Typing over a tag shown as plain text (e.g. "null") replaces it, wherever a click put the caret. */
	@Override
	public void replaceSelection( String content ) {
		if( !bindingActive && hasTags() && containsTag( getText() ) )
			selectAll();
		super.replaceSelection( content );
	}

	@Override
	public void cut() {
		transferSelection( true );
	}

	@Override
	public void copy() {
		transferSelection( false );
	}

	private void transferSelection( boolean doDelete ) {
		Clipboard clipboard = getToolkit().getSystemClipboard();

		String text = getText();
		int selStart = getSelectionStart();
		int selEnd = getSelectionEnd();
		if( selStart >= selEnd ) {
			// clear clipboard if nothing is selected
			clipboard.setContents( new StringSelection( "" ), null );
			return;
		}

		// get ranges of tags
		TextRange[] tagRanges = getTagRanges();
		if( tagRanges.length > 0 ) {
			// restrict selection to the tag ranges
			selStart = Math.max( selStart, tagRanges[0].getOffset() );
			selEnd = Math.min( selEnd, tagRanges[tagRanges.length - 1].getEnd() );
			if( selStart >= selEnd ) {
				// clear clipboard if nothing is selected
				clipboard.setContents( new StringSelection( "" ), null );
				return;
			}

			// get index of first selected tag (-> startIndex)
			// and last selected tag (-> endIndex)
			int startIndex = findStartIndex( tagRanges, selStart );
			int endIndex = findEndIndex( tagRanges, selEnd );
			TextRange startRange = tagRanges[startIndex];
			TextRange endRange = tagRanges[endIndex];

			// skip tags that the selection only touches at their boundary
			if( startRange.getLength() > 0 && selStart == startRange.getEnd() )
				startIndex++;
			if( endRange.getLength() > 0 && selEnd == endRange.getOffset() )
				endIndex--;
			assert startIndex <= endIndex;

			// copy/cut multiple complete tags
			if( endIndex > startIndex ) {
				// join tag values with tabs
				StringBuilder buf = new StringBuilder();
				for( int i = startIndex; i <= endIndex; i++ ) {
					TextRange range = tagRanges[i];
					buf.append( text, range.getOffset(), range.getEnd() );
					if( i < endIndex )
						buf.append( '\t' );
				}

				// replace clipboard contents
				clipboard.setContents( new StringSelection( buf.toString() ), null );

				// delete tags
				if( doDelete ) {
					// must be processed backward
					for( int i = endIndex; i >= startIndex; i-- ) {
						TextRange range = tagRanges[i];
						removeRange( range.getOffset(), range.getLength() );
					}
				}
				return;

			} else if( endIndex == startIndex ) {
				// restrict copied/cut range to current text block
				// (i.e. current placeholder)
				TextRange r = tagRanges[startIndex];
				// Clipped to the single placeholder so that the fixed text around it is never
				// copied or cut.
				selStart = Math.max( selStart, r.getOffset() );
				selEnd = Math.min( selEnd, r.getEnd() );

			} else
				// nothing to copy/cut
				selEnd = selStart;
		}

		// replace clipboard contents
		String s = text.substring( selStart, selEnd );
		clipboard.setContents( new StringSelection( s ), null );

		// delete selection
		if( doDelete )
			removeRange( selStart, selEnd - selStart );
	}

	private void removeRange( int offset, int length ) {
		if( length == 0 )
			return;
		try {
			getDocument().remove( offset, length );
		} catch( BadLocationException ex ) {
			// ignore
		}
	}

	// find index of tag for the given start offset (inclusive offset)
	static int findStartIndex( TextRange[] tagRanges, int offset ) {
		// Returns the last range starting at or before offset, or 0 if there is none.
		for( int i = tagRanges.length - 1; i >= 0; i-- )
			if( offset >= tagRanges[i].getOffset() )
				return i;
		return 0;
	}

	// find index of tag for the given end offset (inclusive range end)
	static int findEndIndex( TextRange[] tagRanges, int offset ) {
		// Returns the first range ending at or after offset, or the last range if there is none.
		for( int i = 0; i < tagRanges.length; i++ )
			if( offset <= tagRanges[i].getEnd() )
				return i;
		return tagRanges.length - 1;
	}

	static boolean isBoundary( int offset, Element e ) {
		return e != null &&
			(offset != e.getStartOffset()
				|| offset == 0) &&
			hasAttributes( e );
	}

	/**
	 * Attributed elements are fixed text; unattributed ones hold placeholder values.
	 */
	protected static boolean hasAttributes( Element e ) {
		return e.getAttributes().getAttributeCount() > 0;
	}

	/** overridden so that tab keys reach this component */
	@Override
	public boolean isManagingFocus() {
		return true;
	}

	@Override
	protected void paintComponent( Graphics g ) {
		// Set while painting so that the repaints triggered by setForeground below are dropped.
		painting = true;
		try {
			Color oldForeground = getForeground();
			Graphics g2 = g.create();
			Document doc = getDocument();
			// The read lock keeps the document from changing between the background pass and the
			// text pass.
			if( doc instanceof AbstractDocument )
				((AbstractDocument) doc).readLock();
			try {
				// make text transparent so that super paints only background and selection
				setForeground( new Color( getBackground().getRGB() & 0xffffff, true ) );

				super.paintComponent( g );

				// paint the text only if width and height are greater 0
				Rectangle bounds = getBounds();
				if( bounds.width > 0 && bounds.height > 0 ) {
					// respect insets
					Insets insets = getPaddedInsets();

					bounds.x = insets.left;
					bounds.y = insets.top;
					bounds.width -= insets.left + insets.right;
					bounds.height -= insets.top + insets.bottom;

					// render text or text builder
					ColoredFieldView tv = new ColoredFieldView( this, doc.getDefaultRootElement() );
					tv.setSize( bounds.width, bounds.height );
					tv.paintWithColors( g2, bounds, oldForeground );
				}
			} finally {
				// restore original foreground
				setForeground( oldForeground );

				if( doc instanceof AbstractDocument )
					((AbstractDocument) doc).readUnlock();

				g2.dispose();
			}
		} finally {
			painting = false;
		}
	}

	/** ignore repaint requests while painting */
	@Override
	public void repaint( long tm, int x, int y, int width, int height ) {
		if( painting )
			return;
		super.repaint( tm, x, y, width, height );
	}
}
