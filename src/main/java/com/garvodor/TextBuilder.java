package com.garvodor;

import java.awt.Dimension;
import java.util.ArrayList;

/**
 * Builds a text with style runs. Styles are pushed (pushStyle and its synonyms) and popped
 * (popStyle and its synonyms); text appended in between gets the pushed styles, which nest.
 * Styles still pushed reach to the end of the text. toString() returns the plain text.
 */
public class TextBuilder
	implements CharSequence
{
	private final StringBuilder text;
	private final ArrayList<StyleRun> runs = new ArrayList<>();
	private final ArrayList<TextStyle> styleStack = new ArrayList<>();
	private final ArrayList<Integer> startStack = new ArrayList<>();

	public TextBuilder() {
		text = new StringBuilder();
	}

	public TextBuilder( int capacity ) {
		text = new StringBuilder( capacity );
	}

	public TextBuilder( String str ) {
		text = new StringBuilder( str );
	}

	/**
	 * The text with the given style from start over length characters (-1 = to the end).
	 * A negative start gives no style run.
	 */
	public TextBuilder( String str, int start, int length, TextStyle style ) {
		text = new StringBuilder( str );
		if( start >= 0 && start < str.length() )
			runs.add( new StyleRun( start, (length < 0) ? str.length() - start : length, style ) );
	}

	//---- styles ----

	public TextBuilder pushStyle( TextStyle style ) {
		styleStack.add( style );
		startStack.add( text.length() );
		return this;
	}

	public TextBuilder setStyle( TextStyle style )		{ return pushStyle( style ); }
	public TextBuilder applyStyle( TextStyle style )	{ return pushStyle( style ); }
	public TextBuilder appendStyled( TextStyle style )	{ return pushStyle( style ); }
	public TextBuilder style( TextStyle style )			{ return pushStyle( style ); }
	public TextBuilder a( TextStyle style )				{ return pushStyle( style ); }

	/**
	 * Ends the last pushed style; without one nothing happens.
	 */
	public TextBuilder popStyle() {
		int last = styleStack.size() - 1;
		if( last < 0 )
			return this;
		TextStyle style = styleStack.remove( last );
		int start = startStack.remove( last );
		if( text.length() > start )
			runs.add( new StyleRun( start, text.length() - start, style ) );
		return this;
	}

	public TextBuilder resetStyle()	{ return popStyle(); }
	public TextBuilder endStyle()	{ return popStyle(); }
	public TextBuilder kQ()			{ return popStyle(); }

	public TextBuilder addStyleRun( StyleRun run ) {
		runs.add( run );
		return this;
	}

	//---- text ----

	public TextBuilder append( String str ) {
		text.append( str );
		return this;
	}

	public TextBuilder append( char ch ) {
		text.append( ch );
		return this;
	}

	public TextBuilder append( Object obj ) {
		if( obj instanceof TextBuilder )
			return append( (TextBuilder) obj );
		text.append( obj );
		return this;
	}

	public TextBuilder append( String str, TextStyle style ) {
		return pushStyle( style ).append( str ).popStyle();
	}

	/**
	 * Appends the text of another builder with its style runs.
	 */
	public TextBuilder append( TextBuilder other ) {
		if( other == null )
			return this;
		int offset = text.length();
		text.append( other.text );
		for( StyleRun run : other.getStyleRuns() )
			runs.add( new StyleRun( run.getStart() + offset, run.getLength(), run ) );
		return this;
	}

	public TextBuilder appendText( String str )		{ return append( str ); }
	public TextBuilder aX( String str )				{ return append( str ); }
	public TextBuilder appendChar( char ch )		{ return append( ch ); }
	public TextBuilder g( char ch )					{ return append( ch ); }
	public TextBuilder o( Object obj )				{ return append( obj ); }
	public TextBuilder appendStyled( String str, TextStyle style )	{ return append( str, style ); }

	public TextBuilder appendNumber( int value ) {
		text.append( value );
		return this;
	}

	public TextBuilder appendFloat( float value ) {
		text.append( value );
		return this;
	}

	public TextBuilder appendDimension( Dimension size ) {
		if( size == null )
			text.append( "null" ); //NON-NLS
		else
			text.append( size.width ).append( ", " ).append( size.height );
		return this;
	}

	/**
	 * Appends the text in the given font style bits (see TextStyle).
	 */
	public TextBuilder appendPart( String str, int styleBits ) {
		return append( str, new TextStyle( styleBits, 0f, null, null, null ) );
	}

	/**
	 * Appends the separator in separator style, e.g. before appending another part.
	 */
	public TextBuilder withSeparator( String separator ) {
		return append( separator, TextStyle.SEPARATOR );
	}

	/**
	 * Ends all pushed styles.
	 */
	public TextBuilder build() {
		while( !styleStack.isEmpty() )
			popStyle();
		return this;
	}

	public TextBuilder finish()	{ return build(); }

	//---- result ----

	/**
	 * The style runs, including those of styles still pushed (up to the end of the text).
	 */
	public StyleRun[] getStyleRuns() {
		ArrayList<StyleRun> result = new ArrayList<>( runs );
		for( int i = 0; i < styleStack.size(); i++ ) {
			int start = startStack.get( i );
			if( text.length() > start )
				result.add( new StyleRun( start, text.length() - start, styleStack.get( i ) ) );
		}
		return result.toArray( new StyleRun[result.size()] );
	}

	public StyleRun[] getRuns()		{ return getStyleRuns(); }
	public StyleRun[] getChildren()	{ return getStyleRuns(); }

	@Override
	public int length() {
		return text.length();
	}

	@Override
	public char charAt( int index ) {
		return text.charAt( index );
	}

	@Override
	public CharSequence subSequence( int start, int end ) {
		return text.subSequence( start, end );
	}

	@Override
	public String toString() {
		return text.toString();
	}
}
