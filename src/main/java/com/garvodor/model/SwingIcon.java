package com.garvodor.model;

import java.awt.Component;
import java.awt.Graphics;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Objects;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * An icon property value, kept by reference: a class path resource (type 0, e.g.
 * "/com/x/images/open.png"), an image file (type 1), a look-and-feel icon key of UIManager
 * (type 2), or a static field of a class that holds the icon (type 100, "pkg.Icons$OPEN").
 * Painted as an icon it shows the image it refers to.
 */
public class SwingIcon
	implements Icon
{
	public static final int TYPE_RESOURCE = 0;
	public static final int TYPE_FILE = 1;
	public static final int TYPE_SWING = 2;
	public static final int TYPE_CACHE = 100;

	private final int type;
	private final String name;
	private transient Icon icon;

	public SwingIcon( int type, String name ) {
		this.type = type;
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	/**
	 * Creates the icon this value refers to, loading resources and classes with the given class
	 * loader. Returns null if the icon is not found.
	 */
	public Icon createIcon( ClassLoader classLoader ) {
		if( classLoader == null )
			classLoader = SwingIcon.class.getClassLoader();
		switch( type ) {
			case TYPE_RESOURCE:
				URL url = classLoader.getResource( name.startsWith( "/" ) ? name.substring( 1 ) : name );
				return (url != null) ? new ImageIcon( url ) : null;

			case TYPE_FILE:
				return new ImageIcon( name );

			case TYPE_SWING:
				return UIManager.getIcon( name );

			case TYPE_CACHE:
				int sep = name.indexOf( '$' );
				if( sep < 0 )
					sep = name.indexOf( '#' );
				if( sep < 0 )
					return null;
				try {
					Class<?> cls = Class.forName( name.substring( 0, sep ), true, classLoader );
					Field field = cls.getField( name.substring( sep + 1 ) );
					Object value = field.get( null );
					return (value instanceof Icon) ? (Icon) value : null;
				} catch( ReflectiveOperationException | LinkageError ex ) {
					return null;
				}

			default:
				return null;
		}
	}

	private Icon getIcon() {
		if( icon == null ) {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			icon = createIcon( loader );
		}
		return icon;
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		Icon icon = getIcon();
		if( icon != null )
			icon.paintIcon( c, g, x, y );
	}

	@Override
	public int getIconWidth() {
		Icon icon = getIcon();
		return (icon != null) ? icon.getIconWidth() : -1;
	}

	@Override
	public int getIconHeight() {
		Icon icon = getIcon();
		return (icon != null) ? icon.getIconHeight() : -1;
	}

	@Override
	public boolean equals( Object obj ) {
		if( !(obj instanceof SwingIcon) )
			return false;
		SwingIcon other = (SwingIcon) obj;
		return type == other.type && Objects.equals( name, other.name );
	}

	@Override
	public int hashCode() {
		return type * 31 + Objects.hashCode( name );
	}

	@Override
	public String toString() {
		return name;
	}
}
