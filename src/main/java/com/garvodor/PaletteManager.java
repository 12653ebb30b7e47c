package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * A singleton that manages palette preferences of visual designers.
 *
 */
public class PaletteManager
{
	/**
	 * Property name for a custom designer palette.
	 */
	public static final String CUSTOM_PALETTE = "custom";

	/**
	 * Property name for the active designer palette.
	 */
	public static final String ACTIVE_PALETTE = "activePalette";

	/**
	 * Gets the singleton instance.
	 */
	public static synchronized PaletteManager getInstance() {
		// Created lazily. The method is synchronized, so concurrent first calls get the same
		// instance.
		if( instance == null )
			instance = new PaletteManager();
		return instance;
	}

	private static PaletteManager instance;

	/** The store used when no designer root is given. */
	private PaletteCache defaultStore;

	/** A weak reference to the parent component for messages. */
	private WeakReference<Component> componentRef;

	/** A change support shared across all listeners. */
	final PropertyChangeSupport changeSupport = new PropertyChangeSupport( this );

	/**
	 * Creates a new instance.
	 * This is private; use getInstance().
	 */
	private PaletteManager() {
	}

	/**
	 * One shared store serves every caller that passes no designer root.
	 */
	final synchronized PaletteCache getDefaultStore() {
		if( defaultStore == null )
			defaultStore = new PaletteCache( this, null );
		return defaultStore;
	}

	private synchronized PaletteCache getStore( FormElement designerRoot ) {
		if( designerRoot == null )
			return getDefaultStore();

		// Each designer root keeps one cache under the PaletteCache class key, created on first
		// use.
		PaletteCache s = (PaletteCache) designerRoot.getClientProperty( PaletteCache.class );
		if( s == null ) {
			s = new PaletteCache( this, designerRoot );
			designerRoot.putClientProperty( PaletteCache.class, s );
		}
		return s;
	}

	final synchronized PaletteModel loadPaletteModel( DesignContext ctx ) {
		LabelSource lc = ctx.createInstance( LabelSource.class );

		// The parsed model is cached in lc.paletteModel, so the resource is read only the first time.
		if( lc.paletteModel == null ) {
			boolean done = false;

			try( InputStream in = PaletteManager.class.getClassLoader().getResourceAsStream( lc.getDefaultPaletteResource() ) ) {
				lc.paletteModel = XmlParser.parse( in );
				done = true;
			} catch( Exception e ) {
				e.printStackTrace();
			}

			// On any parse exception, the stack trace is printed and an empty PaletteModel is used
			// instead.
			if( !done )
				lc.paletteModel = new PaletteModel();
		}

		return lc.paletteModel;
	}

	public synchronized PaletteModel getPaletteEntry( FormElement designerRoot, DesignContext ctx ) {
		return getStore( designerRoot ).getPalette( ctx );
	}

	public void setPaletteEntry( FormElement designerRoot, DesignContext ctx, PaletteModel value ) {
		getStore( designerRoot ).setPalette( ctx, value );
	}

	public synchronized boolean hasPaletteEntry( FormElement designerRoot, DesignContext ctx ) {
		return getStore( designerRoot ).hasPalette( ctx );
	}

	public Component getComponent() {
		return (componentRef != null) ? componentRef.get() : null;
	}

	public void setComponent( Component parent ) {
		// Held weakly so the manager does not keep the component alive. getComponent returns null
		// before this is called or after the component is collected.
		componentRef = new WeakReference<>( parent );
	}

	/**
	 * Adds the specified listener to the list of change listeners.
	 *
	 * @param listener the listener.
	 */
	public void addChangeListener( PropertyChangeListener listener ) {
		changeSupport.addPropertyChangeListener( listener );
	}

	/**
	 * Removes the specified listener from the list of change listeners.
	 *
	 * @param listener the listener.
	 */
	public void removeChangeListener( PropertyChangeListener listener ) {
		changeSupport.removePropertyChangeListener( listener );
	}

