/*
 * Scans Java-like source token by token, without building a syntax tree, and records into a fresh
 * ParsedSource the header name, imports, classes and interfaces with superclass and type-argument
 * positions, the methods declared directly in each body, and section markers written in line
 * comments. Brace depth lives in the depth field, shared with trackBrace so tokens consumed by
 * helper loops still count. Each ClassDescriptor stores the depth of its body, so a later '(', '{'
 * or '}' can be matched to it. Nested types stack the enclosing descriptor and its open method.
 * Structural errors are thrown as an IOException whose text fail builds.
 */
package com.garvodor;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Stack;

/**
 * Parses source code into a {@link ParsedSource} that holds the positions
 * of declarations, methods and property markers.
 */
class FormParser
{
	/**
	 * The keywords and marker words are loaded from the message catalog, so matching uses whatever
	 * text the catalog holds.
	 */
	static final String FORM_TAG = MessageCatalog.getString( MessageCatalog.PARSER_PACKAGE );
	static final String BINDING_TAG = MessageCatalog.getString( MessageCatalog.PARSER_IMPORT );
	static final String COMPONENT_TAG = MessageCatalog.getString( MessageCatalog.PARSER_CLASS );
	static final String CONTAINER_TAG = MessageCatalog.getString( MessageCatalog.PARSER_INTERFACE );
	static final String LAYOUT_TAG = MessageCatalog.getString( MessageCatalog.PARSER_EXTENDS );
	static final String PROPERTY_TAG = MessageCatalog.getString( MessageCatalog.PARSER_GEN_BEGIN );
	static final String PROPERTY_END_TAG = MessageCatalog.getString( MessageCatalog.PARSER_GEN_END );
	static final String PROPERTY_VALUE_TAG = MessageCatalog.getString( MessageCatalog.PARSER_GEN_MARK );

	/**
	 * Shared result for every method without parameters, so several methods may hold the same
	 * array instance.
	 */
	static final String[] EMPTY_ARGS = {};

	/**
	 * Replaced at the start of each parse and read by the caller afterwards; a failed parse leaves
	 * it partly filled.
	 */
	ParsedSource result;
	/**
	 * Current brace nesting; it is a field so trackBrace can update it from the skipping loops.
	 */
	private int depth;

