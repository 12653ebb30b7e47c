/*
 * Builds a GroupLayout panel holding button1 inside a designer window, then drops a new JButton
 * into it by running the create tool through the same steps the canvas uses for a palette drop. It
 * then checks the model, the group strings and the generated layout code. Each phase runs in its
 * own invokeAndWait block on the event thread: build and lay out, drain queued events, drop and
 * check, then check the log and sizes and dispose. Values pass between the lambdas through
 * one-element arrays, because a lambda can only capture effectively final locals.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.junit.jupiter.api.Test;

/**
 * A palette item dropped into a GroupLayout panel, as the canvas's add tool (EditTool) drops it:
 * the new component lands in the panel's groups.
 */
class GroupLayoutDropTest
{
	@Test
	void dropIntoGroupLayout() throws Exception {
		// The test needs a real JFrame, which cannot be created in a headless environment, so it
		// is skipped there rather than failed.
		assumeFalse( GraphicsEnvironment.isHeadless() );

		// One-element arrays let the event-thread lambdas hand the designer and panel to the later
		// blocks.
		FormDesignerPanel[] designer = new FormDesignerPanel[1];
		FormContainer[] panel = new FormContainer[1];
		List<String> logged = new ArrayList<>();
		SwingUtilities.invokeAndWait( () -> {
			panel[0] = new FormContainer( JPanel.class.getName() );
			panel[0].setName( "panel1" );
			FormLayoutManager layout = new FormLayoutManager( GroupLayout.class );
			// The group strings name the component "button1", so the FormComponent added below
			// must carry exactly that name. The horizontal group has a 20 gap before it and the
			// vertical group a 10 gap.
			layout.setPropertyString( "$horizontalGroup", "par { seq { space(pref=20) comp:button1 } }" );
			layout.setPropertyString( "$verticalGroup", "par { seq { space(pref=10) comp:button1 } }" );
			panel[0].setLayout( layout );
			FormComponent button = new FormComponent( JButton.class.getName() );
			button.setName( "button1" );
			panel[0].add( button );
			// Every log message from opening and laying out the form is collected so that the last
			// block can require that none was written.
			designer[0] = DesignerForms.openForm( panel[0], new Handler() {
				@Override public void publish( LogRecord record ) { logged.add( record.getMessage() ); }
				@Override public void flush() {}
				@Override public void close() {}
			} );
			JFrame window = new JFrame();
			window.add( designer[0] );
			window.setSize( 800, 600 );
			// addNotify makes the frame displayable without showing it, so validate lays out the
			// designer and getBounds below returns real sizes.
			window.addNotify();
			window.validate();
		} );
		// An empty task queued behind the first one returns only after the events posted while
		// building the window have been processed.
		SwingUtilities.invokeAndWait( () -> {} );
		SwingUtilities.invokeAndWait( () -> {
			// as EditTool drops a palette item: controller under the mouse, create tool, feedback, drop
			Rectangle panelBounds = designer[0].getBounds( panel[0] );
			CreateRequest req = new CreateRequest();
			req.setCreationFactory( designer[0].getUIToolkit().createInstance( ComponentSource.class, designer[0],
				new PaletteItem( "JButton", null, null, PaletteItem.TYPE_DEFAULT, JButton.class.getName() ) ) );
			req.setLocation( new Point( panelBounds.x + 150, panelBounds.y + 100 ) );
			// The panel's controller is derived for the request so that the panel itself is the
			// drop target.
			LayoutController controller = designer[0].getLayoutController( panel[0] ).deriveForContainer( req, panel[0] );
			ComponentChangeListener tool = controller.create( req );
			assertNotNull( tool );
			LayerNames layer = designer[0].getOverlayInternal().getCanvas().getFeedbackLayer();
			// The calls run in the order an interactive drag uses: begin, show feedback, erase it,
			// commit, end. The assertions come only after endDrag.
			tool.beginDrag( req );
			tool.showDragFeedback( req, layer );
			tool.eraseDragFeedback( req, layer );
			tool.commitDrag( req );
			tool.endDrag( req );

			// button1 stays at index 0 and the dropped component is appended at index 1. Its
			// generated name is read back rather than assumed.
			assertEquals( 2, panel[0].getComponentCount() );
			String name = panel[0].getComponent( 1 ).getName();
			String horizontal = panel[0].getLayout().getPropertyString( "$horizontalGroup" );
			String vertical = panel[0].getLayout().getPropertyString( "$verticalGroup" );
			assertTrue( horizontal.contains( "comp:button1" ) && horizontal.contains( "comp:" + name ), horizontal );
			assertTrue( vertical.contains( "comp:" + name ), vertical );
			// the generated code lays out the new component as well
			LayoutCodeGenerator codeGen = LayoutRegistry.getInfo( GroupLayout.class ).createCodeGenerator();
			codeGen.setFormElement( designer[0].getProject() );
			codeGen.setBeanInfoResolver( designer[0].getBeanInfoResolver() );
			codeGen.setVarNameProvider( c -> c.getName() );
			String code = codeGen.getContainerLayoutCode( panel[0].getLayout(), "panel1", false );
			assertTrue( code.contains( name ), code );
		} );
		SwingUtilities.invokeAndWait( () -> {
			// the groups were built with the views of the components (no placeholders), the dropped
			// one at its own preferred size
			assertEquals( List.of(), logged );
			FormComponent dropped = panel[0].getComponent( 1 );
			// The view is unwrapped so that its own preferred size is compared with the bounds the
			// designer reports for the dropped component.
			assertEquals( ComponentWrappers.unwrapComponent( designer[0].getCanvasInternal().getView( dropped ) ).getPreferredSize(),
				designer[0].getBounds( dropped ).getSize() );
			// Disposing the window releases the native resources that addNotify acquired.
			SwingUtilities.getWindowAncestor( designer[0] ).dispose();
		} );
	}
}
