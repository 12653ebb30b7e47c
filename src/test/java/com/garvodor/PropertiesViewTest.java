package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.GridBagConstraintsEx;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyEditor;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import org.junit.jupiter.api.Test;

/**
 * The properties view and the design canvas of a form opened as FormTab opens it: a panel with
 * GridBagLayout (without column and row specs, as an imported form has) in the center of a
 * BorderLayout, holding a button and a menu item, and two panels with FlowLayout north and west of it.
 */
class PropertiesViewTest
{
	private FormDesignerPanel designer;
	private PropertiesViewPanel properties;
	private FormContainer panel;
	private FormComponent button;
	private FormComponent menuItem;
	private FormContainer flowPanel1;
	private FormContainer flowPanel2;

	/** The Name row renames the component through the table's cell editor. */
	@Test
	void nameRow() throws Exception {
		run( () -> {
			properties.setSelection( new FormComponent[] { button } );
			FocusHost table = properties.table;
			int row = findRow( "name" );
			assertEquals( "button1", table.getValueAt( row, DesignTableModel.COLUMN_VALUE ) );

			((JTextField) DesignerForms.startEditing( properties, row )).setText( "okButton" );
			assertTrue( table.getCellEditor().stopCellEditing() );
			assertEquals( "okButton", button.getName() );
		} );
	}

	/** Show Filter, the toggle in the view's tool bar, shows or hides the filter field. */
	@Test
	void showFilter() throws Exception {
		run( () -> {
			Action[] toolBar = properties.getToolBarActions().getFlatActions();
			Action filter = toolBar[toolBar.length - 1];
			boolean shown = properties.filterPanel.isVisible();
			filter.actionPerformed( null );
			assertEquals( !shown, properties.filterPanel.isVisible() );
			filter.actionPerformed( null );
			assertEquals( shown, properties.filterPanel.isVisible() );
		} );
	}

	/** The text of a filter since hidden, kept in the preferences, filters no rows when the view opens. */
	@Test
	void hiddenFilterText() throws Exception {
		SwingUtilities.invokeAndWait( DesignerForms::startContext );
		Preferences prefs = ColorScheme.getPreferences();
		prefs.remove( "properties.showfilter" );
		prefs.put( "properties.filterstring", "xyz" );
		try {
			run( () -> {
				properties.setSelection( new FormComponent[] { button } );
				assertEquals( "button1", properties.table.getValueAt( findRow( "name" ), DesignTableModel.COLUMN_VALUE ) );
				assertEquals( "xyz", properties.filterField.getText() );
			} );
		} finally {
			prefs.remove( "properties.filterstring" );
		}
	}

	/** The empty view tells why it is empty. */
	@Test
	void placeholderText() throws Exception {
		run( () -> {
			properties.setSelection( new FormSelectable[0] );
			assertEquals( "no selection", ((PaintingViewport) properties.table.getParent()).getPlaceholder().toString() );
		} );
	}

	/** Alphabetical, a sort order in the view's tool bar, lists the rows by name. */
	@Test
	void alphabeticalRows() throws Exception {
		run( () -> {
			Action[] toolBar = properties.getToolBarActions().getFlatActions();
			toolBar[2].actionPerformed( null );
			try {
				properties.setSelection( new FormComponent[] { button } );
				assertTrue( findRow( "action" ) < findRow( "foreground" ) );
			} finally {
				toolBar[0].actionPerformed( null );
			}
		} );
	}

	/** Rendering a null value whose editor shows the null text needs the row's value model. */
	@Test
	void renderNullValue() throws Exception {
		run( () -> {
			properties.setSelection( new FormComponent[] { menuItem } );
			FocusHost table = properties.table;
			int row = findRow( "accelerator" );
			assertNull( table.getValueAt( row, DesignTableModel.COLUMN_VALUE ) );
			table.prepareRenderer( table.getCellRenderer( row, DesignTableModel.COLUMN_VALUE ), row, DesignTableModel.COLUMN_VALUE );
		} );
	}

