/*
 * Property editor that shows a container's layout manager as text and offers the registered layout
 * managers as choices. Both the display text and the tooltip come from describeLayout, which asks
 * the designer's layout controller for a display name and serialized settings. Options are sorted
 * and flattened into tag, value and description triplets, and a comparator matches them by layout
 * class name. Typed text is always rejected.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.beans.PropertyEditor;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Property editor for the layout manager property of containers.
 */
class LayoutManagerPropertyEditor
	extends FormPropertyEditorSupport
	implements CustomEditor
{
	final LayoutProperty owner;

	LayoutManagerPropertyEditor( LayoutProperty owner ) {
		this.owner = owner;
	}

	@Override
	public PropertyEditor createPropertyEditor() {
		// Each call returns a new editor bound to the same owning property.
		return new LayoutManagerPropertyEditor( owner );
	}

	private FormLayoutManager getLayoutManager() {
		Object value = getValue();
		return (value instanceof FormLayoutManager) ? (FormLayoutManager) value : null;
	}

	@Override
	public String getAsText() {
		FormLayoutManager layoutManager = getLayoutManager();
		if( layoutManager == null )
			return null;

		return describeLayout( StringUtil.unqualifiedClassName( layoutManager.getLayoutClass() ),
			layoutManager );
	}

	@Override
	public void setAsText( String text ) {
		// Layouts can only be picked from the options, so any typed text is rejected.
		throw new IllegalArgumentException( text );
	}

	@Override
	public boolean isNullable() {
		return false;
	}

	@Override
	public String getToolTipText() {
		FormLayoutManager layoutManager = getLayoutManager();
		if( layoutManager == null )
			return null;

		return describeLayout( layoutManager.getLayoutClass().getName(), layoutManager );
	}

	/**
	 * Builds "Name [settings]". Without a controller it returns the given class name; in short
	 * display mode, or when the controller serializes nothing, it drops the bracket part. E.g.
	 * name "Grid" with settings "gap 5" gives "Grid [gap 5]".
	 */
	private String describeLayout( String layoutClassName, FormLayoutManager layoutManager ) {
		LayoutController resolver = owner.designer.getLayoutController( layoutManager.getContainer() );
		if( resolver == null )
			return layoutClassName;

		// start with resolver name
		if( resolver.getLayoutName() != null )
			layoutClassName = resolver.getLayoutName();

		if( getComponentContext() != null && getComponentContext().isShortDisplay() )
			return layoutClassName;

		String alignment = resolver.serializeLayout( layoutManager );
		if( alignment == null )
			return layoutClassName;

		return layoutClassName + " [" + alignment + "]";
	}

	@Override
	public Object[] getOptions() {
		FormLayoutManager layoutManager = getLayoutManager();
		if( layoutManager == null )
			return null;

		// allow changing layout manager only of supported containers
		if( !LayoutManagerUtils.isLayoutSupported( layoutManager.getContainer(), owner.designer ) )
			return null;

		// The registry entries are sorted in place by their natural order before being flattened.
		NamedValue2[] layoutManagerClasses = LayoutRegistry.getItems( owner.designer.getUIToolkit() );

		// sort list
		Arrays.sort( layoutManagerClasses );

		// return array with triplets of tag, value and description
		Object[] options = new Object[layoutManagerClasses.length * 3];
		// For n entries the array holds 3n items: each entry's name as tag and as description,
		// with its layout value between them.
		int index = 0;
		for( int i = 0; i < layoutManagerClasses.length; i++ ) {
			options[index++] = layoutManagerClasses[i].name; // optionTag
			options[index++] = layoutManagerClasses[i].value; // option
			options[index++] = layoutManagerClasses[i].name; // optionDescription
		}
		return options;
	}

	@Override
	public Comparator<Object> getOptionComparator() {
		// Layout managers compare by class name, so the current value matches the option of the
		// same class. The result is only ever 0 or 1, which suits equality tests, not ordering.
		return ( Object first, Object second ) -> {
			if( first instanceof FormLayoutManager )
				first = ((FormLayoutManager)first).getLayoutClass().getName();
			if( second instanceof FormLayoutManager )
				second = ((FormLayoutManager)second).getLayoutClass().getName();

			// two different layout manager classes are never equal
			return first.equals( second ) ? 0 : 1;
		};
	}
}
