/*
 * Keyboard action that moves a TagTextPane's selection to the previous or next tag range, scanning
 * the pane's tag ranges relative to the current selection. At either end it either moves keyboard
 * focus to the neighbouring component or wraps around to the tag at the other end. Which one
 * happens depends on the moveFocusOnEdge flag and the pane's allowEmpty field.
 */
package com.garvodor;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Selects the previous or next tag in the tag text pane, or moves the focus.
 */
class TagNavigationAction
	extends AbstractAction
{
	private final boolean backward;
	private final boolean moveFocusOnEdge;
	final TagTextPane pane;

	public TagNavigationAction( TagTextPane pane, boolean backward, boolean moveFocusOnEdge ) {
		this.pane = pane;
		this.backward = backward;
		this.moveFocusOnEdge = moveFocusOnEdge;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		TextRange[] tagRanges = pane.getTagRanges();
		// With no tags there is nothing to select, so only the focus may move.
		if( tagRanges.length == 0 ) {
			if( moveFocusOnEdge )
				moveFocus();
			return;
		}

		int selStart;
		TextRange firstTag;
		TextRange lastTag;
		if( backward ) {
			selStart = pane.getSelectionStart();
			firstTag = tagRanges[0];
			if( selStart > firstTag.getEnd() ) {
				// Scans from the end for the nearest tag that ends before the selection start;
				// with tags 0-5, 7-12 and 14-20 and a selection start of 13, this selects 7-12.
				for( int i = tagRanges.length - 1; i >= 0; i-- ) {
					TextRange range = tagRanges[i];
					if( range.getEnd() < selStart ) {
						pane.select( range.getOffset(), range.getEnd() );
						return;
					}
				}
				// Reached when no tag ends before the selection start, for example when the
				// selection sits inside the first tag, which then gets selected.
				pane.select( firstTag.getOffset(), firstTag.getEnd() );
				return;
			}
			// At the first tag, focus leaves the pane only when moving focus is enabled and
			// allowEmpty is false; otherwise the selection wraps to the last tag.
			if( moveFocusOnEdge && !pane.allowEmpty ) {
				moveFocus();
				return;
			}
			lastTag = tagRanges[tagRanges.length - 1];
			pane.select( lastTag.getOffset(), lastTag.getEnd() );

		} else {
			selStart = pane.getSelectionEnd();
			lastTag = tagRanges[tagRanges.length - 1];
			if( selStart < lastTag.getOffset() ) {
				// Mirrors the backward case, using the selection end and picking the first tag
				// that starts after it.
				for( TextRange range : tagRanges ) {
					if( range.getOffset() > selStart ) {
						pane.select( range.getOffset(), range.getEnd() );
						return;
					}
				}
				pane.select( lastTag.getOffset(), lastTag.getEnd() );
				return;
			}
			if( moveFocusOnEdge && !pane.allowEmpty ) {
				moveFocus();
				return;
			}
			firstTag = tagRanges[0];
			pane.select( firstTag.getOffset(), firstTag.getEnd() );
		}
	}

	private void moveFocus() {
		KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		if( backward )
			kfm.focusPreviousComponent( pane );
		else
			kfm.focusNextComponent( pane );
	}
}
