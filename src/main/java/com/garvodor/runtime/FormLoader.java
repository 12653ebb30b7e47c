/*
 * Turns the bytes of a form file into a FormModel: load reads the whole stream, takes the XML path
 * when the first 4096 bytes, trimmed, begin with '<' and the JFDML path otherwise, and gathers
 * errors into one list that ends in a MultiException. The XML path hands the bytes to XMLDecoder,
 * while the JFDML path runs the nested Parser, a recursive-descent reader that moves one position
 * through the decoded text and creates objects, calls methods and sets properties as it reads
 * them. Failed statements inside Parser are recorded and reading goes on, but syntax errors throw
 * an IOException carrying the line number. Both paths store format, encoding and any header
 * comment as client properties of the model.
 */
package com.garvodor.runtime;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;

import java.beans.Expression;
import java.beans.Statement;
import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads a form model from a .jfd file in either format that {@link FormSaver} writes:
 * "JFDML" (text) or "XML" (java.beans XMLEncoder). The format, the encoding and the header
 * comment of the file are set as client properties "format", "encoding" and "headerComment"
 * of the returned model, so that saving it again keeps them.
 */
public class FormLoader
{
	/**
	 * Takes the encoding attribute from the XML declaration; only the first 4096 bytes are
	 * searched, so a declaration further in is not seen and the default encoding applies.
	 */
	private static final Pattern XML_ENCODING_PATTERN = Pattern.compile( "<\\?xml[^>]*encoding=\"([^\"]+)\"" ); //NON-NLS
	/**
	 * Captures a comment that comes first in the file, optionally after the XML declaration; \A
	 * anchors it to the start, DOTALL lets it span lines, and one optional newline on each side is
	 * left out of the captured text.
	 */
	private static final Pattern XML_COMMENT_PATTERN = Pattern.compile( "\\A\\s*(?:<\\?xml[^>]*\\?>)?\\s*<!--\\n?(.*?)\\n?-->", Pattern.DOTALL ); //NON-NLS
	/**
	 * MULTILINE lets ^ and $ match at each line, so the JFDML line is found after header comment
	 * lines; \b rejects a longer word that only starts with JFDML.
	 */
	private static final Pattern JFDML_PATTERN = Pattern.compile( "^JFDML\\b.*$", Pattern.MULTILINE ); //NON-NLS
	/**
	 * Matched only against the text of the JFDML line, so an encoding option elsewhere in the file
	 * is ignored.
	 */
	private static final Pattern JFDML_ENCODING_PATTERN = Pattern.compile( "\\sencoding:\\s*\"([^\"]+)\"" ); //NON-NLS

	private FormLoader() {
	}

	/**
	 * Reads a form model. The class loader loads the classes the form uses (layout managers,
	 * property values); {@code null} uses the loader of this class.
	 *
	 * @throws MultiException if the file can not be read or has errors
	 */
	public static FormModel load( InputStream in, ClassLoader classLoader ) throws MultiException {
		if( classLoader == null )
			classLoader = FormLoader.class.getClassLoader();

		// Both format paths append recoverable problems here instead of throwing, so one load can
		// report many errors at once.
		ArrayList<Exception> exceptions = new ArrayList<>();
		FormModel model = null;
		try {
			byte[] bytes = readAll( in );
			// ISO-8859-1 keeps every byte, so the ASCII header can be examined before the
			// encoding is known
			String header = new String( bytes, 0, Math.min( bytes.length, 4096 ), StandardCharsets.ISO_8859_1 );
			// trim drops leading white space, so blank lines before the XML declaration still
			// select XML; anything else, including an empty file, goes to the JFDML path, which
			// throws when it finds no JFDML line.
			if( header.trim().startsWith( "<" ) )
				model = loadXml( bytes, header, classLoader, exceptions );
			else
				model = loadJfdml( bytes, header, classLoader, exceptions );
		} catch( IOException | RuntimeException ex ) {
			// A thrown syntax or I/O error ends loading but is reported together with any errors
			// collected before it.
			exceptions.add( ex );
		}

		// Ensures that a load which produced no model always throws with at least one exception in
		// the list.
		if( model == null && exceptions.isEmpty() )
			exceptions.add( new IOException( "The file does not contain a form." ) ); //NON-NLS
		// Any collected error fails the whole load even when a model was built, so a model with
		// failed statements is never returned.
		if( !exceptions.isEmpty() )
			throw new MultiException( "Failed to load form.", exceptions.toArray( new Exception[exceptions.size()] ) ); //NON-NLS

		// Reached only with a non-null model, because a null model always leaves at least one
		// exception and throws above.
		model.set_ClassLoader( classLoader );
		return model;
	}

