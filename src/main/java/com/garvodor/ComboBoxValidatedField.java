/*
 * Validates a JComboBox's selection and, when the combo's editor is a JTextField, also drives a
 * ComboEditorAdapter that validates the typed text. Item events and changes of the "editable"
 * property trigger revalidation. An "editor" property change tears down the adapter and builds a
 * new one. Enabled flag, required flag and validator are pushed to both the base validator and the
 * adapter, so the two stay in step whichever one is doing the validating.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * ValidatedField for ComboBox
 */
public class ComboBoxValidatedField<T>
	extends ComponentValidator<JComboBox<T>,T>
	implements ItemListener
{
	/** whether a selected item is required */
	private boolean required;

	/**
	 * Null when the editor component is not a JTextField, and after dispose; every use checks for
	 * null first.
	 */
	private ComboEditorAdapter editorValidator;

	public ComboBoxValidatedField( JComboBox<T> component ) {
		super( component );
		this.component.addItemListener( this );
		installEditorValidator();
	}

	@Override
	public void updateUI() {
		super.updateUI();

		if( editorValidator != null )
			editorValidator.updateUI();
	}

	@Override
	public void dispose() {
		component.removeItemListener( this );
		uninstallEditorValidator();

		super.dispose();
	}

	@Override
	public void setValidator( ValueValidator<T> validator) {
		// The adapter gets the same validator object, which it applies to the editor's text.
		if( editorValidator != null )
			editorValidator.setValidator( (ValueValidator<String>) validator );

		super.setValidator( validator );
	}

	@Override
	public void setEnabledFlag( boolean enabled ) {
		if( editorValidator != null )
			editorValidator.setEnabledFlag( enabled );

		super.setEnabledFlag( enabled );
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired( boolean required ) {
		this.required = required;
		if( editorValidator != null )
			editorValidator.setShowPrompt( required );

		// Revalidates at once so a MANDATORY_ERROR appears or clears without waiting for a
		// selection change.
		validate();
	}

	@Override
	protected boolean isValidationNeeded() {
		// do not validate if component is editable, because
		// then the editor validator does the job
		return !component.isEditable();
	}

	@Override
	protected ValidationResult createSecondaryResult() {
		// Only reports a missing selection; a null item with required false gives no secondary
		// result.
		if( required && component.getSelectedItem() == null )
			return Status.MANDATORY_ERROR;
		else
			return null;
	}

	@Override
	protected T computeValue() {
		return (T) component.getSelectedItem();
	}

	@Override
	protected void updateDisplay() {
		component.repaint();
	}

	@Override
	public void validate() {
		super.validate();

		// an editable combo box is validated by the editor validator
		if( component.isEditable() && editorValidator != null )
			editorValidator.validate();
	}

	//---- editor validator -------------------------------------------------

	private void installEditorValidator() {
		// get editor text field
		JTextField editorField = getEditorTextField();
		if( editorField == null )
			return;

		editorValidator = new ComboEditorAdapter(this, editorField);
		// Copies the current enabled flag, required flag and validator, so an adapter rebuilt
		// after an editor swap keeps the settings made earlier.
		if( !isEnabledFlag() )
			editorValidator.setEnabledFlag( false );
		if( required )
			editorValidator.setShowPrompt( true );
		ValueValidator validator = getValidator();
		if( validator != null )
			editorValidator.setValidator(validator);
	}

	private void uninstallEditorValidator() {
		if( editorValidator != null ) {
			editorValidator.dispose();
			editorValidator = null;
		}
	}

	private JTextField getEditorTextField() {
		ComboBoxEditor editor = component.getEditor();
		if( editor == null )
			return null;
		Component editorComp = editor.getEditorComponent();
		return (editorComp instanceof JTextField) ? (JTextField) editorComp : null;
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		String propName = e.getPropertyName();

		if( "editor".equals( propName ) ) {
			// The old adapter is disposed before a new one is attached to the new editor.
			uninstallEditorValidator();
			installEditorValidator();
		} else if( "editable".equals( propName ) )
			validate();


		super.propertyChange( e );
	}

	@Override
	public void itemStateChanged( ItemEvent e ) {
		// Validation runs before the change event, so listeners see the result for the new
		// selection.
		validate();
		fireChangeEvent();
	}
}
