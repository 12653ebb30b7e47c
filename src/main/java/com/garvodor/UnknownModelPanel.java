/*
 * Shows, read-only, the class name of a spinner model that has no dedicated editor. It hands the
 * same model back unchanged from getModel.
 */
package com.garvodor;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerModel;

import net.miginfocom.swing.MigLayout;

class UnknownModelPanel
		extends JPanel
		implements SpinnerModelHolder
{
	/* ---- private ----------------------------------*/
	private SpinnerModel model;

	/**
	 * Creates a new instance.
	 */
	UnknownModelPanel( SpinnerModelPropertyEditor owner )
	{
		super();
		this.owner = owner;
		buildUi();
	}

	/**
	 * @see SpinnerModelHolder#getModelClass
	 */
	@Override
	public Class<? extends SpinnerModel> getModelClass()
	{
		// No model class is claimed here, unlike holders tied to one SpinnerModel type.
		return null;
	}

	/**
	 * @see SpinnerModelHolder#getModel
	 */
	@Override
	public SpinnerModel getModel()
	{
		return this.model;
	}

	/**
	 * @see SpinnerModelHolder#setModel
	 */
	@Override
	public void setModel( SpinnerModel model )
	{
		this.model = model;
		// The model must be non-null, since its class name is read at once. getModel returns null
		// until this runs.
		this.modelField.setText( this.model.getClass().getName() );
	}

	private void buildUi()
	{
		JLabel infoLabel = new JLabel();
		this.modelField = new HintTextField();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			// columns
			"[80:n]" +
				"[grow,fill]",
			// rows
			"[center]" ) );

		//---- infoLabel ----
		infoLabel.setText( "Unknown model:" );
		add( infoLabel, "cell 0 0" );

		//---- modelField ----
		this.modelField.setEditable( false );
		this.modelField.setColumns( 10 );
		add( this.modelField, "cell 1 0" );
	}

	final SpinnerModelPropertyEditor owner;
	private HintTextField modelField;
}
