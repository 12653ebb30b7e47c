package com.garvodor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * The messages of one resource bundle file (.properties or .xml) for one locale, in file order.
 * Lookups may fall back to the parent bundle (the next less specific locale). A bundle without
 * a resource file lives in memory only.
 */
class LocalizedStrings
{
	private final SourceFile resource;
	private final Locale locale;
	private final LocalizedStrings parent;
	private final FormElement project;

	private LinkedHashMap<String, String> values;
	/** The contents as last loaded or saved; revertChanges() goes back to them. */
	private LinkedHashMap<String, String> savedValues;
	/** The error of reading the resource file, if any; the file is then not written. */
	private IOException loadError;

	/** The managers that use this bundle; the others are told about changes. */
	private final List<FormI18nManager> references = new ArrayList<>();

	LocalizedStrings( SourceFile resource, Locale locale, LocalizedStrings parent, FormElement project ) {
		this.resource = resource;
		this.locale = locale;
		this.parent = parent;
		this.project = project;
	}

	Locale getLocale() {
		return locale;
	}

	SourceFile getResource() {
		return resource;
	}

	/**
	 * Returns the value of the key, or null; with inherit, a missing key is looked up in the
	 * parent bundles.
	 */
	String lookup( String key, boolean inherit ) {
		String value = getValues().get( key );
		if( value == null && inherit && parent != null )
			value = parent.lookup( key, true );
		return value;
	}

	Iterator<String> keys() {
		return getValues().keySet().iterator();
	}

	Iterator<Map.Entry<String, String>> entries() {
		return getValues().entrySet().iterator();
	}

	/** A null value removes the key. */
	void setValue( String key, String value, FormI18nManager manager ) {
		if( value != null )
			getValues().put( key, value );
		else
			getValues().remove( key );
		fireChanged( manager );
	}

	/** Returns the value of the renamed key. */
	String renameKey( String oldKey, String newKey, FormI18nManager manager ) {
		String value = getValues().remove( oldKey );
		if( value != null )
			getValues().put( newKey, value );
		fireChanged( manager );
		return value;
	}

	void revertChanges( FormI18nManager manager ) {
		values = (savedValues != null) ? new LinkedHashMap<>( savedValues ) : null;
		fireChanged( manager );
	}

	/**
	 * Writes the bundle to its resource file; a bundle without a file is kept as it is.
	 */
	void saveChanges( FormI18nManager manager ) throws IOException {
		if( resource == null )
			return;
		getValues();
		if( loadError != null )
			throw new IOException( loadError.getMessage(), loadError );

		SourceFile folder = resource.getParent();
		if( folder != null )
			folder.mkdirs();

		if( resource.getName().endsWith( ".xml" ) ) { //NON-NLS
			Properties props = new Properties();
			props.putAll( getValues() );
			try( OutputStream out = resource.openOutputStream() ) {
				props.storeToXML( out, null, "UTF-8" ); //NON-NLS
			}
		} else {
			String encoding = resource.getEncoding();
			boolean escapeUnicode = (encoding == null || !encoding.toUpperCase( Locale.ENGLISH ).startsWith( "UTF" )); //NON-NLS
			String lineSeparator = (project != null) ? project.getLineSeparator() : System.lineSeparator();
			try( Writer out = resource.openWriter() ) {
				for( Map.Entry<String, String> entry : getValues().entrySet() ) {
					out.write( escape( entry.getKey(), true, escapeUnicode ) );
					out.write( '=' );
					out.write( escape( entry.getValue(), false, escapeUnicode ) );
					out.write( lineSeparator );
				}
			}
		}
		savedValues = new LinkedHashMap<>( getValues() );
	}

	void addReference( FormI18nManager manager ) {
		if( !references.contains( manager ) )
			references.add( manager );
	}

	void removeReference( FormI18nManager manager ) {
		references.remove( manager );
	}

	boolean isReferencedBy( FormI18nManager manager ) {
		return references.contains( manager );
	}

	boolean isReferenced() {
		return !references.isEmpty();
	}

	private void fireChanged( FormI18nManager source ) {
		for( FormI18nManager manager : references.toArray( new FormI18nManager[references.size()] ) ) {
			if( manager != source )
				manager.onBundleChanged( this );
		}
	}

	/** Loads the resource file on first use. */
	private LinkedHashMap<String, String> getValues() {
		if( values == null ) {
			values = new LinkedHashMap<>();
			if( resource != null && resource.exists() ) {
				Properties props = new Properties() {
					@Override
					public synchronized Object put( Object key, Object value ) {
						return values.put( (String) key, (String) value );
					}
				};
				try {
					if( resource.getName().endsWith( ".xml" ) ) { //NON-NLS
						try( InputStream in = resource.getInputStream() ) {
							props.loadFromXML( in );
						}
					} else {
						try( Reader in = resource.openReader() ) {
							props.load( in );
						}
					}
				} catch( IOException ex ) {
					loadError = ex;
					ex.printStackTrace();
				}
			}
			savedValues = new LinkedHashMap<>( values );
		}
		return values;
	}

	/** Escapes as in java.util.Properties files. */
	private static String escape( String s, boolean isKey, boolean escapeUnicode ) {
		StringBuilder buf = new StringBuilder( s.length() + 16 );
		for( int i = 0; i < s.length(); i++ ) {
			char ch = s.charAt( i );
			switch( ch ) {
				case '\\':	buf.append( "\\\\" ); break;
				case '\t':	buf.append( "\\t" ); break;
				case '\n':	buf.append( "\\n" ); break;
				case '\r':	buf.append( "\\r" ); break;
				case '\f':	buf.append( "\\f" ); break;
				case '=': case ':': case '#': case '!':
					buf.append( '\\' ).append( ch ); break;
				case ' ':
					if( isKey || i == 0 )
						buf.append( '\\' );
					buf.append( ch );
					break;
				default:
					if( escapeUnicode && (ch < 0x20 || ch > 0x7e) ) {
						buf.append( "\\u" ); //NON-NLS
						for( int shift = 12; shift >= 0; shift -= 4 )
							buf.append( StringUtil.HEX_DIGITS[(ch >> shift) & 0xf] );
					} else
						buf.append( ch );
			}
		}
		return buf.toString();
	}
}