	/** Selecting a child of a GridBagLayout without specs shows its cell on the canvas. */
	@Test
	void selectGridBagChild() throws Exception {
		Throwable[] failure = new Throwable[1];
		Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler( (t, ex) -> failure[0] = ex );
		try {
			run( () -> designer.setSelection( new FormSelectable[] { button } ) );
			// the canvas updates the selection later
			SwingUtilities.invokeAndWait( () -> {} );
		} finally {
			Thread.setDefaultUncaughtExceptionHandler( oldHandler );
		}
		assertNull( failure[0] );
	}

	/** The designer's BeanInfo tables give the button's mnemonic its character editor. */
	@Test
	void beanInfoEditor() throws Exception {
		run( () -> {
			button.setProperty( "mnemonic", (int) 'O' );
			properties.setSelection( new FormComponent[] { button } );
			assertEquals( "O", DesignerForms.renderedText( properties, findRow( "mnemonic" ) ) );
		} );
	}

	/** A single quote typed as the button's mnemonic is written as an escaped char literal in the generated code. */
	@Test
	void quoteMnemonicCode() throws Exception {
		run( () -> {
			properties.setSelection( new FormComponent[] { button } );
			((JTextField) DesignerForms.startEditing( properties, findRow( "mnemonic" ) )).setText( "'" );
			assertTrue( properties.table.getCellEditor().stopCellEditing() );
			assertEquals( (int) '\'', button.getProperty( "mnemonic" ) );
			String source = DesignerForms.generate( designer, null, null, "MnemonicForm" );
			assertTrue( source.contains( "button1.setMnemonic('\\'');" ), source );
		} );
	}

	/** The accelerator row takes a key stroke that fires on key release in the text it shows for one. */
	@Test
	void releasedAcceleratorRow() throws Exception {
		run( () -> {
			menuItem.setProperty( "accelerator", KeyStroke.getKeyStroke( KeyEvent.VK_S, InputEvent.CTRL_MASK, true ) );
			properties.setSelection( new FormComponent[] { menuItem } );
			int row = findRow( "accelerator" );
			assertEquals( "released Ctrl+S", DesignerForms.renderedText( properties, row ) );

			((JTextField) DesignerForms.startEditing( properties, row )).setText( "released Ctrl+D" );
			assertTrue( properties.table.getCellEditor().stopCellEditing() );
			assertEquals( KeyStroke.getKeyStroke( KeyEvent.VK_D, InputEvent.CTRL_MASK, true ), menuItem.getProperty( "accelerator" ) );
		} );
	}

	/** An enumeration shows the name of its value and offers its choices. */
	@Test
	void enumerationRow() throws Exception {
		run( () -> {
			properties.setSelection( new FormComponent[] { button } );
			FocusHost table = properties.table;
			int row = findRow( "horizontalAlignment" );
			assertEquals( "CENTER", DesignerForms.renderedText( properties, row ) );

			assertEquals( 5, ((JComboBox<?>) DesignerForms.startEditing( properties, row )).getItemCount() );
			table.getCellEditor().cancelCellEditing();
		} );
	}

	/** Hidden bean properties get no row; expert ones are in the collapsed expert group. */
	@Test
	void hiddenAndExpertRows() throws Exception {
		run( () -> {
			properties.setSelection( new FormComponent[] { button } );
			DesignTableModel model = (DesignTableModel) properties.table.getModel();
			for( int row = 0; row < model.getRowCount(); row++ ) {
				String name = model.getPropertyAt( row ).getName();
				assertFalse( name.equals( "graphics" ) || name.endsWith( "Listeners" ), name );
			}
			int expertRow = findRow( "category.expert" );
			assertEquals( DesignTableModel.KIND_COLLAPSED_GROUP, model.getRowKind( expertRow ) );
			int rowCount = model.getRowCount();
			model.setRowExpanded( expertRow, true );
			assertEquals( expertRow, model.getParentRow( findRow( "autoscrolls" ) ) );
			model.setRowExpanded( expertRow, false );
			assertEquals( rowCount, model.getRowCount() );
		} );
	}

