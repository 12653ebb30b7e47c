/*
 * Lookups return the delegate's answer or null when there is none, and visitEvent and finish do
 * nothing without one; the delegate field stays writable within the package.
 */
package com.garvodor;

/**
 * A visitor that forwards all calls to an optional delegate.
 */
public abstract class AbstractApiVisitor {

	protected final int api;

	AbstractApiVisitor delegate;

	public AbstractApiVisitor(final int api) {
		this(api, null);
	}

	/**
	 * Only a fixed set of api values is accepted, and anything else throws
	 * IllegalArgumentException; for one value, ApiVersions.checkExperimental receives this before
	 * api and delegate are assigned.
	 */
	public AbstractApiVisitor(final int api, final AbstractApiVisitor delegate) {
		// supported API versions
		if( api != 589824 && api != 524288 && api != 458752 && api != 393216 && api != 327680 && api != 262144
			&& api != 17432576 )
			throw new IllegalArgumentException( "Unsupported api " + api );
		if( api == 17432576 )
			ApiVersions.checkExperimental( this );
		this.api = api;
		this.delegate = delegate;
	}

	public AbstractApiVisitor getDelegate() {
		return delegate;
	}

	public AbstractVisitor lookupKey(String className, boolean flag) {
		return (delegate != null) ? delegate.lookupKey( className, flag ) : null;
	}

	public AbstractVisitor lookupMember(int memberKey, CompactPath typeOffset, String desc, boolean flag) {
		return (delegate != null) ? delegate.lookupMember( memberKey, typeOffset, desc, flag ) : null;
	}

	public void visitEvent(Attribute listener) {
		if( delegate != null )
			delegate.visitEvent( listener );
	}

	public void finish() {
		if( delegate != null )
			delegate.finish();
	}
}
