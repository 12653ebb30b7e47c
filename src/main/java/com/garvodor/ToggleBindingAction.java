package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormComponent;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;

/**
 * Action for toggle binding on/off.
 */
public class ToggleBindingAction
	extends CheckableAction
{
	public ToggleBindingAction() {
		super( 1 );
		BindingStrings.addStrings( this, BindingStrings.BIND_MENU_BASE );
	}

	/**
	 * Several handles disable the action; at least one handle is expected.
	 */
	@Override
	protected Boolean getSelectionState( PropertyTableNode[] handles ) {
		// multi selection not supported -- disable action
		if( handles.length > 1 )
			return Boolean.FALSE;

		return accepts( handles[0] );
	}

	/**
	 * Besides answering, this sets the checked state from the property's binding.
	 */
	@Override
	protected boolean accepts( PropertyTableNode handle ) {
		// not for selectable entries
		if( handle instanceof Selectable )
			return false;

		// only for FormComponent objects
		if( !(handle instanceof BeanPropertyNode && ((BeanPropertyNode) handle).getFormObject() instanceof FormComponent) )
			return false;

		// get properties binding
		BeanPropertyNode pd = (BeanPropertyNode) handle;
		FormComponent component = (FormComponent) pd.getFormObject();
		int updateMode = pd.getDesigner().getMessageCache().findIndexIn( component.getName(), handle.getName() );

		// mark as selected if binding exists
		setSelected( (updateMode & NoOpResolver.MODE_BOTH) != 0 );
		return true;
	}

	@Override
	protected void perform( PropertyTableNode handle, ActionEvent  e )
	{
		FormComponent component = (FormComponent) ((BeanPropertyNode)handle).getFormObject();
		FormBinding binding = null;

		// An existing binding is looked up only while the toggle is on.
		if( isSelected() ) {
			// find existing binding
			String propertyPath = handle.getName();
			FormBinding[] bindings = BindingUtils.findBindings(component.getModel(), component.getName(), true, true);
			binding = BindingUtils.findBindingByTargetPath( bindings, propertyPath );
		}

		Window window = findWindow( e );

		// if binding exists and neither shift nor ctrl key is held, edit existing binding
		if( binding != null && (e.getModifiers() & (InputEvent.SHIFT_MASK|InputEvent.CTRL_MASK)) == 0 ) {
			BindingUtils.editBinding( window, designer, binding );
			return;
		}

		BindingUtils.createBinding( window, designer, null, component.getName(), handle.getName() );
	}
}
