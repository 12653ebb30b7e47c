package com.garvodor;

/**
 * Loads the palette of a form and toolkit in the background (reading the palette file may take
 * a while) and shows it in the palette panel when done.
 */
class SourceValueCommand
	extends BackgroundTask<PaletteModel>
{
	final PalettePanel panel;
	private final PaletteManager manager;
	private final FormElement form;
	private final DesignContext context;

	SourceValueCommand( PalettePanel panel, PaletteManager manager, FormElement form, DesignContext context ) {
		this.panel = panel;
		this.manager = manager;
		this.form = form;
		this.context = context;
	}

	/** Starts loading. */
	void execute() {
		start();
	}

	@Override
	public PaletteModel computeResult() {
		return manager.getPaletteEntry( form, context );
	}

	@Override
	public void done() {
		PaletteModel palette = getValue();
		if( palette == null )
			return;

		panel.setPalette( palette );
		panel.restoreExpandedGroups();
	}
}
