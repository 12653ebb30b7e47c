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
		String base = ((modifiers & ACC_ANNOTATION) != 0) ? ImageResources5.annotationIcon
			: isInterface ? ImageResources5.interfaceIcon
			: ((modifiers & ACC_ENUM) != 0) ? ImageResources5.enumIcon
			: ImageResources5.classIcon;
		paint( base, c, g, x, y );

		paint( Modifier.isPublic( modifiers ) ? ImageResources5.publicOverlayIcon
			: Modifier.isProtected( modifiers ) ? ImageResources5.protectedOverlayIcon
			: Modifier.isPrivate( modifiers ) ? ImageResources5.privateOverlayIcon
			: ImageResources5.defaultOverlayIcon, c, g, x, y );
		if( Modifier.isAbstract( modifiers ) && !isInterface )
			paint( ImageResources5.abstractIcon, c, g, x, y );
		if( Modifier.isFinal( modifiers ) )
			paint( ImageResources5.finalIcon, c, g, x, y );
		if( Modifier.isStatic( modifiers ) )
			paint( ImageResources5.staticIcon, c, g, x, y );
	}

	private static void paint( String path, Component c, Graphics g, int x, int y ) {
		Icon icon = IconLoader.getIcon( path );
		if( icon != null )
			icon.paintIcon( c, g, x, y );
	}

	@Override
	public int getIconWidth() {
		Icon icon = IconLoader.getIcon( ImageResources5.classIcon );
		return (icon != null) ? icon.getIconWidth() : 16;
	}

	@Override
	public int getIconHeight() {
		Icon icon = IconLoader.getIcon( ImageResources5.classIcon );
		return (icon != null) ? icon.getIconHeight() : 16;
	}
}
