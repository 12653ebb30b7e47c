/*
 * Tests build a small form with openSliderForm (a slider, a text field, a label and a list) and
 * drive designer dialogs, menus and views directly on the event thread. Some tests then check the
 * model, and others check runtime behaviour through createAtRunTime. That helper saves the form to
 * bytes, loads it back and lets FormCreator2 create the components and bindings, so only what was
 * saved is tested. Throwables raised inside invokeAndWait are stored in a one-element array and
 * rethrown with fail() on the test thread. The designer field carries a panel across several
 * event-thread runs. answerClassDialog uses a Swing Timer to answer a class dialog that opens
 * while bind is still running.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.runtime.FormCreator2;
import com.garvodor.runtime.FormLoader;
import com.garvodor.runtime.FormSaver;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.TreeModel;

import org.jdesktop.beansbinding.Converter;
import org.junit.jupiter.api.Test;

/**
 * Bindings made in the binding dialog of a form opened in the designer, saved, loaded and
 * created by the runtime; the converters and other non-visual beans of a form.
 */
class BindingsTest
{
	/**
	 * An instance field rather than a local, because it is assigned inside a lambda and read by
	 * later lambdas; a captured local would have to be effectively final.
	 */
	private FormDesignerPanel designer;

	/** A text field shows the slider's value; a label shows it in an EL expression with text around it. */
	@Test
	void sliderValueBindings() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		// invokeAndWait would wrap a throwable in InvocationTargetException. Storing it here lets
		// fail() report the original assertion error or exception.
		Throwable[] failure = new Throwable[1];
		SwingUtilities.invokeAndWait( () -> {
			try {
				FormDesignerPanel designer = openSliderForm();
				bind( designer, "slider1", "value", "textField1", "text", null );
				// The source path is an EL expression, so the label shows "Value: " followed by
				// the slider's value.
				bind( designer, "slider1", "Value: ${value}", "label1", "text", null );

				// Works on a saved and reloaded copy of the model, so the check covers the
				// bindings as the runtime reads them.
				FormCreator2 creator = createAtRunTime( designer.getModel() );
				((JSlider) creator.getComponent( "slider1" )).setValue( 30 );
				// After setValue(30) the int 30 reaches the text field as the string "30".
				assertEquals( "30", ((JTextField) creator.getComponent( "textField1" )).getText() );
				assertEquals( "Value: 30", ((JLabel) creator.getComponent( "label1" )).getText() );
			} catch( Throwable ex ) {
				failure[0] = ex;
			}
		} );
		if( failure[0] != null )
			fail( failure[0] );
	}

	/**
	 * A text binding that updates the source on focus lost is the binding of the text property:
	 * the Bind menu shows it checked (and edits it), the properties view marks the text row.
	 */
	@Test
	void focusLostBindingIsTheTextBinding() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		SwingUtilities.invokeAndWait( () -> {
			FormDesignerPanel designer = openSliderForm();
			FormBinding binding = new FormBinding();
			binding.setProperty( "target", "textField1" );
			binding.setProperty( "targetPath", "text" );
			BindingDialog dialog = new BindingDialog( null, designer, binding, null );
			((ComponentNameComboBox) DesignerForms.field( dialog, "sourceCombo" )).selectName( "slider1" );
			((SourcePathChooser) DesignerForms.field( dialog, "sourcePathField" )).setExpressionValue( "value" );
			((FrequencyCombo) DesignerForms.field( dialog, "updateWhenCombo" )).setSelectedIndex( 1 );
			dialog.ok();
			assertEquals( "text_ON_FOCUS_LOST", binding.getTargetPath() );

			BindingPropertyActions bindMenu = new BindingPropertyActions( designer,
				new FormComponent[] { designer.getModel().getFormComponent( "textField1" ) } );
			bindMenu.updateActions();
			BindingAction text = null;
			// The action is looked up by its plain name "text", although the stored path is
			// "text_ON_FOCUS_LOST". If no action matches, text stays null and isSelected() throws,
			// which fails the test.
			for( int i = 0; i < bindMenu.getActionCount(); i++ ) {
				if( bindMenu.getAction( i ) instanceof BindingAction && "text".equals( bindMenu.getAction( i ).getValue( "Name" ) ) )
					text = (BindingAction) bindMenu.getAction( i );
			}
			assertTrue( text.isSelected() );
			// MODE_TARGET for textField1's "text" entry is what makes the properties view mark
			// that row as bound.
			assertEquals( NoOpResolver.MODE_TARGET, designer.getMessageCache().findIndexIn( "textField1", "text" ) );
		} );
	}

	/** The target path chooser of a list offers its "elements", not the paths that Ignore adjusting gives. */
	@Test
	void targetPathChooserOffersElements() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		ArrayList<String> names = new ArrayList<>();
		SwingUtilities.invokeAndWait( () -> {
			FormBinding binding = new FormBinding();
			binding.setProperty( "target", "list1" );
			BindingDialog dialog = new BindingDialog( null, openSliderForm(), binding, null );
			SourcePathChooser targetPath = (SourcePathChooser) DesignerForms.field( dialog, "targetPathField" );
			// createPopupContent builds the property tree without showing the popup. The root's
			// direct children are the paths offered for the list.
			TreeModel tree = ((JTree) DesignerForms.field( targetPath.createPopupContent(), "propertyTree" )).getModel();
			for( int i = 0; i < tree.getChildCount( tree.getRoot() ); i++ )
				names.add( ((BeanTreeNode) tree.getChild( tree.getRoot(), i )).getDescriptor().getName() );
		} );
		assertTrue( names.contains( "elements" ), names.toString() );
		assertFalse( names.contains( "selectedElement_IGNORE_ADJUSTING" ), names.toString() );
	}

	/** The property tree that the path chooser's arrow opens closes when a row is clicked. */
	@Test
	void pathTreeClosesOnRowClick() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		// The chooser is put in a visible frame so it is showing when its arrow opens the tree.
		JFrame frame = new JFrame();
		SourcePathChooser[] targetPath = new SourcePathChooser[1];
		try {
			SwingUtilities.invokeAndWait( () -> {
				FormBinding binding = new FormBinding();
				binding.setProperty( "target", "list1" );
				BindingDialog dialog = new BindingDialog( null, openSliderForm(), binding, null );
				targetPath[0] = (SourcePathChooser) DesignerForms.field( dialog, "targetPathField" );
				frame.add( targetPath[0] );
				frame.pack();
				frame.setVisible( true );
				for( Component c : targetPath[0].getComponents() ) {
					// A MOUSE_PRESSED at (2,2) is dispatched to each JButton child, and the arrow
					// is the only button expected.
					if( c instanceof JButton ) // the arrow
						c.dispatchEvent( new MouseEvent( c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1 ) );
				}
			} );
			// A second invokeAndWait runs after the events queued by the press, by which time the
			// popup tree should be showing.
			SwingUtilities.invokeAndWait( () -> {
				JTree tree = (JTree) DesignerForms.field( targetPath[0].getPopupContent(), "propertyTree" );
				assertTrue( tree.isShowing() );
				Rectangle row = tree.getRowBounds( 0 );
				// A single click 2 pixels inside the bounds of row 0. After it the tree must no
				// longer be showing, meaning the popup closed.
				tree.dispatchEvent( new MouseEvent( tree, MouseEvent.MOUSE_CLICKED, 0, 0, row.x + 2, row.y + 2, 1, false, MouseEvent.BUTTON1 ) );
				assertFalse( tree.isShowing() );
			} );
		} finally {
			// The frame is disposed even when an assert fails, so no window is left open for later
			// tests.
			SwingUtilities.invokeAndWait( frame::dispose );
		}
	}

	/** A converter made with "(new...)" in the binding dialog is a non-visual bean that the runtime creates too. */
	@Test
	void newConverterWorksAtRunTime() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		Throwable[] failure = new Throwable[1];
		SwingUtilities.invokeAndWait( () -> {
			// Started before bind so the class dialog opened by "(new...)" gets PercentConverter
			// typed in and confirmed. It is stopped in finally so it stops polling after this
			// test.
			Timer timer = answerClassDialog( PercentConverter.class );
			try {
				FormDesignerPanel designer = openSliderForm();
				bind( designer, "slider1", "value", "textField1", "text", PercentConverter.class );

				FormCreator2 creator = createAtRunTime( designer.getModel() );
				((JSlider) creator.getComponent( "slider1" )).setValue( 50 );
				// convertForward turns 50 into "50 %" on its way from the slider to the text
				// field.
				assertEquals( "50 %", ((JTextField) creator.getComponent( "textField1" )).getText() );
			} catch( Throwable ex ) {
				failure[0] = ex;
			} finally {
				timer.stop();
			}
		} );
		if( failure[0] != null )
			fail( failure[0] );
	}

	/** Remove Binding in the popup menu of a bound property's row in the properties view removes its binding. */
	@Test
	void removeBindingOfPropertyRow() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		Throwable[] failure = new Throwable[1];
		PropertiesViewPanel[] properties = new PropertiesViewPanel[1];
		SwingUtilities.invokeAndWait( () -> {
			try {
				// Stored in the field because the DesignerForms.check lambda below runs outside
				// this invokeAndWait and needs the same designer.
				designer = openSliderForm();
				bind( designer, "slider1", "value", "textField1", "text", null );
				properties[0] = new PropertiesViewPanel( designer );
			} catch( Throwable ex ) {
				failure[0] = ex;
			}
		} );
		if( failure[0] != null )
			fail( failure[0] );
		DesignerForms.check( properties[0], () -> {
			properties[0].setSelection( new FormComponent[] { designer.getModel().getFormComponent( "textField1" ) } );
			// as the popup menu of the row prepares its actions
			DesignTableModel model = (DesignTableModel) properties[0].table.getModel();
			int row = DesignerForms.findRow( properties[0], "text" );
			properties[0].table.setRowSelectionInterval( row, row );
			// Steps as the row's popup menu would: select the row, create the actions for that one
			// node, then bind and refresh each RemoveBindingAction before it runs.
			PropertyTableNode[] rows = { model.getPropertyAt( row ) };
			for( Action action : rows[0].createActions( rows ).getFlatActions() ) {
				if( action instanceof RemoveBindingAction ) {
					((RemoveBindingAction) action).bind( designer, properties[0].table );
					((RemoveBindingAction) action).refreshEnabled( model, new int[] { row }, rows );
					assertTrue( action.isEnabled() );
					action.actionPerformed( null );
				}
			}
			// Removing the only binding also removes its now-empty group, leaving zero groups.
			assertEquals( 0, designer.getModel().getRoot().getBindingGroupCount() );
		} );
	}

	/** Remove in the Bindings view with a binding, the next group and its binding selected removes all three. */
	@Test
	void removeBindingAndNextGroupInBindingsView() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		FormRoot[] root = new FormRoot[1];
		SwingUtilities.invokeAndWait( () -> {
			FormDesignerPanel designer = openSliderForm();
			root[0] = designer.getModel().getRoot();
			// Builds two groups, each with one slider-to-text binding. In the Bindings table these
			// are expected as group, binding, group, binding.
			for( String target : new String[] { "textField1", "label1" } ) {
				FormBindingGroup group = BindingUtils.newBindingGroup( designer.getModel() );
				root[0].addBindingGroup( group );
				FormBinding binding = new FormBinding();
				binding.setProperty( "source", "slider1" );
				binding.setProperty( "sourcePath", "value" );
				binding.setProperty( "target", target );
				binding.setProperty( "targetPath", "text" );
				group.addBinding( binding );
			}
			FormBindingsPanel bindings = new FormBindingsPanel( designer );
			// Rows 1 to 3 select the first binding, the second group and that group's binding.
			// Only the first group survives, with no bindings left.
			bindings.table.setRowSelectionInterval( 1, 3 );
			bindings.getRemoveAction().actionPerformed( null );
		} );
		assertEquals( 1, root[0].getBindingGroupCount() );
		assertEquals( 0, root[0].getBindingGroup( 0 ).getBindingCount() );
	}

	/**
	 * Renaming the source and the converter of a binding in the properties view renames them in the
	 * binding, as the runtime needs them; undo of a rename restores the binding too.
	 */
	@Test
	void renamedComponentsStayBound() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		Throwable[] failure = new Throwable[1];
		SwingUtilities.invokeAndWait( () -> {
			Timer timer = answerClassDialog( PercentConverter.class );
			try {
				designer = openSliderForm();
				bind( designer, "slider1", "value", "textField1", "text", PercentConverter.class );
			} catch( Throwable ex ) {
				failure[0] = ex;
			} finally {
				timer.stop();
			}
		} );
		if( failure[0] != null )
			fail( failure[0] );
		FormModel model = designer.getModel();
		FormBinding binding = model.getRoot().getBindingGroup( 0 ).getBinding( 0 );
		// The generated converter name is read before the renames, so the check after undo can
		// compare against it.
		String converter = ((FormReference) binding.getProperty( "converter" )).getName();
		// Each rename runs in its own invokeAndWait, so each one is a separate undoable edit.
		SwingUtilities.invokeAndWait( () -> new NameProperty( designer, model.getFormComponent( "slider1" ) ).setValue( "volume" ) );
		SwingUtilities.invokeAndWait( () -> new NameProperty( designer, model.getFormComponent( converter ) ).setValue( "percent" ) );
		SwingUtilities.invokeAndWait( () -> {
			try {
				// At runtime the slider is found as "volume", and the binding must reach the
				// converter now named "percent".
				FormCreator2 creator = createAtRunTime( model );
				((JSlider) creator.getComponent( "volume" )).setValue( 50 );
				assertEquals( "50 %", ((JTextField) creator.getComponent( "textField1" )).getText() );
			} catch( Throwable ex ) {
				failure[0] = ex;
			}
			// Undo is called once, which reverts only the last rename (the converter's). The
			// slider's rename to "volume" stays in the binding.
			designer.getAction( "undo" ).actionPerformed( null );
		} );
		if( failure[0] != null )
			fail( failure[0] );
		assertEquals( "volume", binding.getSource() );
		assertEquals( converter, ((FormReference) binding.getProperty( "converter" )).getName() );
	}

	/** The non-visual beans of a form show below it without an error, each in its own place. */
	@Test
	void nonVisualBeansShowInTheirPlaces() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		ArrayList<LogRecord> errors = new ArrayList<>();
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "this" );
		panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
		// Both are non-visual beans. They are added to the root, not the panel, with null
		// constraints, after the form is opened.
		FormComponent group = new FormNonVisual( ButtonGroup.class.getName() );
		group.setName( "buttonGroup1" );
		FormComponent converter = new FormNonVisual( PercentConverter.class.getName() );
		converter.setName( "percentConverter1" );
		JFrame frame = new JFrame();
		try {
			SwingUtilities.invokeAndWait( () -> {
				// Any record published to this handler fails the final assert, so the beans must
				// show without a logged error.
				designer = DesignerForms.openForm( panel, new Handler() {
					@Override public void publish( LogRecord record ) { errors.add( record ); }
					@Override public void flush() { }
					@Override public void close() { }
				} );
				designer.getModel().getRoot().add( group, new FormLayoutConstraints( null ) );
				designer.getModel().getRoot().add( converter, new FormLayoutConstraints( null ) );
				frame.add( designer );
				// 800 by 600 leaves free area below the panel where the non-visual beans are
				// placed.
				frame.setSize( 800, 600 );
				frame.setVisible( true );
			} );
			SwingUtilities.invokeAndWait( () -> {
				Rectangle groupBounds = designer.getBounds( group );
				Rectangle converterBounds = designer.getBounds( converter );
				assertFalse( groupBounds.intersects( converterBounds ), groupBounds + " " + converterBounds );
				// The group must start at or below the panel's bottom edge.
				assertTrue( groupBounds.y >= designer.getBounds( panel ).getMaxY() );
			} );
		} finally {
			SwingUtilities.invokeAndWait( frame::dispose );
		}
		assertEquals( new ArrayList<>(), errors );
	}

	/** Choose Bean with a non-visual class, then clicks in the free area below the form; the second bean goes behind the first. */
	@Test
	void chosenNonVisualBeanAddedBelowForm() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "this" );
		panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
		// (100,400) is expected to lie in the free area below the form. The second bean is clicked
		// at (300,400).
		Point p = new Point( 100, 400 );
		PaletteItem[] item = new PaletteItem[1];
		SwingUtilities.invokeAndWait( () -> {
			designer = DesignerForms.showForm( panel );
			BeanClassDialog chooseBean = new BeanClassDialog( designer, designer.getUIToolkit(), designer.getProject() );
			((JTextField) DesignerForms.field( chooseBean, "classNameField" )).setText( PercentConverter.class.getName() );
			chooseBean.ok();
			item[0] = chooseBean.getSelectedClass();
			DesignerForms.clickToAdd( designer, item[0], p );
		} );
		SwingUtilities.invokeAndWait( () -> DesignerForms.clickToAdd( designer, item[0], new Point( 300, 400 ) ) );
		SwingUtilities.invokeAndWait( () -> {
			try {
				// Index 1 must still hold the bean added at p, which shows that the second click
				// appended its bean after the first.
				FormComponent bean = designer.getModel().getRoot().getComponent( 1 );
				assertTrue( bean instanceof FormNonVisual );
				assertEquals( PercentConverter.class.getName(), bean.getClassName() );
				assertTrue( designer.getBounds( bean ).contains( p ), designer.getBounds( bean ) + " " + p );
			} finally {
				// Disposes the window that showForm created, even when an assert fails.
				SwingUtilities.getWindowAncestor( designer ).dispose();
			}
		} );
	}

	/** An alternate value "null" of an int property shows and gives the int's default, 0. */
	@Test
	void nullAlternateValueOfIntIsZero() throws Exception {
		assumeFalse( GraphicsEnvironment.isHeadless() );

		Object[] value = new Object[1];
		SwingUtilities.invokeAndWait( () -> {
			DesignerForms.startContext();
			AlternateValueField field = new AlternateValueField();
			field.setPropertyType( int.class );
			// FormObject.NULL_VALUE stands for the alternate value "null".
			field.setValue( FormObject.NULL_VALUE );
			value[0] = field.getValue();
		} );
		// For an int property, the null alternate value comes back as the boxed default, Integer
		// 0.
		assertEquals( 0, value[0] );
	}

	/** A panel with a slider, a text field and a label, opened in the designer. */
	private static FormDesignerPanel openSliderForm() {
		FormContainer panel = new FormContainer( JPanel.class.getName() );
		panel.setName( "this" );
		panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
		// The list, list1, is only used as a target by the path chooser tests.
		for( String[] c : new String[][] { { JSlider.class.getName(), "slider1" },
			{ JTextField.class.getName(), "textField1" }, { JLabel.class.getName(), "label1" }, { JList.class.getName(), "list1" } } )
		{
			FormComponent component = new FormComponent( c[0] );
			component.setName( c[1] );
			panel.add( component );
		}
		return DesignerForms.openForm( panel, null );
	}

	/**
	 * Opens the binding dialog on the target property, chooses the source and its path, a new
	 * converter of the class if one is given, and presses OK.
	 */
	private static void bind( FormDesignerPanel designer, String source, String sourcePath, String target, String targetPath,
		Class<?> newConverter )
		throws Exception
	{
		FormBinding binding = new FormBinding();
		binding.setProperty( "target", target );
		binding.setProperty( "targetPath", targetPath );
		BindingDialog dialog = new BindingDialog( null, designer, binding, null );
		((ComponentNameComboBox) DesignerForms.field( dialog, "sourceCombo" )).selectName( source );
		((SourcePathChooser) DesignerForms.field( dialog, "sourcePathField" )).setExpressionValue( sourcePath );
		// Runs the converter combo's "(new...)" entry through its declared createNewComponent
		// method via reflection. It must return true, meaning a converter bean was created.
		if( newConverter != null ) {
			// "(new...)" in the converter combo box
			Method create = ComponentNameComboBox.class.getDeclaredMethod( "createNewComponent" );
			create.setAccessible( true );
			assertTrue( (Boolean) create.invoke( DesignerForms.field( dialog, "converterCombo" ) ) );
		}
		dialog.ok();
		// ok() puts the new binding into a binding group of the model, so a non-null group shows
		// that the binding was added.
		assertNotNull( binding.getBindingGroup() );
	}

	/** Saves and loads the form and creates its components and bindings with the runtime. */
	private static FormCreator2 createAtRunTime( FormModel designed ) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FormSaver.save( designed, out );
		// The test's class loader lets the loader and creator resolve nested test classes such as
		// PercentConverter.
		FormModel model = FormLoader.load( new ByteArrayInputStream( out.toByteArray() ), BindingsTest.class.getClassLoader() );
		FormCreator2 creator = new FormCreator2( model, Locale.ENGLISH, BindingsTest.class.getClassLoader() );
		// Components are created from "this" before createBindings, since the bindings refer to
		// components by name.
		creator.createComponent( model.getFormComponent( "this" ) );
		creator.createBindings();
		return creator;
	}

	/** Answers each class dialog that comes up with the class, typed into its field. */
	private static Timer answerClassDialog( Class<?> cls ) {
		// Polls every 100 ms on the event thread and confirms any BeanClassDialog that is showing.
		// It keeps running until the caller stops it.
		Timer timer = new Timer( 100, e -> {
			BeanClassDialog dialog = DesignerForms.findShowing( BeanClassDialog.class );
			if( dialog != null ) {
				((JTextField) DesignerForms.field( dialog, "classNameField" )).setText( cls.getName() );
				dialog.ok();
			}
		} );
		timer.start();
		return timer;
	}

	/**
	 * Converts an Integer to text with " %" appended. convertReverse strips " %" and parses the
	 * rest, so "50 %" gives 50, and text that is not a number throws NumberFormatException.
	 */
	public static class PercentConverter
		extends Converter<Integer, String>
	{
		@Override
		public String convertForward( Integer value ) {
			return value + " %";
		}

		@Override
		public Integer convertReverse( String value ) {
			return Integer.valueOf( value.replace( " %", "" ) );
		}
	}
}
