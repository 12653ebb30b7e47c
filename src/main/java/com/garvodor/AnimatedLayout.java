package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JComponent;

import net.miginfocom.swing.MigLayout;

/**
 * Animated layout for MigLayout.
 */
public class AnimatedLayout
	extends AnimatedLayoutManager
{
	/**
	 * Installs AnimatedLayout with the default progress factory
	 * for a given target container.
	 *
	 * @param target the target container
	 * @see #install(Container, ProgressFactory)
	 */
	public static void install( final Container target ) {
		install( target, ProgressFactory.DEFAULT );
	}

	/**
	 * Installs AnimatedLayout with a given progress
	 * factory for a given target container.
	 *
	 * @param target the target container
	 * @param factory passed to the new layout
	 */
	public static void install( final Container target, final ProgressFactory factory ) {
		LayoutManager layout = target.getLayout();
		// Wraps the current layout only once; repeated installs keep the existing AnimatedLayout.
		if( !(layout instanceof AnimatedLayout) )
			target.setLayout( new AnimatedLayout( target, layout, factory ) );
	}

	/**
	 * Requires install first; any other layout fails the cast.
	 */
	public static void enableAnimation( JComponent what ) {
		((AnimatedLayout) what.getLayout()).setEnabled( true );
		what.revalidate();
	}

	public static LayoutManager getAnimatedLayout( Container what ) {
		return ((AnimatedLayout) what.getLayout()).getLayout();
	}

	public static void swapConstraints( Container parent, Component c1, Component c2 ) {
		// The wrapped layout must be a MigLayout.
		MigLayout layout = (MigLayout) getAnimatedLayout( parent );
		// c1's constraints are saved before being overwritten.
		Object constraints = layout.getComponentConstraints( c1 );
		layout.setComponentConstraints( c1, layout.getComponentConstraints( c2 ) );
		layout.setComponentConstraints( c2, constraints );
	}

	/**
	 * Constructs an animated layout.
	 */
	public AnimatedLayout( Container container,
						   LayoutManager layout, ProgressFactory fac )
	{
		super( container, layout, false );
		// Animation is turned off again on ID_SECOND events and stays off until enableAnimation.
		addTransitionListener( event -> {
			if( event.getID() == ScaledComponentEvent.ID_SECOND )
				setEnabled( false );
		} );
		setEnabled( false );
		// The factory is stored only on JComponent containers.
		if( container instanceof JComponent )
			((JComponent) container).putClientProperty(
				"lafwidgets.animationKind", fac );
	}
}
