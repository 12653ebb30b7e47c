/*
 * Holds an ordered list of Swing actions, any of which may itself be a group, and flattens that
 * tree into one list for menus or toolbars. Each change to the list fires an "actions" property
 * change with null old and new values, so listeners must re-read the list rather than compare
 * values. updateActions lets a subclass rebuild its entries through buildActions while those
 * events are held back and replaced by at most one event afterwards. In the flat list, null stands
 * for a separator and a NoOpAction carrying a group's name stands for a header.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Groups actions to allow nested actions.
 * Each Action in the "actions" list can be
 * an ActionGroup itself containing another "actions" list.
 */
public class ActionGroup
	extends SharedAction
{
	public static final String ACTIONS_PROPERTY = "actions";
	public static final String DEFAULT_ACTION_PROPERTY = "defaultAction";
	/**
	 * Shared zero-length result returned by getActions and getFlatActions when there is nothing to
	 * return, so those calls allocate no array.
	 */
	private static final Action[] EMPTY_ACTIONS = new Action[0];

	private final ArrayList<Action> actionList = new ArrayList<Action>();
	private Action defaultAction;
	/**
	 * When true, flattenInto adds this group as a single entry instead of expanding it inline with
	 * a header or separator.
	 */
	private boolean subMenu = false;
	private boolean compact = false;
	/**
	 * True only while buildActions runs; changedWhileUpdating then records that at least one
	 * "actions" event was held back.
	 */
	private boolean updating;
	private boolean changedWhileUpdating;

	public ActionGroup()
	{
	}

	public ActionGroup( String name )
	{
		super( name );
	}

	public ActionGroup( String name, Icon icon )
	{
		super( name, icon );
	}

	public ActionGroup( Action[] actions )
	{
		setActions( actions );
	}

	public ActionGroup( String name, Action[] actions )
	{
		super( name );
		setActions( actions );
	}

	public ActionGroup( Action action )
	{
		addAction( action );
	}

	public ActionGroup( String name, Action action )
	{
		super( name );
		addAction( action );
	}

	public Action getDefaultAction() {
		return defaultAction;
	}

	public void setDefaultAction( Action newDefaultAction ) {
		// Identity comparison: setting the same instance again fires no event.
		if( newDefaultAction == defaultAction )
			return;

		Action oldValue = defaultAction;
		defaultAction = newDefaultAction;
		firePropertyChange( DEFAULT_ACTION_PROPERTY, oldValue, newDefaultAction );
	}

	public boolean isSubMenu() {
		return subMenu;
	}

	public void setSubMenu( boolean subMenu ) {
		this.subMenu = subMenu;
	}

	public boolean isCompact() {
		return compact;
	}

	public void setCompact( boolean compact ) {
		this.compact = compact;
	}

	public int getActionCount() {
		return actionList.size();
	}

	public Action getAction( int index )
	{
		return actionList.get( index );
	}

	/**
	 * Unlike addAction, this performs no duplicate check.
	 */
	public void setAction( int index, Action action )
	{
		actionList.set( index, action );
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	/**
	 * Returns a new array each time the list is non-empty, so callers cannot change the list
	 * through the result.
	 */
	public Action[] getActions() {
		return actionList.size() > 0
			? actionList.toArray( new Action[actionList.size()] )
			: EMPTY_ACTIONS;
	}

	public void setActions( Action[] actions )
	{
		actionList.clear();
		actionList.ensureCapacity( actions.length );
		for( Action action : actions )
			actionList.add( action );
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	/**
	 * Duplicates are found with contains, which uses equals; a repeated add is ignored and fires
	 * no event.
	 */
	public void addAction( Action action )
	{
		// suppress adding the same action
		if( actionList.contains( action ) )
			return;

		actionList.add( action );
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	public void insertAction( int index, Action action )
	{
		// suppress adding the same action
		if( actionList.contains( action ) )
			return;

		// Out-of-range indexes are clamped instead of throwing: with three actions, index -2
		// inserts at 0 and index 9 appends at position 3.
		index = Math.min( Math.max( index, 0 ), actionList.size() );
		actionList.add( index, action );
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	/**
	 * Adds the array as one new unnamed group entry; when flattened, it expands inline preceded by
	 * a separator.
	 */
	public void addActions( Action[] actions )
	{
		addAction( new ActionGroup( actions ) );
	}

	public void addNamedActions( String name, Action[] actions )
	{
		addAction( new ActionGroup( name, actions ) );
	}

	public void addActionGroup( Action group )
	{
		addAction( new ActionGroup( group ) );
	}

	public void addNamedAction( String name, Action action )
	{
		addAction( new ActionGroup( name, action ) );
	}

	public void removeAction( Action action )
	{
		// nothing to remove if the action is not in the list
		if( !actionList.contains( action ) )
			return;

		actionList.remove( action );
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	public void removeActionAt( int index )
	{
		// A bad index throws IndexOutOfBoundsException before any event fires.
		actionList.remove( index );
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	public void removeAllActions()
	{
		actionList.clear();
		firePropertyChange( ACTIONS_PROPERTY, null, null );
	}

	/**
	 * Returns a flat list of actions with separators and group headers.
	 * Nested action groups are included if isSubMenu() returns false.
	 */
	public Action[] getFlatActions()
	{
		ArrayList<Action> flatActions = new ArrayList<Action>();
		// flattenInto closes each expanded group with a separator, so the list usually ends in
		// null; only that one last entry is dropped.
		flattenInto( flatActions, this );

		// remove trailing separator
		if( flatActions.size() > 0 && flatActions.get( flatActions.size() - 1 ) == null )
			flatActions.remove( flatActions.size() - 1 );

		return flatActions.size() > 0
			? flatActions.toArray( new Action[flatActions.size()] )
			: EMPTY_ACTIONS;
	}

	/**
	 * Traced for an unnamed root [A, group "Edit" [B, C], D]: A is added; Edit gets a header
	 * because A precedes it, then B, C and a separator; then D and the root's separator.
	 * getFlatActions then drops the final null, giving [A, Edit, B, C, null, D].
	 */
	private static void flattenInto( ArrayList<Action> flatActions, ActionGroup group )
	{
		group.updateActions();

		Action[] actions = group.getActions();
		// An empty group contributes nothing, not even a header or separator.
		if( actions.length == 0 )
			return;

		// add header or separator if last action can't be used as separator
		if( !group.isSubMenu() ) {
			String name = (String) group.getValue( NAME );
			if( name != null ) {
				// A pending separator is replaced by the header rather than kept in front of it.
				if( flatActions.size() > 0 && flatActions.get( flatActions.size() - 1 ) == null )
					flatActions.set( flatActions.size() - 1, new NoOpAction( name ) );
				else
					flatActions.add( new NoOpAction( name ) );
			} else {
				// An unnamed group gets a separator only when something precedes it that is not
				// already a separator or header, which avoids leading or doubled separators.
				if( flatActions.size() > 0 && !isSeparatorOrHeader( flatActions.get( flatActions.size() - 1 ) ) )
					flatActions.add( null ); // null=separator
			}
		}

		for( Action action : actions ) {
			// Groups marked as submenus are added as a single entry, not expanded.
			if( action instanceof ActionGroup && !((ActionGroup) action).isSubMenu() ) {
				flattenInto( flatActions, (ActionGroup) action );
			} else
				flatActions.add( action );
		}

		// add separator if last action can't be used as separator
		if( !group.isSubMenu() && flatActions.size() > 0 && !isSeparatorOrHeader( flatActions.get( flatActions.size() - 1 ) ) )
			flatActions.add( null ); // null=separator
	}

	private static boolean isSeparatorOrHeader( Action action ) {
		return action == null || (action instanceof NoOpAction);
	}

	/**
	 * A nested call made during buildActions returns at once; the method is final, so subclasses
	 * change only buildActions.
	 */
	public final void updateActions()
	{
		if( updating )
			return;

		updating = true;
		changedWhileUpdating = false;
		try {
			// The finally block resets the flag and fires the held-back event even if buildActions
			// throws.
			buildActions();
		} finally {
			updating = false;

			if( changedWhileUpdating )
				firePropertyChange( ACTIONS_PROPERTY, null, null );
		}
	}

	/**
	 * Subclasses may override this method to build the actions dynamically.
	 */
	protected void buildActions() {
	}

	@Override
	protected void firePropertyChange( String name, Object oldValue, Object newValue )
	{
		// Only "actions" events are held back; others, such as defaultAction changes, still fire
		// during an update.
		if( updating && ACTIONS_PROPERTY.equals( name ) )
		{
			changedWhileUpdating = true;
			return;
		}

		super.firePropertyChange( name, oldValue, newValue );
	}

	/**
	 * Dummy, but required to implement Action.
	 */
	@Override
	public void actionPerformed( ActionEvent e )
	{
	}
}
