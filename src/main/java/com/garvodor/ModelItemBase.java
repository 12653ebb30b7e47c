package com.garvodor;

/**
 * Base of the key values of the signature and cipher schemes: tells whether the key is the
 * private (producing) one or the public (checking) one.
 */
public class ModelItemBase
	implements Marker3, FormNotification
{
	private final boolean privateKey;

	public ModelItemBase( boolean privateKey ) {
		this.privateKey = privateKey;
	}

	public boolean isPrivate() {
		return privateKey;
	}
}
