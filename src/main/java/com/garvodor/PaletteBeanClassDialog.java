/*
 * Sets up a bean class dialog for adding JavaBean classes to a palette. It uses palette message
 * texts for the titles, allows selecting classes, shows and sets the given classpath, and limits
 * the listed classes to the JAVA_BEAN kind.
 */
package com.garvodor;

import java.awt.Component;

public class PaletteBeanClassDialog extends BeanClassDialog
{
	public PaletteBeanClassDialog(Component parent, DesignContext context, FormElement project, PaletteModel palette, ComponentGroup classpath) {
		super(parent, context, project, null, palette);

		setTitle(PaletteMessages.getString(PaletteMessages.addBeansTitleKey));
		setHeaderTitle(PaletteMessages.getString(PaletteMessages.addBeansDescKey));
		setHeaderDescription(PaletteMessages.getString(PaletteMessages.addBeansHelpKey));

		setSelectionEnabled(true);
		setClasspathVisible(true);
		setClasspath(classpath);

		this.addClassFilter(ComponentKind.JAVA_BEAN);
	}

	/**
	 * The selected bean classes as new palette items, named by their simple class names.
	 */
	public PaletteItem[] getSelectedBeans() {
		return getSelectedClasses();
	}
}