	void parse( Reader parsed )
		throws IOException
	{
		// The reader is closed when parsing ends, whether it succeeds or fails.
		try (Reader reader = parsed) {
			result = new ParsedSource();
			StreamTokenizerLite st = new StreamTokenizerLite( reader );

			depth = 0;
			boolean inLineComment = false;
			// The last two tokens seen; any non-word token clears prevToken, so '(' can only start
			// a method directly after a word.
			String prevToken = null;
			String prevPrevToken = null;
			int tokenStartLine = -1;
			int tokenStartOffset = -1;
			ClassDescriptor component = null;
			MethodSignature method = null;
			Stack<ClassDescriptor> componentStack = new Stack<>();
			Stack<MethodSignature> methodStack = new Stack<>();

			// token types: -1 end of file, -3 word, 10 end of line
			for (int ttype; (ttype = st.nextToken()) != -1;) {
				switch (ttype) {
					case 10:
						if (inLineComment) {
							inLineComment = false;
							st.setSlashStarComments( true );
						}
						break;

					case -3: {
						String word = st.sval;
						prevPrevToken = prevToken;
						prevToken = word;
						tokenStartLine = st.getLineNumber();
						tokenStartOffset = st.getTokenStartOffset();

						if (!inLineComment) {
							// Outside comments, a header is allowed once and only outside
							// components, an import only outside components, and both must be
							// followed by a word.
							if (word.equals( FORM_TAG )) {
								// header entry
								if (result.packageElement != null)
									fail( st, MessageCatalog.getString( MessageCatalog.PARSER_PACKAGE_ALREADY_DECLARED ) );
								if (component != null)
									fail( st, MessageCatalog.getString( MessageCatalog.PARSER_PACKAGE_IN_CLASS ) );

								if (st.nextToken() != -3)
									fail( st, MessageCatalog.getString( MessageCatalog.PARSER_PACKAGE_NAME_EXPECTED ) );

								NamedValue param = new NamedValue();
								param.name = st.sval;
								// value holds the line number of the name, not its offset.
								param.value = st.getLineNumber();
								result.packageElement = param;
							} else if (word.equals( BINDING_TAG )) {
								// import entry
								if (component != null)
									fail( st, MessageCatalog.getString( MessageCatalog.PARSER_IMPORT_IN_CLASS ) );

								if (st.nextToken() != -3)
									fail( st, MessageCatalog.getString( MessageCatalog.PARSER_IMPORT_EXPECTED ) );

								ImportEntry importEntry = new ImportEntry();
								importEntry.importName = st.sval;
								importEntry.lineNumber = st.getLineNumber();
								result.imports.add( importEntry );
							} else if ((word.equals( COMPONENT_TAG ) || word.equals( CONTAINER_TAG ))) {
								// component or container declaration
								skipNewlines(st);

								if (st.nextToken() != -3)
									fail( st, MessageCatalog.getString( MessageCatalog.PARSER_CLASS_ID_EXPECTED ) );

								ClassDescriptor newComponent = new ClassDescriptor();
								newComponent.className = st.sval;
								// flags receives the class name's start offset and startColumn its
								// line number. kind records the brace depth of the
								// declaration.
								newComponent.flags = st.getTokenStartOffset();
								newComponent.startColumn = st.getLineNumber();
								newComponent.kind = depth;
								if (word.equals( COMPONENT_TAG ))
									result.classes.add( newComponent );
								else
									result.interfaces.add( newComponent );

								// Entering a nested type saves the enclosing descriptor and its
								// open method so the nested type's closing '}' can restore both.
								if (component != null) {
									componentStack.push( component );
									methodStack.push( method );
								}

								component = newComponent;
								method = null;

								skipNewlines(st);

								// An optional LAYOUT_TAG word after the name is followed by the
								// superclass name; startLine takes the offset of LAYOUT_TAG,
								// endLine the offset of the superclass name and endColumn its
								// line.
								if (st.nextToken() == -3 && st.sval.equals( LAYOUT_TAG )) {
									int firstColumn2 = st.getTokenStartOffset();

									skipNewlines(st);

									if (st.nextToken() != -3)
										fail( st, MessageCatalog.getString( MessageCatalog.PARSER_SUPERCLASS_EXPECTED ) );

									newComponent.sourceFile = st.sval;
									newComponent.startLine = firstColumn2;
									newComponent.endLine = st.getTokenStartOffset();
									newComponent.endColumn = st.getLineNumber();

									skipNewlines(st);

									if (st.nextToken() == '<') {
										// skip type arguments
										newComponent.startOffset = st.getTokenStartOffset();
										skipTypeArguments(st);
										// The range runs from '<' to one past the matching '>',
										// e.g. '<T>' starting at offset 40 gives startOffset 40
										// and endOffset 43.
										newComponent.endOffset = st.getTokenStartOffset() + 1; // add 1 for '>'
									} else
										st.pushBack();
								} else
									st.pushBack();
							}
						} else if (component != null) {
							// inside line comment: parse property markers of the component
							if (word.equals( PROPERTY_TAG ) || word.equals( PROPERTY_END_TAG ) || word.equals( PROPERTY_VALUE_TAG )) {
								// Markers are only read inside line comments while a component is
								// open; starting a new section first requires the most recent one
								// to be closed, while value markers skip that check.
								if (word.equals( PROPERTY_TAG ))
									checkPropertyClosed( component, st );

								// Every marker must be followed by ':' and then a word naming the
								// section.
								if (st.nextToken() != ':')
									fail( st, MessageCatalog.formatString( MessageCatalog.PARSER_COLON_EXPECTED, word ) );
								if (st.nextToken() != -3)
									fail( st, MessageCatalog.formatString( MessageCatalog.PARSER_IDENTIFIER_EXPECTED, word ) );

								if (word.equals( PROPERTY_TAG )) {
									SectionMarker property = new SectionMarker();
									property.name = st.sval;
									// For sections, startOffset and endOffset hold line numbers,
									// and an endOffset of 0 means the section is still open.
									property.startOffset = st.getLineNumber();

									// add new element to component
									component.fields.add( property );
								} else if (word.equals( PROPERTY_END_TAG )) {
									// add end to last element in component
									if(component.fields.size() == 0)
										fail( st, MessageCatalog.getString( MessageCatalog.PARSER_GEN_BEGIN_MISSING ) );
									// Only the most recent section can be closed, and only with
									// the same name, so sections do not nest.
									SectionMarker property = component.fields.get( component.fields.size() - 1 );
									if (property.endOffset != 0)
										fail( st, MessageCatalog.getString( MessageCatalog.PARSER_GEN_BEGIN_MISSING ) );
									if (!st.sval.equals( property.name ))
										fail( st, MessageCatalog.formatString( MessageCatalog.PARSER_GEN_END_MISMATCH, st.sval, property.name ) );
									property.endOffset = st.getLineNumber();
								} else if (word.equals( PROPERTY_VALUE_TAG )) {
									SectionMarker property = new SectionMarker();
									property.name = st.sval;
									property.startOffset = property.endOffset = st.getLineNumber();

									// add new element to component
									component.fields.add( property );
								}
							}
						}
						break;
					}

					case '(': {
						if (inLineComment)
							break;

						// only parentheses directly inside the component body start a method
						if (component == null || component.currentMethodIndex != depth-1 || prevToken == null)
							break;

						// ignore qualified calls and constructor invocations
						if (prevToken.indexOf( '.' ) >= 0 || "new".equals( prevPrevToken ) )
							break;

						// Reached only when '(' sits directly in a body, one level deeper than its
						// stored depth, after a word that has no dot and no preceding new, e.g.
						// 'void paint(' records paint; name position comes from the word,
						// parenOffset from '('.
						MethodSignature newMethod = new MethodSignature();
						newMethod.methodName = prevToken;
						newMethod.startLine = tokenStartLine;
						newMethod.startOffset = tokenStartOffset;
						newMethod.parenOffset = st.getTokenStartOffset();
						try {
							// If the parameters do not parse, the method is dropped: the loop
							// skips to ')' while still counting braces, then pushes that token
							// back so the main loop reads it.
							newMethod.parameters = parseParameters( st );
						} catch (IOException ex) {
							// if we cannot parse the method parameters, ignore the method
							// -> skip to closing parenthesis
							for (;;) {
								ttype = st.nextToken();
								trackBrace( ttype );
								if (ttype == ')' || ttype == -1)
									break;
							}
							st.pushBack();
							break;
						}
						// parseParameters leaves the closing ')' as the current token, so this is
						// its offset.
						newMethod.parametersEnd = st.getTokenStartOffset();

						// add method
						component.methods.add( newMethod );
						// The method stays open until its body closes, so its '{' and '}' can be
						// recorded on it.
						method = newMethod;
						break;
					}

					// A '/' may start a line comment: the next token is read with end-of-line
					// tokens off; on a second '/', slash-star handling stays off until the end of
					// the line, otherwise the token is pushed back and the handling is turned on
					// again.
					case '/':
						// test if beginning of new line comment
						st.setSlashStarComments( false );
						st.setEolSignificant( false );
						int ttype2 = st.nextToken();
						st.setEolSignificant( true );
						if (ttype2 == '/')
							inLineComment = true;
						else {
							st.pushBack();
							st.setSlashStarComments( true );
						}
						break;

					case '{':
						if (inLineComment)
							break;

						// opening brace
						if (component != null && component.currentMethodIndex < 0) {
							// The first '{' after a declaration opens its body and stores the
							// depth, e.g. a top-level class body opened at depth 0 stores 0, and
							// its methods then sit at depth 1.
							component.currentMethodIndex = depth;
							component.codeStart = st.getLineNumber(); // {
						}
						// A '{' one level inside the body belongs to the open method, e.g. at
						// depth 1 when the body stored 0.
						if (method != null && component != null && component.currentMethodIndex == depth-1)
							method.bodyStart = st.getTokenStartOffset(); // {
						depth++;
						break;

					case '}':
						if (inLineComment)
							break;

						// closing brace -> leaving method and component
						depth--;
						// After decrementing, a depth equal to the stored body depth means the
						// type's own '}': its sections are checked and the enclosing type, if any,
						// becomes current again.
						if (component != null && component.currentMethodIndex == depth) {
							component.codeEnd = st.getLineNumber(); // }
							checkPropertyClosed( component, st );
							if (!componentStack.empty()) {
								component = componentStack.pop();
								method = methodStack.pop();
							} else {
								component = null;
								method = null;
							}
						}
						// A '}' that returns to body level closes the open method, e.g. depth
						// going from 2 to 1 for a body stored at 0.
						if (method != null && component != null && component.currentMethodIndex == depth-1) {
							method.bodyEnd = st.getLineNumber(); // }
							method.endOffset = st.getTokenStartOffset(); // }
							method = null;
						}
						break;

					default:
						// Any other token clears prevToken, so a '(' directly after, e.g., ')' or
						// ']' starts no method.
						prevPrevToken = prevToken;
						prevToken = null;
						break;
				}
			}

			// Unbalanced braces fail, with the message chosen by the sign of depth and the
			// absolute surplus reported.
			if (depth != 0)
				fail( st, MessageCatalog.formatString( (depth < 0) ? 538 : 539, Math.abs(depth) ) );

			// A section left open in the last open component is still reported.
			checkPropertyClosed( component, st );
		}
	}

