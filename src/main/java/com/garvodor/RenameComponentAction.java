package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

/**
 * Renames the selected component: asks for the new name and checks it as the name property does.
 */
class RenameComponentAction
	extends ComponentAction
{
	RenameComponentAction( FormDesignerPanel designer ) {
		super( designer, "rename" );
		DesignerStrings.addMenuEntry( this, DesignerStrings.renameBase );
	}

	@Override
	protected boolean isApplicableFor( FormComponent[] comps ) {
		// one component, never the root
		return comps.length == 1 && !ComponentUtils.containsRoot( (FormSelectable[]) comps );
	}

	@Override
	public void perform( ActionEvent e, FormComponent[] comps ) {
		FormComponent component = comps[0];
		String oldName = component.getName();
		Object newName = JOptionPane.showInputDialog( designer, null, PropertiesViewStrings.getString( 513 ),
			JOptionPane.PLAIN_MESSAGE, null, null, oldName );
		// cancelled or unchanged
		if( newName == null || newName.equals( oldName ) )
			return;

		try {
			// check whether the new name is allowed
			ComponentPropertyUtil.checkName( designer, (String) newName, component.getParent() instanceof FormRoot );
		} catch( IllegalArgumentException ex ) {
			MessageDialog.showInformation( designer, DesignerStrings.getString( DesignerStrings.renameFailedKey ), ex.getMessage() );
			return;
		}

		component.setName( (String) newName );
	}
}
