package com.garvodor;

/**
 * Told by {@link PreferencesTransfer} around importing and exporting preferences.
 */
interface PreferencesTransferListener
{
	/** After an import: shows the imported values (reloads the pages). */
	void reloadValues();

	/** Before an export: stores the values being edited, so that the export includes them. */
	void storeEditedValues();
}
