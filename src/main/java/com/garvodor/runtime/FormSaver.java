/*
 * Writes a FormModel to a byte stream, either as XML through java.beans.XMLEncoder or as JFDML
 * text built by the nested TextEncoder. One set of persistence delegates is installed on whichever
 * Encoder is used, so both formats describe every model object with the same statements and differ
 * only in how those are printed. Encoding errors go to a shared exception list through the
 * encoder's exception listener, and save throws them together as one MultiException when it
 * finishes. The text path records all expressions and statements in identity maps first, then
 * renders them in one pass into a StringBuilder that is written out at the end. The caller's
 * stream is wrapped so that encoders cannot close it.
 */
package com.garvodor.runtime;

import com.garvodor.model.FormAuxiliaryProperties;
import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;
import com.garvodor.model.SwingBorder;
import com.garvodor.model.SwingColor;
import com.garvodor.model.SwingDerivedFont;
import com.garvodor.model.SwingFont;
import com.garvodor.model.SwingIcon;
import com.garvodor.model.SwingTableColumn;
import com.garvodor.model.SwingTableModel;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.Paddings;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.Size;

import java.awt.ComponentOrientation;
import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.Expression;
import java.beans.Introspector;
import java.beans.PersistenceDelegate;
import java.beans.Statement;
import java.beans.XMLEncoder;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.border.TitledBorder;

/**
 * Saves a form model to a .jfd file, in the format that the model's client property "format"
 * names: "JFDML" (a text form, the default) or "XML" (the java.beans XMLEncoder form).
 * The client properties "encoding" (default UTF-8) and "headerComment" are used too.
 * <p>
 * Both formats write the same statements: a component is created with its class name
 * ({@code new FormComponent( "javax.swing.JLabel" )}), its name is set ({@code name: "label1"}),
 * each property is set ({@code "text": "Name"}), and so on. The text form looks like this:
 * <pre>
 * JFDML encoding: "UTF-8"
 *
 * new FormModel() {
 *     contentType: "form/swing"
 *     root: new FormRoot() {
 *         add( new FormWindow( "javax.swing.JFrame", new FormLayoutManager( class java.awt.BorderLayout ) ) {
 *             name: "this"
 *             "title": "Hello"
 *             add( new FormComponent( "javax.swing.JLabel" ) {
 *                 name: "label1"
 *                 "text": "Name"
 *             }, new FormLayoutConstraints( class java.lang.String ) {
 *                 "value": "North"
 *             } )
 *         }, new FormLayoutConstraints( null ) {
 *             "location": new java.awt.Point( 0, 0 )
 *         } )
 *     }
 * }
 * </pre>
 */
public class FormSaver
{
	static final String FORMAT_JFDML = "JFDML"; //NON-NLS
	static final String FORMAT_XML = "XML"; //NON-NLS
	static final String DEFAULT_ENCODING = "UTF-8"; //NON-NLS
	/**
	 * Prefix that className strips from classes sitting directly in this package, so
	 * com.garvodor.model.FormRoot is written as FormRoot.
	 */
	static final String MODEL_PACKAGE = "com.garvodor.model."; //NON-NLS

	/**
	 * Only static methods are used; the class is never instantiated.
	 */
	private FormSaver() {
	}

	/**
	 * Null client properties fall back to JFDML and UTF-8. The format is matched
	 * case-insensitively, so "xml" selects XML, and an unknown format writes nothing and only
	 * records an IllegalArgumentException. Because some errors reach the list through the
	 * listener, the stream may already hold partial output when the MultiException is thrown.
	 */
	public static void save( FormModel model, OutputStream out ) throws MultiException {
		String format = (String) model.getClientProperty( "format" ); //NON-NLS
		String encoding = (String) model.getClientProperty( "encoding" ); //NON-NLS
		String headerComment = (String) model.getClientProperty( "headerComment" ); //NON-NLS
		if( format == null )
			format = FORMAT_JFDML;
		if( encoding == null )
			encoding = DEFAULT_ENCODING;

		// Shared with the encoder's exception listener, so a failing statement is recorded and
		// encoding goes on with the rest of the model.
		ArrayList<Exception> exceptions = new ArrayList<>();
		try {
			if( format.equalsIgnoreCase( FORMAT_XML ) )
				saveXml( model, out, encoding, headerComment, exceptions );
			else if( format.equalsIgnoreCase( FORMAT_JFDML ) )
				saveJfdml( model, out, encoding, headerComment, exceptions );
			else
				exceptions.add( new IllegalArgumentException( "Unknown form format \"" + format + "\"" ) ); //NON-NLS
		} catch( IOException | RuntimeException ex ) {
			// Covers write failures and unknown encodings: an unsupported name fails in
			// OutputStreamWriter with an IOException, or in Charset.forName with a
			// RuntimeException.
			exceptions.add( ex );
		}

		// Thrown once, after the whole attempt, so the caller sees every collected problem
		// together; on success nothing is thrown.
		if( !exceptions.isEmpty() )
			throw new MultiException( "Failed to save form.", exceptions.toArray( new Exception[exceptions.size()] ) ); //NON-NLS
	}

	/**
	 * The XML declaration is written by hand, and the encoder is created with its own declaration
	 * turned off, so that the header comment can sit between the declaration and the encoder's
	 * root element.
	 */
	private static void saveXml( FormModel model, OutputStream out, String encoding,
		String headerComment, ArrayList<Exception> exceptions )
		throws IOException
	{
		// XML declaration and header comment
		Writer writer = new OutputStreamWriter( new NonClosingOutputStream( out ), encoding );
		writer.write( "<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>\n" ); //NON-NLS
		if( headerComment != null )
			writer.write( "<!--\n" + headerComment.replaceAll( "-(?=-)", "- " ) + "\n-->\n" ); //NON-NLS
		// Must flush before the XMLEncoder writes to the same underlying stream, or its output
		// could come before the buffered header.
		writer.flush();

		// Indentation 0 and no declaration; the encoding string is the same one named in the
		// handwritten declaration.
		XMLEncoder encoder = new XMLEncoder( new NonClosingOutputStream( out ), encoding, false, 0 );
		encoder.setExceptionListener( exceptions::add );
		installPersistenceDelegates( encoder );
		encoder.writeObject( model );
		// Closing the encoder writes the closing tags; the wrapper only flushes on close, so the
		// caller's stream stays open.
		encoder.close();
	}

