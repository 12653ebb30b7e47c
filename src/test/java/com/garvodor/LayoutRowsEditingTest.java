/*
 * Exercises the properties view on a small form: a MigLayout panel holding button1 at cell 0 0 and
 * a FlowLayout panel, both inside a BorderLayout root. run builds that form on the event thread,
 * sets the four shared fields and hands the check to DesignerForms.check. The checks reach rows
 * through findRow, open editors through startEditing and read rendered text through the same
 * helpers. Further tests, which do not use run, change layout managers through
 * LayoutManagerUtils.setLayoutManager and check what the conversion keeps or drops, and whether
 * undo restores it. One test builds the runtime component through FormCreator2.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.designer.wrapper.HSpacer;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormCreator2;
import com.garvodor.runtime.GridBagConstraintsEx;
import com.garvodor.runtime.NullConstraints;
import com.garvodor.runtime.NullLayout;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import com.jgoodies.forms.layout.FormLayout;
import net.miginfocom.layout.CC;
import net.miginfocom.swing.MigLayout;
import org.jdesktop.layout.GroupLayout;
import org.junit.jupiter.api.Test;

/**
 * Editing the layout and constraint rows in the properties view: a MigLayout panel holding a
 * button at cell 0 0, and a FlowLayout panel, in a BorderLayout.
 */
class LayoutRowsEditingTest
{
	/**
	 * These fields are set by run before the check runs and are read by the helpers below.
	 */
	private PropertiesViewPanel properties;
	private FormContainer migPanel;
	private FormComponent button;
	private FormContainer flowPanel;

	/** The MigLayout constraint rows open their own editors and show their value as text. */
	@Test
	void constraintRows() throws Exception {
		run( () -> {
			properties.setSelection( new FormComponent[] { button } );
			int row = findRow( "cell" );
			// The cell constraint "cell 0 0" renders as the two values separated by a comma.
			assertEquals( "0, 0", renderedText( row ) );
			// the tag editor of the cell
			TagTextPane cell = (TagTextPane) startEditing( row );
			// The two tag values become the column and row, and committing writes "cell 1 0" back
			// into the constraint string.
			cell.setTagValues( new String[] { "1", "0" } );
			assertTrue( properties.table.getCellEditor().stopCellEditing() );
			assertEquals( "cell 1 0", constraints() );

			// choosing an alignment ends editing
			((JComboBox<?>) startEditing( findRow( "alignX" ) )).setSelectedIndex( 3 );
			assertTrue( constraints().contains( "alignx right" ), constraints() );

			// the whole constraints as text
			((JTextComponent) startEditing( findRow( "constraints" ) )).setText( "cell 1 1,dock north" );
			assertTrue( properties.table.getCellEditor().stopCellEditing() );
			assertEquals( "cell 1 1,dock north", constraints() );
			// The dock row reads its value from the new text and renders "dock north" as "North".
			assertEquals( "North", renderedText( findRow( "dock" ) ) );

			properties.setSelection( new FormComponent[] { migPanel } );
			((JComboBox<?>) startEditing( findRow( "hideMode" ) )).setSelectedIndex( 1 );
			assertEquals( "hidemode 1", migPanel.getLayout().getProperty( "$layoutConstraints" ) );
		} );
	}

