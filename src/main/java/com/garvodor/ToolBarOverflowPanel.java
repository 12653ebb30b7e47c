/*
 * Places a toolbar in the centre of a BorderLayout and a second, initially hidden toolbar holding
 * a "more" button at the east edge. A resize listener is attached to this panel. A click on the
 * button collects the actions of the buttons from the first component that does not end inside the
 * visible width and shows them in a popup below the button. Subclasses may supply their own popup
 * through createOverflowMenu.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * A tool bar that shows a overflow menu button to select hidden buttons.
 */
public class ToolBarOverflowPanel
	extends JPanel
{
	final ActionToolBar toolBar;
	final ActionToolBar overflowPanel;
	private final ToolButton moreButton;

	public ToolBarOverflowPanel( ActionToolBar toolBar ) {
		super( new BorderLayout() );
		this.toolBar = toolBar;

		moreButton = new ToolButton( IconLoader.getIcon( "com/formdev/toolkit/resources/toolbar_more_arrow.png" ) );
		overflowPanel = new ActionToolBar();
		overflowPanel.setVisible( false );
		overflowPanel.setBorder( toolBar.getBorder() );
		overflowPanel.add( moreButton );

		add( this.toolBar, BorderLayout.CENTER );
		add( overflowPanel, BorderLayout.EAST );

		addComponentListener( new ToolBarOverflowResizeListener( this ) );
		moreButton.addActionListener( this::showOverflowMenu );
	}

	// returns true if the component ends within the visible width
	final boolean isOverflowing( Rectangle toolBarRect, Component comp ) {
		// Strict comparison: with a visible width of 200, a component at x 180 and width 20 ends
		// at 200, returns false and counts as hidden.
		return comp.getX() + comp.getWidth() < toolBarRect.width;
	}

	protected JPopupMenu createOverflowMenu( ActionGroup overflowActions ) {
		return new PopupMenuComponent( overflowActions );
	}

	private void showOverflowMenu( ActionEvent e ) {
		Rectangle toolBarRect = toolBar.getVisibleRect();
		Component[] components = toolBar.getComponents();

		// find first hidden button
		int index = 0;
		// Components that fit are skipped; the body runs only for the first that does not and then
		// returns, so if everything fits no menu appears.
		for( ; index < components.length; index++ ) {
			Component comp = components[index];
			if( isOverflowing( toolBarRect, comp ) )
				continue;

			// collect all hidden buttons to overflow menu
			ActionGroup overflowActions = new ActionGroup();
			ActionGroup popupGroup = null;

			for( int i2 = index; i2 < components.length; i2++ ) {
				Component comp2 = components[i2];
				if( comp2 instanceof AbstractButton ) {
					// ActionButton exposes its action through getCommand, other buttons through
					// getAction; buttons without an action are left out.
					Action action = (comp2 instanceof ActionButton)
						? ((ActionButton) comp2).getCommand()
						: ((AbstractButton)comp2).getAction();
					if( action != null ) {
						if( popupGroup == null )
							popupGroup = new ActionGroup();
						popupGroup.addAction( action );
					}
				} else if( comp2 instanceof JSeparator ) {
					// A separator closes the open group; leading or repeated separators add
					// nothing. With A, B, separator, C and B hidden first, the menu gets groups
					// {B} and {C}.
					if( popupGroup != null ) {
						overflowActions.addAction( popupGroup );
						popupGroup = null;
					}
				}
			}
			// The last group has no closing separator, so it is added here.
			if( popupGroup != null )
				overflowActions.addAction( popupGroup );

			// show popup menu
			if( overflowActions.getActionCount() > 0 )
				createOverflowMenu( overflowActions )
					.show( moreButton, 0, moreButton.getHeight() );
			return;
		}
	}
}
