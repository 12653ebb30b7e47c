/*
 * Dialog for editing one FormLayout column or row spec. A template combo box, read-only encoded
 * text and an embedded FormSpecEditor are kept in step through applySpec, and the group ID spinner
 * is disabled for gap specs. setColumnSpec and setRowSpec switch the mode (label, title, icons,
 * templates) before loading a spec. When navigable, previous/next buttons and arrow keys call the
 * IndexNavigatorModel, whose first index and count enable the buttons, and whose apply decides
 * whether OK may close the dialog.
 */
package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog that edits one FormLayout column or row spec and, when navigable, its group ID, with
 * previous/next stepping through a IndexNavigatorModel listener.
 */
class LinePropertiesPanel extends FormDialog {
	private static final String COLUMN_PROPERTIES_TITLE = "Column Properties";
	private static final String ROW_PROPERTIES_TITLE = "Row Properties";
	private static final String ROW_LABEL_TEXT = "Row:";
	private final FormLayoutSettings settings;
	private final boolean navigable;
	/**
	 * Decides whether templates, encoded text and the template listener treat the spec as a column
	 * or a row; only updateMode changes it.
	 */
	private boolean columnMode = true;
	/**
	 * The label's original column text, cached on the first updateMode so it can be restored after
	 * switching to rows.
	 */
	private String columnLabelText;
	private FormSpecEditor specEditor;
	/**
	 * Navigation and apply callbacks. While null, updateButtons leaves the buttons alone and code
	 * 0 closes without applying.
	 */
	private IndexNavigatorModel listener;
	private int index;
	/**
	 * MessageFormat patterns taken from the buttons' initial tool tips, with {0} for Column or Row
	 * and {1} for the key stroke; they are captured only when navigable.
	 */
	private String previousTooltipPattern;
	private String nextTooltipPattern;
	private JPanel panel;
	private JLabel label;
	private HintTextField indexField;
	private MnemonicButton previousButton;
	private MnemonicButton nextButton;
	private FormSpecComboBox templateField;
	private HintTextField specField;
	private JPanel editorHolder;
	private JPanel groupPanel;
	private FormSpinner groupIdSpinner;