	/**
	 * A container shows its layout manager row and, as a BorderLayout child, its region; a
	 * GridBagLayout child shows its grid bag constraints.
	 */
	@Test
	void layoutAndConstraintsRows() throws Exception {
		run( () -> {
			properties.setSelection( new FormComponent[] { panel } );
			DesignTableModel model = (DesignTableModel) properties.table.getModel();
			// the layout row shows the layout manager and offers the other ones
			PropertyTableNode layout = null;
			for( PropertyTableNode p : model.getProperties() ) {
				if( p instanceof LayoutProperty )
					layout = p;
			}
			PropertyEditor editor = model.createEditor( layout, panel );
			editor.setValue( layout.getValue() );
			assertTrue( editor.getAsText().startsWith( "GridBagLayout" ), editor.getAsText() );
			assertTrue( ((LayoutManagerPropertyEditor) editor).getOptions().length > 3 );

			// one region value; choosing another region moves it
			PropertyTableNode constraints = model.getPropertyAt( findRow( "constraints" ) );
			assertEquals( BorderLayout.CENTER, constraints.getValue() );
			assertEquals( 5, constraints.getOptions().length / 3 );
			constraints.setValue( BorderLayout.SOUTH );
			assertEquals( BorderLayout.SOUTH, panel.getConstraints().getProperty( "value" ) );
			// set back to its default (as a cleared card name is): no value, and no exception
			constraints.setValue( FormPropertyEditor.DEFAULT_VALUE );
			assertNull( panel.getConstraints().getProperty( "value" ) );

			properties.setSelection( new FormComponent[] { button } );
			constraints = model.getPropertyAt( findRow( "constraints" ) );
			assertEquals( "0, 0, 1, 1, DEFAULT, DEFAULT, 1.0, 0.0, [0, 0, 0, 0], 0, 0", constraints.getValue() );
			PropertyTableNode weightx = null;
			for( PropertyTableNode child : constraints.getChildNodes() ) {
				if( child.getName().equals( "weightx" ) )
					weightx = child;
			}
			assertEquals( 1.0, weightx.getValue() );
		} );
	}

	/** One container: the layout row of the container has the layout manager's properties as child rows. */
	@Test
	void layoutManagerRowsOfOne() throws Exception {
		changeHgap( false );
	}

	/** Two containers of the same layout: the layout row of the multiple selection. */
	@Test
	void layoutManagerRowsOfTwo() throws Exception {
		changeHgap( true );
	}

	/** Changing "hgap" in the layout row changes the FlowLayout of the model and of the design view. */
	private void changeHgap( boolean two ) throws Exception {
		run( () -> {
			properties.setSelection( flowPanels( two ) );
			DesignTableModel model = (DesignTableModel) properties.table.getModel();
			model.setRowExpanded( findRow( "layout" ), true );
			int row = findRow( "hgap" );
			assertEquals( 5, model.getValueAt( row, DesignTableModel.COLUMN_VALUE ) );
			properties.table.setValueAt( 12, row, DesignTableModel.COLUMN_VALUE );
		}, () -> {
			// the design view gets the model changes later in the event dispatching thread
			for( FormContainer container : flowPanels( two ) ) {
				assertEquals( 12, container.getLayout().getProperty( "hgap" ) );
				assertEquals( 12, ((FlowLayout) ((JPanel) designer.getComponentTarget( container )).getLayout()).getHgap() );
			}
			assertEquals( 12, properties.table.getModel().getValueAt( findRow( "hgap" ), DesignTableModel.COLUMN_VALUE ) );
		} );
	}

	private FormContainer[] flowPanels( boolean two ) {
		return two ? new FormContainer[] { flowPanel1, flowPanel2 } : new FormContainer[] { flowPanel1 };
	}