	/**
	 * The whole model is encoded and rendered into memory before anything is written, so a failure
	 * during encoding or rendering leaves the output stream untouched.
	 */
	private static void saveJfdml( FormModel model, OutputStream out, String encoding,
		String headerComment, ArrayList<Exception> exceptions )
		throws IOException
	{
		// The charset's encoder is used only by appendChar, to decide which non-ASCII characters
		// must be escaped.
		TextEncoder encoder = new TextEncoder( Charset.forName( encoding ).newEncoder() );
		encoder.setExceptionListener( exceptions::add );
		installPersistenceDelegates( encoder );
		// Called from outside an encoding step, so this records one top-level "writeObject"
		// statement on the encoder; render later starts from it.
		encoder.writeObject( model );

		StringBuilder buf = new StringBuilder();
		if( headerComment != null ) {
			// The -1 limit keeps trailing empty strings, so "a\n" gives the two lines "// a" and
			// "// ".
			for( String line : headerComment.split( "\n", -1 ) )
				buf.append( "// " ).append( line ).append( '\n' );
		}
		// Produces the line JFDML encoding: "UTF-8" followed by a blank line, ahead of the
		// rendered model.
		buf.append( FORMAT_JFDML ).append( " encoding: " ).append( encoder.quote( encoding ) ).append( "\n\n" ); //NON-NLS
		encoder.render( buf );

		Writer writer = new OutputStreamWriter( new NonClosingOutputStream( out ), encoding );
		writer.write( buf.toString() );
		writer.flush();
	}

	//---- persistence delegates ----

	/**
	 * Tells the encoder how to write the model classes (the same for both formats).
	 */
	private static void installPersistenceDelegates( Encoder encoder ) {
		installSwingPersistenceDelegates( encoder );

		// The order of the written statements is the order they appear in the body: content type
		// first, then the generic properties, then the root.
		encoder.setPersistenceDelegate( FormModel.class, new FormObjectDelegate() {
			@Override
			protected void initialize( Class<?> type, Object oldInstance, Object newInstance, Encoder out ) {
				FormModel model = (FormModel) oldInstance;
				if( model.getContentType() != null )
					out.writeStatement( new Statement( model, "setContentType", new Object[] { model.getContentType() } ) ); //NON-NLS
				writeProperties( model, out );
				if( model.getRoot() != null )
					out.writeStatement( new Statement( model, "setRoot", new Object[] { model.getRoot() } ) ); //NON-NLS
			}
		} );

		// One stateless delegate serves all five component kinds; its instantiate and initialize
		// tell them apart with instanceof.
		PersistenceDelegate componentDelegate = new FormComponentDelegate();
		encoder.setPersistenceDelegate( FormComponent.class, componentDelegate );
		encoder.setPersistenceDelegate( FormContainer.class, componentDelegate );
		encoder.setPersistenceDelegate( FormWindow.class, componentDelegate );
		encoder.setPersistenceDelegate( FormNonVisual.class, componentDelegate );
		encoder.setPersistenceDelegate( FormRoot.class, componentDelegate );

		// Written as new FormLayoutManager( layoutClass ); the inherited initialize then writes
		// the properties.
		encoder.setPersistenceDelegate( FormLayoutManager.class, new FormObjectDelegate() {
			@Override
			protected Expression instantiate( Object oldInstance, Encoder out ) {
				return new Expression( oldInstance, FormLayoutManager.class, "new", //NON-NLS
					new Object[] { ((FormLayoutManager)oldInstance).getLayoutClass() } );
			}
		} );
		// The constraints class may be null, which prints as new FormLayoutConstraints( null ).
		encoder.setPersistenceDelegate( FormLayoutConstraints.class, new FormObjectDelegate() {
			@Override
			protected Expression instantiate( Object oldInstance, Encoder out ) {
				return new Expression( oldInstance, FormLayoutConstraints.class, "new", //NON-NLS
					new Object[] { ((FormLayoutConstraints)oldInstance).getConstraintsClass() } );
			}
		} );
		// These two need nothing beyond the no-argument constructor and their properties.
		encoder.setPersistenceDelegate( FormAuxiliaryProperties.class, new FormObjectDelegate() );
		encoder.setPersistenceDelegate( FormBinding.class, new FormObjectDelegate() );
		// Created with its binding group class; the properties come first, then one addBinding
		// statement per binding, in list order.
		encoder.setPersistenceDelegate( FormBindingGroup.class, new FormObjectDelegate() {
			@Override
			protected Expression instantiate( Object oldInstance, Encoder out ) {
				return new Expression( oldInstance, FormBindingGroup.class, "new", //NON-NLS
					new Object[] { ((FormBindingGroup)oldInstance).getBindingGroupClass() } );
			}

			@Override
			protected void initialize( Class<?> type, Object oldInstance, Object newInstance, Encoder out ) {
				FormBindingGroup group = (FormBindingGroup) oldInstance;
				writeProperties( group, out );
				for( FormBinding binding : group.getBindings() )
					out.writeStatement( new Statement( group, "addBinding", new Object[] { binding } ) ); //NON-NLS
			}
		} );

		// the explicit null value is the static field FormObject.NULL_VALUE
		encoder.setPersistenceDelegate( FormObject.NULL_VALUE.getClass(), new PersistenceDelegate() {
			@Override
			protected Expression instantiate( Object oldInstance, Encoder out ) {
				try {
					// A static field read is an Expression whose target is the Field, with method
					// "get" and a null argument; getField finds only public fields, so a missing
					// field becomes an IllegalStateException.
					return new Expression( oldInstance, FormObject.class.getField( "NULL_VALUE" ), "get", new Object[] { null } ); //NON-NLS
				} catch( NoSuchFieldException ex ) {
					throw new IllegalStateException( ex );
				}
			}
		} );

		// value classes of the model
		encoder.setPersistenceDelegate( FormEvent.class, new DefaultPersistenceDelegate(
			new String[] { "listener", "listenerMethod", "handler", "passParams", "propertyName" } ) ); //NON-NLS
		// Each DefaultPersistenceDelegate writes a constructor call whose arguments are the named
		// properties' values in the given order, so the names must match readable properties and
		// the constructor's parameter order.
		encoder.setPersistenceDelegate( FormReference.class, new DefaultPersistenceDelegate( new String[] { "name" } ) ); //NON-NLS
		encoder.setPersistenceDelegate( FormMessage.class, new DefaultPersistenceDelegate( new String[] { "baseName", "key" } ) ); //NON-NLS
		encoder.setPersistenceDelegate( FormMessageArray.class, new DefaultPersistenceDelegate( new String[] { "baseName", "key", "length" } ) ); //NON-NLS
		encoder.setPersistenceDelegate( SwingIcon.class, new DefaultPersistenceDelegate( new String[] { "type", "name" } ) ); //NON-NLS
		encoder.setPersistenceDelegate( SwingColor.class, new DefaultPersistenceDelegate( new String[] { "key" } ) ); //NON-NLS
		encoder.setPersistenceDelegate( SwingFont.class, new DefaultPersistenceDelegate( new String[] { "key" } ) ); //NON-NLS
		encoder.setPersistenceDelegate( SwingBorder.class, new DefaultPersistenceDelegate( new String[] { "key" } ) ); //NON-NLS
		encoder.setPersistenceDelegate( SwingDerivedFont.class, new DefaultPersistenceDelegate(
			new String[] { "nameChange", "styleChange", "sizeChange", "absoluteSize" } ) ); //NON-NLS
		encoder.setPersistenceDelegate( SwingTableColumn.class, new DefaultPersistenceDelegate(
			new String[] { "values", "preferredWidth", "minWidth", "maxWidth", "resizable" } ) ); //NON-NLS
		encoder.setPersistenceDelegate( SwingTableModel.class, new DefaultPersistenceDelegate(
			new String[] { "dataVector", "columnNames", "columnTypes", "columnEditables", "columnInfos" } ) ); //NON-NLS
	}

