package com.garvodor;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormRoot;

/**
 * Renders the nodes of the structure tree: the component's icon and name followed by
 * its class name, the form's root as "(form)", or the name of a binding group. While the
 * tree is in edit mode (names editable in place), only the name is shown.
 */
class ComponentTreeRenderer
	extends RichTreeCellRenderer
{
	private static final String BINDING_GROUP_ICON = "com/garvodor/designer/resources/bindings.png"; //NON-NLS

	private final ComponentTreePanel owner;
	private boolean editMode;

	ComponentTreeRenderer( ComponentTreePanel owner ) {
		this.owner = owner;
	}

	void setEditMode( boolean editMode ) {
		this.editMode = editMode;
	}

	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected,
		boolean expanded, boolean leaf, int row, boolean hasFocus )
	{
		super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row, hasFocus );

		Icon icon = null;
		if( value instanceof FormComponentTreeNode ) {
			FormComponent comp = ((FormComponentTreeNode) value).getComponent();
			String className = comp.getClassName();
			if( owner.designer != null && className != null )
				icon = owner.designer.getToolkitSupport().getBeanIcon( className );

			if( comp instanceof FormRoot )
				setText( DesignerStrings.getString( DesignerStrings.formLabel ) );
			else if( editMode || className == null )
				setText( comp.getName() );
			else {
				setContent( new TextBuilder()
					.append( comp.getName() )
					.append( "  " )
					.setStyle( TextStyle.SECONDARY )
					.append( StringUtil.simpleNameOf( className ) )
					.build() );
			}
		} else if( value instanceof ComponentTreeModel.BindingGroupNode ) {
			icon = IconLoader.getIcon( BINDING_GROUP_ICON );
			setText( ((ComponentTreeModel.BindingGroupNode) value).getBindingGroup().getName() );
		}

		setIcon( icon );
		return this;
	}
}