	/** The column index spinner of a FormLayout child ends where the child's span still fits in the 5 columns. */
	@Test
	void formLayoutColumnLimit() throws Exception {
		run( () -> {
			FormContainer formPanel = new FormContainer( JPanel.class.getName() );
			formPanel.setName( "panel4" );
			FormLayoutManager layout = new FormLayoutManager( FormLayout.class );
			layout.setPropertyString( "$columnSpecs", "default, default, default, default, default" );
			layout.setPropertyString( "$rowSpecs", "default" );
			formPanel.setLayout( layout );
			int[][] cells = { { 5, 1 }, { 1, 2 } };
			for( int[] cell : cells ) {
				FormLayoutConstraints cc = new FormLayoutConstraints( CellConstraints.class );
				cc.setProperty( "gridX", cell[0] );
				cc.setProperty( "gridWidth", cell[1] );
				formPanel.add( new FormComponent( JButton.class.getName() ), cc );
			}
			flowPanel1.add( formPanel, new FormLayoutConstraints( null ) );
		}, () -> {
			FormContainer formPanel = (FormContainer) flowPanel1.getComponent( 0 );
			for( int i = 0; i < 2; i++ ) {
				properties.setSelection( new FormComponent[] { formPanel.getComponent( i ) } );
				DesignTableModel model = (DesignTableModel) properties.table.getModel();
				model.setRowExpanded( findRow( "constraints" ), true );
				// the constraints' child rows count as hidden, so findRow skips them
				int row = findRow( "constraints" ) + 1;
				assertEquals( "gridX", model.getPropertyAt( row ).getName() );
				JSpinner spinner = (JSpinner) DesignerForms.startEditing( properties, row );
				assertEquals( i == 0 ? 5 : 4, ((SpinnerNumberModel) spinner.getModel()).getMaximum() );
				properties.table.getCellEditor().cancelCellEditing();
			}
		} );
	}

	/** The GroupLayout support gives the code generator the layout code of a container. */
	@Test
	void groupLayoutCode() throws Exception {
		run( () -> {
			panel.setLayout( new FormLayoutManager( org.jdesktop.layout.GroupLayout.class ) );
			LayoutCodeGenerator codeGen = LayoutRegistry.getInfo( org.jdesktop.layout.GroupLayout.class ).createCodeGenerator();
			codeGen.setFormElement( designer.getProject() );
			codeGen.setBeanInfoResolver( designer.getBeanInfoResolver() );
			codeGen.setVarNameProvider( c -> c.getName() );
			String code = codeGen.getContainerLayoutCode( panel.getLayout(), "panel1", false );
			assertNotNull( code );
			assertTrue( code.contains( "GroupLayout" ), code );
		} );
	}

	/** Opens the form, then runs each check in its own event of the event dispatching thread. */
	private void run( Runnable... checks ) throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		SwingUtilities.invokeAndWait( () -> {
			FormContainer frame = new FormContainer( JPanel.class.getName() );
			frame.setName( "this" );
			frame.setLayout( new FormLayoutManager( BorderLayout.class ) );
			panel = new FormContainer( JPanel.class.getName() );
			panel.setName( "panel1" );
			panel.setLayout( new FormLayoutManager( GridBagLayout.class ) );
			frame.add( panel, new FormLayoutConstraints( String.class, BorderLayout.CENTER ) );
			button = new FormComponent( JButton.class.getName() );
			button.setName( "button1" );
			FormLayoutConstraints buttonGbc = new FormLayoutConstraints( GridBagConstraintsEx.class );
			buttonGbc.setProperty( "weightx", 1.0 );
			panel.add( button, buttonGbc );
			menuItem = new FormComponent( JMenuItem.class.getName() );
			menuItem.setName( "menuItem1" );
			FormLayoutConstraints gbc = new FormLayoutConstraints( GridBagConstraintsEx.class );
			gbc.setProperty( "gridx", 1 );
			panel.add( menuItem, gbc );
			flowPanel1 = new FormContainer( JPanel.class.getName() );
			flowPanel1.setName( "panel2" );
			flowPanel1.setLayout( new FormLayoutManager( FlowLayout.class ) );
			frame.add( flowPanel1, new FormLayoutConstraints( String.class, BorderLayout.NORTH ) );
			flowPanel2 = new FormContainer( JPanel.class.getName() );
			flowPanel2.setName( "panel3" );
			flowPanel2.setLayout( new FormLayoutManager( FlowLayout.class ) );
			frame.add( flowPanel2, new FormLayoutConstraints( String.class, BorderLayout.WEST ) );
			designer = DesignerForms.openForm( frame, null );
			properties = new PropertiesViewPanel( designer );
		} );
		DesignerForms.check( properties, checks );
	}

	private int findRow( String name ) {
		return DesignerForms.findRow( properties, name );
	}
}
