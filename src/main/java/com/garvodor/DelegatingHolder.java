/*
 * Pairs a Marker3 delegate with a PrngRandom, creating the PrngRandom on first request when none
 * was supplied.
 */
package com.garvodor;

public class DelegatingHolder
	implements Marker3
{
	private PrngRandom data;
	private Marker3 delegate;

	public DelegatingHolder( Marker3 delegate, PrngRandom data ) {
		this.data = data;
		this.delegate = delegate;
	}

	public DelegatingHolder( Marker3 delegate ) {
		this.data = null;
		this.delegate = delegate;
	}

	public PrngRandom getData() {
		// The generator is created lazily, so later calls return that same instance.
		if( data == null )
			data = new PrngRandom();
		return data;
	}

	public Marker3 getDelegate() {
		return delegate;
	}
}