	/**
	 * Copies the stream into one array until read returns no bytes; the 20 KB starting capacity
	 * only affects how often the buffer grows.
	 */
	private static byte[] readAll( InputStream in ) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream( 20 * 1024 );
		byte[] buf = new byte[8192];
		int n;
		while( (n = in.read( buf )) > 0 )
			out.write( buf, 0, n );
		return out.toByteArray();
	}

	private static FormModel loadXml( byte[] bytes, String header, ClassLoader classLoader,
		ArrayList<Exception> exceptions )
	{
		Matcher m = XML_ENCODING_PATTERN.matcher( header );
		// XMLDecoder parses the bytes itself; this encoding is only used below to decode text for
		// the header comment and is stored so saving can reuse it.
		String encoding = m.find() ? m.group( 1 ) : FormSaver.DEFAULT_ENCODING;

		Object obj;
		// Decoder errors go to exceptions::add instead of being thrown, and the given loader
		// resolves the classes named in the XML; readObject throws when the XML holds no object,
		// which load catches as a RuntimeException.
		try( XMLDecoder decoder = new XMLDecoder( new ByteArrayInputStream( bytes ), null, exceptions::add, classLoader ) ) {
			obj = decoder.readObject();
		}
		// Also covers a decoded null, since instanceof is false for null.
		if( !(obj instanceof FormModel) ) {
			exceptions.add( new IOException( "The file does not contain a form." ) ); //NON-NLS
			return null;
		}

		FormModel model = (FormModel) obj;
		model.putClientProperty( "format", FormSaver.FORMAT_XML ); //NON-NLS
		model.putClientProperty( "encoding", encoding ); //NON-NLS
		// The whole file is decoded with the declared encoding; an unknown encoding name makes
		// Charset.forName throw, which load reports.
		Matcher cm = XML_COMMENT_PATTERN.matcher( new String( bytes, Charset.forName( encoding ) ) );
		if( cm.find() )
			model.putClientProperty( "headerComment", cm.group( 1 ) ); //NON-NLS
		return model;
	}

	private static FormModel loadJfdml( byte[] bytes, String header, ClassLoader classLoader,
		ArrayList<Exception> exceptions )
		throws IOException
	{
		// The JFDML line must lie within the first 4096 bytes; for example JFDML encoding:"UTF-8"
		// decodes the entire file as UTF-8, and a line without the option uses the default
		// encoding.
		Matcher m = JFDML_PATTERN.matcher( header );
		if( !m.find() )
			throw new IOException( "Unknown file format (neither JFDML nor XML)." ); //NON-NLS
		Matcher em = JFDML_ENCODING_PATTERN.matcher( m.group() );
		String encoding = em.find() ? em.group( 1 ) : FormSaver.DEFAULT_ENCODING;

		// Decoding starts again at byte 0, so the Parser sees the comment lines and the JFDML line
		// again and parseHeader must run before parseFile.
		String text = new String( bytes, Charset.forName( encoding ) );
		Parser parser = new Parser( text, classLoader, exceptions );
		// Leaves the position just after the JFDML line, where the single form value starts.
		String headerComment = parser.parseHeader();
		Object obj = parser.parseFile();
		if( !(obj instanceof FormModel) ) {
			exceptions.add( new IOException( "The file does not contain a form." ) ); //NON-NLS
			return null;
		}

		FormModel model = (FormModel) obj;
		model.putClientProperty( "format", FormSaver.FORMAT_JFDML ); //NON-NLS
		model.putClientProperty( "encoding", encoding ); //NON-NLS
		if( headerComment != null )
			model.putClientProperty( "headerComment", headerComment ); //NON-NLS
		return model;
	}

	//---- helpers shared with FormSaver ----

	private static final HashSet<String> KEYWORDS = new HashSet<>( Arrays.asList(
		"new", "class", "null", "true", "false" ) ); //NON-NLS

	/**
	 * These are the names parseValue handles as literals or operators instead of as qualified
	 * static members.
	 */
	static boolean isKeyword( String s ) {
		return KEYWORDS.contains( s );
	}

	/**
	 * Upper-cases only the first character, e.g. "text" becomes "Text", which parseBody uses to
	 * form setText; an empty string is returned unchanged.
	 */
	static String capitalize( String s ) {
		return s.isEmpty() ? s : Character.toUpperCase( s.charAt( 0 ) ) + s.substring( 1 );
	}

	//---- class Parser ----

	/**
	 * Reads JFDML text and executes its statements (like XMLDecoder does for the XML form).
	 */
	private static class Parser
	{
		/**
		 * Maps names such as "int" to primitive classes, which Class.forName cannot load;
		 * resolveClass checks it before the model package prefix is applied.
		 */
		private static final HashMap<String, Class<?>> PRIMITIVES = new HashMap<>();
		static {
			for( Class<?> cls : new Class<?>[] { boolean.class, char.class, byte.class, short.class,
				int.class, long.class, float.class, double.class, void.class } )
			  PRIMITIVES.put( cls.getName(), cls );
		}

		private final String text;
		private final ClassLoader classLoader;
		private final ArrayList<Exception> exceptions;
		/**
		 * Values bound by $name; a later binding of the same id replaces the earlier one, and
		 * reading an id before it is bound is a syntax error.
		 */
		private final HashMap<String, Object> ids = new HashMap<>();
		/**
		 * Stack of components whose bodies are open; execute names the innermost one when a
		 * statement fails.
		 */
		private final ArrayList<FormComponent> components = new ArrayList<>();
		/**
		 * Keyed by the name as written in the text, so a repeated type name skips Class.forName.
		 */
		private final HashMap<String, Class<?>> classCache = new HashMap<>();
		/**
		 * Index of the next unread character; each parse method advances it past exactly what it
		 * consumed.
		 */
		private int pos;

		Parser( String text, ClassLoader classLoader, ArrayList<Exception> exceptions ) {
			this.text = text;
			this.classLoader = classLoader;
			this.exceptions = exceptions;
		}

		/**
		 * Reads the header comment lines and the "JFDML" line.
		 */
		String parseHeader() throws IOException {
			// Stays null when there are no comment lines, so the model then gets no headerComment
			// property.
			StringBuilder comment = null;
			for(;;) {
				skipBlanks();
				if( text.startsWith( "//", pos ) ) {
					int end = lineEnd();
					// One space after // is dropped, e.g. "// Generated" yields "Generated", and
					// successive lines are joined with a newline.
					String line = text.substring( pos + 2, end );
					if( line.startsWith( " " ) )
						line = line.substring( 1 );
					if( comment == null )
						comment = new StringBuilder();
					else
						comment.append( '\n' );
					comment.append( line );
					pos = end;
				} else
					break;
			}

			// Blank lines may surround the comments, but the first other text must be JFDML.
			if( !text.startsWith( "JFDML", pos ) ) //NON-NLS
				throw error( "\"JFDML\" expected" ); //NON-NLS
			// The rest of the JFDML line, including its encoding option, is skipped; its newline
			// is left for skipWhitespace.
			pos = lineEnd();
			return (comment != null) ? comment.toString() : null;
		}

		/**
		 * The file holds exactly one top-level value; anything after it other than white space and
		 * // comments is an error.
		 */
		Object parseFile() throws IOException {
			Object value = parseValue();
			skipWhitespace();
			if( pos < text.length() )
				throw error( "End of file expected" ); //NON-NLS
			return value;
		}

		//---- values ----

		private Object parseValue() throws IOException {
			skipWhitespace();
			// peek returns 0 at the end of text, which matches no case below and gives "Value
			// expected".
			char ch = peek();

			Object value;
			if( ch == '"' )
				value = parseString();
			else if( ch == '\'' )
				value = parseChar();
			else if( ch == '-' || Character.isDigit( ch ) )
				value = parseNumber();
			else if( ch == '$' ) {
				String id = parseId();
				skipWhitespace();
				// The bound value is the whole right side, including method calls chained on it,
				// because the inner parseValue consumes them before returning.
				if( peek() == '=' ) {
					pos++;
					value = parseValue();
					ids.put( id, value );
					return value;
				}
				// containsKey rather than a null check, so an id bound to null is still a valid
				// reference.
				if( !ids.containsKey( id ) )
					throw error( "Unknown reference $" + id ); //NON-NLS
				value = ids.get( id );
			} else if( ch == '(' ) {
				// (short) or (byte)
				pos++;
				String type = parseName();
				expect( ')' );
				// Plain integers parse as Integer, so (short) 5 and (byte) -1 narrow the parsed
				// Number to Short and Byte.
				Number n = parseNumber();
				if( type.equals( "short" ) ) //NON-NLS
					value = n.shortValue();
				else if( type.equals( "byte" ) ) //NON-NLS
					value = n.byteValue();
				else
					throw error( "Unknown cast (" + type + ")" ); //NON-NLS
			} else if( Character.isJavaIdentifierStart( ch ) ) {
				// parseName reads across dots, so a qualified name such as a.b.C.FIELD arrives
				// whole and, unless it is a keyword, goes to parseStatic.
				String name = parseName();
				switch( name ) {
					case "null": return null; //NON-NLS
					case "true": return Boolean.TRUE; //NON-NLS
					case "false": return Boolean.FALSE; //NON-NLS
					// class int[][] yields int[][].class; it returns at once, so no method calls
					// are chained on a Class literal.
					case "class": //NON-NLS
						skipWhitespace();
						return parseType();
					case "new": //NON-NLS
						value = parseNew();
						break;
					default:
						value = parseStatic( name );
						break;
				}
			} else
				throw error( "Value expected" ); //NON-NLS

			// calls of methods of the value: "value.method( args )"
			for(;;) {
				// Restoring the position when no dot follows leaves the white space for the
				// caller.
				int savedPos = pos;
				skipWhitespace();
				if( peek() == '.' ) {
					pos++;
					String methodName = parseName();
					Object[] args = parseArguments();
					// Each call result may carry its own body and further calls chain on it, e.g.
					// x.getA().getB() evaluates left to right.
					value = invoke( value, methodName, args );
					parseBody( value );
				} else {
					pos = savedPos;
					break;
				}
			}
			return value;
		}

		private Object parseNew() throws IOException {
			skipWhitespace();
			String typeName = parseName();
			skipWhitespace();
			// An array type takes either an element list or a length in the last bracket pair
			// followed by an optional indexed body.
			if( peek() == '[' ) {
				// array: "new T[] { v0, v1 }" or "new T[n] { [i]: v }"
				Class<?> componentType = resolveClass( typeName );
				String length = null;
				// Each extra [] wraps componentType one more level, e.g. new int[][3] gives an
				// int[][] of length 3 with null rows.
				for(;;) {
					expect( '[' );
					skipWhitespace();
					length = (peek() == ']') ? null : String.valueOf( parseNumber() );
					expect( ']' );
					skipWhitespace();
					if( peek() != '[' )
						break;
					if( length != null )
						throw error( "Array length must be the last dimension" ); //NON-NLS
					componentType = Array.newInstance( componentType, 0 ).getClass();
				}

				if( length == null ) {
					ArrayList<Object> elements = new ArrayList<>();
					expect( '{' );
					skipWhitespace();
					// Commas between elements are optional, so { 1 2 } and { 1, 2 } both give two
					// elements.
					while( peek() != '}' ) {
						elements.add( parseValue() );
						skipWhitespace();
						if( peek() == ',' )
							pos++;
						skipWhitespace();
					}
					expect( '}' );
					// Array.set unwraps boxed values for primitive arrays and throws
					// IllegalArgumentException on a type mismatch, which load catches.
					Object array = Array.newInstance( componentType, elements.size() );
					for( int i = 0; i < elements.size(); i++ )
						Array.set( array, i, elements.get( i ) );
					return array;
				}

				// A sized array starts with default elements, and the body fills chosen slots with
				// [i]: value.
				Object array = Array.newInstance( componentType, Integer.parseInt( length ) );
				parseBody( array );
				return array;
			}

			Class<?> cls = resolveClass( typeName );
			Object[] args = parseArguments();
			// Expression with method name "new" calls a matching constructor; a failing
			// constructor is recorded by execute and yields null instead of stopping the parse.
			Object value = execute( new Expression( cls, "new", args ) ); //NON-NLS
			parseBody( value );
			return value;
		}

		/**
		 * Static method call "a.b.C.method( args )" or static field "a.b.C.FIELD".
		 */
		private Object parseStatic( String name ) throws IOException {
			// The last dot splits class from member, e.g. a.b.C.FIELD resolves class a.b.C and
			// member FIELD; a name without a dot is rejected.
			int dot = name.lastIndexOf( '.' );
			if( dot < 0 )
				throw error( "Unknown name " + name ); //NON-NLS
			Class<?> cls = resolveClass( name.substring( 0, dot ) );
			String member = name.substring( dot + 1 );

			skipWhitespace();
			// A following ( makes it a static method call with the Class as Expression target;
			// otherwise a public static field is read with getField.
			if( peek() == '(' ) {
				Object value = invoke( cls, member, parseArguments() );
				parseBody( value );
				return value;
			}

			try {
				return cls.getField( member ).get( null );
			} catch( ReflectiveOperationException ex ) {
				throw error( "Unknown field " + name, ex ); //NON-NLS
			}
		}

		/**
		 * Unlike array elements, arguments need commas between them; the loop stops at ), which is
		 * consumed after it.
		 */
		private Object[] parseArguments() throws IOException {
			expect( '(' );
			ArrayList<Object> args = new ArrayList<>();
			skipWhitespace();
			while( peek() != ')' ) {
				args.add( parseValue() );
				skipWhitespace();
				if( peek() == ',' )
					pos++;
				else if( peek() != ')' )
					throw error( "',' or ')' expected" ); //NON-NLS
				skipWhitespace();
			}
			pos++;
			// An empty list gives a zero-length array, which Expression matches to a no-argument
			// method or constructor.
			return args.toArray();
		}

		/**
		 * Executes the statements in "{ ... }" (if any) on the target.
		 */
		private void parseBody( Object target ) throws IOException {
			// Bodies are optional: without { the position is restored and the target is left as it
			// is.
			int savedPos = pos;
			skipWhitespace();
			if( peek() != '{' ) {
				pos = savedPos;
				return;
			}
			pos++;

			// Components are pushed for the length of their body and popped at }, so failures in a
			// nested component are reported with its name and not its parent's.
			boolean component = (target instanceof FormComponent);
			if( component )
				components.add( (FormComponent) target );

			for(;;) {
				skipWhitespace();
				char ch = peek();
				if( ch == '}' ) {
					pos++;
					if( component )
						components.remove( components.size() - 1 );
					return;
				}

				if( ch == '"' ) {
					// "key": value
					String key = parseString();
					expect( ':' );
					Object value = parseValue();
					// Calls a two-argument setProperty on the target with the quoted key as a
					// String.
					execute( new Statement( target, "setProperty", new Object[] { key, value } ) ); //NON-NLS
				} else if( ch == '[' ) {
					// [index]: value
					pos++;
					int index = parseNumber().intValue();
					expect( ']' );
					expect( ':' );
					Object value = parseValue();
					// Arrays are filled directly; any other target needs a set method taking an
					// int index and a value.
					if( target != null && target.getClass().isArray() )
						Array.set( target, index, value );
					else
						execute( new Statement( target, "set", new Object[] { index, value } ) ); //NON-NLS
				} else if( ch == '$' ) {
					// $id = method( args ) { ... }
					String id = parseId();
					expect( '=' );
					skipWhitespace();
					String methodName = parseName();
					Object value = invoke( target, methodName, parseArguments() );
					// Bound before the body runs, so statements inside the body can already refer
					// to $id.
					ids.put( id, value );
					parseBody( value );
				} else if( Character.isJavaIdentifierStart( ch ) ) {
					String name = parseName();
					skipWhitespace();
					// The character after the name picks the statement: = assigns a public field,
					// : calls a setter, anything else must be a method call with arguments.
					if( peek() == '=' ) {
						// field = value
						pos++;
						Object value = parseValue();
						try {
							// A missing field, a wrong value type or a null target is recorded and
							// parsing goes on.
							target.getClass().getField( name ).set( target, value );
						} catch( ReflectiveOperationException | RuntimeException ex ) {
							exceptions.add( new Exception( "Line " + line() + ": failed to set field " + name, ex ) ); //NON-NLS
						}
					} else if( peek() == ':' ) {
						// property: value
						pos++;
						Object value = parseValue();
						// e.g. text: "OK" calls setText("OK") on the target.
						execute( new Statement( target, "set" + capitalize( name ), new Object[] { value } ) ); //NON-NLS
					} else {
						// method( args ) { ... }
						Object value = invoke( target, name, parseArguments() );
						parseBody( value );
					}
				} else
					throw error( "Statement or '}' expected" ); //NON-NLS
			}
		}

		private Object invoke( Object target, String methodName, Object[] args ) {
			// Returns the call result, or null when the call failed and was recorded.
			return execute( new Expression( target, methodName, args ) );
		}

		/**
		 * Executes a statement; a failure is collected and loading goes on.
		 */
		private Object execute( Statement stm ) {
			// Expression.getValue performs the call and returns its result; a plain Statement has
			// none, so null is returned for it and after any failure.
			try {
				if( stm instanceof Expression )
					return ((Expression)stm).getValue();
				stm.execute();
			} catch( Exception ex ) {
				// line() uses the current position, which is after the statement's text, so the
				// reported line is where the statement ends.
				Exception e = new Exception( "Line " + line() + ": failed to execute " + stm, ex ); //NON-NLS
				// failures within a component are reported with its name
				if( !components.isEmpty() ) {
					// Wraps the error with the innermost open component's name, e.g. a failed
					// setter inside a component named button1 is reported for button1.
					String compName = components.get( components.size() - 1 ).getName();
					e = new SetPropertyException( compName, "Line " + line() + ": failed to set a property of " + compName, new Exception[] { e } ); //NON-NLS
				}
				exceptions.add( e );
			}
			return null;
		}

		//---- types ----

		private Class<?> parseType() throws IOException {
			skipWhitespace();
			// Each trailing [] adds one array level, e.g. class int[][] gives int[][].class; the
			// position is restored when no [] follows.
			Class<?> cls = resolveClass( parseName() );
			for(;;) {
				int savedPos = pos;
				skipWhitespace();
				if( text.startsWith( "[]", pos ) ) {
					pos += 2;
					cls = Array.newInstance( cls, 0 ).getClass();
				} else {
					pos = savedPos;
					return cls;
				}
			}
		}

		private Class<?> resolveClass( String name ) throws IOException {
			Class<?> cls = classCache.get( name );
			if( cls != null )
				return cls;

			// Primitive names are checked first because they contain no dot and would otherwise
			// get the model package prefix.
			cls = PRIMITIVES.get( name );
			if( cls == null ) {
				// model classes are written without package
				String className = (name.indexOf( '.' ) < 0) ? FormSaver.MODEL_PACKAGE + name : name;
				try {
					// false defers static initialization until the class is used; the given loader
					// is tried first and this class's loader second, and the reported cause is the
					// first failure.
					cls = Class.forName( className, false, classLoader );
				} catch( ClassNotFoundException ex ) {
					try {
						cls = Class.forName( className, false, FormLoader.class.getClassLoader() );
					} catch( ClassNotFoundException ex2 ) {
						throw error( "Class not found: " + className, ex ); //NON-NLS
					}
				}
			}
			classCache.put( name, cls );
			return cls;
		}

		//---- tokens ----

		private String parseName() throws IOException {
			// A dot is taken into the name only when an identifier start other than $ follows, so
			// a.b.C.method reads as one name.
			skipWhitespace();
			int start = pos;
			if( pos >= text.length() || !Character.isJavaIdentifierStart( text.charAt( pos ) ) )
				throw error( "Name expected" ); //NON-NLS
			while( pos < text.length() ) {
				char ch = text.charAt( pos );
				if( Character.isJavaIdentifierPart( ch ) )
					pos++;
				else if( ch == '.' && pos + 1 < text.length() && Character.isJavaIdentifierStart( text.charAt( pos + 1 ) ) &&
						 text.charAt( pos + 1 ) != '$' )
					pos++;
				else
					break;
			}
			return text.substring( start, pos );
		}

		/**
		 * The id ends at the first character that is not an identifier part, or at another $.
		 */
		private String parseId() throws IOException {
			expect( '$' );
			int start = pos;
			while( pos < text.length() && Character.isJavaIdentifierPart( text.charAt( pos ) ) && text.charAt( pos ) != '$' )
				pos++;
			if( start == pos )
				throw error( "Reference name expected" ); //NON-NLS
			return text.substring( start, pos );
		}

		/**
		 * Letters are kept in the token so suffixes and exponents belong to it, and a sign is
		 * accepted only right after E or e, e.g. 1.5e-3 is one token.
		 */
		private Number parseNumber() throws IOException {
			skipWhitespace();
			int start = pos;
			if( peek() == '-' )
				pos++;
			while( pos < text.length() && (Character.isLetterOrDigit( text.charAt( pos ) ) ||
				text.charAt( pos ) == '.' ||
				((text.charAt( pos ) == '-' || text.charAt( pos ) == '+') &&
				 (text.charAt( pos - 1 ) == 'E' || text.charAt( pos - 1 ) == 'e'))) )
			  pos++;
			String s = text.substring( start, pos );
			// The suffix picks the type: 10L gives Long, 2.5F Float, 2D Double; a dot or exponent
			// gives Double, otherwise Integer, so 3000000000 without L is an invalid number.
			try {
				// An empty token makes charAt throw, which is reported as an invalid number as
				// well.
				char last = s.charAt( s.length() - 1 );
				if( last == 'L' )
					return Long.valueOf( s.substring( 0, s.length() - 1 ) );
				if( last == 'F' )
					return Float.valueOf( s.substring( 0, s.length() - 1 ) );
				if( last == 'D' )
					return Double.valueOf( s.substring( 0, s.length() - 1 ) );
				if( s.indexOf( '.' ) >= 0 || s.indexOf( 'E' ) >= 0 || s.indexOf( 'e' ) >= 0 )
					return Double.valueOf( s );
				return Integer.valueOf( s );
			} catch( RuntimeException ex ) {
				throw error( "Invalid number \"" + s + "\"", ex ); //NON-NLS
			}
		}

		/**
		 * Reads up to the first unescaped quote; raw newlines are kept in the string.
		 */
		private String parseString() throws IOException {
			expect( '"' );
			StringBuilder buf = new StringBuilder();
			for(;;) {
				if( pos >= text.length() )
					throw error( "Unterminated string" ); //NON-NLS
				char ch = text.charAt( pos++ );
				if( ch == '"' )
					return buf.toString();
				buf.append( (ch == '\\') ? parseEscape() : ch );
			}
		}

		private Character parseChar() throws IOException {
			expect( '\'' );
			if( pos >= text.length() )
				throw error( "Unterminated character" ); //NON-NLS
			char ch = text.charAt( pos++ );
			if( ch == '\\' )
				ch = parseEscape();
			// A char literal must hold exactly one character or escape before its closing quote.
			if( pos >= text.length() || text.charAt( pos++ ) != '\'' )
				throw error( "Unterminated character" ); //NON-NLS
			return ch;
		}

		private char parseEscape() throws IOException {
			if( pos >= text.length() )
				throw error( "Invalid escape" ); //NON-NLS
			char ch = text.charAt( pos++ );
			switch( ch ) {
				case 'n': return '\n';
				case 'r': return '\r';
				case 't': return '\t';
				case 'b': return '\b';
				case 'f': return '\f';
				case 'u':
					if( pos + 4 > text.length() )
						throw error( "Invalid escape" ); //NON-NLS
					try {
						char u = (char) Integer.parseInt( text.substring( pos, pos + 4 ), 16 );
						pos += 4;
						return u;
					} catch( NumberFormatException ex ) {
						throw error( "Invalid escape", ex ); //NON-NLS
					}
				default:
					return ch;
			}
		}

		/**
		 * White space and comments are skipped first, so callers need not skip them before a
		 * delimiter.
		 */
		private void expect( char ch ) throws IOException {
			skipWhitespace();
			if( peek() != ch )
				throw error( "'" + ch + "' expected" ); //NON-NLS
			pos++;
		}

		private char peek() {
			// Returning 0 at the end never matches an expected character, so each loop waiting for
			// a delimiter ends with an error instead of running past the end.
			return (pos < text.length()) ? text.charAt( pos ) : 0;
		}

		/**
		 * Skips white space and "//" comments.
		 */
		private void skipWhitespace() {
			// Comments may therefore appear between any tokens, not only in the header.
			for(;;) {
				skipBlanks();
				if( text.startsWith( "//", pos ) )
					pos = lineEnd();
				else
					return;
			}
		}

		/**
		 * Skips white space but not comments, which lets parseHeader collect comment lines instead
		 * of discarding them.
		 */
		private void skipBlanks() {
			while( pos < text.length() && Character.isWhitespace( text.charAt( pos ) ) )
				pos++;
		}

		private int lineEnd() {
			int end = text.indexOf( '\n', pos );
			// The newline itself is not consumed; the end of text counts as a line end.
			return (end >= 0) ? end : text.length();
		}

		/**
		 * Counts newlines before the position to give a 1-based line, a scan from the start that
		 * runs only when an error message is built.
		 */
		private int line() {
			int line = 1;
			for( int i = 0; i < pos && i < text.length(); i++ ) {
				if( text.charAt( i ) == '\n' )
					line++;
			}
			return line;
		}

		/**
		 * Returns rather than throws, so callers write throw error(...) and the compiler sees the
		 * throw.
		 */
		private IOException error( String message ) {
			return new IOException( "Line " + line() + ": " + message ); //NON-NLS
		}

		private IOException error( String message, Exception cause ) {
			return new IOException( "Line " + line() + ": " + message, cause ); //NON-NLS
		}
	}
}
