/*
 * Edits properties whose values are FormReference objects naming other components in the same
 * form. It emits Java code for the reference, marks a name missing from the form with an error
 * tooltip and overlay icon, and builds a drop-down option list. Candidate types come from an
 * optional PropertyResolver created by the UI toolkit, with the bean property's type as fallback.
 * Options form a flat array of triples whose middle element is the value, which getOptionIcons
 * walks in steps of three.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.runtime.BeanInfoEx;

import java.awt.Component;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.Icon;

public class ComponentReferenceEditor
	extends FormPropertyEditorSupport
{
	/**
	 * Any value that is not a FormReference, including null, yields null.
	 */
	private FormReference getFormReference() {
		Object value = getValue();
		return (value instanceof FormReference)
			? (FormReference) value
			: null;
	}

	@Override
	public String getJavaInitializationString() {
		// An unset value emits the literal null; a found component is rendered by the context (a
		// variable name under PropertyReferenceValue), and an unknown name is emitted as is.
		FormReference value = getFormReference();
		if( value == null )
			return "null";

		String name = value.getName();
		FormComponent comp = ((FormModel) getComponentContext().getFormObject()).getFormComponent( name );
		return (comp != null) ? getComponentContext().getComponentText( comp ) : name;
	}

	@Override
	public String getAsText() {
		Object value = getValue();
		return (value != null) ? value.toString() : "";
	}

	@Override
	public boolean isNullable() {
		return false;
	}

	@Override
	public String getToolTipText() {
		return isReferenceValid() ? null : PropertyEditorMessages.getMessage( PropertyEditorMessages.ERROR_UNKNOWN_COMPONENT );
	}

	@Override
	public Icon getOverlayIcon() {
		return isReferenceValid()
			? null
			: IconLoader.loadIcon( "com/garvodor/designer/resources/error_ovr.png" );
	}

	/**
	 * Returns whether the referenced component exists in the form.
	 */
	private boolean isReferenceValid() {
		// A null reference counts as valid, so an unset property shows no error tooltip or
		// overlay.
		FormReference value = getFormReference();
		if( value == null )
			return true;

		FormDesignerPanel designer = getComponentContext().getDesigner();
		return designer.getModel().getFormComponent( value.getName() ) != null;
	}

	@Override
	public Object[] getOptions() {
		// Each missing piece (context, component, bean info, descriptor or type) returns null,
		// which means no option list.
		ComponentContext valueModel = getComponentContext();
		if( valueModel == null )
			return null;

		FormObject formObject = valueModel.getFormObject();
		if( !(formObject instanceof FormComponent) )
			return null;

		FormComponent comp = (FormComponent) formObject;
		FormDesignerPanel designer = valueModel.getDesigner();
		DesignerBridge toolkitSupport = designer.getToolkitSupport();

		// get referenced class from property resolver
		Class<?> compClass = null;
		String propertyName = valueModel.getPropertyName();
		PropertyResolver propertyResolver = designer.getUIToolkit().createInstance( PropertyResolver.class );
		// When a resolver exists but returns null, the type falls back below to the bean
		// property's declared type.
		if( propertyResolver != null ) {
			compClass = propertyResolver.getReferenceClass( designer, comp.getClassName(), propertyName );

			// resolver class returned as marker -> no options
			if( compClass == PropertyResolver.class )
				return null;
		}

		// resolve component class using bean properties
		if( compClass == null ) {
			BeanInfoEx compBeanInfo = toolkitSupport.getBeanInfoByName( comp.getClassName() );
			if( compBeanInfo == null )
				return null;

			PropertyDescriptor propertyDescriptor = compBeanInfo.getPropertyDescriptor( propertyName );
			if( propertyDescriptor == null )
				return null;

			compClass = propertyDescriptor.getPropertyType();
		}
		if( compClass == null )
			return null;

		// Without a resolver, focus is not required, self references are excluded and no separate
		// null option is offered.
		boolean requireFocusable = (propertyResolver != null)
			? propertyResolver.isFocusableRequired( designer, comp.getClassName(), propertyName )
			: false;
		boolean includeSelf = (propertyResolver != null)
			? propertyResolver.isSelfReferenceAllowed( designer, comp.getClassName(), propertyName )
			: false;
		boolean allowNull = (propertyResolver != null)
			? propertyResolver.isNullAllowed( designer, comp.getClassName(), propertyName )
			: false;

		ArrayList<String> names = new ArrayList<>();
		// Collects from the form's root, so the whole form supplies candidates; remove then drops
		// only the first entry equal to the edited component's name.
		collectComponentNames( compClass, requireFocusable, comp.getModel().getRoot(), designer, names );
		if( !includeSelf )
			names.remove( comp.getName() );
		String[] sortedNames = names.toArray( new String[names.size()] );
		// Sorting ignores case, so button2 comes before Label1.
		Arrays.sort( sortedNames, String.CASE_INSENSITIVE_ORDER );

		ArrayList<Object> options = new ArrayList<>( 3 + (sortedNames.length * 3) );

		// When null is allowed and no focusable component is required, the unset default and an
		// explicit null become separate options.
		if( !requireFocusable && allowNull ) {
			// option for the default value, shown as '???'
			options.add( NumberStringUtils.TEXT_SECOND );
			options.add( DEFAULT_VALUE );
			options.add( "???" );

			// option with null value
			options.add( PropertyEditorMessages.getMessage( PropertyEditorMessages.ERROR_GROUP_START ) );
			options.add( null );
			options.add( "null" );
		} else {
			// option for the default value, shown as 'null'
			options.add( PropertyEditorMessages.getMessage( PropertyEditorMessages.ERROR_GROUP_START ) );
			options.add( DEFAULT_VALUE );
			options.add( "null" );
		}

		// add component names
		for( String name : sortedNames ) {
			options.add( name );
			// Each candidate's value is a new FormReference wrapped between two copies of its
			// name.
			options.add( new FormReference( name ) );
			options.add( name );
		}

		// For example, with null allowed, no focus requirement and candidates Label1 and button2,
		// the array holds 12 entries: the two leading triples, then the triple for button2, then
		// the one for Label1.
		return options.toArray();
	}

	@Override
	public Icon[] getOptionIcons( Object[] options ) {
		if( options == null )
			return null;

		ComponentContext valueModel = getComponentContext();
		FormObject formObject = valueModel.getFormObject();
		if( !(formObject instanceof FormComponent) )
			return null;

		FormComponent comp = (FormComponent) formObject;
		FormModel model = comp.getModel();
		DesignerBridge toolkitSupport = valueModel.getDesigner().getToolkitSupport();

		// create icons for components that are referenced by options
		Icon[] icons = new Icon[options.length / 3];
		// j counts triples while i steps by three; only a middle value that is a FormReference to
		// an existing component gets its bean icon, and others, such as DEFAULT_VALUE or null, get
		// the empty icon.
		for( int i = 0, j = 0; i < options.length; i += 3, j++ ) {
			Object value = options[i+1];
			FormComponent refComp = (value instanceof FormReference)
				? model.getFormComponent( ((FormReference) value).getName() )
				: null;
			icons[j] = (refComp != null)
				? toolkitSupport.getBeanIcon( refComp.getClassName() )
				: EmptyIcon.EMPTY_ICON;
		}

		return icons;
	}


	//---- static methods -----------------------------------------------------

	/**
	 * Collects the names of all components in the given component tree
	 * that are compatible with the required class.
	 */
	private static void collectComponentNames( Class<?> requireClass, boolean requireFocusable,
		FormComponent comp, FormDesignerPanel designer, ArrayList<String> result )
	{
		// Depth-first walk: a named component is added when its loaded class is compatible and, if
		// focus is required, it has a focusable view. Unnamed components are skipped but their
		// children are still visited, and a menu bar is visited before the child components.
		String name = comp.getName();
		if( name != null &&
			isComponentCompatible( designer.getToolkitSupport().loadClass( comp.getClassName() ),
														  requireClass, requireFocusable, designer ) &&
			(!requireFocusable || isFocusable( comp, designer )) )
		{
			result.add( name );
		}

		if( comp instanceof FormContainer ) {
			FormContainer cont = (FormContainer) comp;

			// menu bar
			if( cont.getMenuBar() != null )
				collectComponentNames( requireClass, requireFocusable, cont.getMenuBar(), designer, result );

			// components
			int componentCount = cont.getComponentCount();
			for( int i = 0; i < componentCount; i++ )
				collectComponentNames( requireClass, requireFocusable, cont.getComponent( i ), designer, result );
		}
	}

	/**
	 * Validates whether the given component class is compatible with the required component class.
	 */
	private static boolean isComponentCompatible( Class<?> componentClass, Class<?> requireClass,
		boolean requireFocusable, FormDesignerPanel designer )
	{
		// A toolkit resolver decides compatibility when present; otherwise plain assignability to
		// the required class decides.
		PropertyResolver propertyConstraints = designer.getUIToolkit().createInstance( PropertyResolver.class );
		if( propertyConstraints != null )
			return propertyConstraints.isCompatible( componentClass, requireClass, requireFocusable );

		return requireClass.isAssignableFrom( componentClass );
	}


	private static boolean isFocusable( FormComponent comp, FormDesignerPanel designer ) {
		ComponentView view = designer.getView( comp );
		// A component counts as focusable only if it has a view and that view is focusable.
		return view != null && view.isFocusable();
	}


	/**
	 * Collects focusable components of any AWT Component type across the whole form; returns null
	 * rather than an empty array when none match, and sorts case-sensitively, unlike getOptions.
	 */
	public static String[] getComponentNames( FormDesignerPanel designer ) {
		ArrayList<String> names = new ArrayList<>();
		collectComponentNames( Component.class, true, designer.getModel().getRoot(), designer, names );
		if( names.size() == 0 )
			return null;

		String[] namesArray = names.toArray( new String[names.size()] );
		Arrays.sort( namesArray );
		return namesArray;
	}
}
