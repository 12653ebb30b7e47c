/*
 * Picks a popup editor for a form component. It tries the names from ColorScheme's preferred list
 * in order, then the border property, and returns the first editor whose getAsText is not null. It
 * returns null when the class has no bean info or nothing matches.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.runtime.BeanInfoEx;

import java.awt.Component;
import java.beans.PropertyDescriptor;

import javax.swing.border.Border;

public class PropertyEditorFactory {
	public static PopupMenu createEditor(FormDesignerPanel context, FormComponent comp, Component uiComp) {
		BeanInfoEx info = context.getToolkitSupport().getBeanInfoByName( comp.getClassName() );
		if( info == null)
		{
			return null;
		}
		// Names are split on commas and spaces; names without a descriptor are skipped.
		String[] preferredProperties = StringUtil.tokenize(ColorScheme.getPreferredPropertyNames() , ", ");
		for(String propertyName : preferredProperties) {
			PropertyDescriptor pd = info.getPropertyDescriptor(propertyName);
			if (pd == null) {
				continue;
			}
			PopupMenu e = new ComponentAlignmentHelper( context, comp, pd, uiComp );

			if (e.getAsText() != null)
			{
				return e;
			}
		}
		if (comp.getProperty("border") instanceof Border)
		{
			PropertyDescriptor pd = info.getPropertyDescriptor("border");
			// A border descriptor whose type is not a Border counts as missing, which ends the
			// search with null.
			if(pd != null && Border.class.isAssignableFrom(pd.getPropertyType()) == false) {
				pd = null;
			}
			if(pd == null)
			{
				return null;
			}
			PopupMenu e = new TitledBorderPropertyEditor( context, comp, "border", uiComp );
			if (e.getAsText() != null)
			{
				return e;
			}
		}
		return null;
	}
}
