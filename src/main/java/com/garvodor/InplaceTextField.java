package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Edits the text of a component (e.g. a label's text or a tab's title) in a text field over the
 * component in the design canvas: Enter or leaving the field writes the text to the form,
 * Escape cancels.
 */
class InplaceTextField
	extends JTextField
{
	private final PopupMenu editor;
	private final DesignCanvas canvas;

	/**
	 * Starts editing the text of the component, as its layout (e.g. a tab title) or the UI
	 * toolkit give an editor for it; false if there is none.
	 */
	static boolean start( FormDesignerPanel designer, FormComponent comp, DesignCanvas canvas ) {
		LayoutController controller = (comp instanceof FormContainer) ? designer.getLayoutController( (FormContainer) comp ) : null;
		PopupMenu editor = (controller != null) ? controller.getPopupMenu() : null;
		ComponentView view = designer.getView( comp );
		if( editor == null && view != null )
			editor = designer.getUIToolkit().createInstance( PopupMenu.class, designer, comp, view );
		Rectangle bounds = designer.getBounds( comp );
		if( editor == null || editor.getAsText() == null || bounds == null )
			return false;

		InplaceTextField field = new InplaceTextField( editor, canvas );
		Point anchor = new Point();
		int align = editor.getTextBaseline( field.getPreferredSize().height, anchor );
		field.setHorizontalAlignment( (align == SwingConstants.CENTER || align == SwingConstants.RIGHT) ? align : SwingConstants.LEFT );
		int x = bounds.x + anchor.x - 1;
		int width = Math.max( field.getPreferredSize().width + 20, bounds.x + bounds.width - x );
		field.setBounds( x, bounds.y + anchor.y - 1, width, field.getPreferredSize().height );
		canvas.add( field );
		canvas.repaint();
		field.requestFocusInWindow();
		return true;
	}

	private InplaceTextField( PopupMenu editor, DesignCanvas canvas ) {
		super( editor.getAsText() );
		this.editor = editor;
		this.canvas = canvas;

		Font font = editor.getFont();
		if( font != null )
			setFont( font );
		setBorder( BorderFactory.createLineBorder( ColorScheme.getSelectionColor() ) );
		selectAll();

		bindKey( "ENTER", true ); //NON-NLS
		bindKey( "ESCAPE", false ); //NON-NLS
		addFocusListener( new FocusAdapter() {
			@Override
			public void focusLost( FocusEvent e ) {
				stop( true );
			}
		} );
	}

	private void bindKey( String key, boolean commit ) {
		getInputMap().put( KeyStroke.getKeyStroke( key ), key );
		getActionMap().put( key, new AbstractAction() {
			@Override
			public void actionPerformed( ActionEvent e ) {
				stop( commit );
			}
		} );
	}

	/**
	 * Ends editing; with commit the text goes into the form (one undoable change).
	 */
	private void stop( boolean commit ) {
		if( getParent() != canvas )
			return;
		canvas.remove( this );
		canvas.repaint();
		canvas.requestFocusInWindow();

		if( commit && !getText().equals( editor.getAsText() ) ) {
			editor.setAsText( getText() );
			editor.isPaintable();
		}
	}
}
