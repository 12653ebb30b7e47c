package com.garvodor;

/**
 * The read-only "name" node of a multiple selection (as NameProperty is for one object): its
 * tool tip lists the names of all selected objects.
 */
abstract class ListValueBase
	extends NamedValueBase
{
	final FormDesignerPanel designer;

	ListValueBase( FormDesignerPanel designer ) {
		super( "name", PropertiesViewStrings.getString( 512 ), String.class ); //NON-NLS
		this.designer = designer;
	}

	protected abstract int getGroupCount();
	protected abstract String getGroupName( int index );

	@Override
	public void setValue( Object value ) {
		// several objects can not get one name
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	public String getToolTip() {
		StringBuilder buf = new StringBuilder();
		for( int i = 0; i < getGroupCount(); i++ ) {
			if( i > 0 )
				buf.append( ", " );
			buf.append( getGroupName( i ) );
		}
		return buf.toString();
	}
}
