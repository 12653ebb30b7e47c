package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormCreator2;
import com.garvodor.runtime.FormLoader;
import com.garvodor.runtime.FormSaver;

import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Bindings made in the binding dialog of a form opened in the designer, saved, loaded and
 * created by the runtime.
 */
class BindingsTest
{
	/** A text field shows the slider's value; a label shows it in an EL expression with text around it. */
	@Test
	void sliderValueBindings() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		Throwable[] failure = new Throwable[1];
		SwingUtilities.invokeAndWait( () -> {
			try {
				FormContainer panel = new FormContainer( JPanel.class.getName() );
				panel.setName( "this" );
				panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
				for( String[] c : new String[][] { { JSlider.class.getName(), "slider1" },
					{ JTextField.class.getName(), "textField1" }, { JLabel.class.getName(), "label1" } } )
				{
					FormComponent component = new FormComponent( c[0] );
					component.setName( c[1] );
					panel.add( component );
				}
				FormDesignerPanel designer = DesignerForms.openForm( panel, null );
				bind( designer, "slider1", "value", "textField1", "text" );
				bind( designer, "slider1", "Value: ${value}", "label1", "text" );

				ByteArrayOutputStream out = new ByteArrayOutputStream();
				FormSaver.save( designer.getModel(), out );
				FormModel model = FormLoader.load( new ByteArrayInputStream( out.toByteArray() ), getClass().getClassLoader() );
				FormCreator2 creator = new FormCreator2( model, Locale.ENGLISH, getClass().getClassLoader() );
				creator.createComponent( model.getFormComponent( "this" ) );
				creator.createBindings();

				((JSlider) creator.getComponent( "slider1" )).setValue( 30 );
				assertEquals( "30", ((JTextField) creator.getComponent( "textField1" )).getText() );
				assertEquals( "Value: 30", ((JLabel) creator.getComponent( "label1" )).getText() );
			} catch( Throwable ex ) {
				failure[0] = ex;
			}
		} );
		if( failure[0] != null )
			fail( failure[0] );
	}

	/** Opens the binding dialog on the target property, chooses the source and its path, and presses OK. */
	private static void bind( FormDesignerPanel designer, String source, String sourcePath, String target, String targetPath )
		throws Exception
	{
		FormBinding binding = new FormBinding();
		binding.setProperty( "target", target );
		binding.setProperty( "targetPath", targetPath );
		BindingDialog dialog = new BindingDialog( null, designer, binding, null );
		((ComponentNameComboBox) DesignerForms.field( dialog, "sourceCombo" )).selectName( source );
		((SourcePathChooser) DesignerForms.field( dialog, "sourcePathField" )).setExpressionValue( sourcePath );
		dialog.ok();
		assertNotNull( binding.getBindingGroup() );
	}
}
