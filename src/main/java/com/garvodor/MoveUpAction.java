/*
 * Moves the selected classpath entries up one slot from the index findFirstGap returns, then
 * reselects them at their new positions.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoveUpAction
	extends AbstractAction
{
	final ClasspathPanel editor;

	MoveUpAction( ClasspathPanel e ) {
		editor = e;
	}

	@Override
	public void actionPerformed( ActionEvent ev ) {
		editor.classpathList.setValueIsAdjusting( true );
		int[] indices = editor.classpathList.getSelectedIndices();
		int start = ListEditorPanel.findFirstGap( indices, 0 );
		if( start < 0 ) {
			// The adjusting flag set on entry must be cleared on this early return too.
			editor.classpathList.setValueIsAdjusting( false );
			return;
		}

		// Selected indices come back ascending, so with start 0 and selection {2,3}, entry 2 goes
		// to 1, then entry 3 goes to 2, and the selection becomes {1,2}.
		for( int i=start; i < indices.length; i++ ) {
			String value = editor.listModel.remove( indices[i] );
			editor.listModel.add( indices[i] - 1, value );
		}
		for( int i=start; i < indices.length; i++ )
			indices[i]--;

		editor.classpathList.setSelectedIndices( indices );
		editor.classpathList.setValueIsAdjusting( false );
	}
}