	/** Enter in a number field stores the value; the error border shows only on a wrong text. */
	@Test
	void numberFieldEnter() throws Exception {
		run( () -> {
			properties.setSelection( new FormComponent[] { flowPanel } );
			JFormattedTextField field = ((FormSpinner) startEditing( findRow( "hgap" ) )).getTextField();
			// The border is checked before any typing, so a valid initial value shows no error.
			assertNotSame( PropertyCellEditor.errorCellBorder, field.getBorder() );
			field.setText( "x" );
			assertSame( PropertyCellEditor.errorCellBorder, field.getBorder() );
			field.setText( "7" );
			assertNotSame( PropertyCellEditor.errorCellBorder, field.getBorder() );

			// Enter as the editor panel passes it on to the field
			KeyStroke enter = KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 );
			// processKeyBinding returns true when the Enter binding consumed the key. Editing must
			// then have stopped and the value been stored.
			assertTrue( PropertyCellEditor.processKeyBinding( field, enter,
				new KeyEvent( field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n' ), JComponent.WHEN_FOCUSED, true ) );
			assertFalse( properties.table.isEditing() );
			// The text "7" is stored as an integer, not as a string.
			assertEquals( 7, flowPanel.getLayout().getProperty( "hgap" ) );
		} );
	}

	/** A layout constraint the parser rejects is refused and keeps the editor open; the row still renders. */
	@Test
	void wrongLayoutConstraint() throws Exception {
		run( () -> {
			properties.setSelection( new FormComponent[] { migPanel } );
			int row = findRow( "$layoutConstraints" );
			((JTextComponent) startEditing( row )).setText( "5" );
			// stopCellEditing returns false, so the editor stays open and the model is not
			// changed.
			assertFalse( properties.table.getCellEditor().stopCellEditing() );
			// cancelled before the error message shows
			properties.table.getCellEditor().cancelCellEditing();
			// After the cancel the constraint keeps the value that run set.
			assertEquals( "hidemode 3", migPanel.getLayout().getProperty( "$layoutConstraints" ) );
			// The insets row still renders its value after the rejected edit.
			assertEquals( "panel", renderedText( findRow( "insets" ) ) );
		} );
	}

	/** The align top row of a GridBagLayout panel keeps its rows at the top in the runtime (and Test Form) too. */
	@Test
	void gridBagAlignTop() throws Exception {
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		FormLayoutManager layout = new FormLayoutManager( GridBagLayout.class );
		// A single column spec and a single row spec, both given as "0".
		layout.setPropertyString( "$columnSpecs", "0" );
		layout.setPropertyString( "$rowSpecs", "0" );
		layout.setPropertyBoolean( "$alignTop", true );
		panel.setLayout( layout );
		panel.add( new FormComponent( JButton.class.getName() ), new FormLayoutConstraints( GridBagConstraintsEx.class ) );

		// FormCreator2 builds the real Swing container from the model without a designer, which is
		// why this test does not need the headless check.
		Container created = (Container) new FormCreator2( new FormModel(), Locale.ENGLISH, getClass().getClassLoader() )
			.createComponent( panel );
		created.setSize( 300, 200 );
		// In a 200-high container the single row would otherwise not start at the top. With align
		// top the button's y must be 0.
		created.doLayout();
		assertEquals( 0, created.getComponent( 0 ).getY() );
	}

	/** A layout change away from GridLayoutManager leaves out its spacers (they get no cell); undo gives them back. */
	@Test
	void conversionLeavesSpacersOut() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormDesignerPanel[] designer = new FormDesignerPanel[1];
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		SwingUtilities.invokeAndWait( () -> {
			panel.setName( "this" );
			FormLayoutManager layout = new FormLayoutManager( GridLayoutManager.class );
			// Two columns in one row: the button in column 0 and a horizontal spacer in column 1.
			layout.setPropertyInt( "$columnCount", 2 );
			layout.setPropertyInt( "$rowCount", 1 );
			panel.setLayout( layout );
			panel.add( new FormComponent( JButton.class.getName() ), new FormLayoutConstraints( GridConstraints.class ) );
			FormLayoutConstraints column1 = new FormLayoutConstraints( GridConstraints.class );
			column1.setPropertyInt( "column", 1 );
			panel.add( new FormComponent( HSpacer.class.getName() ), column1 );
			// A null handler is passed because no log messages are collected in this test.
			designer[0] = DesignerForms.openForm( panel, null );
		} );
		SwingUtilities.invokeAndWait( () -> LayoutManagerUtils.setLayoutManager( panel, FormLayout.class.getName(), designer[0], designer[0] ) );
		SwingUtilities.invokeAndWait( () -> {
			// The spacer is dropped in the conversion, leaving only the button.
			assertEquals( 1, panel.getComponentCount() );
			designer[0].getAction( "undo" ).actionPerformed( null );
			assertEquals( 2, panel.getComponentCount() );
			// Undo restores the spacer at index 1 with its original column 1 constraint.
			assertEquals( 1, panel.getComponent( 1 ).getConstraints().getPropertyInt( "column" ) );
		} );
	}

	/** A layout change from GridBagLayout to FormLayout keeps the insets of a component. */
	@Test
	void conversionKeepsInsets() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormContainer panel = new FormContainer( JPanel.class.getName(), new FormLayoutManager( GridBagLayout.class ) );
		FormLayoutConstraints gbc = new FormLayoutConstraints( GridBagConstraintsEx.class );
		gbc.setProperty( "insets", new Insets( 5, 10, 5, 10 ) );
		panel.add( new FormComponent( JButton.class.getName() ), gbc );
		changeToFormLayout( panel );
		assertEquals( new Insets( 5, 10, 5, 10 ), panel.getComponent( 0 ).getConstraints().getProperty( "insets" ) );
	}

