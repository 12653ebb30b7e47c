/*
 * Builds a GroupLayout form with two buttons in code and saves and reloads it, so FormCreator2
 * works on a model read back from the file format. It then creates the panel and checks that the
 * layout is a GroupLayout and that both buttons are its children. Finally it lays the panel out at
 * 400 by 200 and checks where the buttons land.
 */
package com.garvodor.runtime;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Locale;

import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.junit.jupiter.api.Test;

/**
 * FormCreator2 creates a GroupLayout (free design) panel whose children are placed by the groups
 * of the form.
 */
class GroupLayoutFormTest
{
	@Test
	void createGroupLayoutPanel() throws Exception {
		FormModel source = new FormModel();
		source.setContentType( "form/swing" );
		source.setRoot( new FormRoot() );
		FormLayoutManager layout = new FormLayoutManager( GroupLayout.class );
		// A gap separates the two buttons horizontally, and max=32767 lets button2 grow to take up
		// the extra width.
		layout.setPropertyString( "$horizontalGroup", "par { seq { space comp:button1 space(type=1) comp:button2(max=32767) space } }" );
		// The bottom gap with max=32767 absorbs the extra height, so both buttons stay at the top
		// and share a baseline row.
		layout.setPropertyString( "$verticalGroup", "par { seq { space par(groupAlignment=3) { comp:button1 comp:button2 } space(max=32767) } }" );
		FormContainer panel = new FormContainer( "javax.swing.JPanel", layout );
		panel.setName( "this" );
		for( String name : new String[] { "button1", "button2" } ) {
			FormComponent button = new FormComponent( "javax.swing.JButton" );
			button.setName( name );
			button.setProperty( "text", name );
			panel.add( button );
		}
		source.getRoot().add( panel, new FormLayoutConstraints( null ) );

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FormSaver.save( source, out );
		FormModel model = FormLoader.load( new ByteArrayInputStream( out.toByteArray() ), getClass().getClassLoader() );

		FormCreator2 creator = new FormCreator2( model, Locale.ENGLISH, getClass().getClassLoader() );
		JPanel created = (JPanel) creator.createComponent( model.getFormComponent( "this" ) );
		for( Exception ex : creator.getExceptions() )
			fail( ex );
		assertTrue( created.getLayout() instanceof GroupLayout );

		Component button1 = creator.getComponent( "button1" );
		Component button2 = creator.getComponent( "button2" );
		assertSame( created, button1.getParent() );
		assertSame( created, button2.getParent() );

		// 400 by 200 is larger than the preferred size, so the stretchable parts have to grow.
		created.setSize( 400, 200 );
		created.doLayout();
		Rectangle b1 = button1.getBounds();
		Rectangle b2 = button2.getBounds();
		assertFalse( b1.isEmpty() );
		assertFalse( b2.isEmpty() );
		assertEquals( b1.y, b2.y );
		// button2 must start to the right of button1's right edge, so a gap lies between them.
		assertTrue( b2.x > b1.x + b1.width, b1 + " " + b2 );
		// button2 takes the free width (up to the container gap)
		assertTrue( b2.x + b2.width > 350, b2.toString() );
	}
}
