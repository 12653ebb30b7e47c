/*
 * Swing panel that shows and edits the top, left, bottom and right gaps around one named
 * component. Each side gets a row with a step-size field, a "pixel" unit label and a resizable
 * check box. load() records the synchronizer and component name and fills every row from
 * PropertyUpdater.computeFieldSettings. It also keeps each row's tags array on its field so later
 * calls can pass it back. commit() must follow load(): it validates the enabled fields one by one
 * and writes them through PropertyUpdater.updateProperty only when all of them pass.
 */
package com.garvodor;

import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Shows and modifies the gaps around a component.
 *
 * @serial exclude
 */
class GapsPanel
	extends JPanel
{
	/**
	 * Private client-property key for the tags array stored on each field; a fresh Object cannot
	 * clash with any other key placed on the same component.
	 */
	private static final Object clientPropertyKey = new Object();

	// init data
	private GroupLayoutSynchronizer model;
	/**
	 * Kept so commit() can look up the component node again at commit time; together with model it
	 * is null until load() runs.
	 */
	private String componentName;

	// components
	private JLabel titleLabel;
	private MnemonicLabel topLabel;
	private StepSizeField topField;
	private JLabel topUnitLabel;
	private MnemonicCheckBox topResizable;
	private MnemonicLabel leftLabel;
	private StepSizeField leftField;
	private JLabel leftUnitLabel;
	private MnemonicCheckBox leftResizable;
	private MnemonicLabel bottomLabel;
	private StepSizeField bottomField;
	private JLabel bottomUnitLabel;
	private MnemonicCheckBox bottomResizable;
	private MnemonicLabel rightLabel;
	private StepSizeField rightField;
	private JLabel rightUnitLabel;
	private MnemonicCheckBox rightResizable;
	
	/**
	 * Only builds the widgets; the rows stay empty until load() supplies a model and component
	 * name.
	 */
	GapsPanel() {
		initComponents();
	}

	void load( GroupLayoutSynchronizer model, String componentName ) {
		this.model = model;
		this.componentName = componentName;

		// update title
		titleLabel.setText( componentName );

		// The node is fetched once and shared by all four rows.
		ComponentNode node = model.groupModel.getComponentNode( componentName );

		// Top and bottom pass alignment 1, left and right pass alignment 0; beginEnd is 0 for top
		// and left and 1 for bottom and right. commit() uses the same pairs, so changing one place
		// means changing both.
		applyFieldSettings( node, 1, 0, topField, topResizable, topLabel, topUnitLabel );
		applyFieldSettings( node, 0, 0, leftField, leftResizable, leftLabel, leftUnitLabel );
		applyFieldSettings( node, 1, 1, bottomField, bottomResizable, bottomLabel, bottomUnitLabel );
		applyFieldSettings( node, 0, 1, rightField, rightResizable, rightLabel, rightUnitLabel );
	}

	/**
	 * Returns true after storing all enabled rows. The && chain stops at the first invalid field,
	 * so at most one dialog appears and nothing is written when any field fails.
	 */
	boolean commit() {
		// validate fields
		if( validateField( topField ) &&
			validateField( leftField ) &&
			validateField( bottomField ) &&
			validateField( rightField ) )
		{
			// store property values
			ComponentNode node = model.groupModel.getComponentNode( componentName );

			// Stores in the same side order and with the same alignment/beginEnd pairs as load().
			storeFieldSettings( node, 1, 0, topField, topResizable );
			storeFieldSettings( node, 0, 0, leftField, leftResizable );
			storeFieldSettings( node, 1, 1, bottomField, bottomResizable );
			storeFieldSettings( node, 0, 1, rightField, rightResizable );

			return true;
		}

		return false;
	}

	private void applyFieldSettings( ComponentNode node, int alignment, int beginEnd,
		StepSizeField field, JCheckBox checkBox, JComponent... labels )
	{
		FieldSettings fs = PropertyUpdater.computeFieldSettings( node, alignment, beginEnd, model.nodes );

		field.setValues( (fs.tags != null) ? fs.tags : new Object[0] );
		field.setValue( fs.value );
		checkBox.setSelected( fs.resizable );

		// The field, check box and every label passed as varargs share one enabled state; disabled
		// rows are later skipped by both validation and storing.
		field.setEnabled( fs.enabled );
		checkBox.setEnabled( fs.enabled );

		for( JComponent label : labels )
			label.setEnabled( fs.enabled );

		field.putClientProperty( clientPropertyKey, fs.tags );
	}

	/**
	 * Disabled fields always pass. A non-null ValidationResult means the value is rejected, and
	 * its message is shown under the gap dialog title.
	 */
	private boolean validateField( StepSizeField field ) {
		if( !field.isEnabled() )
			return true;

		ValidationResult vr = PropertyUpdater.validate( field.getValue(), (Object[]) field.getClientProperty( clientPropertyKey ) );
		if( vr != null ) {
			MessageDialog.showInformation( this, GroupLayoutStrings.getString( GroupLayoutStrings.gapTitleKey ), vr.getMessage() );
			// Focus moves to the rejected field so the user can correct it straight away.
			field.requestFocus();
			return false;
		}

		return true;
	}

	private void storeFieldSettings( ComponentNode node, int alignment, int beginEnd,
		StepSizeField field, JCheckBox checkBox )
	{
		// Disabled rows are never written, so their properties stay as load() found them.
		if( !field.isEnabled() )
			return;

		PropertyUpdater.updateProperty( model.groupModel, node, alignment, beginEnd,
				field.getValue(), checkBox.isSelected(),
				(Object[]) field.getClientProperty( clientPropertyKey ) );
	}

	/**
	 * Grid of four columns: label (min 50), field (min 75, filled), unit label, and a growing
	 * check-box column. Row 0 holds the title and is set off from the four side rows by an
	 * unrelated gap.
	 */
	private void initComponents() {
		JLabel gapsTitle = new JLabel();
		titleLabel = new JLabel();
		topLabel = new MnemonicLabel();
		topField = new StepSizeField();
		topUnitLabel = new JLabel();
		topResizable = new MnemonicCheckBox();
		leftLabel = new MnemonicLabel();
		leftField = new StepSizeField();
		leftUnitLabel = new JLabel();
		leftResizable = new MnemonicCheckBox();
		bottomLabel = new MnemonicLabel();
		bottomField = new StepSizeField();
		bottomUnitLabel = new JLabel();
		bottomResizable = new MnemonicCheckBox();
		rightLabel = new MnemonicLabel();
		rightField = new StepSizeField();
		rightUnitLabel = new JLabel();
		rightResizable = new MnemonicCheckBox();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[50:n][75:n,fill][]unrel[grow]",
			// rows
			"[center]unrel[center][center][center][center]"));

		//---- gapsTitle ----
		gapsTitle.setText("Gaps around component:");
		add(gapsTitle, "cell 0 0 4 1");

		//---- titleLabel ----
		titleLabel.setFont(titleLabel.getFont().deriveFont(titleLabel.getFont().getStyle() | Font.BOLD));
		// Shares cell 0 0 with gapsTitle, so the bold component name flows right after the heading
		// text in the same spanned cell.
		add(titleLabel, "cell 0 0 4 1");

		//---- topLabel ----
		topLabel.setTextWithMnemonic("&Top:");
		// Links each side label to its field, so the label's mnemonic targets that field.
		topLabel.setLabelFor(topField);
		add(topLabel, "cell 0 1");

		//---- topField ----
		topField.setEditable(true);
		add(topField, "cell 1 1");

		//---- topUnitLabel ----
		topUnitLabel.setText("pixel");
		add(topUnitLabel, "cell 2 1");

		//---- topResizable ----
		topResizable.setTextWithMnemonic("R&esizable");
		// The four check-box texts put & before different letters (e, s, i, z), none of which
		// repeats the T, L, B or R of the side labels.
		add(topResizable, "cell 3 1");

		//---- leftLabel ----
		leftLabel.setTextWithMnemonic("&Left:");
		leftLabel.setLabelFor(leftField);
		add(leftLabel, "cell 0 2");

		//---- leftField ----
		leftField.setEditable(true);
		add(leftField, "cell 1 2");

		//---- leftUnitLabel ----
		leftUnitLabel.setText("pixel");
		add(leftUnitLabel, "cell 2 2");

		//---- leftResizable ----
		leftResizable.setTextWithMnemonic("Re&sizable");
		add(leftResizable, "cell 3 2");

		//---- bottomLabel ----
		bottomLabel.setTextWithMnemonic("&Bottom:");
		bottomLabel.setLabelFor(bottomField);
		add(bottomLabel, "cell 0 3");

		//---- bottomField ----
		bottomField.setEditable(true);
		add(bottomField, "cell 1 3");

		//---- bottomUnitLabel ----
		bottomUnitLabel.setText("pixel");
		add(bottomUnitLabel, "cell 2 3");

		//---- bottomResizable ----
		bottomResizable.setTextWithMnemonic("Res&izable");
		add(bottomResizable, "cell 3 3");

		//---- rightLabel ----
		rightLabel.setTextWithMnemonic("&Right:");
		rightLabel.setLabelFor(rightField);
		add(rightLabel, "cell 0 4");

		//---- rightField ----
		rightField.setEditable(true);
		add(rightField, "cell 1 4");

		//---- rightUnitLabel ----
		rightUnitLabel.setText("pixel");
		add(rightUnitLabel, "cell 2 4");

		//---- rightResizable ----
		rightResizable.setTextWithMnemonic("Resi&zable");
		add(rightResizable, "cell 3 4");
	}
}
