/*
 * Edits a MigLayout BoundSize through three unit-value fields for preferred, minimum and maximum
 * size. setBoundSize fills the fields and records the linked and compact modes, and getBoundSize
 * reads the fields back into a new BoundSize. In linked mode, edits to the preferred field are
 * mirrored as hint text in the minimum field. Every field change ends in the onChanged hook.
 */
package com.garvodor;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.UnitValue;
import net.miginfocom.swing.MigLayout;

class BoundSizeEditorPanel
	extends JPanel
{
	BoundSizeEditorPanel() {
		initComponents();

		preferredField.addDelegateChangeListener( this::onFieldChanged );
		minimumField.addDelegateChangeListener( this::onFieldChanged );
		maximumField.addDelegateChangeListener( this::onFieldChanged );
	}

	/**
	 * Returns null only when all three fields are empty. With rejectMixed set and no minimum
	 * entered, the preferred value is reused as the minimum, so preferred 100px with an empty
	 * minimum yields min = pref = 100px.
	 */
	BoundSize getBoundSize( boolean rejectMixed, boolean depDefault ) {
		UnitValue pref = preferredField.getUnitValue( depDefault );
		UnitValue min = minimumField.getUnitValue( depDefault );
		UnitValue max = maximumField.getUnitValue( depDefault );

		// fall back to preferred size as minimum size
		if( rejectMixed && min == null ) {
			min = pref;
		}

		return (pref == null && min == null && max == null)
				? null
				: BoundSizeCodec.createBoundSize( min, pref, max );
	}

	void setBoundSize( BoundSize boundSize, boolean linked, boolean compact ) {
		this.linked = linked;
		this.compact = compact;

		UnitValue pref = (boundSize != null) ? boundSize.getPreferred() : null;
		UnitValue min = (boundSize != null) ? boundSize.getMin() : null;

		// The check uses identity (==), so a minimum that is equal to the preferred value but is a
		// separate UnitValue object stays in the minimum field.
		if( linked ) {
			// remove minimum size if it is the same as the preferred size
			if( min != null && min == pref )
				min = null;
		}

		preferredField.setUnitValue( pref, compact );
		minimumField.setUnitValue( min, compact );
		maximumField.setUnitValue( (boundSize != null) ? boundSize.getMax() : null, compact );
	}

	private void onFieldChanged( ChangeEvent e ) {
		Object source = e.getSource();

		// update minimum size field
		if( linked && source == preferredField ) {
			// use preferred size as minimum size
			String preferredText = preferredField.getText();
			minimumField.setHintText( preferredText.isEmpty() ? preferredField.getHintText() : preferredText );
			minimumField.setHintSmall( preferredText.isEmpty() );
		}

		onChanged();
	}

	/**
	 * Runs after a change in any of the three fields, and after the linked minimum hint has been
	 * updated.
	 */
	protected void onChanged() {
		// subclasses may do something here
	}

	private void initComponents() {
		MnemonicLabel preferredLabel = new MnemonicLabel();
		preferredField = new UnitValueField();
		MnemonicLabel minimumLabel = new MnemonicLabel();
		minimumField = new UnitValueField();
		MnemonicLabel maximumLabel = new MnemonicLabel();
		maximumField = new UnitValueField();

		//======== this ========
		setLayout( new MigLayout(
			"",
			// columns
			"[][80:80:200,fill]",
			// rows
			"[][][]" ) );

		//---- preferredLabel ----
		preferredLabel.setTextWithMnemonic( "&Preferred:" );
		preferredLabel.setLabelFor( preferredField );
		add( preferredLabel, "cell 0 0" );
		add( preferredField, "cell 1 0" );

		//---- minimumLabel ----
		minimumLabel.setTextWithMnemonic( "&Minimum:" );
		minimumLabel.setLabelFor( minimumField );
		add( minimumLabel, "cell 0 1" );
		add( minimumField, "cell 1 1" );

		//---- maximumLabel ----
		maximumLabel.setTextWithMnemonic( "Ma&ximum:" );
		maximumLabel.setLabelFor( maximumField );
		add( maximumLabel, "cell 0 2" );
		add( maximumField, "cell 1 2" );
	}

	private UnitValueField preferredField;
	private UnitValueField minimumField;
	private UnitValueField maximumField;

	/**
	 * Both flags are set only by setBoundSize; linked is read on each field change, so
	 * setBoundSize must run before linking takes effect.
	 */
	protected boolean linked;
	protected boolean compact;
}
