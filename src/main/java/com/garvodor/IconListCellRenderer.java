package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

class IconListCellRenderer
	extends ComboCellRenderer
{
	final ClasspathPanel owner;

    IconListCellRenderer(final ClasspathPanel panel) {
        super();
        owner = panel;
    }

    @Override
	public Component getListCellRendererComponent(
		final JList<?> list, final Object value, final int index,
		final boolean sel, final boolean foc
	) {
        super
			.getListCellRendererComponent(
			    list,
				value,
				index,
				sel,
				foc
			);
        // Archive entries get owner.archiveIcon, all others folderIcon. Each value must be a
        // String, or the cast throws.
        setIcon(
            ClasspathPanel.isArchiveFile(
				(String) value) ?
					owner.archiveIcon :
					owner.folderIcon
		);
        return this;
    }
}
