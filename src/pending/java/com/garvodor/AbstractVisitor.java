/*
 * Visitor base whose visit methods each forward to an optional delegate, returning null for child
 * and array visitors when there is none, so a subclass overrides only the calls it handles.
 */
package com.garvodor;

/**
 * Base class for an universal value visitor.
 *
 *
 */
public abstract class AbstractVisitor
{
	protected final int api;
	protected AbstractVisitor delegate;

	public AbstractVisitor( int api ) {
		this( api, null );
	}

	public AbstractVisitor( int api, AbstractVisitor delegate ) {
		// Only the seven listed api values are accepted; any other throws IllegalArgumentException
		// before any field is set.
		if(
			api != 458752 &&
			api != 393216 &&
			api != 327680 &&
			api != 262144 &&
			api != 589824 &&
			api != 524288 &&
			api != 17432576
		)
			throw new IllegalArgumentException( "Unsupported api " + api );
		// Only the last listed value also registers the visitor with HandlerRegistry, and it does
		// so before api and delegate are assigned.
		if( api == 17432576 )
			HandlerRegistry.register( this );
		this.api = api;
		this.delegate = delegate;
	}

	public void visitValue( String name, Object value ) {
		if( delegate != null )
			delegate.visitValue( name, value );
	}

	public void visitTriple( String name, String type, String ref ) {
		if( delegate != null )
			delegate.visitTriple( name, type, ref );
	}

	public AbstractVisitor visitChildNode( String name, String factoryName ) {
		return delegate != null ? delegate.visitChildNode( name, factoryName ) : null;
	}

	public AbstractVisitor visitArray( String name ) {
		return delegate != null ? delegate.visitArray( name ) : null;
	}

	public void visitEnd() {
		if( delegate != null )
			delegate.visitEnd();
	}

}
