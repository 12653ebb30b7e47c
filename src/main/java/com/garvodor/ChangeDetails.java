/*
 * Undoes and redoes one recorded model change by writing the old or new value back through the
 * model's own setters. Undo and redo both run the same switch on the change type, with a flag that
 * picks the value. Paired add and remove types share one branch, so undoing an addition removes
 * the item and undoing a removal adds it back. Any type not handled by the switch leaves the model
 * unchanged.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * The undoable edit of one model change, created on request for one ModelChange: undo restores
 * the state before the change, redo the state after it. The changes they make are not recorded
 * again.
 */
class ChangeDetails
	extends AbstractUndoableEdit
{
	final ModelChange change;

	ChangeDetails( ModelChange change ) {
		this.change = change;
	}

	@Override
	public void undo() {
		// super.undo throws CannotUndoException when this edit cannot be undone and switches the
		// edit to its undone state, so the model is touched only after that check passes.
		super.undo();
		// The setters here would otherwise record fresh edits into the undo history while it is
		// being walked.
		change.getModel().runWithoutUndoRecording( () -> apply( true ) );
	}

	@Override
	public void redo() {
		super.redo();
		change.getModel().runWithoutUndoRecording( () -> apply( false ) );
	}

	/**
	 * Sets the old (undo) or new value; an addition is undone by a removal and the other way round.
	 */
	private void apply( boolean undo ) {
		ModelChange c = change;
		// The value is chosen once for all branches; the add and remove branches ignore it and use
		// the component, event or binding stored in the change.
		Object value = undo ? c.getOldValue() : c.getNewValue();
		switch( c.getType() ) {
			case ModelChange.LAYOUT_CHANGED:
				c.getContainer().setLayout( (FormLayoutManager) value );
				break;
			case ModelChange.CONSTRAINTS_CHANGED:
				c.getLayout().setConstraints( c.getComponent(), (FormLayoutConstraints) value );
				break;
			case ModelChange.COMPONENT_ADDED:
			case ModelChange.COMPONENT_REMOVED:
				// The flag equality picks the direction: ADDED with undo gives true==true and
				// removes, ADDED with redo adds, REMOVED with undo gives true==false and adds back
				// at the stored index, and REMOVED with redo removes.
				if( undo == (c.getType() == ModelChange.COMPONENT_ADDED) )
					c.getContainer().remove( c.getComponent() );
				else
					c.getContainer().add( c.getComponent(), c.getConstraints(), c.getComponentIndex() );
				break;
			case ModelChange.MODEL_PROPERTY_CHANGED:
				c.getModel().setProperty( c.getPropertyName(), value );
				break;
			case ModelChange.COMPONENT_FIELD_CHANGED:
				// Only the name, className and menuBar fields are restored; any other field name
				// leaves the component unchanged.
				if( "name".equals( c.getPropertyName() ) )
					c.getComponent().setName( (String) value );
				else if( "className".equals( c.getPropertyName() ) )
					c.getComponent().setClassName( (String) value );
				else if( "menuBar".equals( c.getPropertyName() ) )
					((FormContainer) c.getComponent()).setMenuBar( (FormContainer) value );
				break;
			case ModelChange.COMPONENT_PROPERTY_CHANGED:
				c.getComponent().setProperty( c.getPropertyName(), value );
				break;
			case ModelChange.AUXILIARY_PROPERTY_CHANGED:
				c.getComponent().auxiliary().setProperty( c.getPropertyName(), value );
				break;
			case ModelChange.LAYOUT_PROPERTY_CHANGED:
				c.getLayout().setProperty( c.getPropertyName(), value );
				break;
			case ModelChange.CONSTRAINTS_PROPERTY_CHANGED:
				c.getConstraints().setProperty( c.getPropertyName(), value );
				break;
			case ModelChange.EVENT_ADDED:
			case ModelChange.EVENT_REMOVED:
				if( undo == (c.getType() == ModelChange.EVENT_ADDED) )
					c.getComponent().removeEvent( c.getEvent() );
				else
					c.getComponent().addEvent( c.getEvent(), c.getEventIndex() );
				break;
			case ModelChange.EVENT_FIELD_CHANGED:
				if( "handler".equals( c.getPropertyName() ) )
					c.getEvent().setHandler( (String) value );
				else if( "passParams".equals( c.getPropertyName() ) )
					c.getEvent().setPassParams( (Boolean) value );
				else if( "propertyName".equals( c.getPropertyName() ) )
					c.getEvent().setPropertyName( (String) value );
				break;
			case ModelChange.BINDING_GROUP_ADDED:
			case ModelChange.BINDING_GROUP_REMOVED:
				// Binding groups hang on the root given by the change, which is also where a
				// removed group is put back at its stored index.
				if( undo == (c.getType() == ModelChange.BINDING_GROUP_ADDED) )
					c.getRoot().removeBindingGroup( c.getBindingGroup() );
				else
					c.getRoot().addBindingGroup( c.getBindingGroup(), c.getBindingIndex() );
				break;
			case ModelChange.BINDING_GROUP_PROPERTY_CHANGED:
				c.getBindingGroup().setProperty( c.getPropertyName(), value );
				break;
			case ModelChange.BINDING_ADDED:
			case ModelChange.BINDING_REMOVED:
				if( undo == (c.getType() == ModelChange.BINDING_ADDED) )
					c.getBindingGroup().removeBinding( c.getBinding() );
				else
					c.getBindingGroup().addBinding( c.getBinding(), c.getBindingIndex() );
				break;
			case ModelChange.BINDING_PROPERTY_CHANGED:
				c.getBinding().setProperty( c.getPropertyName(), value );
				break;
		}
	}
}
