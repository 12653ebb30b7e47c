/*
 * Wraps a layout manager so that each layout pass, while enabled, animates components from the
 * bounds recorded after the previous pass to their new ones, and fades in components with no
 * recorded bounds. Each started animation raises a shared transition count; the first raises the
 * start event, and decrementTransitions fires the end event when the count drops to zero. Layout
 * requests during a transition are deferred to one queued LayoutRefreshTask, guarded by
 * relayoutPending. Size, alignment and constraint calls go straight to the wrapped layout.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * Layout manager that wraps another one and animates the changes it makes: moved components slide
 * to their new bounds, added ones fade in. Listeners get ScaledComponentEvents: 100 transition
 * started, 101 transition ended, 102 bounds changing, 103 fading in, 111 component done.
 */
public class AnimatedLayoutManager
	implements LayoutManager2
{
	static final AnimatedEffect BOUNDS = new AnimatedEffect( "bounds" ); //NON-NLS
	static final AnimatedEffect FADE_IN = new AnimatedEffect( "fadeIn" ); //NON-NLS

	final Container container;
	private final LayoutManager layout;
	private boolean enabled;
	private boolean relayoutPending;
	/**
	 * Number of components still animating; changed only inside synchronized code.
	 */
	private int transitions;
	/**
	 * Bounds each component had after the last layout pass; weak keys keep discarded components
	 * from being held. A component without an entry counts as new and fades in.
	 */
	private final Map<Component, Rectangle> lastBounds = new WeakHashMap<>();
	private final EventListenerList listenerList = new EventListenerList();

	protected AnimatedLayoutManager( Container container, LayoutManager layout, boolean enabled ) {
		this.container = container;
		this.layout = layout;
		this.enabled = enabled;
	}

	public LayoutManager getLayout() {
		return layout;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled( boolean enabled ) {
		this.enabled = enabled;
	}

	public void addTransitionListener( TransitionListener l ) {
		listenerList.add( TransitionListener.class, l );
	}

	public void removeTransitionListener( TransitionListener l ) {
		listenerList.remove( TransitionListener.class, l );
	}

	void fireTransition( Component c, int id ) {
		fireTransitionWithValue( c, id, 0 );
	}

	void fireTransitionWithValue( Component c, int id, float value ) {
		ScaledComponentEvent e = new ScaledComponentEvent( container, c, id, value );
		for( TransitionListener l : listenerList.getListeners( TransitionListener.class ) )
			l.onTransitionLayoutEvent( e );
	}

	/** One component finished; the transition ends with the last one. */
	synchronized void decrementTransitions() {
		// The positive check keeps an extra call from driving the count negative; the end event
		// fires only on the step from 1 to 0.
		if( transitions > 0 && --transitions == 0 )
			fireTransition( null, ScaledComponentEvent.ID_SECOND );
	}

	void clearRelayoutPending() {
		relayoutPending = false;
	}

	//---- LayoutManager2 -----------------------------------------------------

	@Override
	public void addLayoutComponent( String name, Component comp ) {
		layout.addLayoutComponent( name, comp );
	}

	@Override
	public void addLayoutComponent( Component comp, Object constraints ) {
		if( layout instanceof LayoutManager2 )
			((LayoutManager2)layout).addLayoutComponent( comp, constraints );
		else
			layout.addLayoutComponent( (constraints instanceof String) ? (String) constraints : null, comp );
	}

	@Override
	public void removeLayoutComponent( Component comp ) {
		layout.removeLayoutComponent( comp );
		// Dropping the entry makes the component fade in again if it is added back.
		lastBounds.remove( comp );
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		return layout.preferredLayoutSize( parent );
	}

	@Override
	public Dimension minimumLayoutSize( Container parent ) {
		return layout.minimumLayoutSize( parent );
	}

	@Override
	public Dimension maximumLayoutSize( Container target ) {
		// Without LayoutManager2 the maximum is Short.MAX_VALUE on each side and both alignments
		// are centered at 0.5.
		return (layout instanceof LayoutManager2)
			? ((LayoutManager2)layout).maximumLayoutSize( target )
			: new Dimension( Short.MAX_VALUE, Short.MAX_VALUE );
	}

	@Override
	public float getLayoutAlignmentX( Container target ) {
		return (layout instanceof LayoutManager2) ? ((LayoutManager2)layout).getLayoutAlignmentX( target ) : 0.5f;
	}

	@Override
	public float getLayoutAlignmentY( Container target ) {
		return (layout instanceof LayoutManager2) ? ((LayoutManager2)layout).getLayoutAlignmentY( target ) : 0.5f;
	}

	@Override
	public void invalidateLayout( Container target ) {
		if( layout instanceof LayoutManager2 )
			((LayoutManager2)layout).invalidateLayout( target );
	}

	/**
	 * Lays out with the wrapped layout; while enabled, moved components are animated from their
	 * former bounds and new ones fade in. A layout asked for during a transition runs once it ends.
	 */
	@Override
	public void layoutContainer( Container parent ) {
		synchronized( this ) {
			// While components animate, no layout runs now; only the first deferred request queues
			// a task, and later ones are dropped until clearRelayoutPending resets the flag.
			if( transitions > 0 ) {
				if( !relayoutPending ) {
					relayoutPending = true;
					SwingUtilities.invokeLater( new LayoutRefreshTask( this ) );
				}
				return;
			}
		}

		layout.layoutContainer( parent );

		Component[] components = parent.getComponents();
		// Disabled passes still record bounds, so enabling later animates from the latest layout
		// rather than from stale positions.
		if( !enabled ) {
			for( Component c : components )
				lastBounds.put( c, c.getBounds() );
			return;
		}

		AnimationManager animations = AnimationManager.getInstance();
		for( Component c : components ) {
			Rectangle target = c.getBounds();
			// put returns the previous bounds; equal bounds mean the component did not move and
			// gets no animation.
			Rectangle old = lastBounds.put( c, target );
			if( old != null && old.equals( target ) )
				continue;

			startTransition();
			if( old == null )
				animations.showFade( FADE_IN, c, true, new ComponentPropertyListener( this, c ) );
			else {
				// Puts the component back at its old bounds so the animation starts there instead
				// of showing the target for a moment.
				c.setBounds( old );
				animations.showFade( BOUNDS, c, true, new BoundsStepper( c, old, target ) );
			}
		}
	}

	private synchronized void startTransition() {
		// Post-increment: the start event fires only when the count goes from 0 to 1.
		if( transitions++ == 0 )
			fireTransition( null, ScaledComponentEvent.ID_FIRST );
	}

	/**
	 * Moves the component a step towards its target bounds; the ComponentBoundsAnimator sets the
	 * final bounds and fires the events.
	 */
	private class BoundsStepper
		extends ComponentBoundsAnimator
	{
		private final Rectangle from;

		BoundsStepper( Component c, Rectangle from, Rectangle to ) {
			super( AnimatedLayoutManager.this, c, to );
			this.from = from;
		}

		@Override
		public void setFloatValue( AnimatedEffect effect, float v ) {
			// Example: at half of MAX_PROGRESS, moving from x 0 to target x 100 gives x 50; each
			// coordinate and size is interpolated separately and rounded.
			float f = v / AnimationManager.MAX_PROGRESS;
			component.setBounds(
				from.x + Math.round( (bounds.x - from.x) * f ),
				from.y + Math.round( (bounds.y - from.y) * f ),
				from.width + Math.round( (bounds.width - from.width) * f ),
				from.height + Math.round( (bounds.height - from.height) * f ) );
			// Called after the interpolated bounds are set, so the base animator sees this step's
			// bounds first.
			super.setFloatValue( effect, v );
		}
	}
}
