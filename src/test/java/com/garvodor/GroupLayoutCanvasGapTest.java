/*
 * Tests of the designer's GroupLayout support. Each test builds a panel named "this" with panel
 * and component from horizontal and vertical group strings, shows it with DesignerForms.showForm,
 * and works inside a single event-thread runnable. The checks compare canvas bounds with the
 * runtime's layout, apply Align > Right through alignRight, read a gap setting of a component, or
 * change a gap in the properties view. Results are checked through canvas bounds and the stored
 * $horizontalGroup string.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.FormCreator2;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.junit.jupiter.api.Test;

/**
 * The design canvas lays out a GroupLayout form as the runtime (and the generated code) does:
 * the gaps at the edges of sequential groups nested in the root group are container gaps. Aligning
 * components keeps them.
 */
class GroupLayoutCanvasGapTest
{
	@Test
	void canvasLaysOutAsTheRuntime() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		SwingUtilities.invokeAndWait( () -> {
			FormComponent label = component( JLabel.class, "nameLabel", "Name:" );
			FormComponent field = component( JTextField.class, "nameField", null );
			// Each space at the ends of the seq inside the root par sits at a container edge. The
			// label and field are separated by a type=0 gap, and the field has its own min, pref
			// and max sizes.
			FormContainer panel = panel( "par { seq { space comp:nameLabel space(type=0) comp:nameField(min=100,pref=200,max=32767) space } }",
				"par { seq { space par(groupAlignment=3) { comp:nameLabel comp:nameField } space } }", label, field );
			FormDesignerPanel designer = DesignerForms.showForm( panel );

			FormCreator2 creator = new FormCreator2( panel.getModel(), Locale.ENGLISH, getClass().getClassLoader() );
			JPanel created = (JPanel) creator.createComponent( panel );
			// FormCreator2 collects exceptions instead of throwing them, so each one collected is
			// reported as a failure.
			for( Exception ex : creator.getExceptions() )
				fail( ex );
			Rectangle panelBounds = designer.getBounds( panel );
			// The runtime panel is not in a window, so it gets the canvas panel's size and is laid
			// out directly.
			created.setSize( panelBounds.getSize() );
			created.doLayout();
			for( FormComponent c : new FormComponent[] { label, field } ) {
				Rectangle bounds = designer.getBounds( c );
				// The canvas bounds include the panel's position, and runtime child bounds are
				// relative to their panel. For example, a panel at (10,10) with a label at (22,15)
				// gives (12,5).
				bounds.translate( -panelBounds.x, -panelBounds.y );
				assertEquals( creator.getComponent( c.getName() ).getBounds(), bounds, c.getName() );
			}
			SwingUtilities.getWindowAncestor( designer ).dispose();
		} );
	}

	@Test
	void alignKeepsContainerGaps() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		SwingUtilities.invokeAndWait( () -> {
			// a button under a growing text field
			FormComponent field = component( JTextField.class, "nameField", null );
			FormComponent button = component( JButton.class, "okButton", "OK" );
			// The field grows between two edge gaps. The button follows a leading gap, and a
			// growing trailing gap holds it at the left.
			FormContainer panel = panel( "par { seq { space comp:nameField(max=32767) space } seq { space comp:okButton space(max=32767) } }",
				"par { seq { space comp:nameField space comp:okButton space(max=32767) } }", field, button );
			FormDesignerPanel designer = DesignerForms.showForm( panel );
			Rectangle fieldBounds = designer.getBounds( field );

			alignRight( designer, panel, field, button );
			// Aligning must not change the field, and the button's right edge must meet the
			// field's.
			assertEquals( fieldBounds, designer.getBounds( field ) );
			Rectangle buttonBounds = designer.getBounds( button );
			assertEquals( fieldBounds.x + fieldBounds.width, buttonBounds.x + buttonBounds.width );
			// no groups of gaps only are left behind, no marks of the aligner are stored
			String horizontal = panel.getLayout().getPropertyString( "$horizontalGroup" );
			// A seq left holding a lone space, or an attributes entry, would show in the stored
			// string.
			assertFalse( horizontal.contains( "{ space }" ), horizontal );
			assertFalse( horizontal.contains( "attributes" ), horizontal );
			SwingUtilities.getWindowAncestor( designer ).dispose();
		} );
	}

	@Test
	void alignKeepsGrowingField() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		SwingUtilities.invokeAndWait( () -> {
			// a text field over the whole width, a button under it at the left
			FormComponent field = component( JTextField.class, "nameField", null );
			FormComponent button = component( JButton.class, "okButton", "OK" );
			// Here there are no edge gaps: the field spans the root par through max=32767, and a
			// growing gap after the button holds it left.
			FormContainer panel = panel( "par { comp:nameField(max=32767) seq { comp:okButton space(max=32767) } }",
				"par { seq { comp:nameField space comp:okButton } }", field, button );
			FormDesignerPanel designer = DesignerForms.showForm( panel );
			Rectangle fieldBounds = designer.getBounds( field );

			alignRight( designer, panel, field, button );
			// The horizontal group string is the failure message, showing how the aligner rewrote
			// it.
			assertEquals( fieldBounds, designer.getBounds( field ), panel.getLayout().getPropertyString( "$horizontalGroup" ) );
			Rectangle buttonBounds = designer.getBounds( button );
			assertEquals( fieldBounds.x + fieldBounds.width, buttonBounds.x + buttonBounds.width );
			SwingUtilities.getWindowAncestor( designer ).dispose();
		} );
	}

	@Test
	void gapBehindParallelGroup() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		SwingUtilities.invokeAndWait( () -> {
			// right-aligned: the gap at the right of the button lies behind its parallel group
			FormComponent field = component( JTextField.class, "nameField", null );
			FormComponent button = component( JButton.class, "okButton", "OK" );
			// Both inner seqs are right-aligned inside a par, followed by a fixed gap of pref=20
			// after that par.
			FormContainer panel = panel( "par { seq { par { seq(alignment=1) { space comp:nameField(max=32767) } seq(alignment=1) { space comp:okButton } } space(pref=20) } }",
				"par { seq { space comp:nameField space comp:okButton space(max=32767) } }", field, button );
			FormDesignerPanel designer = DesignerForms.showForm( panel );

			GroupLayoutSynchronizer model = GroupLayoutSynchronizer.getOrCreate( designer );
			FieldSettings right = PropertyUpdater.computeFieldSettings( model.groupModel.getComponentNode( "okButton" ), 0, 1, model.nodes );
			// The gap reported at the button's right side is the pref=20 space after the enclosing
			// parallel group, not a gap inside the button's own seq.
			assertEquals( 20, right.value );
			SwingUtilities.getWindowAncestor( designer ).dispose();
		} );
	}

	@Test
	void gapTagOfPropertiesView() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		SwingUtilities.invokeAndWait( () -> {
			// "Default Medium" chosen in the left gap row of the field gives an unrelated gap, not a fixed one
			FormComponent label = component( JLabel.class, "nameLabel", "Name:" );
			FormComponent field = component( JTextField.class, "nameField", null );
			// A fixed gap of pref=20 lies between the label and the field, the gap that the
			// properties view edits.
			FormContainer panel = panel( "par { seq { space comp:nameLabel space(pref=20) comp:nameField space } }",
				"par { seq { space par(groupAlignment=3) { comp:nameLabel comp:nameField } space } }", label, field );
			FormDesignerPanel designer = DesignerForms.showForm( panel );
			PropertiesViewPanel properties = new PropertiesViewPanel( designer );
			properties.setSelection( new FormComponent[] { field } );
			JComboBox<?> gap = (JComboBox<?>) DesignerForms.startEditing( properties, DesignerForms.findRow( properties, "leftEmptySpaceSize" ) );
			gap.setSelectedItem( GroupLayoutStrings.getString( GroupLayoutStrings.gapMediumKey ) ); // the choice ends the editing
			String horizontal = panel.getLayout().getPropertyString( "$horizontalGroup" );
			// The gap before nameField becomes type=1, and no pref is left in the string, so the
			// fixed size is gone.
			assertTrue( horizontal.contains( "type=1) comp:nameField" ) && !horizontal.contains( "pref=" ), horizontal );
			// The row renders the chosen medium gap's label again after editing.
			assertEquals( GroupLayoutStrings.getString( GroupLayoutStrings.gapMediumKey ),
				DesignerForms.renderedText( properties, DesignerForms.findRow( properties, "leftEmptySpaceSize" ) ) );
			properties.dispose();
			SwingUtilities.getWindowAncestor( designer ).dispose();
		} );
	}

	/** Align > Right of the components of the panel. */
	private void alignRight( FormDesignerPanel designer, FormContainer panel, FormComponent... components ) {
		// The selection is set first. Action 0 of the panel's component actions is the Align
		// group, and its action 1 is Right.
		designer.setSelection( components );
		ActionGroup align = (ActionGroup) designer.getLayoutController( panel ).getComponentActions( components, 0 ).getAction( 0 );
		align.getAction( 1 ).actionPerformed( new ActionEvent( this, 0, null ) );
	}

	/** The panel "this" of the components, laid out by a GroupLayout of the groups. */
	private static FormContainer panel( String horizontal, String vertical, FormComponent... components ) {
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		// The group strings name components by their names, as in comp:nameField, so the
		// components are added without constraints.
		panel.setName( "this" );
		FormLayoutManager layout = new FormLayoutManager( GroupLayout.class );
		layout.setPropertyString( "$horizontalGroup", horizontal );
		layout.setPropertyString( "$verticalGroup", vertical );
		panel.setLayout( layout );
		for( FormComponent c : components )
			panel.add( c );
		return panel;
	}

	private static FormComponent component( Class<?> type, String name, String text ) {
		FormComponent c = new FormComponent( type.getName() );
		c.setName( name );
		// A null text sets no text property at all, as for the text fields.
		if( text != null )
			c.setProperty( "text", text );
		return c;
	}
}
