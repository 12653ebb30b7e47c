package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A source path typed into the binding dialog and confirmed with OK at once, before the path
 * field loses the focus.
 */
class BindingSourcePathTest
{
	@Test
	void typedSourcePathIsSaved() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		FormBinding binding = new FormBinding();
		SwingUtilities.invokeAndWait( () -> {
			FormContainer panel = new FormContainer( JPanel.class.getName() );
			panel.setName( "this" );
			panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
			for( String[] c : new String[][] { { JSlider.class.getName(), "slider1" }, { JTextField.class.getName(), "textField1" } } ) {
				FormComponent component = new FormComponent( c[0] );
				component.setName( c[1] );
				panel.add( component );
			}
			FormDesignerPanel designer = DesignerForms.openForm( panel, null );

			binding.setProperty( "target", "textField1" );
			binding.setProperty( "targetPath", "text" );
			BindingDialog dialog = new BindingDialog( null, designer, binding, null );
			((ComponentNameComboBox) DesignerForms.field( dialog, "sourceCombo" )).selectName( "slider1" );
			SourcePathChooser sourcePath = (SourcePathChooser) DesignerForms.field( dialog, "sourcePathField" );
			((JTextField) sourcePath.getEditor().getEditorComponent()).setText( "value" );
			dialog.ok();
		} );
		assertEquals( "value", binding.getSourcePath() );
	}
}