	/** A layout change from MigLayout to FormLayout keeps a size group on its columns, past the gap columns that FormLayout gets. */
	@Test
	void conversionKeepsColumnGroups() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormLayoutManager layout = new FormLayoutManager( MigLayout.class );
		layout.setPropertyString( "$columnConstraints", "[sg a][][sg a]" );
		layout.setPropertyString( "$rowConstraints", "[]" );
		FormContainer panel = new FormContainer( JPanel.class.getName(), layout );
		for( int i = 0; i < 3; i++ ) {
			FormLayoutConstraints cc = new FormLayoutConstraints( CC.class );
			cc.setProperty( "value", "cell " + i + " 0" );
			panel.add( new FormComponent( JButton.class.getName() ), cc );
		}
		changeToFormLayout( panel );
		// FormLayout puts a gap column between each pair of component columns, giving five
		// columns. The first and last, the former columns 0 and 2, share group 1, and the middle
		// button column and both gap columns get 0.
		assertEquals( "1, 0, 0, 0, 1", panel.getLayout().getPropertyString( "$columnGroupIds" ) );
	}

	/** A component converted into a GroupLayout a second time at its preferred size keeps no size of the first time. */
	@Test
	void groupLayoutAgainAtPreferredSize() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );
		FormDesignerPanel[] designer = new FormDesignerPanel[1];
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		FormComponent wide = new FormComponent( JButton.class.getName() );
		SwingUtilities.invokeAndWait( () -> {
			panel.setName( "this" );
			panel.setLayout( new FormLayoutManager( NullLayout.class ) );
			wide.setName( "button1" );
			FormLayoutConstraints xy = new FormLayoutConstraints( NullConstraints.class );
			// The explicit width of 200 is the size that the first GroupLayout conversion may
			// carry over.
			xy.setPropertyInt( "width", 200 );
			panel.add( wide, xy );
			designer[0] = DesignerForms.showForm( panel );
		} );
		try {
			// The loop converts to GroupLayout, away to FlowLayout and back again, one conversion
			// per event-thread task.
			for( Class<?> layout : new Class<?>[] { GroupLayout.class, FlowLayout.class, GroupLayout.class } )
				SwingUtilities.invokeAndWait( () -> LayoutManagerUtils.setLayoutManager( panel, layout.getName(), designer[0], designer[0] ) );
			SwingUtilities.invokeAndWait( () -> {
				String horizontal = panel.getLayout().getPropertyString( "$horizontalGroup" );
				// The string ends directly after "comp:button1", with no size in parentheses. The
				// second conversion therefore keeps the button at its preferred size.
				assertTrue( horizontal.endsWith( "comp:button1 } }" ), horizontal );
			} );
		} finally {
			SwingUtilities.invokeAndWait( () -> SwingUtilities.getWindowAncestor( designer[0] ).dispose() );
		}
	}

	/** Opens the panel as a form and changes its layout to FormLayout, as the Layout Manager property does. */
	private static void changeToFormLayout( FormContainer panel ) throws Exception {
		// The panel is named "this" before the form is opened, the same name the other tests give
		// their root panels.
		panel.setName( "this" );
		FormDesignerPanel[] designer = new FormDesignerPanel[1];
		// The form is opened in one task and converted in the next, so the designer exists before
		// setLayoutManager uses it.
		SwingUtilities.invokeAndWait( () -> designer[0] = DesignerForms.openForm( panel, null ) );
		SwingUtilities.invokeAndWait( () -> LayoutManagerUtils.setLayoutManager( panel, FormLayout.class.getName(), designer[0], designer[0] ) );
	}

	private void run( Runnable check ) throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		SwingUtilities.invokeAndWait( () -> {
			// The root uses BorderLayout, with migPanel in the centre and flowPanel in the north.
			FormContainer frame = new FormContainer( JPanel.class.getName() );
			frame.setName( "this" );
			frame.setLayout( new FormLayoutManager( BorderLayout.class ) );
			migPanel = new FormContainer( JPanel.class.getName() );
			migPanel.setName( "panel1" );
			FormLayoutManager layout = new FormLayoutManager( MigLayout.class );
			// "hidemode 3" is the starting value that the hideMode and wrong-constraint tests
			// expect.
			layout.setPropertyString( "$layoutConstraints", "hidemode 3" );
			layout.setPropertyString( "$columnConstraints", "[fill][fill]" );
			layout.setPropertyString( "$rowConstraints", "[][]" );
			migPanel.setLayout( layout );
			frame.add( migPanel, new FormLayoutConstraints( String.class, BorderLayout.CENTER ) );
			button = new FormComponent( JButton.class.getName() );
			button.setName( "button1" );
			FormLayoutConstraints cc = new FormLayoutConstraints( CC.class );
			// The button's MigLayout constraint string is stored in the "value" property, which
			// constraints() reads back.
			cc.setProperty( "value", "cell 0 0" );
			migPanel.add( button, cc );
			flowPanel = new FormContainer( JPanel.class.getName() );
			flowPanel.setName( "panel2" );
			flowPanel.setLayout( new FormLayoutManager( FlowLayout.class ) );
			frame.add( flowPanel, new FormLayoutConstraints( String.class, BorderLayout.NORTH ) );
			// The properties view is created over the designer that openForm returns.
			properties = new PropertiesViewPanel( DesignerForms.openForm( frame, null ) );
		} );
		DesignerForms.check( properties, check );
	}

	private String constraints() {
		// Reads button1's current MigLayout constraint string from the model.
		return button.getConstraints().getPropertyString( "value" );
	}

	private Component startEditing( int row ) {
		return DesignerForms.startEditing( properties, row );
	}

	private String renderedText( int row ) {
		return DesignerForms.renderedText( properties, row );
	}

	private int findRow( String name ) {
		// The row index is found among expanded rows, so rows nested under an expanded property
		// can be found by name.
		return DesignerForms.findExpandedRow( properties, name );
	}
}
