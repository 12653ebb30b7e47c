package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;

import java.awt.Component;

import javax.swing.Icon;

public class CharPropertyEditor
	extends FormPropertyEditorSupport
	implements ButtonHandler, ContentMarker
{
    /**
     * Any value that is not an Integer, such as null or a message, yields 0, which the rest of the
     * editor treats as "no character".
     */
    private char getCharValue() {
	Object value = getValue();
	return (value instanceof Integer) ? (char)((Integer)value).intValue() : 0;
    }

    @Override
    public String getJavaInitializationString() {
	Object value = getValue();
	if( value instanceof FormMessage ) {
	    // A message generates the code for its string followed by .charAt(0), so only the first
	    // character of the translation is used.
	    FormModel model = (FormModel) getComponentContext().getFormObject();
	    return ValueUtils.getStringCode( (FormMessage)value,
		model, getComponentContext().getCodeContext() ) + ".charAt(0)"; //$NON-NLS-1$
	}

	// Zero becomes the integer literal 0. Backslash and single quote need hand-escaping inside a
	// char literal, so ' becomes '\''. Every other character goes through escapeChar.
	char ch = getCharValue();
	if( ch == 0 )
	    return "0";
	else if( ch == '\\' )
	    return "'\\\\'";
	else if( ch == '\'' )
	    return "'\\''";
	else
	    return '\'' + CharacterPropertyEditor.escapeChar( ch ) + '\'';
    }

    @Override
    public String getAsText() {
	Object value = getValue();
	if( value instanceof FormMessage ) {
	    // A message is shown as the first character of its getScope() text, or as empty text when
	    // that text is empty.
	    String scope = ((MessageVariant)value).getScope();
	    if( scope.length() == 0 )
		return ""; //$NON-NLS-1$
	    return CharacterPropertyEditor.escapeChar( scope.charAt( 0 ) );
	}

	char ch = getCharValue();
	if( ch == 0 )
	    return ""; //$NON-NLS-1$
	else
	    return CharacterPropertyEditor.escapeChar( ch );
    }

    @Override
    public void setAsText( String text ) {
	ComponentContext property = getComponentContext();
	Object value = getValue();

	// Empty text resets the property to the default, except for a message under a non-empty form
	// locale. That case falls through to ch = 0 and stores a one-character string holding char 0
	// in the message.
	if( text.length() == 0 &&
	    ( ! (value instanceof MessageVariant) || ValueUtils.EMPTY_LOCALE.equals( property.getDesigner().getFormLocale() ) ) )
	{
	    setValue( FormPropertyEditor.DEFAULT_VALUE );
	    return;
	}

	char ch;
	// The upper-casing subtracts 'a' - 'A' = 32, so 'x' (120) becomes 'X' (88).
	if( text.length() == 1 ) {
	    ch = text.charAt( 0 );
	    if( ch >= 'a' && ch <= 'z' )
		ch -= 'a' - 'A';
	} else if( text.length() == 2 && text.charAt( 0 ) == '\\' ) {
	    // The escapes b, f, n, r, t and 0 map to control characters. Any other second character is
	    // taken literally (upper-cased if a-z), so \q yields 'Q'.
	    switch( text.charAt( 1 ) ) {
		case 'b': ch = '\b'; break;
		case 'f': ch = '\f'; break;
		case 'n': ch = '\n'; break;
		case 'r': ch = '\r'; break;
		case 't': ch = '\t'; break;
		case '0': ch = '\0'; break;
		default:
		    ch = text.charAt( 1 );
		    if( ch >= 'a' && ch <= 'z' )
			ch -= 'a' - 'A';
		    break;
	    }
	} else if( text.length() > 2 && text.charAt( 0 ) == '\\' && text.charAt( 1 ) == 'u' ) {
	    String as = text.substring( 2 );
	    try {
		ch = (char) Integer.parseInt( as, 16 );
	    } catch( NumberFormatException ex ) {
		throw new IllegalArgumentException( MessageTable.getFormattedMessage( MessageTable.valueSegmentStart, as ) );
	    }
	} else if( text.length() == 0 ) {
	    ch = 0;
	} else if( ! Character.isDigit( text.charAt( 0 ) ) ) {
	    throw new IllegalArgumentException( MessageTable.getFormattedMessage( MessageTable.valueSegment2, text ) );
	} else {
	    try {
		ch = (char) Integer.parseInt( text );
	    } catch( NumberFormatException ex ) {
		throw new IllegalArgumentException( MessageTable.getFormattedMessage( MessageTable.valueSegment1, text ) );
	    }
	}

	Object newValue;
	// Without a form object the value is always a plain Integer code.
	if( ! hasFormObject() )
	    newValue = (int) ch;
	else if( value instanceof MessageVariant ) {
	    // An existing message keeps its other data and takes the new character as its
	    // one-character text.
	    MessageVariant oldMsg = (MessageVariant)value;
	    newValue = new MessageVariant( oldMsg, new String( new char[] { ch } ) );
	} else if( ! (value instanceof Integer) || ((Integer)value).intValue() == 0 ) {
	    FormI18nManager i18nManager = property.getDesigner().getI18nManager();
	    if( i18nManager.isEnabled() &&
		i18nManager.isAutoExternalize() &&
		! MessagePropertyEditor.isExcludedFromTranslation( property ) )
	    {
		String key = i18nManager.buildUniqueKey( property.getFormObject(),
		    property.getPropertyName() );
		newValue = new MessageVariant( null, key, new String( new char[] { ch } ),
			"\0", null );
	    } else
		newValue = (int) ch;
	} else
	    newValue = (int) ch;

	setValue( newValue );
    }

    @Override
    public String getToolTipText() {
	Object value = getValue();
	// Only MessageVariant values have a tooltip: an HTML table built from label/value pairs
	// holding the scope, base name and key.
	if( ! (value instanceof MessageVariant) )
	    return null;

	MessageVariant msg = (MessageVariant)value;
	return LookAndFeelUtils.toHtmlTableFromPairs(
		null, msg.getScope(),
		null, null,
		"Base name", //$NON-NLS-1$
		msg.getBaseName(),
		"Key", //$NON-NLS-1$
		msg.getKey() );
    }

    @Override
    public Icon getOverlayIcon() {
	return (getValue() instanceof FormMessage)
	       ? IconLoader.loadIcon( "com/garvodor/designer/resources/i18n_ovr.png" )
	       : null;
    }

    @Override
    public boolean isSelectable() {
	// The chooser button is offered only when i18n is enabled and the property belongs to a form
	// object.
	return getComponentContext().getDesigner().getI18nManager().isEnabled() && hasFormObject();
    }

    @Override
    public void showChooser( Component parent ) {
	ComponentContext property = getComponentContext();
	FormObject fob = property.getFormObject();
	String name = property.getPropertyName();
	String key = null;

	Object value = fob.getProperty( name );
	// The current key is preselected only for a message without a base name.
	if( value instanceof FormMessage ) {
	    FormMessage msg  = (FormMessage)value;
	    if( msg.getBaseName() == null )
		key = msg.getKey();
	}

	KeyChooserDialog dialog = new KeyChooserDialog( parent, getComponentContext().getDesigner() );
	dialog.selectKey( key );
	dialog.addButtonListener( this );
	// Result 0 counts as confirmation. The property is replaced only when the chosen key differs
	// from the preselected one, and the new message has no base name.
	if( dialog.showAndGetResult() == 0 ) {
	    String newKey = dialog.getSelectedKey();
	    if( ! newKey.equals( key ) )
		fob.setProperty( name, new FormMessage( null, newKey ) );
	}
    }

    @Override
    public Icon getIcon() {
	return IconLoader.loadIcon( "com/garvodor/designer/resources/i18n_button.png" );
    }

    @Override
    public boolean buttonPressed( FormDialog dialog, int buttonNum ) {
	// Buttons other than 0 return true without any check.
	if( buttonNum != 0 )
	    return true;

	String key = ((KeyChooserDialog)dialog).getSelectedKey();
	// The chosen key passes only if the designer translates it to exactly one character. Otherwise
	// an information message is shown and false is returned.
	String error = getComponentContext().getDesigner().translate( new FormMessage( null, key ) );
	if( error != null && error.length() == 1 )
	    return true;

	MessageDialog.showInformation( dialog, dialog.getTitle(),
		MessageTable.getFormattedMessage( MessageTable.valueSegment2, error ) );
	return false;
    }

    private boolean hasFormObject() {
	return getComponentContext().getFormObject() != null;
    }
}