	/**
	 * Tells the encoder how to write Swing values whose default persistence loses or adds
	 * values (list model elements, the look and feel's titled border defaults).
	 */
	private static void installSwingPersistenceDelegates( Encoder encoder ) {
		// An empty list model writes only new DefaultListModel().
		encoder.setPersistenceDelegate( DefaultListModel.class, new PersistenceDelegate() {
			@Override
			protected Expression instantiate( Object oldInstance, Encoder out ) {
				return new Expression( oldInstance, DefaultListModel.class, "new", new Object[0] ); //NON-NLS
			}

			@Override
			protected void initialize( Class<?> type, Object oldInstance, Object newInstance, Encoder out ) {
				DefaultListModel<?> model = (DefaultListModel<?>) oldInstance;
				// Elements are added in index order, so the list is rebuilt in the same order.
				for( int i = 0; i < model.getSize(); i++ )
					out.writeStatement( new Statement( model, "addElement", new Object[] { model.getElementAt( i ) } ) ); //NON-NLS
			}
		} );
		// The items go to the array constructor. That constructor selects the first item, so only
		// a different selection needs its own statement.
		encoder.setPersistenceDelegate( DefaultComboBoxModel.class, new PersistenceDelegate() {
			@Override
			protected Expression instantiate( Object oldInstance, Encoder out ) {
				DefaultComboBoxModel<?> model = (DefaultComboBoxModel<?>) oldInstance;
				Object[] items = new Object[model.getSize()];
				for( int i = 0; i < items.length; i++ )
					items[i] = model.getElementAt( i );
				return new Expression( oldInstance, DefaultComboBoxModel.class, "new", new Object[] { items } ); //NON-NLS
			}

			@Override
			protected void initialize( Class<?> type, Object oldInstance, Object newInstance, Encoder out ) {
				DefaultComboBoxModel<?> model = (DefaultComboBoxModel<?>) oldInstance;
				// An empty model has no first item; a null selection then matches and nothing is
				// written.
				Object first = (model.getSize() > 0) ? model.getElementAt( 0 ) : null;
				// Compared by identity: with items "a","b" and "b" selected, setSelectedItem("b")
				// is written; with "a" selected, nothing is.
				if( model.getSelectedItem() != first )
					out.writeStatement( new Statement( model, "setSelectedItem", new Object[] { model.getSelectedItem() } ) ); //NON-NLS
			}
		} );
		// JGoodies and AWT constants (cell alignments, paddings, component orientations) are written
		// as the static fields they are
		encoder.setPersistenceDelegate( CellConstraints.Alignment.class, new StaticFieldDelegate( CellConstraints.class ) );
		encoder.setPersistenceDelegate( Paddings.Padding.class, new StaticFieldDelegate( Paddings.class ) {
			// a padding that is no constant is written as the sizes it is made of
			@Override
			protected boolean mutatesTo( Object oldInstance, Object newInstance ) {
				// Two paddings count as equal when their encoded sizes match, so a padding rebuilt
				// from its sizes is accepted as the same value.
				return oldInstance == newInstance || (newInstance instanceof Paddings.Padding
					&& encodePadding( oldInstance ).equals( encodePadding( newInstance ) ));
			}

			@Override
			protected Expression instantiate( Object oldInstance, Encoder out ) {
				try {
					// The inherited lookup throws IllegalArgumentException when no public static
					// field of Paddings holds this exact instance.
					return super.instantiate( oldInstance, out );
				} catch( IllegalArgumentException ex ) {
					// Falls back to a Borders.createEmptyBorder call whose single argument is the
					// encoded sizes, for example "top, left, bottom, right" as produced by
					// encodePadding.
					return new Expression( oldInstance, Borders.class, "createEmptyBorder", new Object[] { encodePadding( oldInstance ) } ); //NON-NLS
				}
			}

			// Left empty so no further statements are written for a padding; the field or the
			// sizes already describe it completely.
			@Override
			protected void initialize( Class<?> type, Object oldInstance, Object newInstance, Encoder out ) {
				// the field or the sizes make the whole padding
			}
		} );
		encoder.setPersistenceDelegate( ComponentOrientation.class, new StaticFieldDelegate( ComponentOrientation.class ) );

		// big numbers are written with the constructor that takes their text
		PersistenceDelegate bigNumberDelegate = new PersistenceDelegate() {
			@Override
			protected Expression instantiate( Object oldInstance, Encoder out ) {
				// The text form keeps the exact value, so a BigDecimal of 1.50 is written as new
				// java.math.BigDecimal( "1.50" ) with its scale intact.
				return new Expression( oldInstance, oldInstance.getClass(), "new", new Object[] { oldInstance.toString() } ); //NON-NLS
			}
		};
		encoder.setPersistenceDelegate( BigDecimal.class, bigNumberDelegate );
		encoder.setPersistenceDelegate( BigInteger.class, bigNumberDelegate );

		// Uses the six-argument constructor and takes the border, font and color from RuntimeUtils
		// rather than from the border's getters.
		encoder.setPersistenceDelegate( TitledBorder.class, new PersistenceDelegate() {
			@Override
			protected Expression instantiate( Object oldInstance, Encoder out ) {
				TitledBorder border = (TitledBorder) oldInstance;
				// Justification and position are ints, printed as plain literals.
				return new Expression( oldInstance, TitledBorder.class, "new", new Object[] { //NON-NLS
					RuntimeUtils.getRawTitledBorderBorder( border ), border.getTitle(),
					border.getTitleJustification(), border.getTitlePosition(),
					RuntimeUtils.getRawTitledBorderFont( border ), RuntimeUtils.getRawTitledBorderColor( border ) } );
			}
		} );
	}

