package com.garvodor;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/**
 * Instantiates beans; windows are created with a shared owner frame.
 */
public class WindowAwareInstantiator
	extends BeanInstantiator
{
	/**
	 * Weak references let the shared frame and dialog be collected once nothing holds them; each
	 * getter recreates its object on demand.
	 */
	private static WeakReference<Frame> cachedFrame;
	private static WeakReference<Dialog> cachedDialog;

	public WindowAwareInstantiator( ClassLoader classLoader ) {
		super( classLoader );
	}

	/**
	 * Returns objects to use for these abstract types, and null for any other type.
	 */
	@Override
	protected Object resolveAbstract( Class<?> type ) {
		if( type == JComponent.class )
			return new ComponentFactory( this );

		if( type == AbstractAction.class )
			return new EmptyAction( this );

		return null;
	}

	@Override
	protected Object createFallback( Class<?> type ) throws IllegalAccessException, InstantiationException, InvocationTargetException {
		if( Window.class.isAssignableFrom( type ) ) {
			// try within a frame
			for( Class<?> paraType : new Class<?>[] { Window.class, Frame.class, Dialog.class } ) {
				try {
					return type.getConstructor( paraType ).newInstance( paraType == Dialog.class ? getSharedDialog() : getSharedFrame() );
				} catch( NoSuchMethodException ex2 ) {
					// ignore
				}
			}
		}

		return null;
	}

	@Override
	protected boolean skipCreatorLookup( Class<?> type ) {
		// Classes in java.* and javax.* packages skip the creator lookup.
		String className = type.getName();
		return className.startsWith( "java." ) || className.startsWith( "javax." );
	}

	/**
	 * A shared frame, created again only after the previous one was garbage collected.
	 */
	protected Frame getSharedFrame() {
		Frame frame;
		if( cachedFrame == null || (frame = cachedFrame.get()) == null ) {
			frame = new Frame();
			cachedFrame = new WeakReference<>( frame );
		}
		return frame;
	}

	/**
	 * A shared dialog owned by the shared frame, created again only after the
	 * previous one was garbage collected.
	 */
	protected Dialog getSharedDialog() {
		Dialog dialog;
		if( cachedDialog == null || (dialog = cachedDialog.get()) == null ) {
			dialog = new Dialog( getSharedFrame() );
			cachedDialog = new WeakReference<>( dialog );
		}
		return dialog;
	}
}
