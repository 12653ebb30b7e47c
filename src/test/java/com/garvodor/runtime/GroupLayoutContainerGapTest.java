/*
 * Builds a GroupLayout panel from the form's group strings and creates it with FormCreator2. It
 * then builds the same layout by hand with the swing-layout API. Equal preferred sizes and equal
 * child bounds after laying out both panels at that size show that the gaps were created as the
 * same kinds of gap.
 */
package com.garvodor.runtime;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.junit.jupiter.api.Test;

/**
 * The gaps at the edges of a sequential group nested in the root group are container gaps at run
 * time, as in the code that the code generator writes for the form.
 */
class GroupLayoutContainerGapTest
{
	@Test
	void nestedEdgeGapsAreContainerGaps() {
		FormModel model = new FormModel();
		model.setContentType( "form/swing" );
		model.setRoot( new FormRoot() );
		FormLayoutManager layout = new FormLayoutManager( GroupLayout.class );
		// Each part maps to the hand-built group below. The outer "space" entries become
		// addContainerGap, "space(type=0)" becomes addPreferredGap(RELATED), and min=100,
		// pref=200, max=32767 become the sizes 100, 200 and Short.MAX_VALUE, which is also 32767.
		layout.setPropertyString( "$horizontalGroup", "par { seq { space comp:nameLabel space(type=0) comp:nameField(min=100,pref=200,max=32767) space } }" );
		// The parallel group with groupAlignment=3 is built by hand as a BASELINE group.
		layout.setPropertyString( "$verticalGroup", "par { seq { space par(groupAlignment=3) { comp:nameLabel comp:nameField } space } }" );
		FormContainer panel = new FormContainer( "javax.swing.JPanel", layout );
		panel.setName( "this" );
		FormComponent label = new FormComponent( "javax.swing.JLabel" );
		label.setName( "nameLabel" );
		label.setProperty( "text", "Name:" );
		panel.add( label );
		FormComponent field = new FormComponent( "javax.swing.JTextField" );
		field.setName( "nameField" );
		panel.add( field );
		model.getRoot().add( panel, new FormLayoutConstraints( null ) );

		FormCreator2 creator = new FormCreator2( model, Locale.ENGLISH, getClass().getClassLoader() );
		JPanel created = (JPanel) creator.createComponent( panel );
		for( Exception ex : creator.getExceptions() )
			fail( ex );

		// the same form as the generated code lays it out
		JPanel expected = new JPanel();
		JLabel expectedLabel = new JLabel( "Name:" );
		JTextField expectedField = new JTextField();
		GroupLayout gl = new GroupLayout( expected );
		expected.setLayout( gl );
		gl.setHorizontalGroup( gl.createParallelGroup()
			.add( gl.createSequentialGroup()
				.addContainerGap()
				.add( expectedLabel )
				.addPreferredGap( LayoutStyle.RELATED )
				.add( expectedField, 100, 200, Short.MAX_VALUE )
				.addContainerGap() ) );
		gl.setVerticalGroup( gl.createParallelGroup()
			.add( gl.createSequentialGroup()
				.addContainerGap()
				.add( gl.createParallelGroup( GroupLayout.BASELINE )
					.add( expectedLabel )
					.add( expectedField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ) )
				.addContainerGap() ) );

		assertEquals( expected.getPreferredSize(), created.getPreferredSize() );
		// A new panel is 0 by 0, so it must be sized before doLayout, or both panels would be laid
		// out in no space at all.
		created.setSize( created.getPreferredSize() );
		created.doLayout();
		expected.setSize( expected.getPreferredSize() );
		expected.doLayout();
		// A container gap and an ordinary gap can differ in width, so equal label and field bounds
		// confirm which gap was used at each edge.
		assertEquals( expectedLabel.getBounds(), creator.getComponent( "nameLabel" ).getBounds() );
		assertEquals( expectedField.getBounds(), creator.getComponent( "nameField" ).getBounds() );
	}
}
