package com.garvodor;

/**
 * Receives notifications, provides two version numbers and transforms byte data.
 */
public interface ChangeListener2
{
	/**
	 * Receives a notification.
	 *
	 * @param lightBinding A flag passed with the notification.
	 *
	 * @param newValue The notification.
	 */
	void notifyChange( boolean lightBinding, FormNotification newValue );

	/**
	 * Retrieves the major version.
	 *
	 * @return The major version.
	 */
	int getMajorVersion();

	/**
	 * Retrieves the minor version.
	 *
	 * @return The minor version.
	 */
	int getMinorVersion();

	/**
	 * Transforms the given range of bytes.
	 */
	byte[] transform( byte[] input, int inOffset, int inLength )
		throws CompressionException;
}
