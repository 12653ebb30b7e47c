/*
 * Builds a submenu that sets the labelFor reference of the selected labels. isLabelSelection
 * decides whether the menu applies; buildActions adds "(none)" and then one entry per component
 * name, once only; each entry's checked state comes from isCurrent when it is created, and
 * choosing it writes a FormReference, or null, into every selected component.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormReference;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;

/**
 * The "Set labelFor" sub menu of selected labels: "(none)" and every component that can take
 * the focus; choosing one sets the labels' labelFor property.
 */
class LabelForMenu
	extends ActionGroup
{
	private static final String LABEL_FOR = "labelFor"; //NON-NLS

	final FormDesignerPanel designer;
	final FormComponent[] components;

	LabelForMenu( FormDesignerPanel designer, FormComponent[] components ) {
		setSubMenu( true );
		this.designer = designer;
		this.components = components;
		SubMenuStrings.addMenuItems( this, SubMenuStrings.GROUP_3 );
	}

	/** Whether all given components are labels. */
	static boolean isLabelSelection( FormDesignerPanel designer, FormComponent[] components ) {
		// Without this check the loop would pass an empty selection and return true.
		if( components.length == 0 )
			return false;
		for( FormComponent comp : components ) {
			Class<?> cls = designer.getToolkitSupport().loadClass( comp.getClassName() );
			// A class that cannot be loaded counts as not being a label.
			if( cls == null || !JLabel.class.isAssignableFrom( cls ) )
				return false;
		}
		return true;
	}

	@Override
	protected void buildActions() {
		// Check states are computed only on this first build and are not refreshed later.
		if( getActionCount() > 0 )
			return; // already built

		addAction( new LabelForAction( SubMenuStrings.getText( SubMenuStrings.GROUP_3_ITEM_6 ), null ) );
		// A null name list leaves only the "(none)" entry.
		String[] names = ComponentReferenceEditor.getComponentNames( designer );
		if( names != null ) {
			for( String name : names )
				addAction( new LabelForAction( name, name ) );
		}
	}

	/** Whether every selected label refers to the given component (null: to none). */
	private boolean isCurrent( String name ) {
		for( FormComponent comp : components ) {
			Object value = comp.getProperty( LABEL_FOR );
			// Any value that is not a FormReference counts as no reference; with two labels
			// pointing at "a" and "b", no entry is checked, because every label must match.
			String current = (value instanceof FormReference) ? ((FormReference) value).getName() : null;
			if( !StringUtil.safeEquals( current, name ) )
				return false;
		}
		return true;
	}

	private class LabelForAction
		extends AbstractAction
	{
		private final String target;

		LabelForAction( String text, String target ) {
			super( text );
			this.target = target;
			putValue( Action.SELECTED_KEY, isCurrent( target ) );
		}

		@Override
		public void actionPerformed( ActionEvent e ) {
			// Does nothing when the designer refuses modifications.
			if( !designer.canModify() )
				return;

			for( FormComponent comp : components )
				comp.setProperty( LABEL_FOR, (target != null) ? new FormReference( target ) : null );
		}
	}
}
