package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormWindow;
import com.garvodor.runtime.FormSaver;
import com.garvodor.runtime.GridBagConstraintsEx;

import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Modifier;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Rows of the properties view: the shared properties of several components, the code generation
 * rows of a component, the form's rows and the grid bag constraints of a component whose cell is not set.
 */
class PropertiesViewRowsTest
{
	private FormDesignerPanel designer;
	private PropertiesViewPanel properties;
	private JTree tree;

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

	/** A shared property whose values differ shows "(different values)", not the first component's value. */
	@Test
	void sharedPropertyDifferentValues() throws Exception {
		FormComponent list = new FormComponent( JList.class.getName() );
		FormComponent combo = new FormComponent( JComboBox.class.getName() );
		combo.setProperty( "toolTipText", "b" );
		run( new FlowLayout(), new FormComponent[] { list, combo }, () -> {
			properties.setSelection( new FormComponent[] { list, combo } );
			assertEquals( "(different values)", DesignerForms.renderedText( properties, findRow( "toolTipText" ) ) );
			assertEquals( "true", DesignerForms.renderedText( properties, findRow( "enabled" ) ) );
		} );
	}

	/**
	 * A list without a tool tip, a combo box and a button with different ones: Restore Default Value in
	 * the row's popup menu resets all, which one undo gives back.
	 */
	@Test
	void sharedPropertyRestoreDefault() throws Exception {
		FormComponent list = new FormComponent( JList.class.getName() );
		FormComponent combo = new FormComponent( JComboBox.class.getName() );
		FormComponent button = new FormComponent( JButton.class.getName() );
		combo.setProperty( "toolTipText", "b" );
		button.setProperty( "toolTipText", "c" );
		JFrame window = new JFrame();
		try {
			run( new FlowLayout(), new FormComponent[] { list, combo, button }, () -> {
				// the popup menu shows on the shown view
				window.add( properties );
				window.pack();
				window.setVisible( true );
				properties.setSelection( new FormComponent[] { list, combo, button } );
				Rectangle cell = properties.table.getCellRect( findRow( "toolTipText" ), DesignTableModel.COLUMN_NAME, true );
				properties.table.dispatchEvent( new MouseEvent( properties.table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK,
					cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3 ) );
				JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
				MenuSelectionManager.defaultManager().clearSelectedPath();
				((JMenuItem) popup.getComponent( 0 )).doClick();
				assertNull( combo.getProperty( "toolTipText" ) );
				assertNull( button.getProperty( "toolTipText" ) );
			}, () -> {
				designer.getAction( "undo" ).actionPerformed( null );
				assertEquals( "b", combo.getProperty( "toolTipText" ) );
				assertEquals( "c", button.getProperty( "toolTipText" ) );
			} );
		} finally {
			SwingUtilities.invokeAndWait( window::dispose );
		}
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

	/**
	 * The Structure view's "(form)" node shows the form's rows: the file format goes into the form's
	 * client property that saving reads, the others into the root, where the code generator reads them.
	 */
	@Test
	void formRows() throws Exception {
		FormComponent button = new FormComponent( JButton.class.getName() );
		run( new FlowLayout(), new FormComponent[] { button }, () -> {
			tree = new ComponentTreePanel( designer ).tree;
			tree.setSelectionRow( 0 );
			assertEquals( "(form)", ((JLabel) tree.getCellRenderer().getTreeCellRendererComponent(
				tree, tree.getPathForRow( 0 ).getLastPathComponent(), true, true, false, 0, false ) ).getText() );
		}, () -> {
			// the row the General preferences page names
			assertEquals( "Form file format", properties.table.getValueAt( findRow( "format" ), DesignTableModel.COLUMN_NAME ) );
			properties.table.setValueAt( "XML", findRow( "format" ), DesignTableModel.COLUMN_VALUE );
			properties.table.setValueAt( true, findRow( "$setComponentNames" ), DesignTableModel.COLUMN_VALUE );
			((DesignTableModel) properties.table.getModel()).setRowExpanded( findRow( "JavaCodeGenerator" ), true );
			properties.table.setValueAt( Modifier.PUBLIC, findRow( CodeGenProperties.DEFAULT_VARIABLE_MODIFIERS_KEY ), DesignTableModel.COLUMN_VALUE );
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				FormSaver.save( designer.getModel(), out );
				assertTrue( out.toString( "UTF-8" ).startsWith( "<?xml" ), out.toString( "UTF-8" ) );
				GeneratorContext generator = new GeneratorContext( new ClassLoaderBase( getClass().getClassLoader() ), designer.getProject() );
				FileCopier copier = new FileCopier( generator.generateFileSource( designer.getModel(), "rows", "RowsForm" ) );
				generator.generateCode( designer.getModel(), designer.getCodeGenerator(), "RowsForm", copier );
				assertTrue( copier.getText().contains( "public JButton component1;" ), copier.getText() );
				assertTrue( copier.getText().contains( "component1.setName(\"component1\");" ), copier.getText() );
			} catch( Exception ex ) {
				fail( ex );
			}
		} );
	}

	/**
	 * The form's Default Use Local Variable set on a form with default getters: the next generation
	 * over the earlier code drops the getter of a component without settings of its own, as the
	 * component's variable is now local.
	 */
	@Test
	void defaultLocalVariableDropsGetter() throws Exception {
		FormComponent button = new FormComponent( JButton.class.getName() );
		String[] source = new String[1];
		run( new FlowLayout(), new FormComponent[] { button }, this::selectFormInTree, () -> {
			source[0] = generateWithDefaultGetter();
		}, () -> {
			properties.table.setValueAt( true, findRow( CodeGenProperties.DEFAULT_VARIABLE_LOCAL_KEY ), DesignTableModel.COLUMN_VALUE );
		}, () -> {
			source[0] = generate( source[0] );
			assertTrue( source[0].contains( "JButton component1 = new JButton();" ), source[0] );
			assertFalse( source[0].contains( "getComponent1" ), source[0] );
		} );
	}

