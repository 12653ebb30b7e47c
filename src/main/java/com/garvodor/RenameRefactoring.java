/*
 * Collects new class names for palette items when a class or package is renamed, storing one
 * pending name per item in renames. Both rename callbacks walk every item of every group through
 * forEachItem. applyRenames later writes a rename map onto the items on the event dispatch thread,
 * and snapshotNames builds a map of the same items' current class names.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class RenameRefactoring
	implements ModelListener
{
	public final PaletteModel project;
	/**
	 * A later rename of an item that is already a key replaces its earlier entry.
	 */
	public final HashMap<PaletteItem, String> renames = new HashMap<>();

	//---- constructor ---------------------------------------------------------

	RenameRefactoring( PaletteModel project ) {
		this.project = project;
	}

	@Override
	public void renameClass( String oldClassName, String newClassName ) {
		forEachItem( pItem -> {
			String itemClassName = pItem.getClassName();
			// An exact match takes the new name; otherwise, when isNestedKey accepts the item, the
			// text after the old name is kept, so a.B$C renamed from a.B to x.D becomes x.D$C.
			if( oldClassName.equals( itemClassName ) )
				recordRename( pItem, newClassName );
			else if( ComponentRegistry.isNestedKey( itemClassName, oldClassName ) )
				recordRename( pItem, newClassName.concat( itemClassName.substring( oldClassName.length() ) ) );
		} );
	}

	@Override
	public void renamePackage( String oldPackageName, String newPackageName, boolean isRecursive ) {
		forEachItem( pItem -> {
			String itemClassName = pItem.getClassName();
			// The text after the old package is kept, so a.b.X moved from package a.b to c becomes
			// c.X.
			if( ComponentRegistry.isChildPath( itemClassName, oldPackageName, isRecursive ) )
				recordRename( pItem, newPackageName.concat( itemClassName.substring( oldPackageName.length() ) ) );
		} );
	}

	private void recordRename( PaletteItem item, String newClassName ) {
		renames.put( item, newClassName );
	}

	@Override
	public boolean hasChanges() {
		return !renames.isEmpty();
	}

	private void forEachItem( Consumer<PaletteItem> consumer ) {
		ComponentGroup[] groups = project.getChildren();
		for( ComponentGroup group : groups ) {
			PaletteItem[] items = group.getChildren();
			for( PaletteItem pItem : items )
				consumer.accept( pItem );
		}
	}

	/**
	 * Stops at the first item whose class name passes the test.
	 */
	static boolean anyNameMatches( PaletteModel model, Predicate<String> test ) {
		ComponentGroup[] groups = model.getChildren();
		for( ComponentGroup group : groups ) {
			PaletteItem[] items = group.getChildren();
			for( PaletteItem pItem : items ) {
				if( test.test( pItem.getClassName() ) )
					return true;
			}
		}
		return false;
	}

	//---- apply ---------------------------------------------------------------

	/**
	 * Sets the new class names of the given palette items. Items whose name
	 * equals the simple name of their old class name also get the simple
	 * name of the new class name.
	 * <p>
	 * This method must run in the AWT event dispatcher thread.
	 *
	 * @see PaletteItem#setClassName
	 */
	public static void applyRenames( HashMap<PaletteItem, String> renames )
	{
		assert EventQueue.isDispatchThread();

		for( Map.Entry<PaletteItem, String> u : renames.entrySet() ) {
			PaletteItem pItem = u.getKey();
			final String newClassName = u.getValue();

			// This reads the old class name, so it must run before setClassName replaces it.
			if( StringUtil.safeEquals( pItem.getName(), StringUtil.simpleNameOf( pItem.getClassName() ) ) )
				pItem.setName( StringUtil.simpleNameOf( newClassName ) );
			pItem.setClassName( newClassName );
		}
	}

	/**
	 * Taken before applyRenames, the result holds the class names the renames replace, and it has
	 * the shape applyRenames accepts.
	 */
	public static HashMap<PaletteItem, String> snapshotNames( HashMap<PaletteItem, String> renames ) {
		HashMap<PaletteItem, String> result = new HashMap<>();
		for( PaletteItem pItem : renames.keySet() )
			result.put( pItem, pItem.getClassName() );
		return result;
	}
}
