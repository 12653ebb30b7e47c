/*
 * Toggle button in a palette panel that shows one palette item's name and icon and builds its
 * tooltip when asked. The icon comes from the item or, failing that, from the toolkit support by
 * class name. refreshItem re-reads the item and clears the cached tooltip, so getToolTipText
 * builds it again.
 */
package com.garvodor;

import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ToolTipManager;

/**
 * Palette button for a palette item.
 */
class ComponentLabel
	extends TextToggleButton
{
	final PaletteItem item;
	final PalettePanel owner;
	private String cachedTooltip;

	ComponentLabel( PalettePanel panel, PaletteItem item ) {
		super( panel );

		this.owner = panel;
		this.item = item;

		setText( item.getName() );
		Icon icon = item.getIcon();
		if( icon == null )
			icon = panel.model.getToolkitSupport().getBeanIcon( item.getClassName() );
		if( icon != null )
			setIcon( icon );

		// Needed because no tooltip text is ever set here. Swing asks the overridden
		// getToolTipText only for registered components.
		ToolTipManager.sharedInstance().registerComponent( this );
	}

	PaletteItem getItem() {
		return item;
	}

	void refreshItem() {
		setText( item.getName() );
		Icon icon = item.getIcon();
		if( icon == null )
			icon = owner.model.getToolkitSupport().getBeanIcon( item.getClassName() );
		// Unlike the constructor, a null icon is applied here, so a label whose item lost its icon
		// shows none.
		setIcon( icon );

		cachedTooltip = null;
	}

	void updateIconIfChanged() {
		DesignerBridge support = owner.model.getToolkitSupport();
		Icon icon = getIcon();
		Icon defaultIcon = support.getBeanIcon( owner.model.getUIToolkit().getBeanClass().getName() );
		// The comparison is by reference. It matches only when the label holds the very instance
		// returned for the toolkit's base bean class.
		if( icon == defaultIcon ) {
			// this component has no defined icon and uses the default icon
			// -> check whether bean class has its icon now

			Icon beanIcon = support.getBeanIcon( item.getClassName() );
			if( beanIcon != icon )
				setIcon( beanIcon );
		}
	}

	@Override
	public String getToolTipText( MouseEvent e ) {
		if( cachedTooltip == null ) {
			DesignerBridge support = owner.model.getToolkitSupport();

			String className = support.getBeanTooltip( item.getClassName() );
			String desc = item.getDescription();
			if( desc == null )
				desc = support.getBeanCategory( item.getClassName() );

			// Example: name Button, class tooltip X, and no description or category gives "Button
			// (X)".
			cachedTooltip = item.getName() + " (" + className + ")" +
				(desc != null ? " - " + desc : "");
		}
		return cachedTooltip;
	}
}
