/*
 * Each test types a value straight into the editor of a combo box in a binding dialog and then
 * calls ok() at once, before the field can lose focus. It then checks that the value was stored in
 * the FormBinding. The dialogs are built on the event thread inside invokeAndWait, and the asserts
 * run afterwards on the test thread. For that reason the FormBinding is created outside the
 * lambda. The two column tests share columnDialog, which opens a form and sets up a
 * FormBindingTablePanel whose elements are Person beans.
 */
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
 * field loses the focus; so too a column class and a column path in the column dialog of a table
 * binding.
 */
class BindingSourcePathTest
{
	@Test
	void typedSourcePathIsSaved() throws Exception {
		// Skips the test, rather than failing it, where there is no display for the Swing dialog.
		assumeFalse( GraphicsEnvironment.isHeadless() );

		// Created outside the lambda so that the assert after invokeAndWait reads whatever ok()
		// wrote into it.
		FormBinding binding = new FormBinding();
		SwingUtilities.invokeAndWait( () -> {
			FormContainer panel = new FormContainer( JPanel.class.getName() );
			panel.setName( "this" );
			panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
			// Each pair is a class name and a component name. slider1 becomes the binding source
			// and textField1 the target.
			for( String[] c : new String[][] { { JSlider.class.getName(), "slider1" }, { JTextField.class.getName(), "textField1" } } ) {
				FormComponent component = new FormComponent( c[0] );
				component.setName( c[1] );
				panel.add( component );
			}
			FormDesignerPanel designer = DesignerForms.openForm( panel, null );

			// The target and the target path are set before the dialog is constructed, so the
			// dialog opens on textField1's text property.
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

	@Test
	void typedColumnClassIsSaved() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		FormBinding column = new FormBinding();
		SwingUtilities.invokeAndWait( () -> {
			ColumnBindingDialog dialog = columnDialog( column );
			FormComboBox<?> columnClass = (FormComboBox<?>) DesignerForms.field( dialog, "columnClassBox" );
			((JTextField) columnClass.getEditor().getEditorComponent()).setText( "java.lang.Integer" );
			dialog.ok();
		} );
		assertEquals( "java.lang.Integer", column.getProperty( "columnClass" ) );
	}

	/** A new column gets its name and class from the typed path, as the runtime needs them. */
	@Test
	void typedColumnPathFillsNameAndClass() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		FormBinding column = new FormBinding();
		SwingUtilities.invokeAndWait( () -> {
			ColumnBindingDialog dialog = columnDialog( column );
			SourcePathChooser sourcePath = (SourcePathChooser) DesignerForms.field( dialog, "sourcePathChooser" );
			((JTextField) sourcePath.getEditor().getEditorComponent()).setText( "email" );
			dialog.ok();
		} );
		// The typed path becomes the source path. The column name "Email" is the path with its
		// first letter capitalized, and "java.lang.String" is the type of Person's email property.
		assertEquals( "email", column.getSourcePath() );
		assertEquals( "Email", column.getProperty( "columnName" ) );
		assertEquals( "java.lang.String", column.getProperty( "columnClass" ) );
	}

	/** The column dialog of a table whose elements are persons. */
	private static ColumnBindingDialog columnDialog( FormBinding column ) {
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "this" );
		panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
		// The panel needs its designer, property name, element class and binding key before
		// ColumnBindingDialog is constructed on it.
		FormBindingTablePanel columns = new FormBindingTablePanel();
		columns.setDesigner( DesignerForms.openForm( panel, null ) );
		columns.setPropertyName( new TextBuilder().append( "persons" ) );
		// Person as the element class is what lets the dialog resolve "email" to a String
		// property.
		columns.setElementClass( Person.class );
		columns.setBindingKey( "table1" );
		return new ColumnBindingDialog( columns, null, column );
	}

	/**
	 * An element bean with one String property, email, which gives the column dialog a path to
	 * resolve.
	 */
	public static class Person
	{
		private String email;

		public String getEmail() {
			return email;
		}

		public void setEmail( String email ) {
			this.email = email;
		}
	}
}
