/*
 * Checks the model's value classes. SwingDerivedFont applies style, name and size changes to a
 * base font, and SwingTableModel with a per-column info survives a save and load in both file
 * formats. FormMessageArray builds one resource key per index.
 */
package com.garvodor.model;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The value classes of the model: derived fonts, table models, message arrays.
 */
class SwingValuesTest
{
	@Test
	void derivedFont() {
		Font base = new Font( Font.DIALOG, Font.ITALIC, 12 );
		// bold on, italic off, 2 larger
		Font f = new SwingDerivedFont( null, Font.BOLD | 0x20000, 2, false ).derive( base );
		assertEquals( Font.BOLD, f.getStyle() );
		assertEquals( 14, f.getSize() );

		// Style 0 leaves the base's italic style in place while the name is replaced.
		f = new SwingDerivedFont( Font.MONOSPACED, 0, 20, true ).derive( base );
		assertEquals( Font.MONOSPACED, f.getName() );
		assertEquals( Font.ITALIC, f.getStyle() );
		assertEquals( 20, f.getSize() );

		// Equality is by value, so two separately built instances with the same arguments are
		// equal.
		assertEquals( new SwingDerivedFont( null, 1, 2, false ), new SwingDerivedFont( null, 1, 2, false ) );
	}

	@Test
	void tableModelSurvivesSaveAndLoad() throws Exception {
		Vector<Vector<Object>> data = new Vector<>();
		data.add( new Vector<>( Arrays.asList( "a", 1 ) ) );
		SwingTableModel m = new SwingTableModel( data, new Vector<>( Arrays.asList( "Name", "Count" ) ),
			new Vector<>( Arrays.asList( String.class, Integer.class ) ), new Vector<>( Arrays.asList( null, false ) ) );
		// Replaces column 1's info so the round trip also has to carry a column with values and a
		// width.
		m.getColumnInfos().set( 1, new SwingTableColumn( new Object[] { 1, 2 }, 50, 0, 0, false ) );

		// The same table model is saved and reloaded once per format, which the client property
		// "format" selects, and must come back equal to the original.
		for( String format : new String[] { "JFDML", "XML" } ) {
			FormComponent table = new FormComponent( "javax.swing.JTable" );
			table.setName( "table1" );
			table.setProperty( "model", m );
			FormRoot root = new FormRoot();
			root.add( table );
			FormModel model = new FormModel();
			model.setRoot( root );
			model.putClientProperty( "format", format );

			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			com.garvodor.runtime.FormSaver.save( model, out );
			FormModel loaded = com.garvodor.runtime.FormLoader.load( new java.io.ByteArrayInputStream( out.toByteArray() ), getClass().getClassLoader() );
			assertEquals( m, loaded.getFormComponent( "table1" ).getProperty( "model" ), format );
		}
	}

	@Test
	void messageArray() {
		FormMessageArray a = new FormMessageArray( "com.x.Bundle", "list.items", 2 );
		// The static and instance forms of buildKey give the same key, and keys for different
		// indexes differ.
		assertEquals( FormMessageArray.buildKey( "list.items", 1 ), a.buildKey( 1 ) );
		// getMessage(i) pairs the bundle name with buildKey(i), and FormMessage compares by value.
		assertEquals( new FormMessage( "com.x.Bundle", a.buildKey( 0 ) ), a.getMessage( 0 ) );
		assertNotEquals( a.buildKey( 0 ), a.buildKey( 1 ) );
	}
}
