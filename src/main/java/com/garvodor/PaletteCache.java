package com.garvodor;

/**
 * Caches one palette model per toolkit.
 * <p/>
 * With a form element, palettes are read from palette files resolved relative to the
 * form's source file; if there is none, the default store is used.
 * Without a form element (standalone), the default palette location is used and a new
 * palette is created if no palette file exists.
 */
class PaletteCache
	implements PaletteModelListener
{
	private final FormElement context;
	final PaletteManager manager;

	private final boolean[] initialized;
	private final SourceFile[] descriptors;
	private final PaletteModel[] palettes;

	PaletteCache( PaletteManager manager, FormElement context ) {
		this.manager = manager;
		this.context = context;
		int toolkitsLength = ToolkitRegistry.getToolkits().length;

		initialized = new boolean[toolkitsLength];
		descriptors = new SourceFile[toolkitsLength];
		palettes = new PaletteModel[toolkitsLength];
	}

	private int ensureLoaded( DesignContext ctx ) {
		LabelSource labelSource = ctx.createInstance( LabelSource.class );

		// get index of toolkit
		int pos = StringUtil.indexOfIdentity( ToolkitRegistry.getToolkits(), ctx );

		// already initialized
		if( initialized[pos] )
			return pos;

		initialized[pos] = true;

		// resolve palette file
		SourceFile descriptor = null;
		if( context != null ) {
			SourceFile formFile = context.getSourceFile();
			if( formFile != null )
				descriptor = formFile.resolve( labelSource.getPaletteFileName() );
		} else
			descriptor = FormGlobals.getContext().getDefaultSourceFile().resolve( labelSource.getPaletteFileName() );

		descriptors[pos] = descriptor;
		return pos;
	}

	private boolean isStandalone() {
		return context == null;
	}

	/**
	 * Requests a palette for the given toolkit.
	 * If the palette file exists, it is read and merged with the current palette; the merged
	 * palette is written back if the merge changed it.
	 *
	 * @param ctx The current design context.
	 * @return A palette model, if it exists.
	 */
	synchronized PaletteModel getPalette( DesignContext ctx ) {
		int pos = ensureLoaded( ctx );
		if( palettes[pos] != null )
			return palettes[pos];

		// read palette file and merge
		SourceFile desc = descriptors[pos];
		if( desc != null && desc.exists() ) {
			palettes[pos] = manager.readPaletteFile( desc );
			if( palettes[pos] != null && manager.mergePalettes( palettes[pos], manager.loadPaletteModel( ctx ) ) )
				manager.writePaletteFile( desc, palettes[pos] );
		}

		if( palettes[pos] == null && isStandalone() )
			palettes[pos] = new PaletteModel( manager.loadPaletteModel( ctx ) );

		if( palettes[pos] != null )
			palettes[pos].addChangeListener( this );

		if( palettes[pos] == null && !isStandalone() ) {
			// reuse the default palette store in this case
			return manager.getDefaultStore().getPalette( ctx );
		}

		return palettes[pos];
	}

	/**
	 * Sets the palette model for the given toolkit, writes it to the palette file
	 * and notifies listeners.
	 */
	void setPalette( DesignContext ctx, PaletteModel model ) {
		int pos = ensureLoaded( ctx );

		// delegate to the default store
		if( palettes[pos] == null && !isStandalone() ) {
			manager.getDefaultStore().setPalette( ctx, model );
			return;
		}

		PaletteModel oldValue = palettes[pos];

		// stop listening
		if( palettes[pos] != null )
			palettes[pos].removeChangeListener( this );

		// set new palette model and start listening
		palettes[pos] = model;
		palettes[pos].addChangeListener( this );

		// write file to disk
		manager.writePaletteFile( descriptors[pos], model );

		// notify anybody listening to changes of the active palette
		manager.changeSupport.firePropertyChange( "activePalette", oldValue, model );
	}

	synchronized boolean hasPalette( DesignContext ctx ) {
		int pos = ensureLoaded( ctx );
		if( isStandalone() || (descriptors[pos] != null && descriptors[pos].exists()) )
			return palettes[pos] != null;

		return manager.getDefaultStore().hasPalette( ctx );
	}

	@Override
	public void modelChanged( FormChangeEvent e ) {
		PaletteModel model = e.getPaletteModel();
		for( int i = 0; i < palettes.length; i++ ) {
			if( model == palettes[i] )
				manager.writePaletteFile( descriptors[i], model );
		}
	}
}
