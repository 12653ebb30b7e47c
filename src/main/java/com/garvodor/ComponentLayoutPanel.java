/*
 * Builds a panel of nine labeled fields that edit a MigLayout LC object, each field paired with a
 * value-editor model. setLayoutConstraints gives every model the LC, loads the model's value into
 * its field and records what the field shows. getLayoutConstraints writes back only the fields
 * whose value now differs from that record. initComponents must run before the first
 * setLayoutConstraints, because initEditor and saveEditor use the field references it creates.
 */
package com.garvodor;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel to edit a {@link net.miginfocom.layout.LC}.
 *
 */
public class ComponentLayoutPanel
	extends JPanel
{
	/**
	 * Each model is tied to one field through matching calls in both setLayoutConstraints and
	 * getLayoutConstraints, so a new model needs a line in both lists.
	 */
	private final AlignmentProperty horizontalAlignmentModel = new AlignmentProperty( true, ConstraintConverter.horizontalAlignOptions, ConstraintConverter.columnIcons );
	private final AlignmentProperty verticalAlignmentModel = new AlignmentProperty( false, ConstraintConverter.verticalAlignOptions, ConstraintConverter.rowIcons );
	private final FillPropertyHandler fillModel = new FillPropertyHandler();
	private final HideModeProperty hideModeModel = new HideModeProperty();
	private final GridGapsHandler gapsModel = new GridGapsHandler();
	private final InsetsProperty insetsModel = new InsetsProperty();
	private final RightToLeftProperty rightToLeftModel = new RightToLeftProperty( null );
	private final BottomToTopOption bottomToTopModel = new BottomToTopOption();
	private final VisualPaddingProperty visualPaddingModel = new VisualPaddingProperty();

	/**
	 * Never null after construction, because the constructor installs a fresh LC;
	 * setLayoutConstraints replaces it.
	 */
	private net.miginfocom.layout.LC layoutConstraints;
	/** The value each editor showed when the LC was set; only a changed one is written back. */
	private final Map<AlternateValueField, Object> shownValues = new HashMap<>();

	/**
	 * Created in initComponents; null before that call.
	 */
	private AlternateValueField insetsField;
	private AlternateValueField gapsField;
	private AlternateValueField horizontalAlignmentCombo;
	private AlternateValueField verticalAlignmentCombo;
	private AlternateValueField fillCombo;
	private AlternateValueField hideModeCombo;
	private AlternateValueField rightToLeftCombo;
	private AlternateValueField bottomToTopCombo;
	private AlternateValueField visualPaddingCombo;

	public ComponentLayoutPanel() {
		initComponents();

		// Must come after initComponents, since initEditor uses the fields it creates; the empty
		// LC gives every field a starting value.
		setLayoutConstraints( new net.miginfocom.layout.LC() );
	}

	/**
	 * Writes each changed editor value back into the same LC object passed to setLayoutConstraints and
	 * returns it. The caller's object is therefore modified.
	 */
	net.miginfocom.layout.LC getLayoutConstraints() {
		// save editor values
		saveEditor( horizontalAlignmentCombo, horizontalAlignmentModel );
		saveEditor( verticalAlignmentCombo, verticalAlignmentModel );
		saveEditor( fillCombo, fillModel );
		saveEditor( hideModeCombo, hideModeModel );
		saveEditor( gapsField, gapsModel );
		saveEditor( insetsField, insetsModel );
		saveEditor( rightToLeftCombo, rightToLeftModel );
		saveEditor( bottomToTopCombo, bottomToTopModel );
		saveEditor( visualPaddingCombo, visualPaddingModel );

		// Returns the same object passed to setLayoutConstraints, or the constructor's own LC if
		// none was passed.
		return layoutConstraints;
	}

	void setLayoutConstraints( net.miginfocom.layout.LC lc ) {
		// remember the layout constraints that this panel changes
		layoutConstraints = lc;

		// Each call replaces that field's entry in shownValues, so later edits are compared with
		// values loaded from this LC rather than from an earlier one.
		initEditor( horizontalAlignmentCombo, horizontalAlignmentModel );
		initEditor( verticalAlignmentCombo, verticalAlignmentModel );
		initEditor( fillCombo, fillModel );
		initEditor( hideModeCombo, hideModeModel );
		initEditor( gapsField, gapsModel );
		initEditor( insetsField, insetsModel );
		initEditor( rightToLeftCombo, rightToLeftModel );
		initEditor( bottomToTopCombo, bottomToTopModel );
		initEditor( visualPaddingCombo, visualPaddingModel );
	}

	private void initEditor( AlternateValueField editor, AbstractValueEditor<net.miginfocom.layout.LC,?,?> alignmentHandler ) {
		// The model receives the LC before its value is read and shown in the field.
		alignmentHandler.setSingleValue( layoutConstraints );
		editor.setPropertyModel( alignmentHandler );
		editor.setValue( alignmentHandler.getValue() );
		// The record is read back from the field, not from the model, so an untouched field
		// compares equal in saveEditor even if the field holds the value in another form.
		shownValues.put( editor, editor.getValue() );
	}

	private void saveEditor( AlternateValueField editor, AbstractValueEditor<net.miginfocom.layout.LC,?,?> alignmentHandler ) {
		Object value = editor.getValue();
		// Objects.equals treats two nulls as equal, so a field that showed no value and still
		// shows none writes nothing. Example: if only the fill field changed, only
		// fillModel.setValue runs.
		if( !Objects.equals( value, shownValues.get( editor ) ) )
			alignmentHandler.setValue( value );
	}

	private void initComponents() {
		MnemonicLabel insetsLabel = new MnemonicLabel();
		insetsField = new AlternateValueField();
		MnemonicLabel gapsLabel = new MnemonicLabel();
		gapsField = new AlternateValueField();
		MnemonicLabel horizontalAlignmentLabel = new MnemonicLabel();
		horizontalAlignmentCombo = new AlternateValueField();
		MnemonicLabel verticalAlignmentLabel = new MnemonicLabel();
		verticalAlignmentCombo = new AlternateValueField();
		MnemonicLabel fillLabel = new MnemonicLabel();
		fillCombo = new AlternateValueField();
		MnemonicLabel hideModeLabel = new MnemonicLabel();
		hideModeCombo = new AlternateValueField();
		MnemonicLabel rightToLeftLabel = new MnemonicLabel();
		rightToLeftCombo = new AlternateValueField();
		MnemonicLabel bottomToTopLabel = new MnemonicLabel();
		bottomToTopCombo = new AlternateValueField();
		MnemonicLabel visualPaddingLabel = new MnemonicLabel();
		visualPaddingCombo = new AlternateValueField();

		//======== this ========
		setLayout(new MigLayout(null, "[][fill]", "[][][][][][][][][]"));

		//---- insetsLabel ----
		insetsLabel.setTextWithMnemonic("I&nsets:");
		// setLabelFor links each label to its field; labels sit in column 0 and fields in the same
		// row of column 1, which the [fill] column constraint stretches to the column width.
		insetsLabel.setLabelFor(insetsField);
		add(insetsLabel, "cell 0 0");
		add(insetsField,       "cell 1 0");

		//---- gapsLabel ----
		gapsLabel.setTextWithMnemonic("&Gaps:");
		gapsLabel.setLabelFor(gapsField);
		add(gapsLabel, "cell 0 1");
		add(gapsField,       "cell 1 1");

		//---- horizontalAlignmentLabel ----
		horizontalAlignmentLabel.setTextWithMnemonic("&Horizontal alignment:");
		horizontalAlignmentLabel.setLabelFor(horizontalAlignmentCombo);
		add(horizontalAlignmentLabel, "cell 0 2");
		add(horizontalAlignmentCombo,       "cell 1 2");

		//---- verticalAlignmentLabel ----
		verticalAlignmentLabel.setTextWithMnemonic("&Vertical alignment:");
		verticalAlignmentLabel.setLabelFor(verticalAlignmentCombo);
		add(verticalAlignmentLabel, "cell 0 3");
		add(verticalAlignmentCombo,       "cell 1 3");

		//---- fillLabel ----
		fillLabel.setTextWithMnemonic("&Fill:");
		fillLabel.setLabelFor(fillCombo);
		add(fillLabel, "cell 0 4");
		add(fillCombo,       "cell 1 4");

		//---- hideModeLabel ----
		hideModeLabel.setTextWithMnemonic("Hide mode:");
		hideModeLabel.setLabelFor(hideModeCombo);
		add(hideModeLabel, "cell 0 5");
		add(hideModeCombo,       "cell 1 5");

		//---- rightToLeftLabel ----
		rightToLeftLabel.setTextWithMnemonic("Right-to-left:");
		rightToLeftLabel.setLabelFor(rightToLeftCombo);
		add(rightToLeftLabel, "cell 0 6");
		add(rightToLeftCombo,       "cell 1 6");

		//---- bottomToTopLabel ----
		bottomToTopLabel.setTextWithMnemonic("Bottom-to-top:");
		bottomToTopLabel.setLabelFor(bottomToTopCombo);
		add(bottomToTopLabel, "cell 0 7");
		add(bottomToTopCombo,       "cell 1 7");

		//---- visualPaddingLabel ----
		visualPaddingLabel.setTextWithMnemonic("Visual padding:");
		visualPaddingLabel.setLabelFor(visualPaddingCombo);
		add(visualPaddingLabel, "cell 0 8");
		// Row 8 is the last of the nine rows declared in the row constraints; another field needs
		// an extra [] there and its own cell string.
		add(visualPaddingCombo,       "cell 1 8");
	}
}
