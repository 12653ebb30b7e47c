/*
 * Paints a class icon by stacking images at one origin: a base shape chosen from the modifier
 * bits, then a visibility overlay, then optional abstract, final and static marks. setModifiers
 * swaps the bits, and the next paint uses them.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.lang.reflect.Modifier;

import javax.swing.Icon;

/**
 * Icon of a class from its class file access flags: class, interface, enum or annotation,
 * with overlays for visibility and the abstract, final and static modifiers.
 */
class ModifierIcon
	implements Icon
{
	// class file access flags not in java.lang.reflect.Modifier
	private static final int ACC_ANNOTATION = 0x2000;
	private static final int ACC_ENUM = 0x4000;

	private int modifiers;

	ModifierIcon( int modifiers ) {
		this.modifiers = modifiers;
	}

	void setModifiers( int modifiers ) {
		this.modifiers = modifiers;
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		boolean isInterface = (modifiers & Modifier.INTERFACE) != 0;
		// Annotation is tested before interface because an annotation type's class file flags also
		// carry the interface bit; in the other order it would paint as an interface.
		String base = ((modifiers & ACC_ANNOTATION) != 0) ? JavaElementIcons.annotationIcon
			: isInterface ? JavaElementIcons.interfaceIcon
			: ((modifiers & ACC_ENUM) != 0) ? JavaElementIcons.enumIcon
			: JavaElementIcons.classIcon;
		paint( base, c, g, x, y );

		paint( Modifier.isPublic( modifiers ) ? JavaElementIcons.publicOverlayIcon
			: Modifier.isProtected( modifiers ) ? JavaElementIcons.protectedOverlayIcon
			: Modifier.isPrivate( modifiers ) ? JavaElementIcons.privateOverlayIcon
			: JavaElementIcons.defaultOverlayIcon, c, g, x, y );
		// Interfaces, and so annotations, carry the abstract bit implicitly, so the abstract mark
		// is left off for them.
		if( Modifier.isAbstract( modifiers ) && !isInterface )
			paint( JavaElementIcons.abstractIcon, c, g, x, y );
		if( Modifier.isFinal( modifiers ) )
			paint( JavaElementIcons.finalIcon, c, g, x, y );
		if( Modifier.isStatic( modifiers ) )
			paint( JavaElementIcons.staticIcon, c, g, x, y );
	}

	/**
	 * A path whose image can't be loaded is skipped, so that layer is simply left out.
	 */
	private static void paint( String path, Component c, Graphics g, int x, int y ) {
		Icon icon = IconLoader.getIcon( path );
		if( icon != null )
			icon.paintIcon( c, g, x, y );
	}

	/**
	 * Every layer is drawn at the same origin, so the size is taken from the class image, or 16
	 * when it can't be loaded.
	 */
	@Override
	public int getIconWidth() {
		Icon icon = IconLoader.getIcon( JavaElementIcons.classIcon );
		return (icon != null) ? icon.getIconWidth() : 16;
	}

	@Override
	public int getIconHeight() {
		Icon icon = IconLoader.getIcon( JavaElementIcons.classIcon );
		return (icon != null) ? icon.getIconHeight() : 16;
	}
}
