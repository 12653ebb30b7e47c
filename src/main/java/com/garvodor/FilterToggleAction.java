package com.garvodor;

import java.awt.event.ActionEvent;

class FilterToggleAction
		extends ToggleButtonAction
{
	/**
	 * Creates a new instance.
	 */
	FilterToggleAction( PropertiesViewPanel owner )
	{
		super();
		this.owner = owner;
		DesignerStrings.addMenuEntry( this, DesignerStrings.showFilterBase );
		setSelected( ColorScheme.getPreferences().getBoolean(
			"properties.showfilter", false ) );
	}

	/**
	 * Editing stops before the toggle so no cell edit is in progress when the filter changes.
	 */
	@Override
	public void actionPerformed( ActionEvent e )
	{
		// stop cell editing
		this.owner.table.commitEdit();

		// reverse toggle state
		super.actionPerformed( e );
		boolean shown = isSelected();

		// update table model
		DesignTableModel model = (DesignTableModel) this.owner.table.getModel();
		// When hidden, the filter is set to null so every row shows. The field text stays for the
		// next time the filter is shown.
		model.setFilterText( (shown)
			? this.owner.filterField.getText()
			: null
		);
		this.owner.updateFilter();

		// show/hide filter
		this.owner.filterPanel.setVisible( shown );
		this.owner.revalidate();
		AnimatedLayout.enableAnimation( this.owner );

		// store toggle state in global preferences
		PreferencesUtil.putBooleanOrRemove( ColorScheme.getPreferences(),
			"properties.showfilter", shown, false );

		// focus filter
		if( shown )
			this.owner.filterField.requestFocus();
	}

	final PropertiesViewPanel owner;
}
