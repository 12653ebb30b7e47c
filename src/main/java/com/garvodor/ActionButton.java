/*
 * Tool button bound to an ActionGroup. setCommand registers the button's mouse handler as a
 * property listener on the group, then shows the group's default action, or the group itself when
 * it has none. Each time the action or its enabled state changes, the current or disabled icon is
 * wrapped in a ButtonIcon and the action text is hidden. isOverIcon tests a mouse x position
 * against that wrapped icon.
 */
package com.garvodor;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * JButton implementation that can be tied to an ActionGroup.
 */
public class ActionButton
	extends ToolButton
{
	/*package*/ ActionGroup command;

	/*package*/ boolean rollover;

	private ButtonMouseHandler mouseHandler;

	public ActionButton() {
		init();
	}

	public ActionButton( ActionGroup command ) {
		init();
		setCommand( command );
	}

	private void init() {
		setIcon( new ButtonIcon( this, EmptyIcon.EMPTY_ICON ) );

		setModel( new ButtonStateModel( this ) );

		if( VersionUtil.IS_MAC_OS_X )
			setRolloverEnabled( true );

		mouseHandler = new ButtonMouseHandler( this );
		addMouseListener( mouseHandler );
		addMouseMotionListener( mouseHandler );
	}

	public ActionGroup getCommand() {
		return command;
	}

	public void setCommand( ActionGroup command ) {
		if( this.command != null )
			this.command.removePropertyChangeListener( mouseHandler );

		this.command = command;
		this.command.addPropertyChangeListener( mouseHandler );
		syncWithCommand();
	}

	/*package*/ final void syncWithCommand() {
		Action defaultAction = command.getDefaultAction();
		setAction( (defaultAction != null) ? defaultAction : command );
	}

	@Override
	public void setAction( Action a ) {
		super.setAction( a );
		setText( null );

		// Uses the disabled icon when the button is disabled, so the ButtonIcon wraps whichever
		// image should be visible right now.
		setIcon( new ButtonIcon( this, isEnabled() ? getIcon() : getDisabledIcon() ) );
		putClientProperty( "hideActionText", Boolean.TRUE );
	}

	/*package*/ final boolean isOverIcon( int x ) {
		Icon icon = getIcon();
		if( !(icon instanceof ButtonIcon) )
			return false;

		// Converts the component-relative x to an icon-relative x by subtracting the left inset.
		return ((ButtonIcon)icon).isOverIcon( x - getInsets().left );
	}

	@Override
	protected void actionPropertyChanged( Action action, String propertyName ) {
		super.actionPropertyChanged( action, propertyName );

		if( "enabled".equals( propertyName ) ) {
			// Reloads the action's own small icon before rewrapping, so getIcon returns the raw
			// icon rather than the ButtonIcon set earlier.
			super.actionPropertyChanged( action, Action.SMALL_ICON );
			setIcon( new ButtonIcon( this, isEnabled() ? getIcon() : getDisabledIcon() ) );
		}
	}
}
