package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.Icon;

/**
 * Custom property editor for ButtonGroup objects.
 * Object may be an instance of {@link FormReference FormReference}, to represent
 * a reference to a form component.
 */
public class ButtonGroupEditor
	extends FormPropertyEditorSupport
{
	/**
	 * Gets the edited value if it is a component reference.
	 *
	 * @return The reference, or <code>null</code>.
	 */
	private FormReference getReference() {
		Object object = getValue();
		return (object instanceof FormReference) ? (FormReference) object : null;
	}

	/**
	 * Returns the name of the referenced component, or "null" if there is no reference.
	 */
	@Override
	public String getJavaInitializationString() {
		FormReference ref = getReference();
		// A reference produces the referenced component's name as Java code; no reference produces
		// the literal null.
		return (ref == null) ? "null" : ref.getName();
	}

	/**
	 * Gets the property value as text.
	 *
	 * @return The property value as a string.
	 */
	@Override
	public String getAsText() {
		Object value = getValue();
		return (value != null) ? value.toString() : "";
	}

	@Override
	public String getToolTipText() {
		// The tooltip and error icon appear only for a reference whose component no longer exists
		// in the model.
		return !isReferenceValid() ? MessageTable.getMessage( MessageTable.referenceSegmentNext ) : null;
	}

	@Override
	public Icon getOverlayIcon() {
		return !isReferenceValid() ? IconLoader.getIcon( "com/garvodor/designer/resources/error_ovr.png" ) : null;
	}

	/**
	 * Checks whether component reference is valid.
	 *
	 * @return Whether component reference is valid
	 */
	private boolean isReferenceValid() {
		FormReference ref = getReference();

		// No reference at all is always valid.
		if( ref == null ) // special value 'null' (no ButtonGroup)
			return true;

		// referenced component exists?
		return ( getComponentContext().getContext().getModel().getFormComponent( ref.getName() ) != null );
	}

	/** {@inheritDoc} */
	@Override
	public Object[] getOptions() {
		FormObject formObject = getComponentContext().getFormObject();
		// Options are offered only for a component that belongs to a model with a root; otherwise
		// null.
		if( !(formObject instanceof FormComponent) )
			return null;

		FormModel model = ((FormComponent)formObject).getModel();
		if( model == null )
			return null;

		FormRoot root = model.getRoot();
		if( root == null )
			return null;

		DesignerBridge bridge = getComponentContext().getContext().getToolkitSupport();

		// get buttongroups
		int n = root.getComponentCount();
		ArrayList<String> lst = new ArrayList<>( n );
		for( int i=0; i < n; i++ ) {
			FormComponent child = root.getComponent( i );
			if( child instanceof FormNonVisual ) {
				// Only top-level non-visual components whose class loads and is a ButtonGroup or a
				// subclass are listed.
				Class<?> clazz = bridge.loadClass( child.getClassName() );
				if( clazz != null && ButtonGroup.class.isAssignableFrom( clazz ) )
					lst.add( child.getName() );
			}
		}

		// sort buttongroups
		String[] groups = lst.toArray( new String[ lst.size() ] );
		// Sorted by name, so the option order does not depend on component order.
		Arrays.sort( groups );

		// create options from sorted buttongroups
		Object[] options = new Object[3 + groups.length * 3];
		int i = 0;
		options[i++] = MessageTable.getMessage( MessageTable.referenceSegmentStart );
		options[i++] = DEFAULT_VALUE;
		options[i++] = "null";
		for( String group : groups ) {
			options[i++] = group;
			options[i++] = new FormReference( group );
			options[i++] = group;
		}

		return options;
	}
}
