package com.garvodor;

import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

//---- class ComboCellEditor -------------------------------------------------

/**
 * Cell editor delegate that edits values with a combo box.
 */
class ComboCellEditor
	extends PropertyCellEditor.Delegate
	implements KeyListener
{
	final PopDownComboBox<Object> comboBox = new PopDownComboBox<>();
	final ComboBoxValueAdapter binding;
	final PropertyCellEditor outer;

	ComboCellEditor( PropertyCellEditor outer ) {
		// EditorDelegate is an inner class of DefaultCellEditor, so it needs the enclosing editor
		// as its outer instance.
		outer.super();
		this.outer = outer;

		comboBox.putClientProperty( "JComboBox.isTableCellEditor", Boolean.TRUE );
		comboBox.setBorder( null );
		comboBox.addKeyListener( this );
		comboBox.addActionListener( this );
		comboBox.setEditorInsets( new Insets( 0, ScaleUtils.scale( 2 ), 0, 0 ) );

		binding = new ComboBoxValueAdapter( comboBox, new LabelBorder( 0, 2, 0, 0 ) );

		// a typed key picks the item of that value (e.g. 2 of "Zero Size and Gaps (2)"), else the
		// item whose name starts with it
		JComboBox.KeySelectionManager byName = comboBox.getKeySelectionManager();
		comboBox.setKeySelectionManager( (key, model) -> {
			for( int i = 0; i < model.getSize(); i++ ) {
				Object item = model.getElementAt( i );
				if( item instanceof NamedItem && String.valueOf( key ).equals( String.valueOf( ((NamedItem) item).value ) ) )
					return i;
			}
			return byName.selectionForKey( key, model );
		} );
	}

	@Override
	public void setValue( Object value ) {
		// The action listener is detached while the value is set, so the programmatic selection
		// does not end editing through actionPerformed.
		comboBox.removeActionListener( this );
		binding.setValue( value, outer.propertyEditor );
		comboBox.addActionListener( this );
	}

	@Override
	public Object getCellEditorValue() {
		return binding.getValue();
	}

	@Override
	public boolean shouldSelectCell( EventObject anEvent ) {
		// do not select the cell if the event is a drag gesture
		if( anEvent instanceof MouseEvent )
			return ((MouseEvent) anEvent).getID() != MouseEvent.MOUSE_DRAGGED;
		return true;
	}

	/**
	 * Escape cancels editing and drops the edited value.
	 */
	@Override
	public void keyPressed( KeyEvent e ) {
		if( e.getKeyCode() == KeyEvent.VK_ESCAPE )
			cancelCellEditing();
	}

	@Override
	public void keyReleased( KeyEvent e ) {
	}

	@Override
	public void keyTyped( KeyEvent e ) {
	}
}
