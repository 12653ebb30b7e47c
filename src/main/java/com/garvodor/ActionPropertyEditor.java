package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormReference;

import java.awt.Component;

/**
 * Property editor for properties of type javax.swing.Action (e.g. a button's "action").
 * The value references an action component of the form (see ComponentReferenceEditor);
 * the chooser button opens the ActionEditor, which selects an existing action or creates a new one.
 */
public class ActionPropertyEditor
	extends ComponentReferenceEditor
{
	/**
	 * Marker value of the "(new action)" option of the ActionEditor.
	 */
	static final Object DEFAULT_VALUE = new DefaultMarker();

	@Override
	public boolean isSelectable() {
		return getComponentContext().isEditable();
	}

	@Override
	public boolean isCustomizable() {
		return true;
	}

	/**
	 * Shows the ActionEditor, which sets the property itself on OK.
	 */
	@Override
	public void showChooser( Component parent ) {
		ActionEditor dialog = new ActionEditor( this, parent );

		// the "go to actionPerformed" checkbox needs Java editor support
		if( FormGlobals.getContext().getValueApplier() == null )
			dialog.gotoCheckBox.setVisible( false );

		if( dialog.showAndGetResult() != 0 )
			return;

		if( !dialog.gotoCheckBox.isVisible() || !dialog.gotoCheckBox.isSelected() )
			return;

		// go to the actionPerformed method of the referenced action
		ComponentContext context = getComponentContext();
		Object value = context.getFormObject().getProperty( context.getPropertyName() );
		if( !(value instanceof FormReference) )
			return;

		FormDesignerPanel designer = context.getDesigner();
		FormComponent action = designer.getModel().getFormComponent( ((FormReference) value).getName() );
		if( action == null )
			return;

		GenerateCodeAction gotoAction = new GenerateCodeAction( designer, action );
		if( gotoAction.isEnabled() )
			gotoAction.actionPerformed( null );
	}

	/**
	 * Returns the triples of the given options (entry text, value, text shown for the value)
	 * with the "(new action)" option in front.
	 */
	static Object[] toActionTable( Object[] options ) {
		int count = (options != null) ? options.length : 0;
		Object[] table = new Object[3 + count];

		String newActionText = MessageTable.getMessage( MessageTable.actionSegmentStart );
		table[0] = newActionText;
		table[1] = DEFAULT_VALUE;
		table[2] = newActionText;
		if( options != null )
			System.arraycopy( options, 0, table, 3, count );
		return table;
	}
}
