/*
 * Combo box for choosing a component name from the form model. initialize must run first: it
 * stores the designer and model, then lists either every model name or, with a required type, only
 * the non-visual root components whose class loads and is assignable to it. Entries are sorted
 * case-insensitively. When creation is allowed, an extra entry is added; picking it opens a class
 * dialog and adds a new component to the model and the list. If that is cancelled, the previous
 * choice comes back.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;

public class ComponentNameComboBox
	extends PopDownComboBox<String>
{
	/**
	 * Matched by reference in the selection listener; the model holds this same instance.
	 */
	private static final String emptyItem = Messages.getMessage( Messages.MSG_NEW_ENTRY );
	private FormDesignerPanel designer;
	private Class<?> requiredType;
	DesignerBridge classResolver;
	FormModel model;
	/**
	 * Last real name chosen, restored when creating a component is cancelled.
	 */
	private Object lastSelected;

	public void initialize( FormDesignerPanel designer, Class<?> requiredType, boolean canCreateNewComponent )
	{
		this.designer = designer;
		this.requiredType = requiredType;

		// Sets the width from a 20-character prototype instead of measuring each entry.
		setPrototypeDisplayValue( "12345678901234567890" ); // $NON-NLS-1$

		classResolver = designer.getToolkitSupport();
		model = designer.getModel();

		String[] items;
		if( requiredType == null )
			items = model.getNames();
		else
		{
			FormRoot root = model.getRoot();
			int count = root.getComponentCount();
			ArrayList<String> filteredItems = new ArrayList<>( count );
			for( int i = 0; i < count; i++ )
			{
				FormComponent comp = root.getComponent( i );
				// Only non-visual root components are offered; classes that fail to load are
				// skipped.
				if( !(comp instanceof FormNonVisual) )
					continue;

				Class<?> compClass = classResolver.loadClass( comp.getClassName() );
				if( compClass != null && requiredType.isAssignableFrom( compClass ) )
					filteredItems.add( comp.getName() );
			}
			items = filteredItems.toArray( new String[filteredItems.size()] );
		}

		if( canCreateNewComponent )
			items = StringUtil.appendElement( items, emptyItem );
		setModel( new SortedComboBoxModel<>( items, StringUtil.CASE_INSENSITIVE_COMPARATOR ) );
		setRenderer( new ComponentNameRenderer( this, this ) );

		// handle selection of the item that creates a new component
		if( canCreateNewComponent )
		{
			addActionListener( e ->
				EventQueue.invokeLater( () -> {
					Object sel = getSelectedItem();
					if( sel != emptyItem )
						lastSelected = sel;
					else if( !createNewComponent() )
						setSelectedItem( lastSelected );
				} ) );
		}
	}

	public String getSelectedName()
	{
		return getSelectedItem();
	}

	public void selectName( String name )
	{
		setSelectedItem( name );

		// if name not found, then add to model
		if( !StringUtil.safeEquals( name, getSelectedItem() ) )
		{
			addItem( name );
			setSelectedItem( name );
		}
	}

	private boolean createNewComponent()
	{
		String simpleName, baseClassName = null, interfaceClassName = null;
		// Chooses the dialog filter: an interface type becomes the interface filter, any other
		// type the base class; with no type both stay null.
		if( requiredType != null )
		{
			simpleName = requiredType.getSimpleName();
			String fullName = requiredType.getName();
			if( requiredType.isInterface() )
				interfaceClassName = fullName;
			else
				baseClassName = fullName;
		}
		else
			simpleName = Messages.getMessage( Messages.MSG_JAVABEAN_TYPE );

		BeanClassDialog dialog = new BeanClassDialog( this, designer.getUIToolkit(), designer.getProject() );
		dialog.setTitle( Messages.formatMessage( Messages.MSG_NEW_TYPE_TEMPLATE, simpleName ) );
		dialog.setHeaderTitle( Messages.formatMessage( Messages.MSG_ADD_NEW_TOOLTIP, simpleName ) );
		dialog.setHeaderDescription( Messages.formatMessage( Messages.MSG_SELECT_CLASS_PROMPT, simpleName ) );
		dialog.addClassFilter( new ComponentSelection( designer, false, baseClassName, interfaceClassName ) );
		// Any non-zero result counts as cancel, and the caller then restores lastSelected.
		if( dialog.showAndGetResult() != 0 )
			return false;

		PaletteItem selectedItem = dialog.getSelectedClass();
		String className = selectedItem.getClassName();
		String name = ComponentPropertyUtil.generateName(designer,  className );

		// create new component
		FormComponent comp;
		// Builds the model class that matches the palette type; any other type ends the creation
		// with false.
		switch( selectedItem.getType() )
		{
			case PaletteItem.TYPE_DEFAULT:
				comp = new FormComponent( className );
				break;
			case PaletteItem.TYPE_CONTAINER:
				comp = new FormContainer( className );
				break;
			case PaletteItem.TYPE_WINDOW:
				comp = new FormWindow( className );
				break;
			case PaletteItem.TYPE_OTHER:
				comp = new FormNonVisual( className );
				break;
			default:
				return false;
		}
		comp.setName( name );
		model.getRoot().add( comp, new FormLayoutConstraints( null ) );

		// add new item to model and select it
		((DefaultComboBoxModel)getModel()).addElement( name );
		setSelectedItem( name );

		FormDialog.centerOnOwner( this );

		return true;
	}
}
