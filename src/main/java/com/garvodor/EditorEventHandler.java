/*
 * Routes events for a palette panel back into that panel. Property changes switch the selected
 * tool button, reload the palette, or swap the active palette; palette model events insert, remove
 * or refresh groups and items in paletteContent; toggle selections go to setSelectedButton;
 * popup-trigger mouse events build a context menu. The handler keeps no state beyond its owner,
 * whose fields it reads and writes directly.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

/**
 * Editor event handler.
 */
class EditorEventHandler
	extends MouseAdapter
	implements PaletteModelListener, ItemListener, PropertyChangeListener
{
	final PalettePanel owner;

	EditorEventHandler( PalettePanel owner ) {
		super();
		this.owner = owner;
	}

	/** PropertyListener interface implementation */
	@Override
	public void propertyChange( PropertyChangeEvent evt ) {
		// Property names not listed below are ignored.
		switch( evt.getPropertyName() ) {
			case "mode":
				// Only the select and marquee modes change the button; any other mode leaves the
				// current selection alone.
				int mode = owner.model.getMode();
				if( mode == FormDesignerPanel.MODE_SELECT )
					owner.setSelectedButton( null );
				else if( mode == FormDesignerPanel.MODE_MARQUEE )
					owner.setSelectedButton( owner.marqueeButton );
				break;

			case "model":
			case "project":
				// reload palette when model changes
				owner.loadPalette();
				break;

			case "activePalette":
				// Swaps only when the panel still shows the replaced palette, compared by
				// identity, so a panel showing another palette is left unchanged.
				if( owner.getPalette() == evt.getOldValue() )
					owner.setPalette( (PaletteModel) evt.getNewValue() );
				break;
		}
	}

	/** PaletteModelListener interface implementation */
	@Override
	public void modelChanged( FormChangeEvent e ) {
		// Event types not listed below make no change.
		switch( e.getType() ) {
			case FormChangeEvent.TYPE_GROUP_ADDED:
				owner.paletteContent.insertItem( e.getGroup(), e.getIndex() );
				owner.restoreExpandedGroups();
				break;

			case FormChangeEvent.TYPE_GROUP_REMOVED:
				owner.paletteContent.removeItem( e.getIndex() );
				break;

			case FormChangeEvent.TYPE_GROUP_CHANGED:
				owner.paletteContent.refreshItem( e.getIndex() );
				break;

			case FormChangeEvent.TYPE_ITEM_ADDED:
				owner.paletteContent.insertChild( e.getGroup(), e.getItem(), e.getIndex() );
				break;

			case FormChangeEvent.TYPE_ITEM_REMOVED:
				owner.paletteContent.removeChild(  e.getGroup(), e.getItem() );
				break;

			case FormChangeEvent.TYPE_ITEM_CHANGED:
				owner.paletteContent.refreshChild(  e.getGroup(), e.getItem() );
				break;
		}
	}

	/** ItemListener interface implementation */
	@Override
	public void itemStateChanged( ItemEvent e ) {
		Object source = e.getSource();
		if( source instanceof JToggleButton ) {
			JToggleButton button = (JToggleButton) source;
			// Deselection events are ignored; only the button that becomes selected is reported.
			if( button.isSelected() )
				owner.setSelectedButton( button );
		}
	}

	/** MouseAdapter implementation */
	@Override
	public void mousePressed( MouseEvent e ) { showPopup( e ); }

	/**
	 * Both press and release are checked because isPopupTrigger is true on press on some platforms
	 * and on release on others.
	 */
	@Override
	public void mouseReleased( MouseEvent e ) { showPopup( e ); }

	private void showPopup( MouseEvent e ) {
		// dispatch popup menu trigger
		if( !e.isPopupTrigger() )
			return;

		// group is set only for a header click and item only for an item click; both stay null
		// elsewhere and reach the configure, delete and move actions as null.
		ComponentGroup group = null;
		PaletteItem item = null;

		ActionGroup ag = new ActionGroup();
		Object comp = e.getSource();

		// unwrap JLabel that represents items of palette
		if( (comp instanceof JLabel) && ((JLabel) comp).getParent() instanceof ToolbarButton )
			comp = ((ToolbarButton) ((JLabel) comp).getParent());

		// group the binding and expand actions apply to
		ComponentGroup targetGroup;
		// A header yields its group, an item its owner group, empty space in a group's scroll pane
		// that group, the palette background its last group, anything else null.
		if( comp instanceof ToolbarButton ) {
			// click on a group header
			group = ((ComponentScrollPanel) ((ToolbarButton) comp).getParent()).settings;
			targetGroup = group;
		} else if( comp instanceof ComponentLabel ) {
			// click on a palette item
			item = ((ComponentLabel) comp).item;
			targetGroup = item.getOwner();
			// Right-clicking an item also selects it; this cast relies on ComponentLabel being a
			// JToggleButton.
			owner.setSelectedButton( (JToggleButton) comp );
		} else if( comp instanceof JScrollPane &&
				   ((JScrollPane) comp).getParent() instanceof ComponentScrollPanel )
		{
			// click in a group, but not on an item
			targetGroup = ((ComponentScrollPanel)((JScrollPane)comp).getParent()).settings;
		} else if( comp == owner.paletteContent ) {
			// click somewhere in the palette: use last group
			int num = owner.palette.getChildCount();
			// With no groups the target is null; with three groups it is the one at index 2.
			targetGroup = (num > 0)
				? owner.palette.getChild( num - 1 )
				: null;
		} else
			targetGroup = null;

		// Binding and expand act on targetGroup, while configure and delete act only on the exact
		// group or item clicked.
		ag.addActions( new Action[] {
			new ChangeBindingAction( owner, targetGroup ),
			new ExpandGroupAction( owner, targetGroup ),
			new ConfigureAction( owner, group, item ),
			new DeleteComponentAction( owner, group, item ),
		} );

		ag.addActions( new Action[] {
			new MoveItemAction( owner, true, group, item ),
			new MoveItemAction( owner, false, group, item ),
		} );
		ag.addActionGroup( new PaletteOptionsAction( owner ) );
		ag.addActionGroup( owner.paletteManagerAction );

		JPopupMenu popup = FormGlobals.getContext()
			.getViewHost().createPopupMenu( ag );
		popup.addPopupMenuListener( new PopupCloseListener( this ) );
		// Recorded on the owner before the menu opens, so it is set for as long as the menu is
		// shown.
		owner.popupComponent = comp;
		popup.show( (Component) comp, e.getX(), e.getY() );
	}
}
