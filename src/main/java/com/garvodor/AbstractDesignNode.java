/*
 * Base for property table nodes that lets a concrete node implement getName and override only the
 * members it supports. getDisplayName falls back to getName, which this class leaves
 * unimplemented, and the remaining methods return the defaults described on the class.
 */
package com.garvodor;

import java.awt.Color;
import java.beans.PropertyEditor;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Neutral defaults for every PropertyTableNode method: null for optional values, false for flags, and
 * no-ops for mutators. Subclasses override only what they support.
 */
public abstract class AbstractDesignNode
	implements PropertyTableNode
{
	/**
	 * Override this when the shown label should differ from the name; the default makes the two
	 * identical.
	 */
	@Override
	public String getDisplayName() {
		return getName();
	}

	@Override
	public TextBuilder getRichText() {
		return null;
	}

	@Override
	public String getSubtitle() {
		return null;
	}

	@Override
	public String getHelpText() {
		return null;
	}

	@Override
	public String getToolTip() {
		return null;
	}

	@Override public Color getBackground() { return null; }
	@Override public Color getForeground() { return null; }

	@Override
	public Icon getStatusIcon() {
		return null;
	}

	@Override
	public Icon getAuxIcon() {
		return null;
	}

	@Override
	public String getTypeLabel() {
		return null;
	}

	@Override
	public ValueValidator<String> getValidator() {
		return null;
	}

	@Override
	public Class<?> getValueType() {
		return null;
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		return null;
	}

	@Override
	public Action[] getActions() {
		return null;
	}

	@Override
	public ActionGroup createActions( PropertyTableNode[] nodes ) {
		return null;
	}

	@Override
	public PropertyTableNode[] getChildNodes() {
		return null;
	}

	@Override
	public boolean isComposite() {
		return false;
	}

	@Override
	public boolean isHidden() {
		return false;
	}

	@Override
	public boolean showsSetCount() {
		return false;
	}

	@Override
	public boolean hasCommonValue() {
		// This is the only flag that defaults to true. A node has to override it to report
		// differing values.
		return true;
	}

	@Override
	public boolean isExpandable() {
		return false;
	}

	@Override
	public String getCategory() {
		return null;
	}

	@Override
	public Object[] getOptions() {
		return null;
	}

	/**
	 * The values argument is ignored; null is returned whatever options are passed.
	 */
	@Override
	public Icon[] getOptionIcons( Object[] values ) {
		return null;
	}

	@Override
	public Comparator<Object> getOptionComparator() {
		return null;
	}

	@Override
	public boolean isAdvanced() {
		return false;
	}

	@Override
	public boolean isIndexed() {
		return false;
	}

	@Override
	public boolean isDefaultValueModified() {
		return false;
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	/**
	 * Paired with restoreDefault, which does nothing here, so a subclass that answers true must
	 * also override restoreDefault.
	 */
	@Override
	public boolean canRestoreDefault() {
		return false;
	}

	@Override
	public void restoreDefault() {
	}

	/**
	 * Paired with setNullValue, which is a no-op here, so a nullable subclass has to implement
	 * both.
	 */
	@Override
	public boolean isNullable() {
		return false;
	}

	@Override
	public void setNullValue() {
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	/**
	 * setForceValue below discards its argument, so this stays false until both are overridden.
	 */
	@Override
	public boolean isForceValue() {
		return false;
	}

	@Override
	public void setForceValue( boolean b ) {
	}
}
