package com.garvodor;

public class EditDisabledFormItem
	extends EditableItemBase
{
	public EditDisabledFormItem( GridEditor gridEditor, Class<? extends HeaderRenderer> rendererClass, Figure figure ) {
		super( gridEditor,rendererClass, figure );
	}

	/**
	 * Always the row header, whatever renderer or figure was passed.
	 */
	@Override
	boolean isColumnHeader() {
		return false;
	}
}