	/**
	 * The sizes of a JGoodies padding (top, left, bottom, right) as Borders.createEmptyBorder takes
	 * them. The library keeps them in private fields without accessors.
	 */
	private static String encodePadding( Object padding ) {
		// Sizes are read in the fixed order top, left, bottom, right and joined with ", ".
		StringBuilder buf = new StringBuilder();
		for( String name : new String[] { "topMargin", "leftMargin", "bottomMargin", "rightMargin" } ) { //NON-NLS
			try {
				// Looked up by name on Paddings.Padding itself; a rename in the library turns into
				// an IllegalStateException.
				Field field = Paddings.Padding.class.getDeclaredField( name );
				field.setAccessible( true );
				// FormSpecCoder.encodeSize turns each size into text; the separator goes in front
				// of every size except the first.
				buf.append( (buf.length() > 0) ? ", " : "" ).append( FormSpecCoder.encodeSize( (Size) field.get( padding ) ) );
			} catch( ReflectiveOperationException ex ) {
				throw new IllegalStateException( ex );
			}
		}
		return buf.toString();
	}

	/**
	 * Writes a constant as the public static field of the holder class that holds it.
	 */
	private static class StaticFieldDelegate
		extends PersistenceDelegate
	{
		/**
		 * The class whose public static fields are searched for the constant.
		 */
		private final Class<?> holderClass;

		StaticFieldDelegate( Class<?> holderClass ) {
			this.holderClass = holderClass;
		}

		/**
		 * A constant is only ever the same instance, so identity is the whole comparison.
		 */
		@Override
		protected boolean mutatesTo( Object oldInstance, Object newInstance ) {
			return oldInstance == newInstance;
		}

		@Override
		protected Expression instantiate( Object oldInstance, Encoder out ) {
			// getFields returns public fields, including inherited ones; the first static field
			// holding this exact instance is used.
			for( Field field : holderClass.getFields() ) {
				try {
					if( Modifier.isStatic( field.getModifiers() ) && field.get( null ) == oldInstance )
						return new Expression( oldInstance, field, "get", new Object[] { null } ); //NON-NLS
				} catch( IllegalAccessException ex ) {
					// not accessible
				}
			}
			// Within TextEncoder this exception is caught in writeStatement, and the statement
			// that needed the value is dropped; the Padding delegate catches it to use its
			// fallback.
			throw new IllegalArgumentException( "Value is no constant of " + holderClass.getName() + ": " + oldInstance ); //NON-NLS
		}
	}

	/**
	 * Writes a model object with its no-argument constructor and sets its properties.
	 */
	private static class FormObjectDelegate
		extends PersistenceDelegate
	{
		@Override
		protected Expression instantiate( Object oldInstance, Encoder out ) {
			// Uses the runtime class, so one delegate fits every registered model class that has a
			// no-argument constructor.
			return new Expression( oldInstance, oldInstance.getClass(), "new", new Object[0] ); //NON-NLS
		}

		@Override
		protected void initialize( Class<?> type, Object oldInstance, Object newInstance, Encoder out ) {
			writeProperties( (FormObject) oldInstance, out );
		}

		/**
		 * One setProperty statement per entry, in the order properties() yields them; it is static
		 * so the anonymous delegates above can reuse it.
		 */
		static void writeProperties( FormObject obj, Encoder out ) {
			for( Map.Entry<String, Object> e : obj.properties() )
				out.writeStatement( new Statement( obj, "setProperty", new Object[] { e.getKey(), e.getValue() } ) ); //NON-NLS
		}
	}

