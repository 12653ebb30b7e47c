package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.FormCreator2;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.junit.jupiter.api.Test;

/**
 * The design canvas lays out a GroupLayout form as the runtime (and the generated code) does:
 * the gaps at the edges of sequential groups nested in the root group are container gaps.
 */
class GroupLayoutCanvasGapTest
{
	@Test
	void canvasLaysOutAsTheRuntime() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		SwingUtilities.invokeAndWait( () -> {
			FormContainer panel = new FormContainer( JPanel.class.getName() );
			panel.setName( "this" );
			FormLayoutManager layout = new FormLayoutManager( GroupLayout.class );
			layout.setPropertyString( "$horizontalGroup", "par { seq { space comp:nameLabel space(type=0) comp:nameField(min=100,pref=200,max=32767) space } }" );
			layout.setPropertyString( "$verticalGroup", "par { seq { space par(groupAlignment=3) { comp:nameLabel comp:nameField } space } }" );
			panel.setLayout( layout );
			FormComponent label = new FormComponent( JLabel.class.getName() );
			label.setName( "nameLabel" );
			label.setProperty( "text", "Name:" );
			panel.add( label );
			FormComponent field = new FormComponent( JTextField.class.getName() );
			field.setName( "nameField" );
			panel.add( field );
			FormDesignerPanel designer = DesignerForms.showForm( panel );

			FormCreator2 creator = new FormCreator2( panel.getModel(), Locale.ENGLISH, getClass().getClassLoader() );
			JPanel created = (JPanel) creator.createComponent( panel );
			for( Exception ex : creator.getExceptions() )
				fail( ex );
			Rectangle panelBounds = designer.getBounds( panel );
			created.setSize( panelBounds.getSize() );
			created.doLayout();
			for( FormComponent c : new FormComponent[] { label, field } ) {
				Rectangle bounds = designer.getBounds( c );
				bounds.translate( -panelBounds.x, -panelBounds.y );
				assertEquals( creator.getComponent( c.getName() ).getBounds(), bounds, c.getName() );
			}
			SwingUtilities.getWindowAncestor( designer ).dispose();
		} );
	}
}
