package com.garvodor;

import javax.swing.Action;

/**
 * Action of a form designer. The name is its action command, the key in the designer's action
 * map.
 */
public abstract class FormAction
	extends SharedAction
{
	protected final FormDesignerPanel designer;

	public FormAction( FormDesignerPanel designer, String name ) {
		this( 0, designer, name );
	}

	/**
	 * @param style the style of the action (see SharedAction)
	 */
	public FormAction( int style, FormDesignerPanel designer, String name ) {
		super( style );
		this.designer = designer;
		if( name != null )
			putValue( Action.ACTION_COMMAND_KEY, name );
	}
}