	/**
	 * A component with a getter whose class is changed: the next generation over the earlier code
	 * gives the getter the new return type.
	 */
	@Test
	void classChangeRetypesGetter() throws Exception {
		FormComponent button = new FormComponent( JButton.class.getName() );
		String[] source = new String[1];
		run( new FlowLayout(), new FormComponent[] { button }, this::selectFormInTree, () -> {
			source[0] = generateWithDefaultGetter();
		}, () -> {
			button.setClassName( JToggleButton.class.getName() );
		}, () -> {
			source[0] = generate( source[0] );
			assertTrue( source[0].contains( "public JToggleButton getComponent1() {" ), source[0] );
		} );
	}

	/** A frame's Size Policy row (the toolkit's row of a window) stores where the code generator reads it. */
	@Test
	void windowRows() throws Exception {
		FormWindow frame = new FormWindow( JFrame.class.getName() );
		run( frame, new FlowLayout(), new FormComponent[0], () -> {
			properties.setSelection( new FormComponent[] { frame } );
			assertEquals( "Location Policy", properties.table.getValueAt( findRow( ButtonGroups.PROP_LOCATION_POLICY ), DesignTableModel.COLUMN_NAME ) );
			assertEquals( 0, properties.table.getValueAt( findRow( ButtonGroups.PROP_SIZE_POLICY ), DesignTableModel.COLUMN_VALUE ) );
			properties.table.setValueAt( 1, findRow( ButtonGroups.PROP_SIZE_POLICY ), DesignTableModel.COLUMN_VALUE );
			assertEquals( 1, frame.getPropertyInt( ButtonGroups.PROP_SIZE_POLICY ) );
			try {
				GeneratorContext generator = new GeneratorContext( new ClassLoaderBase( getClass().getClassLoader() ), designer.getProject() );
				FileCopier copier = new FileCopier( generator.generateFileSource( designer.getModel(), "rows", "RowsForm" ) );
				generator.generateCode( designer.getModel(), designer.getCodeGenerator(), "RowsForm", copier );
				assertTrue( copier.getText().contains( "setSize(400, 300);" ) && !copier.getText().contains( "pack();" ), copier.getText() );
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

	/** A client property given for two classes of the component and for all classes shows the rows of the two. */
	@Test
	void clientPropertyForClassesAndAll() throws Exception {
		FormComponent button = new FormComponent( JButton.class.getName() );
		run( new FlowLayout(), new FormComponent[] { button }, () -> {
			PropertiesViewSettings settings = PropertiesViewSettings.load( designer.getProject() );
			settings.setClientProperties( new PropertyEntry[] {
				new PropertyEntry( "JButton.buttonType,java.lang.String,javax.swing.JButton" ),
				new PropertyEntry( "JButton.buttonType,java.lang.String,javax.swing.AbstractButton" ),
				new PropertyEntry( "JButton.buttonType,java.lang.String," ) } );
			try {
				properties.setSelection( new FormComponent[] { button } );
				DesignTableModel model = (DesignTableModel) properties.table.getModel();
				model.setRowExpanded( findRow( "clientProperties" ), true );
				// the child rows count as hidden, so findRow skips them
				int row = findRow( "clientProperties" );
				assertEquals( "$client.JButton.buttonType", model.getPropertyAt( row + 1 ).getName() );
				assertEquals( "$client.JButton.buttonType", model.getPropertyAt( row + 2 ).getName() );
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
		run( new FormContainer( JPanel.class.getName() ), layout, components, checks );
	}

	/** Opens the top container (a panel or a window) of the layout holding the components, as run does. */
	private void run( FormContainer panel, Object layout, FormComponent[] components, Runnable... checks ) throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		SwingUtilities.invokeAndWait( () -> {
			panel.setName( "this" );
			panel.setLayout( new FormLayoutManager( layout.getClass() ) );
			for( int i = 0; i < components.length; i++ ) {
				components[i].setName( "component" + (i + 1) );
				panel.add( components[i], new FormLayoutConstraints( (layout instanceof GridBagLayout) ? GridBagConstraintsEx.class : null ) );
			}
			designer = DesignerForms.openForm( panel, null );
			properties = new PropertiesViewPanel( designer );
		} );
		DesignerForms.check( properties, checks );
	}

	private int findRow( String name ) {
		return DesignerForms.findRow( properties, name );
	}

	/** The code of the form, generated anew or over the existing code. */
	private void selectFormInTree() {
		tree = new ComponentTreePanel( designer ).tree;
		tree.setSelectionRow( 0 );
	}

	/** The form's Default Use Getter set: the code generated has the button's getter. */
	private String generateWithDefaultGetter() {
		((DesignTableModel) properties.table.getModel()).setRowExpanded( findRow( "JavaCodeGenerator" ), true );
		properties.table.setValueAt( true, findRow( CodeGenProperties.DEFAULT_VARIABLE_GETTER_KEY ), DesignTableModel.COLUMN_VALUE );
		String source = generate( null );
		assertTrue( source.contains( "public JButton getComponent1() {" ), source );
		return source;
	}

	private String generate( String existing ) {
		return DesignerForms.generate( designer, existing, "rows", "RowsForm" );
	}
}
