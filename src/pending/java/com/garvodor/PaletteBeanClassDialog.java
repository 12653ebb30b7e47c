package com.garvodor;

import java.awt.Component;

public class PaletteBeanClassDialog extends BeanClassDialog
{
	public PaletteBeanClassDialog(Component parent, DesignContext context, PaletteModel palette, ComponentGroup classpath) {
		super(parent, context, null, null, palette);

		// Title, header and footer use consecutive string keys 1536 to 1538.
		setTitle(FormDesignerUtils.getString(1536));
		setHeaderText(FormDesignerUtils.getString(1537));
		setFooterText(FormDesignerUtils.getString(1538));

		setSelectionEnabled(true);
		setClasspathVisible(true);
		setClasspath(classpath);

		this.addClassListener(new JavaBeanFilter());
	}
}
