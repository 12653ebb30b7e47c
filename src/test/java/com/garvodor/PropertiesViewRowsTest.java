package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.GridBagConstraintsEx;

import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Rows of the properties view: the shared properties of several components, the code generation
 * rows of a component and the grid bag constraints of a component whose cell is not set.
 */
class PropertiesViewRowsTest
{
	private FormDesignerPanel designer;
	private ComponentListPanel2 properties;

	/** A list and a combo box: a shared property is set on both, and one undo restores both. */
	@Test
	void sharedProperties() throws Exception {
		FormComponent list = new FormComponent( JList.class.getName() );
		FormComponent combo = new FormComponent( JComboBox.class.getName() );
		run( new FlowLayout(), new FormComponent[] { list, combo }, () -> {
			properties.setSelection( new FormComponent[] { list, combo } );
			properties.table.setValueAt( false, findRow( "enabled" ), DesignTableModel.COLUMN_VALUE );
			assertEquals( false, list.getProperty( "enabled" ) );
			assertEquals( false, combo.getProperty( "enabled" ) );
		}, () -> {
			designer.getAction( "undo" ).actionPerformed( null );
			assertNull( list.getProperty( "enabled" ) );
			assertNull( combo.getProperty( "enabled" ) );
		} );
	}

	/** The code generation rows store in the component's auxiliary properties, which the code generator reads. */
	@Test
	void codeGenerationRows() throws Exception {
		FormComponent button = new FormComponent( JButton.class.getName() );
		run( new FlowLayout(), new FormComponent[] { button }, () -> {
			properties.setSelection( new FormComponent[] { button } );
			DesignTableModel model = (DesignTableModel) properties.table.getModel();
			model.setRowExpanded( findRow( "JavaCodeGenerator" ), true );
			properties.table.setValueAt( true, findRow( CodeGenProperties.VARIABLE_LOCAL_KEY ), DesignTableModel.COLUMN_VALUE );
			assertEquals( true, button.auxiliary().getProperty( CodeGenProperties.VARIABLE_LOCAL_KEY ) );
			try {
				GeneratorContext generator = new GeneratorContext( new ClassLoaderBase( getClass().getClassLoader() ), designer.getProject() );
				FileCopier copier = new FileCopier( generator.generateFileSource( designer.getModel(), "rows", "RowsForm" ) );
				generator.generateCode( designer.getModel(), designer.getCodeGenerator(), "RowsForm", copier );
				assertTrue( copier.getText().contains( "JButton component1 = new JButton();" ), copier.getText() );
			} catch( Exception ex ) {
				fail( ex );
			}
		} );
	}

	/** The predefined values of a client property are the choices of its row, which shows the chosen one. */
	@Test
	void clientPropertyChoices() throws Exception {
		FormComponent button = new FormComponent( JButton.class.getName() );
		run( new FlowLayout(), new FormComponent[] { button }, () -> {
			PropertiesViewSettings settings = PropertiesViewSettings.load( designer.getProject() );
			settings.setClientProperties( new PropertyEntry[] { new PropertyEntry( "JButton.buttonType,java.lang.String,,,roundRect;square" ) } );
			try {
				button.setProperty( "$client.JButton.buttonType", "square" );
				properties.setSelection( new FormComponent[] { button } );
				((DesignTableModel) properties.table.getModel()).setRowExpanded( findRow( "clientProperties" ), true );
				// the child row counts as hidden, so findRow skips it
				int row = findRow( "clientProperties" ) + 1;
				assertEquals( "square", DesignerForms.renderedText( properties, row ) );

				JComboBox<?> combo = (JComboBox<?>) DesignerForms.startEditing( properties, row );
				// choosing ends the editing
				combo.setSelectedIndex( combo.getItemCount() - 2 );
				assertEquals( "roundRect", button.getProperty( "$client.JButton.buttonType" ) );
			} finally {
				settings.setClientProperties( new PropertyEntry[0] );
			}
		} );
	}

	/** Grid x and y that are not set show their default 0 (the grid bag constraints of the view hold RELATIVE). */
	@Test
	void unsetGridCell() throws Exception {
		FormComponent button = new FormComponent( JButton.class.getName() );
		run( new GridBagLayout(), new FormComponent[] { button }, () -> {
			properties.setSelection( new FormComponent[] { button } );
			DesignTableModel model = (DesignTableModel) properties.table.getModel();
			model.setRowExpanded( findRow( "constraints" ), true );
			// the constraints' child rows count as hidden, so findRow skips them
			int row = findRow( "constraints" );
			assertEquals( "gridx", model.getPropertyAt( row + 1 ).getName() );
			assertEquals( 0, model.getValueAt( row + 1, DesignTableModel.COLUMN_VALUE ) );
			assertEquals( 0, model.getValueAt( row + 2, DesignTableModel.COLUMN_VALUE ) );
		} );
	}

	/** Opens a panel of the layout holding the components, then runs each check in its own event. */
	private void run( Object layout, FormComponent[] components, Runnable... checks ) throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		SwingUtilities.invokeAndWait( () -> {
			FormContainer panel = new FormContainer( JPanel.class.getName() );
			panel.setName( "this" );
			panel.setLayout( new FormLayoutManager( layout.getClass() ) );
			for( int i = 0; i < components.length; i++ ) {
				components[i].setName( "component" + (i + 1) );
				panel.add( components[i], new FormLayoutConstraints( (layout instanceof GridBagLayout) ? GridBagConstraintsEx.class : null ) );
			}
			designer = DesignerForms.openForm( panel, null );
			properties = new ComponentListPanel2( designer );
		} );
		DesignerForms.check( properties, checks );
	}

	private int findRow( String name ) {
		return DesignerForms.findRow( properties, name );
	}
}