	/**
	 * Returns the first word of each parameter after an optional final, e.g. '(final String name,
	 * int n)' gives String and int, skipping the rest up to ',' or ')'. Throws if a parameter does
	 * not start with a word or the list does not end with ')'.
	 */
	private String[] parseParameters( StreamTokenizerLite st )
			throws IOException
	{
		skipNewlines(st);
		if (st.nextToken() == ')')
			return EMPTY_ARGS;
		st.pushBack();

		ArrayList<String> params = new ArrayList<>();
		int ttype;
		do {
			skipNewlines(st);

			ttype = st.nextToken();
			if (ttype == -3 && "final".equals( st.sval ))
				ttype = st.nextToken();

			if (ttype == -3)
				params.add( st.sval );
			else {
				st.pushBack();
				throw new IOException(); // invalid parameter or ')' in wrong position
			}

			do {
				// skip rest of parameter
				ttype = st.nextToken();
				trackBrace( ttype );
			} while (ttype != ',' && ttype != ')' && ttype != -1);
		} while (ttype == ',');

		if (ttype != ')') {
			st.pushBack();
			throw new IOException();
		}

		return params.toArray( new String[params.size()] );
	}

	/**
	 * Counts nesting from the '<' already read, e.g. '<A<B>>' goes 1, 2, 1, 0 and stops on the
	 * last '>'; end of file also stops it.
	 */
	private void skipTypeArguments( StreamTokenizerLite st )
			throws IOException
	{
		int count = 1;
		int ttype;
		do {
			ttype = st.nextToken();
			if (ttype == '<')
				count++;
			else if (ttype == '>')
				count--;
		} while (count > 0 && ttype != -1);
	}

