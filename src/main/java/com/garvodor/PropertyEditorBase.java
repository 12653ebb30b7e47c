package com.garvodor;

import java.beans.PropertyDescriptor;

import com.garvodor.model.FormObject;

/**
 * Property of several form objects (a multiple selection). Each object is edited through one
 * reused editor model (createEditor) that is reset to the object before each access.
 */
class PropertyEditorBase
	extends PropertyDescriptorWrapper
	implements Selectable
{
	final FormDesignerPanel designer;
	private final FormObject[] targets;
	private final Object[] beanInstances;
	private BeanPropertyNode editor;

	/**
	 * @param beanInstances the bean of each target, or null
	 */
	PropertyEditorBase( FormDesignerPanel designer, FormObject[] targets, Object[] beanInstances,
		PropertyDescriptor descriptor )
	{
		super( descriptor );
		this.designer = designer;
		this.targets = targets;
		this.beanInstances = beanInstances;
	}

	/**
	 * Creates the editor model used for each single target.
	 */
	protected BeanPropertyNode createEditor() {
		return new BeanPropertyNode( designer );
	}

	private BeanPropertyNode editorFor( int i ) {
		if( editor == null )
			editor = createEditor();
		editor.reset( targets[i], (beanInstances != null) ? beanInstances[i] : null, getDescriptor() );
		return editor;
	}

	/**
	 * The value of the first target (see hasCommonValue for whether all targets share it).
	 */
	@Override
	public Object getValue() {
		return editorFor( 0 ).getValue();
	}

	@Override
	public void setValue( Object value ) {
		for( int i = 0; i < targets.length; i++ )
			editorFor( i ).setValue( value );
	}

	/**
	 * Whether all targets have the same value.
	 */
	@Override
	public boolean hasCommonValue() {
		Object value = getValue();
		for( int i = 1; i < targets.length; i++ ) {
			if( !StringUtil.safeEquals( value, editorFor( i ).getValue() ) )
				return false;
		}
		return true;
	}

	@Override
	public boolean isDefaultValueModified() {
		for( int i = 0; i < targets.length; i++ ) {
			if( editorFor( i ).isDefaultValueModified() )
				return true;
		}
		return false;
	}

	@Override
	public boolean isReadOnly() {
		return editorFor( 0 ).isReadOnly();
	}

	@Override
	public boolean isEditable() {
		return editorFor( 0 ).isEditable();
	}

	@Override
	public boolean canRestoreDefault() {
		for( int i = 0; i < targets.length; i++ ) {
			if( editorFor( i ).canRestoreDefault() )
				return true;
		}
		return false;
	}

	@Override
	public void restoreDefault() {
		for( int i = 0; i < targets.length; i++ )
			editorFor( i ).restoreDefault();
	}

	@Override
	public ActionGroup createActions( PropertyTableNode[] nodes ) {
		return new ActionGroup( new ActionWrapper() );
	}
}
