package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * A dialog to edit the layout manager and its properties.
 */
public class LayoutManagerDialog
	extends BaseDialog
{
	//---- Fields -------------------------------------------------------------

	/**
	 * The owner.
	 */
	private final DesignContext owner;

	/**
	 * The parent model.
	 */
	private final FormElement model;

	/**
	 * The layout panel.
	 */
	private LayoutPanel layoutPanel;


	//---- Constructor --------------------------------------------------------

	/**
	 * Constructs a layout dialog for the given owner.
	 *
	 * @param owner The dialog's owner.
	 * @param type The content type.
	 * @param model The model for which to display the layout manager settings.
	 * @param id The identifier whose short name is shown in the texts.
	 */
	public LayoutManagerDialog( Component owner, DesignContext type, FormElement model, String id )
	{
		super( owner );

		// Initialize
		this.owner = type;
		this.model = model;

		// short name for the texts
		String name = StringUtil.simpleNameOf( id );

		setTitle( MessageBundle.getFormattedString( MessageBundle.LAYOUT_DIALOG_TITLE, new Object[] { name } ) );
		setTitleText( MessageBundle.getFormattedString( MessageBundle.LAYOUT_DIALOG_HEADING, new Object[] { name } ) );
		setMessageText( MessageBundle.getString( MessageBundle.LAYOUT_DIALOG_DESCRIPTION ) );
		setHelpId( "layouts.index" );
	}


	//---- Accessors ----------------------------------------------------------

	/**
	 * Asks the layout panel whether the layout is enabled.
	 *
	 * @return true if so, false if not.
	 */
	boolean isApplyAllowed()
	{
		// layoutPanel is assigned in createContent, so these accessors work only after the content
		// has been created.
		return layoutPanel.isLayoutEnabled();
	}

	/**
	 * Enables or disables the editor of the layout panel.
	 *
	 * @param applyAllowed true to enable, false to disable.
	 */
	void setApplyAllowed( boolean applyAllowed )
	{
		layoutPanel.setEditorEnabled( applyAllowed );
	}

	/**
	 * Retrieves the layout manager.
	 *
	 * @return The layout manager created by the layout panel.
	 */
	public FormLayoutManager getLayoutManager()
	{
		// Each call creates a new layout manager from the panel's current settings.
		return layoutPanel.createLayoutManager();
	}


	//---- Layout Creation ----------------------------------------------------

	@Override
	protected JComponent createContent()
	{
		layoutPanel = new LayoutPanel( owner, model, false, true );

		// Done
		return layoutPanel;
	}


	//---- Actions ------------------------------------------------------------

	@Override
	public void ok()
    {
		// If saving the layout choice fails, the dialog stays open.
		if( !layoutPanel.saveLayoutChoice() )
			return;

		// Pop down the dialog
		super.ok();
    }
}
