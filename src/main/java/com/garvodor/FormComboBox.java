package com.garvodor;

import java.awt.Component;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

/**
 * The combo box of the designer's dialogs and property editors. Its value is the selected
 * item; subclasses map items to other values.
 */
public class FormComboBox<E>
	extends JComboBox<E>
{
	private ComboBoxValidatedField<E> validatedField;

	public FormComboBox() {
	}

	public FormComboBox( E[] items ) {
		super( items );
	}

	public FormComboBox( Vector<E> items ) {
		super( items );
	}

	public FormComboBox( ComboBoxModel<E> model ) {
		super( model );
	}

	@Override
	public void updateUI() {
		super.updateUI();
		setEditor( new ComboEditor( this ) );
	}

	@Override
	@SuppressWarnings( "unchecked" )
	public E getSelectedItem() {
		return (E) super.getSelectedItem();
	}

	public Object getValue() {
		return getSelectedItem();
	}

	public void setValue( Object value ) {
		setSelectedItem( value );
	}

	/**
	 * Whether a selection is required; without one the combo box shows an error
	 * (as HintTextField.setDelegateFlag).
	 */
	public void setDelegateFlag( boolean flag ) {
		if( validatedField == null )
			validatedField = new ComboBoxValidatedField<>( this );
		validatedField.setRequired( flag );
	}

	/**
	 * Tells the listener of changes of the selection.
	 */
	public void addChangeListener( ChangeListener listener ) {
		if( validatedField == null )
			validatedField = new ComboBoxValidatedField<>( this );
		validatedField.addChangeListener( listener );
	}

	/**
	 * Sets the margin of the editor's text field.
	 */
	public void setEditorInsets( Insets insets ) {
		Component editor = getEditor().getEditorComponent();
		if( editor instanceof JTextComponent )
			((JTextComponent) editor).setMargin( insets );
	}
}
