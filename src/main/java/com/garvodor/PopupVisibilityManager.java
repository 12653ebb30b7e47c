package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Manages PopupMenuHandlers for a specific DesignSurface.
 */
class PopupVisibilityManager
		implements ValuesListener,
		PropertyChangeListener
{
	/* ---- public ----------------------------------*/

	/**
	 * Creates the PopupVisibilityManager instance for the given component
	 * or obtains an existing one.
	 */
	static PopupVisibilityManager forComponent( DesignSurface comp )
	{
		// One manager per selection context, cached as a client property. Every design surface
		// sharing that context shares the manager, its handler sets and its listeners.
		FormDesignerPanel context = comp.getSelectionContext();
		PopupVisibilityManager manager =
				(PopupVisibilityManager) context.getClientProperty( MANAGER_KEY );
		if( manager == null )
		{
			manager = new PopupVisibilityManager( context );
			context.putClientProperty( MANAGER_KEY, manager );
		}
		return manager;
	}

	/**
	 * Called by PopupMenuHandler to register the handler instance.
	 */
	void register( PopupMenuHandler handler )
	{
		this.containerHandlers.put( handler.getRootContainer(), handler );
	}

	/**
	 * Called by PopupMenuHandler to unregister the handler instance.
	 */
	void unregister( PopupMenuHandler handler )
	{
		handler.hidePopup();
		this.activeHandlers.remove( handler );
		this.pendingHandlers.remove( handler );
		this.containerHandlers.remove( handler.getRootContainer() );
	}

	/**
	 * Called by PopupMenuHandler to show its popup (when supposed).
	 */
	void show( PopupMenuHandler handler )
	{
		// Handlers already shown for the selection or shown temporarily only need their popup
		// shown again; no set changes.
		if( this.activeHandlers.contains( handler ) ||
			this.pendingHandlers.contains( handler ) )
		{
			handler.showPopup();
			return;
		}

		// handler is not active; show its popup temporarily
		// until the next selection change

		// get container for which handler will be shown
		FormContainer container = handler.getRootContainer();

		// hide all popup menus in pending list that are outside
		// of the currently clicked container
		for( Iterator<PopupMenuHandler> i = this.pendingHandlers.iterator(); i.hasNext(); )
		{
			PopupMenuHandler pendingHandler = i.next();
			// Removal goes through the iterator, so the pending set can change while it is walked.
			if( !ComponentUtils.isInside( container, pendingHandler.getRootContainer() ) )
			{
				pendingHandler.hidePopup();
				i.remove();
			}
		}

		// show popup and add it to the pending list
		handler.showPopup();
		this.pendingHandlers.add( handler );
	}

	/* ---- ValuesListener ---------------------------------*/
	@Override
	public void valuesChanged( ModelChange[] changes )
	{
		// Any model change re-applies the current selection, hiding temporary popups just as a
		// selection change does.
		updateSelection( this.component.getSelectedComponents() );
	}

	/* ---- PropertyChangeListener ---------------------------------*/

	/**
	 * Selection PropertyChangeListener.
	 */
	@Override
	public void propertyChange( PropertyChangeEvent e )
	{
		updateSelection( (FormComponent[]) e.getNewValue() );
	}

	/* ---- private ----------------------------------*/
	private final static String MANAGER_KEY = "__PopupVisibilityManager__";

	private final FormDesignerPanel component;

	// maps containers to handlers
	private final HashMap<FormContainer, PopupMenuHandler> containerHandlers = new HashMap<>();

	// currently displayed popup menus as result of the last selection change
	private HashSet<PopupMenuHandler> activeHandlers = new HashSet<>();

	// popup menus that are temporarily displayed until the next selection change
	private final HashSet<PopupMenuHandler> pendingHandlers = new HashSet<>();

	private PopupVisibilityManager( FormDesignerPanel component )
	{
		this.component = component;
		// Both the selection property and model value changes lead to updateSelection.
		component.addPropertyChangeListener( "selection0", this );
		component.addValuesListener( this );
	}

	/**
	 * Update currently shown menus based on selection.
	 */
	private void updateSelection( FormComponent[] selectedComponents )
	{
		// when selection has changed, hide all temporary popup menus
		hideAll( this.pendingHandlers );

		// With an empty selection, activeHandlers is cleared in place rather than replaced.
		if( selectedComponents.length == 0 )
		{
			// hide popup menu if there is no selection
			hideAll( this.activeHandlers );
			return;
		}

		// store all popup menus that are currently visible
		HashSet<PopupMenuHandler> oldActive = this.activeHandlers;
		// A fresh set is filled by activate(). Afterwards only popups in the old set and not the
		// new one are hidden, so popups that stay active are never hidden and reshown.
		this.activeHandlers = new HashSet<>();

		// activate popup menus for all selected components
		for( FormComponent selectedComponent : selectedComponents )
		{
			// find popup handler for selected component
			PopupMenuHandler handler = findHandler( selectedComponent );
			if( handler != null )
			{
				// show popup menus for handler and its parents
				activate( handler );
			}
		}

		// hide popup menus that are hidden now
		for( PopupMenuHandler handler : oldActive )
		{
			if( !this.activeHandlers.contains( handler ) )
				handler.hidePopup();
		}
	}

	/**
	 * Find popup handler in component hierarchy.
	 */
	private PopupMenuHandler findHandler( FormComponent selectedComponent )
	{
		// find first matching container in selected component hierarchy
		for( FormComponent comp = selectedComponent; comp != null; comp = comp.getParent() )
		{
			// Starts at the selected component itself. The nearest enclosing component with a
			// registered handler wins; null if there is none.
			PopupMenuHandler handler = this.containerHandlers.get( comp );
			if( handler != null )
				return handler;
		}
		return null;
	}

	/**
	 * Recursively activate popup menu for given handler and its parent containers.
	 */
	private void activate( PopupMenuHandler handler )
	{
		// first activate parents
		FormContainer container = handler.getRootContainer();
		// Parents are shown before their children. Recursion stops at the first parent container
		// without a handler.
		PopupMenuHandler parentHandler = this.containerHandlers.get( container.getParent() );
		if( parentHandler != null )
			activate( parentHandler );

		// then activate this handler
		handler.showPopup();
		this.activeHandlers.add( handler );
		// An activated handler is no longer temporary, so it leaves the pending set.
		this.pendingHandlers.remove( handler );
	}

	/**
	 * Hide all visible popup menus in set.
	 */
	private void hideAll( HashSet<PopupMenuHandler> set )
	{
		for( PopupMenuHandler handler : set )
			handler.hidePopup();
		// Clearing after the loop avoids modifying the set while it is iterated.
		set.clear();
	}
}
