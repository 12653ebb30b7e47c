package com.garvodor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * A chain of {@link ClickableAdapter} objects used by {@link DesignCanvas}.
 * <p>
 * Events are passed to each handler in order until a handler
 * consumes the event.
 * <p>
 * New {@link ClickableAdapter} objects are added to the chain with a call to
 * {@link EventListenerChain#addHandlerIfAbsent(com.garvodor.ClickableAdapter)}.
 * Only one handler of a specific class is allowed in the chain (when using
 * {@link EventListenerChain#addHandlerIfAbsent}).
 * <p>
 * Finished {@link ClickableAdapter} objects are removed from the chain
 * with a call to {@link EventListenerChain#takeFirstFinished()} as first
 * handler or {@link EventListenerChain#removeFinishedHandlers()}.
 */
public class EventListenerChain
	implements KeyListener, MouseListener, MouseMotionListener
{
	/**
	 * A shared empty array, so handlers is never null.
	 */
	private static final ClickableAdapter[] EMPTY = new ClickableAdapter[0];
	private final DesignCanvas host;

	public EventListenerChain( DesignCanvas host ) {
		this.host = host;
	}

	public DesignCanvas getHost() {
		return host;
	}

	public ClickableAdapter getFirstHandler() {
		// Null when the chain is empty.
		return (handlers.length > 0) ? handlers[0] : null;
	}

	/**
	 * Insert new handler at front of the handler list if no other handler
	 * of same class exists in the list.
	 */
	public void addHandlerIfAbsent( ClickableAdapter ma ) {
		// Types match by exact class (see indexOfType), so a subclass of an existing handler's
		// class is still added.
		if( containsHandlerOfType( ma.getClass() ) )
			return;

		// New handlers go to the front and so see events before older ones.
		insertHandler( ma, 0 );
	}

	/**
	 * Takes first handler if it is finished, disposes it
	 * and removes it from the list.
	 */
	public ClickableAdapter takeFirstFinished() {
		ClickableAdapter first = getFirstHandler();
		if( first != null && first.isFinished() ) {
			first.dispose();
			removeHandlerAt( 0 );
			return first;
		}
		return null;
	}

	public void addAfter( ClickableAdapter newHandler, ClickableAdapter refHandler )
	{
		// If refHandler is not in the chain, the index is -1 + 1 = 0 and newHandler goes to the
		// front.
		insertHandler( newHandler, indexOfHandler( refHandler ) + 1 );
	}

	public void addBefore( ClickableAdapter newHandler, ClickableAdapter refHandler )
	{
		// If refHandler is not in the chain, the index is -1 and newHandler is appended.
		insertHandler( newHandler, indexOfHandler( refHandler ) );
	}

	/**
	 * Insert new handler in the handler list at given index
	 * (at the end if index is negative).
	 */
	public void insertHandler( ClickableAdapter ma, int index )
	{
		// Indices above handlers.length make arraycopy throw.
		if( index < 0 )
			index = handlers.length;

		// Builds a new array one longer. Example: inserting X at 1 into [A, B] gives [A, X, B].
		ClickableAdapter[] newHandlers = new ClickableAdapter[handlers.length + 1];
		System.arraycopy( handlers, 0, newHandlers, 0, index );
		newHandlers[index] = ma;
		System.arraycopy( handlers, index, newHandlers, index + 1, handlers.length - index );
		handlers = newHandlers;
	}

	public void removeHandler( ClickableAdapter ma )
	{
		int i = indexOfHandler( ma );
		if( i >= 0 )
			removeHandlerAt( i );
	}

	public void removeHandlerAt( int index )
	{
		// The index must be valid. On an empty chain the new length is -1 and the allocation
		// throws.
		ClickableAdapter[] newHandlers = new ClickableAdapter[handlers.length - 1];
		System.arraycopy( handlers, 0, newHandlers, 0, index );
		System.arraycopy( handlers, index + 1, newHandlers, index, handlers.length - index - 1 );
		handlers = newHandlers;
	}

	/**
	 * Remove all finished handlers, dispose them,
	 * and compact the handler list.
	 */
	public void removeFinishedHandlers()
	{
		// remove finished handlers
		int removed = 0;
		// The first pass disposes finished handlers and marks their slots null in the current
		// array; the second pass compacts.
		for( int i = 0; i < handlers.length; i++ ) {
			if( handlers[i].isFinished() ) {
				handlers[i].dispose();
				handlers[i] = null;
				removed++;
			}
		}

		if( removed == 0 )
			return;

		// create new list without removed handlers
		ClickableAdapter[] newHandlers =
			new ClickableAdapter[handlers.length - removed];
		// Reused as the write index into newHandlers.
		removed = 0;
		for( int i = 0; i < handlers.length; i++ ) {
			if( handlers[i] != null )
				newHandlers[removed++] = handlers[i];
		}

		handlers = newHandlers;
	}

	public void disposeHandlers()
	{
		// A local reference, so the loop keeps walking this array even if a reset() replaces
		// handlers.
		ClickableAdapter[] copy = handlers;

		for( ClickableAdapter handler : copy )
			handler.reset();
	}

	public boolean containsHandlerOfType( Class<? extends ClickableAdapter> maClass )
	{
		return (getHandlerOfType( maClass ) != null);
	}

	/**
	 * Get handler of given class from handler list.
	 */
	public ClickableAdapter getHandlerOfType( Class<? extends ClickableAdapter> maClass ) {
		int index = indexOfType( maClass );
		return (index >= 0) ? handlers[index] : null;
	}

	public int indexOfType( Class<? extends ClickableAdapter> maClass )
	{
		for( int i = 0; i < handlers.length; i++ ) {
			// Exact class comparison; subclasses do not match.
			if( handlers[i].getClass() == maClass )
				return i;
		}
		return -1;
	}

	public int indexOfHandler( ClickableAdapter ma )
	{
		for( int i = 0; i < handlers.length; i++ ) {
			if( handlers[i] == ma )
				return i;
		}
		return -1;
	}

	public ClickableAdapter getHandler( int index )
	{
		return handlers[index];
	}

	public ClickableAdapter[] getHandlers()
	{
		return handlers;
	}

	public void setHandlers( ClickableAdapter[] handlers )
	{
		// Null is stored as the empty array.
		this.handlers = (handlers != null) ? handlers : EMPTY;
	}

	@Override
	public void mouseClicked( MouseEvent e )
	{
		// Dispatch stops at the first handler that consumes the event, so handlers earlier in the
		// array take priority.
		for( int i = 0; i < handlers.length && !e.isConsumed(); i++ ) {
			handlers[i].mouseClicked( e );
		}
	}

	@Override
	public void mousePressed( MouseEvent e )
	{
		for( int i = 0; i < handlers.length && !e.isConsumed(); i++ ) {
			handlers[i].mousePressed( e );
		}
	}

	@Override
	public void mouseReleased( MouseEvent e )
	{
		for( int i = 0; i < handlers.length && !e.isConsumed(); i++ ) {
			handlers[i].mouseReleased( e );
		}
	}

	@Override
	public void mouseEntered( MouseEvent e )
	{
		for( int i = 0; i < handlers.length && !e.isConsumed(); i++ ) {
			handlers[i].mouseEntered( e );
		}
	}

	@Override
	public void mouseExited( MouseEvent e )
	{
		for( int i = 0; i < handlers.length && !e.isConsumed(); i++ ) {
			handlers[i].mouseExited( e );
		}
	}

	@Override
	public void mouseDragged( MouseEvent e )
	{
		for( int i = 0; i < handlers.length && !e.isConsumed(); i++ ) {
			handlers[i].mouseDragged( e );
		}
	}

	@Override
	public void mouseMoved( MouseEvent e )
	{
		for( int i = 0; i < handlers.length && !e.isConsumed(); i++ ) {
			handlers[i].mouseMoved( e );
		}
	}

	@Override
	public void keyTyped( KeyEvent e )
	{
		for( int i = 0; i < handlers.length && !e.isConsumed(); i++ ) {
			handlers[i].keyTyped( e );
		}
	}

	@Override
	public void keyPressed( KeyEvent e )
	{
		for( int i = 0; i < handlers.length && !e.isConsumed(); i++ ) {
			handlers[i].keyPressed( e );
		}
	}

	@Override
	public void keyReleased( KeyEvent e )
	{
		for( int i = 0; i < handlers.length && !e.isConsumed(); i++ ) {
			handlers[i].keyReleased( e );
		}
	}

	/**
	 * Never null; setHandlers maps null to EMPTY.
	 */
	private ClickableAdapter[] handlers = EMPTY;
}
