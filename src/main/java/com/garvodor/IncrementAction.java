package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

//---- class IncrementAction -------------------------------------------------

/**
 * Increment/decrement actions for text components.
 * The number at the caret (or the last number within the selection)
 * is incremented/decremented by one and then selected.
 * Negative results are ignored.
 */
public class IncrementAction
	extends TextAction
{
	private static final String INCREMENT_KEY = "increment";
	private static final String DECREMENT_KEY = "decrement";
	/**
	 * Shared by all components. The target comes from the event, so the actions hold no
	 * per-component state.
	 */
	private static final IncrementAction INCREMENT = new IncrementAction( INCREMENT_KEY, +1 );
	private static final IncrementAction DECREMENT = new IncrementAction( DECREMENT_KEY, -1 );

	private final int delta;

	/**
	 * Installs the increment/decrement actions into the component's ActionMap
	 * and binds them to ctrl+up/down. For JTextFields also plain up/down
	 * key bindings are installed.
	 */
	public static void install( JTextComponent tc ) {
		ActionMap actions = tc.getActionMap();
		actions.put( INCREMENT_KEY, INCREMENT );
		actions.put( DECREMENT_KEY, DECREMENT );
		InputMap input = tc.getInputMap();

		// install ctrl+up/down key bindings for all text components
		input.put( KeyStroke.getKeyStroke( KeyEvent.VK_UP, KeyEvent.CTRL_DOWN_MASK ), INCREMENT_KEY );
		input.put( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, KeyEvent.CTRL_DOWN_MASK ), DECREMENT_KEY );

		// install plain up/down key bindings for single-line text components
		if( tc instanceof JTextField ) {
			input.put( KeyStroke.getKeyStroke( KeyEvent.VK_UP, 0 ), INCREMENT_KEY );
			input.put( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, 0 ), DECREMENT_KEY );
		}
	}

	private IncrementAction( String name, int delta ) {
		super( name );
		this.delta = delta;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		JTextComponent tc = getTextComponent( e );
		if( tc == null )
			return;

		String text = tc.getText();
		int selStart = tc.getSelectionStart();
		int selEnd = tc.getSelectionEnd();

		// if nothing selected, use caret position
		int digitPos = selStart;
		// With a selection, the last digit inside it is used. If there is none, the search starts
		// at the selection start.
		if( selEnd > selStart ) {
			// find last digit in selection
			for( int i = selEnd-1; i >= selStart; i-- ) {
				if( isDigit( text.charAt( i ) ) ) {
					digitPos = i;
					break;
				}
			}
		}

		// find beginning of digits
		int start = digitPos;
		// Widens both ways to the whole run of digits. For example, "ab123" with the caret at 3
		// gives start 2 and end 5. A caret right after a number still finds it.
		for( int i = digitPos-1; i >= 0 && isDigit( text.charAt( i ) ); i-- )
			start--;

		// find end of digits
		int end = digitPos;
		for( int i = digitPos; i < text.length() && isDigit( text.charAt( i ) ); i++ )
			end++;

		if( start == end )
			return; // no numbers found

		try {
			String numberText = text.substring( start, end );
			// A minus sign is not a digit, so "-5" is read as 5. Leading zeros are dropped, so
			// "007" becomes "8".
			int number = Integer.parseInt( numberText ) + delta;
			// Decrementing 0 does nothing.
			if( number < 0 )
				return;
			String newText = Integer.toString( number );

			Document doc = tc.getDocument();
			doc.remove( start, end - start );
			doc.insertString( start, newText, null );

			// The new number is selected, and its length may differ. For example, "9" becomes
			// "10".
			tc.select( start, start + newText.length() );
		} catch( NumberFormatException ex ) {
			// Reached when the digit run exceeds the int range.
			return; // number too big
		} catch( BadLocationException ex ) {
			return;
		}
	}

	private boolean isDigit( char ch ) {
		return (ch >= '0' && ch <= '9');
	}
}
