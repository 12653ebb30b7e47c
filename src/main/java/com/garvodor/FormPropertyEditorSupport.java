/*
 * Gives the FormPropertyEditor methods fixed defaults (true for editor enabled and nullable; null,
 * false or nothing for tags, options, icons, actions and custom editing), so a subclass overrides
 * only what it supports. The protected helpers read the ComponentContext to render and parse null:
 * the parse methods set DEFAULT_VALUE for empty input, set null for a null marker when the context
 * supports null, and return false when the subclass must parse the input itself.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.SpinnerModel;

/**
 * A {@code PropertyEditor} with default implementations of the
 * {@link FormPropertyEditor} methods.
 */
public class FormPropertyEditorSupport
    extends PropertyEditorSupport
	implements FormPropertyEditor
{
    /**
     * Set through setComponentContext. isNullAllowed, getNullText, getNullAsArray and the parse methods
     * dereference it, so it must be set before they run.
     */
    private ComponentContext context;
    
    @Override
    public ComponentContext getComponentContext() {
	return context;
    }
    
    @Override
    public void setComponentContext(ComponentContext context) {
	this.context = context;
    }
    
    @Override
    public boolean isEditorEnabled() {
	return true;
    }
    
    @Override
    public TextBuilder getStyledText() {
	return null;
    }
    
    @Override
    public boolean isNullable() {
	return true;
    }
    
    @Override
    public ValueValidator<String> getValidator() {
	return null;
    }
    
    @Override
    public String[] getTagNames() {
	return null;
    }
    
    @Override
    public String[] getTagValues() {
	// Delegates to getTagNames, so a subclass that overrides only getTagNames gets the same array
	// for tag values.
	return getTagNames();
    }
    
    @Override
    public String[] getTagLabels() {
	return null;
    }
    
    @Override
    public String[] getCurrentValues() {
	return null;
    }
    
    @Override
    public void setTags( String[] tags ) {
	// Tags cannot be set on this default editor; any call throws.
	throw new IllegalArgumentException();
    }
    
    @Override
    public boolean hasCustomEditor() {
	return false;
    }
    
    @Override
    public SpinnerModel getSpinnerModel() {
	return null;
    }
    
    @Override
    public Component createEditorComponent( int maxRows, Runnable commitCallback ) {
	return null;
    }
    
    @Override
    public Action[] getActions() {
	return null;
    }
    
    @Override
    public boolean isActionEnabled() {
	return false;
    }
    
    @Override
    public boolean isSelectable() {
	return false;
    }
    
    @Override
    public boolean isCustomizable() {
	return false;
    }
    
    @Override
    public void showChooser( Component parent ) {
    }
    
    @Override
    public Icon getIcon() {
	return null;
    }
    
    @Override
    public Icon getOverlayIcon() {
	return null;
    }
    
    @Override
    public String getToolTipText() {
	return null;
    }
    
    @Override
    public String getCategory() {
	return null;
    }
    
    @Override
    public String getGroup() {
	return null;
    }
    
    @Override
    public Object[] getOptions() {
	return null;
    }
    
    @Override
    public Icon[] getOptionIcons( Object[] options ) {
	return null;
    }
    
    @Override
    public Comparator<Object> getOptionComparator() {
	return null;
    }
    
    @Override
    public String[] getImports() {
	return null;
    }
    
    @Override
    public String getDisplayLabel( String value ) {
	return null;
    }
    
    protected boolean isNullAllowed() {
	return getComponentContext().isNullAllowed();
    }
    
    protected String getNullText() {
	// The null marker text is returned only if the context supports null and also allows it;
	// otherwise an empty string is returned.
	return (getComponentContext().supportsNull() && isNullAllowed()) ? FormObject.NULL_VALUE.toString() : "";
    }
    
    protected boolean parseText( String text ) {
	// Empty text is taken as a request for DEFAULT_VALUE and reported as handled.
	if( text.length() == 0 ) {
	    setValue( DEFAULT_VALUE );
	    return true;
	}

	if( getComponentContext().supportsNull() ) {
	    // Both the NULL_VALUE text and the literal "null" set a null value; this checks only
	    // supportsNull, not isNullAllowed.
	    if( text.equals( FormObject.NULL_VALUE.toString() ) || text.equals( "null" ) ) {
		setValue( null );
		return true;
	    }
	}
	
	// False tells the caller that the text was neither empty nor a null marker and must be parsed
	// another way.
	return false;
    }

    /**
     * Array counterpart of getNullText: a one-element array holding the null marker, or null when
     * null is unsupported or not allowed.
     */
    protected String[] getNullAsArray() {
	return (getComponentContext().supportsNull() && isNullAllowed())
		? new String[] { FormObject.NULL_VALUE.toString() }
		: null;
    }
    
    protected boolean parseTextArray( String[] texts ) {
	if( texts == null || texts.length == 0 ) {
	    setValue( DEFAULT_VALUE );
	    return true;
	}

	if( getComponentContext().supportsNull() ) {
	    // Only a single-element array can mean null; for example, {"null"} sets null, but {"null",
	    // "x"} returns false.
	    if( texts.length == 1 && (FormObject.NULL_VALUE.toString().equals( texts[0] ) || "null".equals( texts[0] )) ) {
		setValue( null );
		return true;
	    }
	}

	return false;
    }
    
}