	/**
	 * Consumes end-of-line tokens and pushes back the first other token so it is read next.
	 */
	private void skipNewlines( StreamTokenizerLite st )
			throws IOException
	{
		while (st.nextToken() == 10);
		st.pushBack();
	}

	private void trackBrace( int ttype ) {
		// keep the brace depth in sync while skipping tokens;
		// braces in strings or character literals are not recognized

		if (ttype == '{')
			depth++;
		else if (ttype == '}')
			depth--;
	}

	/**
	 * Only the most recent section is checked, and its start line goes into the message.
	 */
	private void checkPropertyClosed( ClassDescriptor component, StreamTokenizerLite st )
		throws IOException
	{
		if (component != null && component.fields.size() != 0) {
			SectionMarker property = component.fields.get( component.fields.size() - 1 );
			if (property.endOffset == 0)
				fail( st, MessageCatalog.formatString( MessageCatalog.PARSER_GEN_END_MISSING, property.startOffset ) );
		}
	}

	/**
	 * Fail parsing the source code.
	 */
	private void fail( StreamTokenizerLite st, String message )
			throws IOException
	{
		// The message combines the current line, a description of the current token and the
		// specific reason.
		throw new IOException( MessageCatalog.formatString(
				521, st.getLineNumber(),
				describeToken( st ), message ) );
	}

	/**
	 * Describe the current token by returning a description of it that can be
	 * used in an error message.
	 */
	private String describeToken( StreamTokenizerLite st ) {
		// Words show their text, quote tokens show sval, and any other token shows as its
		// character in quotes, e.g. ';'.
		switch (st.ttype) {
			case -4:
				return MessageCatalog.getString( MessageCatalog.PARSER_NOTHING );
			case -3:
				return MessageCatalog.formatString( MessageCatalog.PARSER_WORD, st.sval );
			case -1:
				return MessageCatalog.getString( MessageCatalog.PARSER_EOF );
			case 10:
				return MessageCatalog.getString( MessageCatalog.PARSER_EMPTY );
			case '"':
			case '\'':
				return st.sval;
		}
		return "'" + (char)st.ttype + "'";
	}
}