	LinePropertiesPanel(Component owner, FormLayoutSettings settings, boolean navigable) {
		super(owner);
		this.settings = settings;
		this.navigable = navigable;
		setHelpId("layouts.formlayout.line_props");
		// The lines below read fields that only createContent and initComponents assign, so they
		// rely on the content being built at this point.
		initDialog();
		setTitle(COLUMN_PROPERTIES_TITLE);
		if(navigable) {
			// The patterns must be saved here, before updateMode replaces the tool tips with
			// formatted text.
			previousTooltipPattern = previousButton.getToolTipText();
			nextTooltipPattern = nextButton.getToolTipText();
			previousButton.addActionListener(e -> listener.previous());
			nextButton.addActionListener(e -> listener.next());
			// The same actions serve Left and Up, and Right and Down, so both arrow pairs step in
			// column and row mode.
			ActionListener previousAction = e -> getListener().previous();
			ActionListener nextAction = e -> getListener().next();
			registerKeyboardAction(previousAction, AbstractGridLayoutPolicy.KEY_LEFT, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			registerKeyboardAction(previousAction, AbstractGridLayoutPolicy.KEY_UP, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			registerKeyboardAction(nextAction, AbstractGridLayoutPolicy.KEY_RIGHT, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			registerKeyboardAction(nextAction, AbstractGridLayoutPolicy.KEY_DOWN, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		} else {
			previousButton.setVisible(false);
			nextButton.setVisible(false);
			// Without navigation the grouping section is removed, though the spinner still drives
			// getGroupId.
			panel.remove(groupPanel);
		}
		// Edits made in the spec editor flow back through applySpec, which keeps the template, the
		// encoded text and the group spinner current.
		specEditor.addPropertyChangeListener("formSpec", e -> applySpec((FormSpec)e.getNewValue()));
		updateButtons();
		focusLater(templateField);
	}

	IndexNavigatorModel getListener() {
		return listener;
	}

	void setListener(IndexNavigatorModel listener) {
		this.listener = listener;
		updateButtons();
	}

	int getIndex() {
		return index;
	}

	void setIndex(int index) {
		this.index = index;
		indexField.setText(Integer.toString(index));
		updateButtons();
	}

	ColumnSpec getColumnSpec() {
		// A ColumnSpec chosen from the templates takes precedence; otherwise the spec built in the
		// editor is returned.
		FormSpec spec = templateField.getSelectedSpec();
		if(spec != null && spec instanceof ColumnSpec)
			return (ColumnSpec)spec;
		else
			return specEditor.getColumnSpec();
	}

	void setColumnSpec(ColumnSpec columnSpec) {
		// The mode is switched first so the column templates and the column default are in place
		// before applySpec selects and encodes the spec.
		updateMode(true);
		specEditor.setColumnSpec(columnSpec);
		applySpec(columnSpec);
	}

	RowSpec getRowSpec() {
		FormSpec spec = templateField.getSelectedSpec();
		if(spec != null && spec instanceof RowSpec)
			return (RowSpec)spec;
		else
			return specEditor.getRowSpec();
	}

	void setRowSpec(RowSpec rowSpec) {
		updateMode(false);
		specEditor.setRowSpec(rowSpec);
		applySpec(rowSpec);
	}

	int getGroupId() {
		// A disabled spinner, as for gap specs, reports 0 (no group).
		return groupIdSpinner.isEnabled() ? groupIdSpinner.getIntValue() : 0;
	}

	void setGroupId(int groupId) {
		groupIdSpinner.setIntValue(groupId);
	}

	/**
	 * Both values must be FormSpecs. They match when flag, extra, default alignment, size and
	 * resize weight all agree.
	 */
	public boolean isSameSpec(CellConstraintRef a, CellConstraintRef b) {
		FormSpec fsa = (FormSpec)a.getValue();
		FormSpec fsb = (FormSpec)b.getValue();

		return a.isFlag() == b.isFlag() &&
			StringUtil.safeEquals(a.getExtra(), b.getExtra()) &&
			fsa.getDefaultAlignment().equals(fsb.getDefaultAlignment()) &&
			fsa.getSize().equals(fsb.getSize()) &&
			fsa.getResizeWeight() == fsb.getResizeWeight();
	}

	@Override
	protected JComponent createContent() {
		initComponents();

		// Picking a template loads it as a column or a row spec according to the current mode; a
		// null selection is ignored.
		templateField.addActionListener(e -> {
			FormSpec spec = templateField.getSelectedSpec();
			if(spec != null) {
				if (columnMode) setColumnSpec((ColumnSpec) spec);
				      else setRowSpec((RowSpec) spec);
			}
		});

		specEditor = new FormSpecEditor();
		editorHolder.add(specEditor);
		return panel;
	}

	@Override
	protected void addButtons(ButtonBarBuilder builder) {
		if(navigable)
			addButtonsAlt(builder);
		else
			super.addButtons(builder);
	}

	@Override
	protected void dispatchButton(int buttonCode) {
		// Code 8 applies through the listener and keeps the dialog open. Code 0 goes on to close
		// only when there is no listener or its apply returns true.
		if(buttonCode == 8) {
			listener.apply();
			return;
		}
		if(buttonCode == 0 && listener != null && ! listener.apply())
			return; // don't close dialog if the listener rejects the specification
		super.dispatchButton(buttonCode);
	}

	private void applySpec(FormSpec spec) {
		// Gap specs, as the registry recognizes them, put the editor in its modified state and
		// take no group.
		boolean isGap = settings.getTypeRegistry().isGapSpec(spec);

		// update spec editor and group ID availability for gap specs
		specEditor.setModified(isGap);
		groupIdSpinner.setEnabled(!isGap);

		templateField.selectSpec(spec);
		// Encoded against the current mode's default spec, so the mode must already be set.
		specField.setText(FormSpecCoder.encodeFormSpec(
			spec, columnMode ? ColumnSpec.DEFAULT : RowSpec.DEFAULT, true));

		updateButtons();
	}

	private void updateMode(boolean isColumnMode) {
		columnMode = isColumnMode;

		if(columnLabelText == null)
			columnLabelText = label.getText();

		// label
		if(columnMode) {
			label.setText(columnLabelText);
			setTitle(COLUMN_PROPERTIES_TITLE);
		} else {
			label.setText(ROW_LABEL_TEXT);
			setTitle(ROW_PROPERTIES_TITLE);
		}

		if(navigable) {
			// icons
			previousButton.setIcon(IconLoader.loadIcon(isColumnMode
				? "com/formdev/toolkit/resources/actions/nav_left.png"
				: "com/formdev/toolkit/resources/actions/nav_up.png"));
			nextButton.setIcon(IconLoader.loadIcon(isColumnMode
				? "com/formdev/toolkit/resources/actions/nav_right.png"
				: "com/formdev/toolkit/resources/actions/nav_down.png"));

			// tool tips
			String what = isColumnMode ? "Column" : "Row";
			// Columns step with Left/Right and rows with Up/Down, so "Previous {0} ({1})" becomes,
			// for example, "Previous Row" followed by the Up key stroke text.
			KeyStroke previousKey = isColumnMode ? AbstractGridLayoutPolicy.KEY_LEFT : AbstractGridLayoutPolicy.KEY_UP;
			KeyStroke nextKey = isColumnMode ? AbstractGridLayoutPolicy.KEY_RIGHT : AbstractGridLayoutPolicy.KEY_DOWN;
			previousButton.setToolTipText(MessageFormat.format(previousTooltipPattern, what, LookAndFeelUtils.getKeyStrokeText(previousKey)));
			nextButton.setToolTipText(MessageFormat.format(nextTooltipPattern, what, LookAndFeelUtils.getKeyStrokeText(nextKey)));
		}

		// template
		ColumnRowTypeRegistry registry = settings.getTypeRegistry();
		// The items are replaced here, so the mode must change before any spec is selected in the
		// combo box.
		ChoiceItem[] specs = isColumnMode ? registry.getColumnSpecs() : registry.getRowSpecs();
		templateField.setItems(specs, true);
	}

	/**
	 * With first index 1 and count 5, the last index is 1+5-1 = 5. Index 1 disables Previous,
	 * index 5 disables Next, and index 3 enables both.
	 */
	private void updateButtons() {
		if(listener != null) {
			previousButton.setEnabled(index > listener.getFirstIndex());
			nextButton.setEnabled(index < listener.getIndexCount() + listener.getFirstIndex() - 1);
		}
	}

	private void initComponents() {
		panel = new JPanel();
		label = new JLabel();
		indexField = new HintTextField();
		previousButton = new MnemonicButton();
		nextButton = new MnemonicButton();
		MnemonicLabel templateLabel = new MnemonicLabel();
		templateField = new FormSpecComboBox();
		JLabel specLabel = new JLabel();
		specField = new HintTextField();
		editorHolder = new JPanel();
		groupPanel = new JPanel();
		LabeledSeparator groupSeparator = new LabeledSeparator();
		MnemonicLabel groupIdLabel = new MnemonicLabel();
		groupIdSpinner = new FormSpinner();
		JLabel groupHintLabel = new JLabel();

		//======== panel ========
		{
			// The label column is at least indent+70 wide and the value column at least 200 and
			// growing. Three centered rows hold index, template and spec, followed after paragraph
			// gaps by the editor row and the group row.
			panel.setLayout(new MigLayout(
				"insets 0",
				"[indent+70:n,fill][200:n,grow,fill]",
				"[center][center][center]para[center]para[center]"));

			//---- label ----
			label.setText("Column:");
			panel.add(label, "cell 0 0");

			//---- indexField ----
			indexField.setEditable(false);
			panel.add(indexField, "cell 1 0,growx");

			//---- previousButton ----
			previousButton.setToolTipText("Previous {0} ({1})");
			previousButton.setToolBarStyle(true);
			panel.add(previousButton, "cell 1 0");

			//---- nextButton ----
			nextButton.setToolTipText("Next {0} ({1})");
			nextButton.setToolBarStyle(true);
			// Both buttons share cell 1 0 with the index field, which grows to take the remaining
			// width; gapx 0 keeps the two buttons adjacent.
			panel.add(nextButton, "cell 1 0,gapx 0");

			//---- templateLabel ----
			templateLabel.setTextWithMnemonic("&Template:");
			templateLabel.setLabelFor(templateField);
			panel.add(templateLabel, "cell 0 1");
			panel.add(templateField, "cell 1 1");

			//---- specLabel ----
			specLabel.setText("Specification:");
			panel.add(specLabel, "cell 0 2");

			//---- specField ----
			specField.setEditable(false);
			panel.add(specField, "cell 1 2");

			//======== editorHolder ========
			{
				editorHolder.setLayout(new BorderLayout());
			}
			// Spans both columns and grows vertically to hold the spec editor that createContent
			// adds.
			panel.add(editorHolder, "cell 0 3 2 1,growy");

			//======== groupPanel ========
			{
				groupPanel.setLayout(new MigLayout(
					"insets 0",
					"[indent!,fill]0[70:n][60:n,fill][grow]",
					"[center][center]"));

				//---- groupSeparator ----
				groupSeparator.setText("Grouping");
				groupPanel.add(groupSeparator, "cell 0 0 4 1");

				//---- groupIdLabel ----
				groupIdLabel.setTextWithMnemonic("Group &ID:");
				groupIdLabel.setLabelFor(groupIdSpinner);
				groupPanel.add(groupIdLabel, "cell 1 1");

				//---- groupIdSpinner ----
				groupIdSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
				groupPanel.add(groupIdSpinner, "cell 2 1");

				//---- groupHintLabel ----
				groupHintLabel.setText("(0 = no group)");
				groupPanel.add(groupHintLabel, "cell 3 1");
			}
			panel.add(groupPanel, "cell 0 4 2 1");
		}
	}
}
