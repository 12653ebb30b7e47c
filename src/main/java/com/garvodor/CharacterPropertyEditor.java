package com.garvodor;

public class CharacterPropertyEditor
    extends FormPropertyEditorSupport
{
    /**
     * When true, initializers are always emitted as a bare char literal, whatever the form's
     * version.
     */
    private final boolean asLiteral;

    public CharacterPropertyEditor()
    {
        this( false );
    }

    protected CharacterPropertyEditor( boolean asLiteral )
    {
        this.asLiteral = asLiteral;
    }

    private Character getCharacterValue()
    {
        Object value = getValue();
        // Any value that is not a Character, including null, is treated as no value.
        return (value instanceof Character) ? (Character) value : null;
    }

    @Override
    public String getJavaInitializationString()
    {
        Character c = getCharacterValue();
        if( c == null )
        {
            return "null";
        }
        else
        {
            char ch = c;
            String value;
            // Backslash and single quote need escaping only inside Java quotes, so they are
            // handled here rather than in escapeChar, which passes both through because they fall
            // in the printable range. For example, a quote char yields the four characters '\''.
            if( ch == '\\' )
            {
                value = "'\\\\'";
            }
            else if( ch == '\'' )
            {
                value = "'\\''";
            }
            else
            {
                value = "'" + escapeChar( ch ) + "'";
            }

            if( asLiteral || FormCodeUtils.isVersion5OrLater( getComponentContext().getFormElement() ) )
            {
                return value;
            }
            else
            {
                return "new Character(" + value + ')';
            }
        }
    }

    @Override
    public String getAsText()
    {
        Character c = getCharacterValue();
        // A null value shows as the editor's null text rather than an empty string.
        return (c == null) ? getNullText() : escapeChar( (char) c );
    }

    @Override
    public void setAsText( String text )
    {
        // When parseText reports the text as handled, nothing more is done here.
        if( parseText( text ) )
        {
            return;
        }

        setValue( parseChar( text ) );
    }

    public static String escapeChar( char ch )
    {
        switch( ch )
        {
            case 0:
                return "\\0";
            case '\b':
                return "\\b";
            case '\t':
                return "\\t";
            case '\n':
                return "\\n";
            case 12:
                return "\\f";
            case '\r':
                return "\\r";
            default:
                if( ch >= 0x20 && ch <= 0x7f )
                {
                    return Character.toString( ch );
                }
                else
                {
                    StringBuilder buf = new StringBuilder();
                    buf.append( "\\u" );
                    String hex = Integer.toHexString( ch );
                    for( int i = 4 - hex.length(); i > 0; i-- )
                    {
                        buf.append( '0' );
                    }
                    buf.append( hex );
                    return buf.toString();
                }
        }
    }

    private static Character parseChar( String text )
    {
        // Empty text clears the value to null.
        int len = text.length();
        if( len == 0 )
        {
            return null;
        }

        char c = text.charAt( 0 );
        if( len == 1 )
        {
            return new Character( c );
        }
        else if( len == 2 && c == '\\' )
        {
            switch( text.charAt( 1 ) )
            {
                case '0':
                    c = 0;
                    break;
                case 'b':
                    c = '\b';
                    break;
                case 't':
                    c = '\t';
                    break;
                case 'n':
                    c = '\n';
                    break;
                case 'f':
                    c = 12;
                    break;
                case 'r':
                    c = '\r';
                    break;
                default:
                    c = text.charAt( 1 );
                    break;
            }
            return new Character( c );
        }
        else if( len > 2 && c == '\\' && text.charAt( 1 ) == 'u' )
        {
            String hex = text.substring( 2 );
            try
            {
                c = (char) Integer.parseInt( hex, 16 );
                return new Character( c );
            }
            catch( NumberFormatException ex )
            {
                throw new IllegalArgumentException( PropertyEditorMessages.formatMessage( PropertyEditorMessages.HEX_GROUP, hex ) );
            }
        }
        else
        {
            // Any other text of two or more characters, such as "ab", is rejected.
            throw new IllegalArgumentException( PropertyEditorMessages.formatMessage( PropertyEditorMessages.HEX_CHAR_INDEX, text ) );
        }
    }
}
