/*
 * Records one change to the localized strings of a FormI18nManager so that Swing's undo framework
 * can reverse and replay it. The static factories fill only the fields their edit type needs and
 * leave the rest null. undo and redo switch on the type and call back into the manager inside
 * runWithoutUndoRecording, so replaying does not record new edits. Key edits are reapplied only
 * while their locale still exists; otherwise they just fire a messages-changed notification.
 */
package com.garvodor;

import java.util.Locale;

import javax.swing.undo.AbstractUndoableEdit;

class LocaleUndoableEdit
	extends AbstractUndoableEdit
{
	/**
	 * Edit kinds stored in type; undo and redo switch on these constants.
	 */
	private static final int TYPE_ADD_KEY = 0;
	private static final int TYPE_RENAME_KEY = 1;
	private static final int TYPE_ADD_LOCALE = 2;
	private static final int TYPE_REMOVE_LOCALE = 3;
	private static final int TYPE_TOGGLE_FLAG = 4;
	private static final int TYPE_SET_FLAG = 5;

	private int type;
	private FormI18nManager editor;
	private Locale locale;
	private String oldKey;
	private String key;
	/**
	 * For key additions, undo stores value1 under the key and redo stores value2; rename edits
	 * keep the new value in value1; flag edits hold the new value in value1 and the old one in
	 * value2.
	 */
	private String value1;
	private String value2;
	private Locale copyLocale;

	static LocaleUndoableEdit createAddKeyEdit( FormI18nManager editor, Locale locale, String key, String value1, String value2  ) {
		LocaleUndoableEdit undoableEdit = new LocaleUndoableEdit();
		undoableEdit.type = TYPE_ADD_KEY;
		undoableEdit.editor = editor;
		undoableEdit.locale = locale;
		undoableEdit.key = key;
		undoableEdit.value1 = value1;
		undoableEdit.value2 = value2;
		return undoableEdit;
	}

	static LocaleUndoableEdit createRenameKeyEdit( FormI18nManager editor, Locale locale, String oldKey, String key, String newValue  ) {
		LocaleUndoableEdit undoableEdit = new LocaleUndoableEdit();
		undoableEdit.type = TYPE_RENAME_KEY ;
		undoableEdit.editor = editor;
		undoableEdit.locale = locale;
		undoableEdit.oldKey = oldKey;
		undoableEdit.key = key;
		undoableEdit.value1 = newValue;
		return undoableEdit;
	}

	static LocaleUndoableEdit createAddLocaleEdit( FormI18nManager editor, Locale locale, Locale copyLocale  ) {
		LocaleUndoableEdit undoableEdit = new LocaleUndoableEdit();
		undoableEdit.type = TYPE_ADD_LOCALE ;
		undoableEdit.editor = editor;
		undoableEdit.locale = locale;
		// Redo adds the locale again, copying its entries from copyLocale.
		undoableEdit.copyLocale = copyLocale;
		return undoableEdit;
	}

	static LocaleUndoableEdit createRemoveLocaleEdit( FormI18nManager editor, Locale locale ) {
		LocaleUndoableEdit undoableEdit = new LocaleUndoableEdit();
		undoableEdit.type = TYPE_REMOVE_LOCALE ;
		undoableEdit.editor = editor;
		undoableEdit.locale = locale;
		return undoableEdit;
	}

	static LocaleUndoableEdit createToggleFlagEdit( FormI18nManager editor, boolean isField, String newValue, String oldValue  ) {
		LocaleUndoableEdit undoableEdit = new LocaleUndoableEdit();
		// isField selects between the two flag edit types; the new and old values are kept as
		// value1 and value2.
		undoableEdit.type = isField ? TYPE_TOGGLE_FLAG : TYPE_SET_FLAG;
		undoableEdit.editor = editor;
		undoableEdit.value1 = newValue;
		undoableEdit.value2 = oldValue;
		return undoableEdit;
	}

	@Override
	public void undo() {
		// AbstractUndoableEdit.undo throws CannotUndoException when canUndo is false, so the
		// switch below is never reached in that case.
		super.undo();

		editor.getModel().runWithoutUndoRecording( () -> {
			switch( type ) {
				case TYPE_ADD_KEY:
					if( editor.hasLocale( locale ) ) {
						LocalizedStrings bundle = editor.getBundle( null, locale );
						// Restores value1 under key in the bundle looked up for this locale.
						editor.setBundleValue( bundle, key, value1 );
					} else
						editor.fireMessagesChanged();
					break;

				case TYPE_RENAME_KEY:
					if( editor.hasLocale( locale ) ) {
						LocalizedStrings bundle = editor.getBundle( null, locale );
						// Renames key back to oldKey; value1 is then stored under key only when it
						// is non-null.
						editor.renameKey( bundle, key, oldKey );
						if( value1 != null )
							editor.setBundleValue( bundle, key, value1 );
					} else
						editor.fireMessagesChanged();
					break;

				case TYPE_ADD_LOCALE:
					// Undoing an added locale removes it, and redo adds it again from copyLocale.
					editor.removeLocale( locale, false );
					break;

				case TYPE_REMOVE_LOCALE:
					editor.addNewLocale( locale, copyLocale, false );
					break;

				case TYPE_TOGGLE_FLAG:
					editor.onBundleNameChanged( value2, value1 );
					break;
			}
		} );
	}

	@Override
	public void redo() {
		// AbstractUndoableEdit.redo throws CannotRedoException unless canRedo holds, i.e. unless
		// undo ran last.
		super.redo();

		editor.getModel().runWithoutUndoRecording( () -> {
			switch( type ) {
				case TYPE_ADD_KEY:
					if( editor.hasLocale( locale ) ) {
						LocalizedStrings bundle = editor.getBundle( null, locale );
						editor.setBundleValue( bundle, key, value2 );
					} else
						editor.fireMessagesChanged();
					break;

				case TYPE_RENAME_KEY:
					if( editor.hasLocale( locale ) ) {
						LocalizedStrings bundle = editor.getBundle( null, locale );
						// Redo only renames oldKey to key again and sets no value.
						editor.renameKey( bundle, oldKey, key );
					} else
						editor.fireMessagesChanged();
					break;

				case TYPE_ADD_LOCALE:
					editor.addNewLocale( locale, copyLocale, false );
					break;

				case TYPE_REMOVE_LOCALE:
					editor.removeLocale( locale, false );
					break;

				case TYPE_SET_FLAG:
					editor.onBundleNameChanged( value1, value2 );
					break;
			}
		} );
	}
}