	/**
	 * Writes a component (or container, window, non-visual bean, root): class name (and layout),
	 * name, properties, auxiliary properties, events, children with their constraints,
	 * menu bar and binding groups.
	 */
	private static class FormComponentDelegate
		extends FormObjectDelegate
	{
		@Override
		protected Expression instantiate( Object oldInstance, Encoder out ) {
			// A root is created with no arguments and is handled before the cast below.
			Class<?> cls = oldInstance.getClass();
			if( oldInstance instanceof FormRoot )
				return new Expression( oldInstance, cls, "new", new Object[0] ); //NON-NLS

			FormComponent comp = (FormComponent) oldInstance;
			// Only a container with a layout gets the two-argument form, as in new FormWindow(
			// "javax.swing.JFrame", new FormLayoutManager( … ) ); without a layout only the class
			// name is passed.
			if( comp instanceof FormContainer && ((FormContainer)comp).getLayout() != null ) {
				return new Expression( oldInstance, cls, "new", //NON-NLS
					new Object[] { comp.getClassName(), ((FormContainer)comp).getLayout() } );
			}
			return new Expression( oldInstance, cls, "new", new Object[] { comp.getClassName() } ); //NON-NLS
		}

		@Override
		protected void initialize( Class<?> type, Object oldInstance, Object newInstance, Encoder out ) {
			// The statement order here is the body order in the file: name, properties, auxiliary
			// properties, events, children, menu bar, binding groups.
			FormComponent comp = (FormComponent) oldInstance;
			if( comp.getName() != null )
				out.writeStatement( new Statement( comp, "setName", new Object[] { comp.getName() } ) ); //NON-NLS

			writeProperties( comp, out );

			if( comp.hasAuxiliary() )
				out.writeStatement( new Statement( comp, "setAuxiliary", new Object[] { comp.auxiliary() } ) ); //NON-NLS

			for( FormEvent event : comp.getEvents() )
				out.writeStatement( new Statement( comp, "addEvent", new Object[] { event } ) ); //NON-NLS

			if( comp instanceof FormContainer ) {
				FormContainer container = (FormContainer) comp;
				for( FormComponent child : container.getComponents() ) {
					FormLayoutConstraints constraints = child.getConstraints();
					// Each child is written as add( child, constraints ), or as add( child ) when
					// it has no constraints.
					out.writeStatement( new Statement( container, "add", (constraints != null) //NON-NLS
						? new Object[] { child, constraints }
						: new Object[] { child } ) );
				}
				// The menu bar follows the children, so it appears after them in the body.
				if( container.getMenuBar() != null )
					out.writeStatement( new Statement( container, "setMenuBar", new Object[] { container.getMenuBar() } ) ); //NON-NLS
			}

			if( comp instanceof FormRoot ) {
				for( FormBindingGroup group : ((FormRoot)comp).getBindingGroups() )
					out.writeStatement( new Statement( comp, "addBindingGroup", new Object[] { group } ) ); //NON-NLS
			}
		}
	}

	//---- class TextEncoder ----