	final PaletteModel readPaletteFile( SourceFile source )
	{
		try {
			// The stream is closed before the catch block runs.
			try( InputStream in = source.getInputStream(); ) {
				PaletteModel model = XmlParser.parse( in );
					model.ensureIds();
				return model;
			}
		} catch( Exception e ) {
			// Returns null at once. The error dialog appears later on the event thread after a
			// 1000 ms sleep on a background thread.
			new Thread( () -> {
				// short delay before showing the error
				try {
					Thread.sleep( 1000 );
				} catch( InterruptedException ex ) {
					// catch quietly
				}

				// show message box
				EventQueue.invokeLater( () -> MessageDialog.showErrorFormatted(
					 getComponent(),
					 PaletteStrings.getString( PaletteStrings.LOAD_FAILED_TITLE ),
					 PaletteStrings.getFormattedString( PaletteStrings.LOAD_FAILED_MESSAGE, source.getPath(),
							 e.toString() ) ) );
			} ).start();
		}
		return null;
	}

	/**
	 * A serialization error returns before getOutputStream is called, so the existing file is not
	 * opened. The 4096-byte buffer grows as needed.
	 */
	@SuppressWarnings("resource")
	void writePaletteFile( SourceFile source, PaletteModel model )
	{
		// serialize into a buffer first, then write it to the file
		ByteArrayOutputStream writer = new ByteArrayOutputStream( 4096 );

		try {
			PaletteWriter.write( model, writer );
		} catch( Exception e ) {
			MessageDialog.showErrorFormatted(
							 getComponent(),
							 PaletteStrings.getString( PaletteStrings.SAVE_FAILED_TITLE ),
							 PaletteStrings.getFormattedString( PaletteStrings.SAVE_FAILED_MESSAGE, source.getPath(), e.toString() ) );
			return;
		}

		try( OutputStream out = source.openOutputStream(); ) {
			writer.writeTo( out );
		} catch( Exception e ) {
			MessageDialog.showErrorFormatted(
							 getComponent(),
							 PaletteStrings.getString( PaletteStrings.SAVE_FAILED_TITLE ),
							 PaletteStrings.getFormattedString( PaletteStrings.SAVE_FAILED_MESSAGE, source.getPath(), e.toString() ) );
		}
	}

	boolean mergePalettes( PaletteModel to, PaletteModel from )
	{
		int fromVersion = from.getRevision();
		int toVersion = to.getRevision();

		// Merges only when "from" has a newer version than "to".
		if( toVersion >= fromVersion )
			return false;

		boolean result = false;
		int groupCount = from.getChildCount();

		for( int i = 0; i < groupCount; i++ ) {
			ComponentGroup grp = from.getChild( i );

			// Groups newer than "to" are copied whole. Otherwise only the items newer than "to"
			// are appended to the group with the same id. For example, with "to" at version 3, a
			// group at level 4 is copied, and an item flagged 5 in a level-2 group is appended.
			if( grp.getLevel() > toVersion ) {
				int index = findInsertIndex( to, from, grp.getId() );
				ComponentGroup copy = new ComponentGroup( grp );

				to.addChild( copy, index );
				result = true;
			} else {
				// test each item...
				int itemCount = grp.getChildCount();
				for( int j = 0; j < itemCount; j++ ) {
					PaletteItem item = grp.getChild( j );
					if( item.getFlags() > toVersion ) {
						ComponentGroup dstGroup = to.getChildByName( grp.getId() );

						// if the group is not found, insert a copy
						if( dstGroup == null ) {
							// A missing target group is created empty, with the source group's id,
							// name, icon and description.
							dstGroup = new ComponentGroup( grp.getId(), grp.getName(), grp
									.getIcon(), grp.getDescription() );
							to.addChild( dstGroup, findInsertIndex( to, from, grp
									.getId() ) );
						}

						dstGroup.insertChild( new PaletteItem( item ), -1 );
						result = true;
					}
				}
			}
		}

		// The version is raised even when nothing was inserted. The result reports only whether
		// something was added.
		to.setRevision( fromVersion );

		return result;
	}

	private int findInsertIndex( PaletteModel to, PaletteModel from, String grpId ) {
		int sourceIndex = from.indexOfName( grpId );
		if( sourceIndex < 0 )
			return -1;
		// A group that comes first in "from" is inserted at index 0.
		if( sourceIndex == 0 )
			return 0;

		// check if previous (in "from") exists in "to"
		// if so, insert after it
		String before = from.getChild( sourceIndex - 1 ).getId();
		int destIndex = to.indexOfName( before );
		// Otherwise it is inserted right after its predecessor from "from". If the group or its
		// predecessor is not found, -1 is returned.
		return (destIndex >= 0) ? (destIndex + 1) : -1;
	}
}
