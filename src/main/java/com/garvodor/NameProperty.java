/*
 * Exposes a form component's name as an editable String property whose edits are checked before
 * they are applied. A rejected name is reported in a dialog and leaves the component unchanged.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormRoot;

import java.beans.PropertyEditor;

public class NameProperty
	extends NamedValueBase
	implements FormObjectProvider
{
	final FormDesignerPanel designer;
	private final FormComponent component;

	/**
	 * Constructor.
	 */
	public NameProperty( FormDesignerPanel designer, FormComponent component ) {
		super( "name", PropertiesViewStrings.getString( 512 ), String.class );
		setModified( true );

		this.designer = designer;
		this.component = component;
	}

	protected NameProperty( FormDesignerPanel designer ) {
		// With no component, getComponentName, setComponentName and isParentRoot would dereference
		// null, so a subclass built through this constructor needs to override them.
		this( designer, null );
	}

	@Override
	public FormObject getFormObject() {
		return component;
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		return new PrototypeEditor( this );
	}

	/**
	 * Returns the actions for the given handles; none for multiple handles.
	 */
	@Override
	public ActionGroup createActions( PropertyTableNode[] handles ) {
		if( handles.length > 1 )
			return null;

		return new ActionGroup( designer.getAction("rename") );
	}

	@Override
	public Object getValue() {
		return getComponentName();
	}

	@Override
	public void setValue( Object o ) {
		String oldName = getComponentName();
		String newName = (String) o;
		// Setting the unchanged name returns early, skipping both the check and the setter.
		if( newName.equals( oldName ) )
			return;

		try {
			// check whether the new name is allowed
			ComponentPropertyUtil.checkName( designer, newName, isParentRoot() );
		} catch( IllegalArgumentException e ) {
			MessageDialog.showInformation( designer,
				PropertiesViewStrings.getString( 513 ),
				e.getMessage() );
			// After the exception message is shown the method returns, so an invalid name is never
			// written.
			return;
		}

		setComponentName( newName );
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	protected String getComponentName() {
		return component.getName();
	}

	protected void setComponentName( String name ) {
		component.setName( name );
	}

	protected boolean isParentRoot() {
		return component.getParent() instanceof FormRoot;
	}
}