	/**
	 * Collects the statements that the persistence delegates write (the same way XMLEncoder does)
	 * and renders them as JFDML text.
	 */
	private static class TextEncoder
		extends Encoder
	{
		/**
		 * Used only to decide whether a non-ASCII character can stay as is or must be escaped.
		 */
		private final CharsetEncoder charsetEncoder;
		/**
		 * Keyed by identity, so two equal but distinct values, such as two equal strings, keep
		 * separate reference counts and names.
		 */
		private final IdentityHashMap<Object, ValueData> valueToExpression = new IdentityHashMap<>();
		/**
		 * For each target, the statements that form its body, in the order they were filed; the
		 * encoder itself is the target of the top-level writeObject statements.
		 */
		private final IdentityHashMap<Object, List<Statement>> targetToStatementList = new IdentityHashMap<>();
		/**
		 * Next number for each simple class name, used to build names such as $FormComponent0.
		 */
		private final HashMap<String, Integer> nameCounters = new HashMap<>();
		/**
		 * True while a statement or expression is being encoded, so nested writeObject calls from
		 * delegates reach Encoder.writeObject instead of being recorded as new top-level
		 * statements.
		 */
		private boolean internal;

		/**
		 * Rendering state, set by render and used by all the output methods.
		 */
		private StringBuilder buf;
		private int indent;

		TextEncoder( CharsetEncoder charsetEncoder ) {
			this.charsetEncoder = charsetEncoder;
		}

		/**
		 * refs counts the places that refer to a value; more than one means it is named on first
		 * output and referred to by that name afterwards. marked is set once the value's creating
		 * expression has been walked.
		 */
		private static class ValueData {
			int refs;
			boolean marked;
			String name;
			Expression exp;
		}

		/**
		 * Entries are created on first use, so any object can be asked about, even one never
		 * encoded.
		 */
		private ValueData getValueData( Object o ) {
			return valueToExpression.computeIfAbsent( o, k -> new ValueData() );
		}

		private List<Statement> statementList( Object target ) {
			return targetToStatementList.computeIfAbsent( target, k -> new ArrayList<>() );
		}

		@Override
		public void writeObject( Object o ) {
			// Inside an encoding step the base class handles the object; an outside call is
			// recorded as a top-level statement.
			if( internal )
				super.writeObject( o );
			else
				writeStatement( new Statement( this, "writeObject", new Object[] { o } ) ); //NON-NLS
		}

		@Override
		public void writeStatement( Statement oldStm ) {
			// The old flag is restored afterwards, so nested calls do not leave the encoder in
			// internal mode.
			boolean oldInternal = internal;
			internal = true;
			try {
				// The base class writes the target and arguments first, so their creating
				// expressions are recorded before this statement is filed.
				super.writeStatement( oldStm );
				// A Field.set( object, value ) statement is filed in the body of the object whose
				// field is set, not under the Field; the value counts as one reference.
				if( isFieldSet( oldStm ) ) {
					// "object.field = value" belongs to the object
					mark( oldStm.getArguments()[1], true );
					mark( oldStm.getTarget(), false );
					statementList( oldStm.getArguments()[0] ).add( oldStm );
				} else {
					mark( oldStm );
					statementList( oldStm.getTarget() ).add( oldStm );
				}
			} catch( Exception ex ) {
				// A failing statement is reported through the listener and left out of the output;
				// the remaining statements are still encoded.
				getExceptionListener().exceptionThrown( new Exception( "Discarding statement " + oldStm, ex ) ); //NON-NLS
			}
			internal = oldInternal;
		}

		@Override
		public void writeExpression( Expression oldExp ) {
			boolean oldInternal = internal;
			internal = true;
			Object oldValue = getValue( oldExp );
			// An expression is recorded only the first time its value is met, so each value keeps
			// the expression that first created it; outside an encoding step a String is recorded
			// again.
			if( get( oldValue ) == null || (oldValue instanceof String && !oldInternal) ) {
				getValueData( oldValue ).exp = oldExp;
				super.writeExpression( oldExp );
			}
			internal = oldInternal;
		}

		private static boolean isFieldSet( Statement stm ) {
			return stm.getTarget() instanceof Field && "set".equals( stm.getMethodName() ) && //NON-NLS
				stm.getArguments().length == 2;
		}

		/**
		 * Evaluation problems go to the listener and are also rethrown, so the statement being
		 * encoded is abandoned.
		 */
		private Object getValue( Expression exp ) {
			try {
				return exp.getValue();
			} catch( Exception ex ) {
				getExceptionListener().exceptionThrown( ex );
				throw new RuntimeException( "Failed to evaluate " + exp, ex ); //NON-NLS
			}
		}

		/**
		 * Every argument counts as a reference; the target counts only when the statement is an
		 * Expression, because a plain statement sits in its target's body and refers to it there.
		 */
		private void mark( Statement stm ) {
			for( Object arg : stm.getArguments() )
				mark( arg, true );
			mark( stm.getTarget(), stm instanceof Expression );
		}

		private void mark( Object o, boolean isArgument ) {
			// Nothing is tracked for null or for the encoder itself, the target of top-level
			// statements.
			if( o == null || o == this )
				return;
			ValueData d = getValueData( o );
			Expression exp = d.exp;
			// literal strings are not marked
			if( o.getClass() == String.class && exp == null )
				return;

			// References are counted on every visit, but a value's creating expression is walked
			// only once.
			if( isArgument )
				d.refs++;
			if( d.marked )
				return;
			d.marked = true;

			// Walking the creating expression marks its own arguments and target in turn, so the
			// whole graph needed to build the value is counted.
			Object target = exp.getTarget();
			mark( exp );
			// A value created by a method of another object is filed in that object's body and
			// gets one extra reference, so it is named whenever it is also used elsewhere.
			if( !(target instanceof Class) ) {
				statementList( target ).add( exp );
				d.refs++;
			}
		}

		//---- rendering ----

		void render( StringBuilder buf ) {
			// Each top-level statement is printed on its own line; a writeObject statement prints
			// its value with the value's body, and anything else prints as a statement.
			this.buf = buf;
			for( Statement s : statementList( this ) ) {
				if( "writeObject".equals( s.getMethodName() ) ) //NON-NLS
					outputValue( s.getArguments()[0], this, true );
				else
					outputStatement( s, this, false );
				buf.append( '\n' );
			}
		}

		/**
		 * The checks go in order: null, class literal, primitive literal, static field or enum
		 * constant, quoted string, already-named value, and finally the creating expression
		 * written in place.
		 */
		private void outputValue( Object value, Object outer, boolean isArgument ) {
			if( value == null ) {
				buf.append( "null" ); //NON-NLS
				return;
			}
			if( value instanceof Class ) {
				buf.append( "class " ).append( typeName( (Class<?>) value ) ); //NON-NLS
				return;
			}

			if( outputLiteral( value ) )
				return;

			ValueData d = getValueData( value );
			// These shortcuts apply only when an expression is recorded; a static field becomes,
			// for example, FormObject.NULL_VALUE, and Enum.valueOf( E.class, "X" ) becomes E.X
			// with E's full or shortened class name.
			if( d.exp != null ) {
				Object target = d.exp.getTarget();
				String methodName = d.exp.getMethodName();
				Object[] args = d.exp.getArguments();

				// static field (e.g. FormObject.NULL_VALUE)
				if( isArgument && target instanceof Field && "get".equals( methodName ) && //NON-NLS
					Modifier.isStatic( ((Field)target).getModifiers() ) )
				{
					Field field = (Field) target;
					buf.append( className( field.getDeclaringClass() ) ).append( '.' ).append( field.getName() );
					return;
				}

				// enum constant
				if( target == Enum.class && "valueOf".equals( methodName ) && //NON-NLS
					args.length == 2 && args[0] instanceof Class && args[1] instanceof String )
				{
					buf.append( className( (Class<?>) args[0] ) ).append( '.' ).append( args[1] );
					return;
				}
			}

			// A String without such a field expression is always written as a quoted literal,
			// never by name.
			if( value instanceof String ) {
				buf.append( quote( (String) value ) );
				return;
			}

			// A value named by outputName earlier is printed as its name on every later use.
			if( d.name != null ) {
				buf.append( '$' ).append( d.name );
				return;
			}

			// Any value that is not a literal must have been recorded by writeExpression.
			if( d.exp == null )
				throw new IllegalStateException( "No expression for " + value ); //NON-NLS

			outputStatement( d.exp, outer, isArgument );
		}

		private boolean outputLiteral( Object value ) {
			// Suffixes and casts keep the type, so 5 as Long prints 5L, as Short prints (short)5,
			// and 1.5 as Float prints 1.5F; NaN and infinities are printed as the constants of
			// their wrapper class.
			if( value instanceof Integer || value instanceof Boolean )
				buf.append( value );
			else if( value instanceof Long )
				buf.append( value ).append( 'L' );
			else if( value instanceof Short )
				buf.append( "(short)" ).append( value ); //NON-NLS
			else if( value instanceof Byte )
				buf.append( "(byte)" ).append( value ); //NON-NLS
			else if( value instanceof Character )
				buf.append( quoteChar( (Character) value ) );
			else if( value instanceof Double ) {
				double d = (Double) value;
				if( Double.isNaN( d ) )
					buf.append( "java.lang.Double.NaN" ); //NON-NLS
				else if( Double.isInfinite( d ) )
					buf.append( (d > 0) ? "java.lang.Double.POSITIVE_INFINITY" : "java.lang.Double.NEGATIVE_INFINITY" ); //NON-NLS
				else
					buf.append( d );
			} else if( value instanceof Float ) {
				float f = (Float) value;
				if( Float.isNaN( f ) )
					buf.append( "java.lang.Float.NaN" ); //NON-NLS
				else if( Float.isInfinite( f ) )
					buf.append( (f > 0) ? "java.lang.Float.POSITIVE_INFINITY" : "java.lang.Float.NEGATIVE_INFINITY" ); //NON-NLS
				else
					buf.append( f ).append( 'F' );
			} else
				return false;
			return true;
		}

		/**
		 * There are three shapes: a field set inside its owner ("field = value"), a statement
		 * inside its target's body (property or call), and an expression that creates a value
		 * (array, constructor, static call or receiver.method). For an expression, the new value's
		 * own body follows in braces.
		 */
		private void outputStatement( Statement exp, Object outer, boolean isArgument ) {
			Object target = exp.getTarget();
			String methodName = exp.getMethodName();
			Object[] args = exp.getArguments();
			boolean expression = (exp.getClass() == Expression.class);
			// Only expressions have a value; it is the key for naming and for the body below.
			Object value = expression ? getValue( (Expression) exp ) : null;

			boolean arrayList = false;
			// Only when the object whose field is set is the object being printed; elsewhere the
			// field set falls through to the generic forms.
			if( !expression && isFieldSet( exp ) && args[0] == outer ) {
				// field of the object: "field = value"
				buf.append( ((Field)target).getName() ).append( " = " );
				outputValue( args[1], null, true );
			} else if( target == outer ) {
				// a statement within the body of its target
				if( expression && getValueData( value ).refs > 1 )
					outputName( value );

				// An indexed set prints as [i]: value; a setProperty with a String key prints as
				// "key": value.
				if( !expression && "set".equals( methodName ) && args.length == 2 && args[0] instanceof Integer ) { //NON-NLS
					buf.append( '[' ).append( args[0] ).append( "]: " );
					outputValue( args[1], null, true );
				} else if( !expression && "setProperty".equals( methodName ) && args.length == 2 && args[0] instanceof String ) { //NON-NLS
					buf.append( quote( (String) args[0] ) ).append( ": " );
					outputValue( args[1], null, true );
				} else if( !expression && args.length == 1 && isPropertySetter( methodName ) ) {
					buf.append( Introspector.decapitalize( methodName.substring( 3 ) ) ).append( ": " );
					outputValue( args[0], null, true );
				} else
					outputCall( methodName, args );
			} else {
				// A value referred to more than once gets "$Name0 = " in front here, and later
				// uses print only the name.
				if( expression && getValueData( value ).refs > 1 )
					outputName( value );

				// Array.newInstance( type, length ) expressions; a zero-length array prints as new
				// T[] {}.
				if( target == Array.class && "newInstance".equals( methodName ) ) { //NON-NLS
					// array: "new T[] { v0, v1 }" if all elements are set in order, else "new T[n] { [i]: v }"
					int length = (Integer) args[1];
					arrayList = isArrayList( value, length );
					buf.append( "new " ).append( typeName( (Class<?>) args[0] ) ) //NON-NLS
						.append( '[' ).append( arrayList ? "" : String.valueOf( length ) ).append( ']' );
				} else if( target instanceof Class ) {
					if( "new".equals( methodName ) ) //NON-NLS
						buf.append( "new " ).append( className( (Class<?>) target ) ); //NON-NLS
					else
						buf.append( className( (Class<?>) target ) ).append( '.' ).append( methodName );
					outputArguments( args );
				} else {
					// method of another object: "receiver.method( args )"
					statementList( target ).remove( exp );
					// The expression was removed from the receiver's body just before, so it is
					// written here, inline, and not again in that body.
					outputValue( target, null, true );
					buf.append( '.' );
					outputCall( methodName, args );
				}
			}

			if( expression ) {
				List<Statement> statements = statementList( value );
				// Elements are printed inline as the second argument of each set statement,
				// already known to be in index order.
				if( arrayList ) {
					buf.append( " {" );
					for( int i = 0; i < statements.size(); i++ ) {
						buf.append( (i > 0) ? ", " : " " );
						outputValue( statements.get( i ).getArguments()[1], null, true );
					}
					// An empty list closes directly as {}; otherwise a space comes before the
					// closing brace.
					buf.append( statements.isEmpty() ? "}" : " }" );
				} else if( !statements.isEmpty() ) {
					// Body statements are printed one per line, one tab deeper, with the new value
					// as their outer object.
					buf.append( " {\n" );
					indent++;
					for( Statement s : statements ) {
						indent();
						outputStatement( s, value, false );
						buf.append( '\n' );
					}
					indent--;
					indent();
					buf.append( '}' );
				}
			}
		}

		/**
		 * The name comes from the simple class name plus a counter per name that starts at 0, so
		 * two components become $FormComponent0 and $FormComponent1.
		 */
		private void outputName( Object value ) {
			ValueData d = getValueData( value );
			String simpleName = value.getClass().getSimpleName();
			// Array simple names contain brackets and anonymous classes have none, so both use
			// "array" instead.
			if( simpleName.isEmpty() || value.getClass().isArray() )
				simpleName = "array"; //NON-NLS
			// merge returns the new count, so subtracting one gives 0 for the first value of each
			// name.
			int counter = nameCounters.merge( simpleName, 1, Integer::sum ) - 1;
			d.name = simpleName + counter;
			buf.append( '$' ).append( d.name ).append( " = " );
		}

		/**
		 * True only when the array's body holds exactly length plain set statements and statement
		 * i sets index i; then the compact element list can be printed.
		 */
		private boolean isArrayList( Object array, int length ) {
			List<Statement> statements = statementList( array );
			if( statements.size() != length )
				return false;
			for( int i = 0; i < length; i++ ) {
				Statement s = statements.get( i );
				Object[] args = s.getArguments();
				if( s.getClass() != Statement.class || !"set".equals( s.getMethodName() ) || //NON-NLS
					args.length != 2 || !Integer.valueOf( i ).equals( args[0] ) )
				  return false;
			}
			return true;
		}

		/**
		 * The text after "set" must survive decapitalize followed by FormLoader.capitalize
		 * unchanged, must not be a keyword, and must start like an identifier; other one-argument
		 * calls print as plain calls.
		 */
		private static boolean isPropertySetter( String methodName ) {
			if( !methodName.startsWith( "set" ) || methodName.length() <= 3 ) //NON-NLS
				return false;
			String property = Introspector.decapitalize( methodName.substring( 3 ) );
			return FormLoader.capitalize( property ).equals( methodName.substring( 3 ) ) &&
				!FormLoader.isKeyword( property ) &&
				Character.isJavaIdentifierStart( property.charAt( 0 ) );
		}

		private void outputCall( String methodName, Object[] args ) {
			buf.append( methodName );
			outputArguments( args );
		}

		/**
		 * No arguments prints as (); otherwise the arguments are printed with a space inside each
		 * parenthesis, as in "( a, b )".
		 */
		private void outputArguments( Object[] args ) {
			if( args.length == 0 ) {
				buf.append( "()" );
				return;
			}
			buf.append( "( " );
			for( int i = 0; i < args.length; i++ ) {
				if( i > 0 )
					buf.append( ", " );
				outputValue( args[i], null, true );
			}
			buf.append( " )" );
		}

		private void indent() {
			for( int i = 0; i < indent; i++ )
				buf.append( '\t' );
		}

		private static String className( Class<?> cls ) {
			// classes of the model package are written without package
			String name = cls.getName();
			// Only classes directly in the package are shortened, so a nested class becomes
			// Outer$Inner, while a class in a subpackage keeps its full name.
			return (name.startsWith( MODEL_PACKAGE ) && name.indexOf( '.', MODEL_PACKAGE.length() ) < 0)
				? name.substring( MODEL_PACKAGE.length() )
				: name;
		}

		private static String typeName( Class<?> cls ) {
			// Recursive, so a String[][] is written as java.lang.String[][].
			return cls.isArray() ? typeName( cls.getComponentType() ) + "[]" : className( cls );
		}

		/**
		 * The text a"b becomes "a\"b"; see appendChar for the escapes.
		 */
		String quote( String s ) {
			StringBuilder b = new StringBuilder( s.length() + 2 );
			b.append( '"' );
			for( int i = 0; i < s.length(); i++ )
				appendChar( b, s.charAt( i ), '"' );
			b.append( '"' );
			return b.toString();
		}

		private String quoteChar( char ch ) {
			StringBuilder b = new StringBuilder( 4 );
			b.append( '\'' );
			appendChar( b, ch, '\'' );
			b.append( '\'' );
			return b.toString();
		}

		private void appendChar( StringBuilder b, char ch, char quote ) {
			switch( ch ) {
				case '\n': b.append( "\\n" ); return;
				case '\r': b.append( "\\r" ); return;
				case '\t': b.append( "\\t" ); return;
				case '\b': b.append( "\\b" ); return;
				case '\f': b.append( "\\f" ); return;
				case '\\': b.append( "\\\\" ); return;
			}
			if( ch == quote )
				b.append( '\\' ).append( ch );
			else if( ch < 0x20 || ch == 0x7f || (ch > 0x7f && !charsetEncoder.canEncode( ch )) )
				b.append( String.format( "\\u%04x", (int) ch ) ); //NON-NLS
			else
				b.append( ch );
		}
	}

	//---- class NonClosingOutputStream ----

	/**
	 * Leaves the caller's stream open when an encoder closes its stream.
	 */
	private static class NonClosingOutputStream
		extends FilterOutputStream
	{
		NonClosingOutputStream( OutputStream out ) {
			super( out );
		}

		/**
		 * Passes the whole block through; FilterOutputStream's inherited version writes one byte
		 * at a time.
		 */
		@Override
		public void write( byte[] b, int off, int len ) throws IOException {
			out.write( b, off, len );
		}

		@Override
		public void close() throws IOException {
			// Only flushes, so XMLEncoder.close and the writers leave the caller's stream open;
			// closing it is up to the caller of save.
			flush();
		}
	}
}
