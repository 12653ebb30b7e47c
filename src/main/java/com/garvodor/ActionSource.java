package com.garvodor;

import java.awt.Component;

import javax.swing.Icon;

/**
 * The licence information of the product, as the licence dialogs, panels and
 * the licence key check read it.
 */
public interface ActionSource
{
	/** The name a licence must be issued for. */
	String getTitle();

	String getProductName();

	/** Arguments of the details message of the licence panels. */
	String[] getMessages();

	Icon getIcon();

	VersionNumber getCurrentVersion();

	/** Build date of the product. */
	long getCurrentDate();

	long getTimeMillis();

	/** Whether the user name of a newly loaded user-bound licence is checked against the current one. */
	boolean isUnrestricted();

	long getUpgradeDate();

	String getUserName();

	/** The public keys that licence keys are verified with. */
	byte[][] getEncodedKeys();

	/** Ids of revoked licence keys. */
	long[] getAllKeys();

	/** Named values shown with the licence details. */
	NamedValue2[] getEntries();

	/** The stored id; null if none is stored. */
	String getCachedId();

	void setCachedId( String id );

	/** The current licence; null if none is loaded. */
	ManifestParser getManifest();

	boolean isUserBound();

	/** Asks for a licence key; false if the user cancels. */
	boolean confirmAccess( Component owner, boolean activate );

	boolean isRemoteActive();
}
