package com.garvodor;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.MouseDragGestureRecognizer;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Drag gesture recognizer whose mouse listeners run before the component's own. A gesture needs
 * button 1 down and motion beyond the threshold on either axis.
 */
public abstract class FormDragGestureRecognizer
        extends MouseDragGestureRecognizer
{
	/**
	 * Pixel threshold, read once when the class loads, with a default of 5. Moving 6 px right and
	 * 0 px down starts a drag; moving 5 px on both axes does not.
	 */
	private static int motionThreshold =
			PropertyUtils.getInt( "DnD.gestureMotionThreshold", 5 );

	protected FormDragGestureRecognizer(
			DragSource ds, Component c, int sa, DragGestureListener dgl )
	{
		super( ds, c, sa, dgl );
	}

	protected abstract boolean shouldConsume( MouseEvent e );
	protected void afterPress( MouseEvent e ){}
	protected void afterRelease( MouseEvent e ){}

	@Override
	protected void registerListeners()
	{
		// temporarily remove the component's existing listeners so that
		// the listeners of this recognizer are registered before them
		MouseListener[] mouseListeners = component.getMouseListeners();
		MouseMotionListener[] mouseMotionListeners = component.getMouseMotionListeners();

		for( MouseListener l : mouseListeners )
			component.removeMouseListener( l );
		for( MouseMotionListener l : mouseMotionListeners )
			component.removeMouseMotionListener( l );

		// The component has no listeners at this point, so the recognizer's listeners go first.
		// The old listeners are then re-added in their original order.
		super.registerListeners();

		for( MouseListener l : mouseListeners )
			component.addMouseListener( l );
		for( MouseMotionListener l : mouseMotionListeners )
			component.addMouseMotionListener( l );
	}

	protected int getModifierAction( MouseEvent e )
	{
		// only a pressed button 1 starts a drag gesture
		int modifiers = e.getModifiersEx();
		if( (modifiers & InputEvent.BUTTON1_DOWN_MASK) != InputEvent.BUTTON1_DOWN_MASK )
			return DnDConstants.ACTION_NONE;

		// get drag action from current modifiers
		return modifiersToAction( modifiers, getSourceActions() );
	}

	/**
	 * Convert current Modifier flags to drag action.
	 *
	 * @param modifiers		mouse modifiers
	 * @param sourceActions	source actions
	 * @return				drag action
	 */
	public static int modifiersToAction( int modifiers, int sourceActions )
	{
		int a;
		// Only Ctrl and Shift are inspected, so other modifiers such as Alt have no effect. Shift
		// with source actions COPY only yields MOVE, which the mask below reduces to ACTION_NONE.
		switch( modifiers & (InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK) ) {
			case InputEvent.SHIFT_DOWN_MASK:
				a = DnDConstants.ACTION_MOVE;
				break;
			case InputEvent.CTRL_DOWN_MASK:
				a = DnDConstants.ACTION_COPY;
				break;
			case (InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK):
				a = DnDConstants.ACTION_LINK;
				break;
			default:	// no modifiers
				if( (sourceActions & DnDConstants.ACTION_MOVE) != 0 )
					a = DnDConstants.ACTION_MOVE;
				else if( (sourceActions & DnDConstants.ACTION_COPY) != 0 )
					a = DnDConstants.ACTION_COPY;
				else if( (sourceActions & DnDConstants.ACTION_LINK) != 0 )
					a = DnDConstants.ACTION_LINK;
				else
					a = DnDConstants.ACTION_NONE;
				break;
		}

		// limit to allowed source actions
		a &= sourceActions;

		return a;
	}

	@Override
	public void mousePressed( MouseEvent e )
	{
		// Each press starts a fresh event list. mouseDragged ignores drags while the list is
		// empty.
		events.clear();

		// Check if drag gesture starts now. Ignore all other buttons.
		if( getModifierAction( e ) != DnDConstants.ACTION_NONE ) {
			appendEvent( e );

			// subclass decides whether the press is consumed
			if( shouldConsume( e ) )
				e.consume();
		}

		afterPress( e );
	}

	@Override
	public void mouseReleased( MouseEvent e )
	{
		events.clear();
		afterRelease( e );
	}

	@Override
	public void mouseDragged( MouseEvent e )
	{
		// An empty list means the press did not start a gesture, or a release has already cleared
		// it.
		if( events.isEmpty() )
			return;

		e.consume();

		int dragAction = getModifierAction( e );
		if( dragAction == DnDConstants.ACTION_NONE )
			return;	// no (longer) drag gesture

		// The trigger event is the first appended event, which is the press.
		MouseEvent pressEvt = (MouseEvent) getTriggerEvent();
		int dragDistanceX = Math.abs( e.getX() - pressEvt.getX() );
		int dragDistanceY = Math.abs( e.getY() - pressEvt.getY() );
		// If shouldConsume rejects the press, drag events keep being appended and no gesture
		// fires.
		if( (dragDistanceX > motionThreshold || dragDistanceY > motionThreshold) &&
			shouldConsume( pressEvt ) )
		{
			fireDragGestureRecognized( dragAction, pressEvt.getPoint() );
		} else {
			appendEvent( e );
		}
	}
}
