/*
 * A settings page for the code-generation options of the MigLayout, FormLayout, GridBagLayout,
 * GroupLayout and TableLayout layouts. applySettings loads the five settings objects, and it must
 * run before the other state methods, which read those fields. updateOwnState copies stored values
 * into the controls, and hasOwnChanges compares the controls against those values. applyOwnState
 * writes the controls back and flushes each object, while resetOwn sets only the controls to their
 * defaults. matchesSettings and storeEnabled treat all five settings groups as one linked unit.
 * updateEnabledState ties the transparent-panel box to the PanelBuilder box, and the Reset button
 * to a package that differs from the default.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import net.miginfocom.swing.MigLayout;

public class LayoutSettingsPanel
    extends LinkedSettingsPanel
{
	/**
	 * The entries must stay in constant order (0, 1, 2), because the combo index is used directly
	 * as the GroupLayout style value.
	 */
	private static final NamedValue2[] styleOptions = new NamedValue2[] {
		new NamedValue2("(use source compatibility)", GroupLayoutSettings.STYLE_AUTO),
		new NamedValue2("Java 6 Code", GroupLayoutSettings.STYLE_DISABLED),
		new NamedValue2("Swing Layout Library", GroupLayoutSettings.STYLE_ENABLED) };

	private MigLayoutSettings migLayoutSettings;
	private FormDesignerPrefs formLayoutSettings;
	private GridBagLayoutSettings gridBagSettings;
	private GroupLayoutSettings groupLayoutSettings;
	private TableLayoutSettings tableLayoutSettings;

	private String savedPackageName;

	public LayoutSettingsPanel() {
		initComponents();

		generationStyleCombo.setItems(styleOptions);
		// Index 0 is STYLE_AUTO, matching GroupLayoutSettings.DEFAULT_STYLE.
		generationStyleCombo.setDefaultIndex(0);

		// The link stays in the setOwnEnabled list even while hidden.
		javaPrefsLink.setVisible(false);

		// add listeners ...
		panelBuilderCheckBox.addActionListener(e -> updateEnabledState());
		// Reset enablement depends on the package text, so it is re-evaluated on every edit.
		packageField.addDelegateChangeListener(e -> updateEnabledState());
		// Reset affects only the package field; the other controls keep their values.
		resetButton.addActionListener(e -> {
			packageField.setText("info.clearthought.layout");
			packageField.requestFocusInWindow();
		});
	}

	@Override
	protected void applySettings(ChainedPreferencesHolder settings) {
		migLayoutSettings = MigLayoutSettings.get(settings);
		formLayoutSettings = FormDesignerPrefs.forPreferences(settings);
		gridBagSettings = GridBagLayoutSettings.getInstance(settings);
		groupLayoutSettings = GroupLayoutSettings.forProject(settings);
		tableLayoutSettings = TableLayoutSettings.get(settings);
	}

	@Override
	protected boolean matchesSettings(ChainedPreferencesHolder settings) {
		// A holder matches when any one of the five settings groups is enabled in it.
		return MigLayoutSettings.isEnabled(settings) ||
			FormDesignerPrefs.isJavaSettingsEnabled(settings) ||
			GridBagLayoutSettings.isEnabled(settings) ||
			GroupLayoutSettings.isEnabled(settings) ||
			TableLayoutSettings.hasSettings(settings);
	}

	@Override
	protected void storeEnabled(ChainedPreferencesHolder settings, boolean linked) {
		// The same flag is written to all five groups so they stay linked or unlinked together.
		MigLayoutSettings.setEnabled(linked, settings);
		FormDesignerPrefs.setJavaSettingsEnabled(linked, settings);
		GridBagLayoutSettings.setEnabled(linked, settings);
		GroupLayoutSettings.setEnabled(linked, settings);
		TableLayoutSettings.setSettingsEnabled(linked, settings);
	}

	@Override
	protected boolean hasOwnChanges() {
		// The package is compared with savedPackageName, which holds the default name when none is
		// stored. Showing the default therefore does not count as a change.
		return
			apiConstraintsCheckBox.isSelected() != migLayoutSettings.isGenerateApiConstraints() ||
			panelBuilderCheckBox.isSelected() != formLayoutSettings.isGenerateBuilderCode() ||
			transparentPanelCheckBox.isSelected() != formLayoutSettings.isTransparentBuilderPanel() ||
			emptyConstraintsCheckBox.isSelected() != gridBagSettings.getEmptyGbcConstructor() ||
			generationStyleCombo.getValueIndex() != groupLayoutSettings.getStyle() ||
			!packageField.getText().equals(savedPackageName);
	}

	@Override
	protected void resetOwn() {
		// Only the controls change here; stored settings change once applyOwnState runs.
		apiConstraintsCheckBox.setSelected(false);
		panelBuilderCheckBox.setSelected(false);
		transparentPanelCheckBox.setSelected(false);
		emptyConstraintsCheckBox.setSelected(false);
		generationStyleCombo.setValueIndex(0);
		packageField.setText("info.clearthought.layout");
		updateEnabledState();
	}

	@Override
	protected void updateOwnState() {
		apiConstraintsCheckBox.setSelected(migLayoutSettings.isGenerateApiConstraints());
		panelBuilderCheckBox.setSelected(formLayoutSettings.isGenerateBuilderCode());
		transparentPanelCheckBox.setSelected(formLayoutSettings.isTransparentBuilderPanel());
		emptyConstraintsCheckBox.setSelected(gridBagSettings.getEmptyGbcConstructor());
		generationStyleCombo.setValueIndex(groupLayoutSettings.getStyle());
		// A null stored package is shown as the default "info.clearthought.layout".
		savedPackageName = StringUtil.nullToDefault(tableLayoutSettings.getTableLayoutPackage(), "info.clearthought.layout");
		packageField.setText(savedPackageName);
		updateEnabledState();
	}

	@Override
	protected void applyOwnState() {
		migLayoutSettings.setGenerateApiConstraints(apiConstraintsCheckBox.isSelected());
		// Each settings object is flushed right after its setters, so its values are written to
		// preferences group by group.
		migLayoutSettings.flush();

		formLayoutSettings.setGenerateBuilderCode(panelBuilderCheckBox.isSelected());
		formLayoutSettings.setTransparentBuilderPanel(transparentPanelCheckBox.isSelected());
		formLayoutSettings.flush();

		gridBagSettings.setEmptyGbcConstructor(emptyConstraintsCheckBox.isSelected());
		gridBagSettings.flush();

		groupLayoutSettings.setStyle(generationStyleCombo.getValueIndex());
		groupLayoutSettings.flush();

		savedPackageName = packageField.getText();
		tableLayoutSettings.setTableLayoutPackage(StringUtil.nullIfEqual(savedPackageName, "info.clearthought.layout"));
		tableLayoutSettings.flush();
	}

	@Override
	protected void setOwnEnabled(boolean enabled) {
		// transparentPanelCheckBox and resetButton are left out here; updateEnabledState sets
		// them, because their state also depends on other controls.
		LookAndFeelUtils.setEnabledAll(enabled, new Component[] {
			apiConstraintsCheckBox, panelBuilderCheckBox, emptyConstraintsCheckBox,
			generationStyleLabel, generationStyleCombo, javaPrefsLink, packageLabel, packageField });
		updateEnabledState();
	}

	private void updateEnabledState() {
		// isSettingsActive comes from the base panel; both dependent controls stay disabled while
		// it is false.
		boolean on = isSettingsActive();

		// The transparent option only applies when PanelBuilder code is generated.
		transparentPanelCheckBox.setEnabled(on && panelBuilderCheckBox.isSelected());

		// Reset is offered only when the field differs from the default package.
		resetButton.setEnabled(on && !packageField.getText().equals("info.clearthought.layout"));
	}

	private void initComponents() {
		LabeledSeparator migLayoutHeader = new LabeledSeparator();
		apiConstraintsCheckBox = new MnemonicCheckBox();
		LabeledSeparator formLayoutHeader = new LabeledSeparator();
		panelBuilderCheckBox = new MnemonicCheckBox();
		transparentPanelCheckBox = new MnemonicCheckBox();
		LabeledSeparator gridBagHeader = new LabeledSeparator();
		emptyConstraintsCheckBox = new MnemonicCheckBox();
		LabeledSeparator groupLayoutHeader = new LabeledSeparator();
		generationStyleLabel = new MnemonicLabel();
		generationStyleCombo = new FrequencyCombo();
		javaPrefsLink = new ErrorPanel();
		LabeledSeparator tableLayoutHeader = new LabeledSeparator();
		packageLabel = new MnemonicLabel();
		packageField = new HintTextField();
		resetButton = new MnemonicButton();

		//======== this ========
		setPanelVisible(false);
		Container contentPane = getContentPane();
		// Column 0 is an indent-width column followed by a zero gap. Headers span all four
		// columns, while options start in column 1 and so appear indented. "para" gaps separate
		// the sections, and "rel/2" is a half gap between the style combo row and the link row.
		// hidemode 3 lets the hidden link take no space.
		contentPane.setLayout(new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[indent!,fill]" +
			"0" +
			"[][grow,fill][fill]",
			// rows
			"[]" +
			"[]" +
			"para" +
			"[center]" +
			"[center]" +
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"rel/2" +
			"[center]" +
			"para" +
			"[center]" +
			"[center]"));

		//---- migLayoutHeader ----
		migLayoutHeader.setText("MigLayout");
		// The span "4 1" covers all four columns, so the separator runs the full width.
		contentPane.add(migLayoutHeader, "cell 0 0 4 1");

		//---- apiConstraintsCheckBox ----
		apiConstraintsCheckBox.setTextWithMnemonic("Use &API constraints in generated code");
		contentPane.add(apiConstraintsCheckBox, "cell 1 1 3 1");

		//---- formLayoutHeader ----
		formLayoutHeader.setText("FormLayout (JGoodies)");
		contentPane.add(formLayoutHeader, "cell 0 2 4 1");

		//---- panelBuilderCheckBox ----
		panelBuilderCheckBox.setTextWithMnemonic("Use Panel&Builder in generated code");
		contentPane.add(panelBuilderCheckBox, "cell 1 3 3 1");

		//---- transparentPanelCheckBox ----
		transparentPanelCheckBox.setTextWithMnemonic("Make anonymous PanelBuilder JPanel transparent");
		contentPane.add(transparentPanelCheckBox, "cell 1 4 3 1");

		//---- gridBagHeader ----
		gridBagHeader.setText("GridBagLayout");
		contentPane.add(gridBagHeader, "cell 0 5 4 1");

		//---- emptyConstraintsCheckBox ----
		emptyConstraintsCheckBox.setTextWithMnemonic("Use &empty GridBagConstraints constructor");
		contentPane.add(emptyConstraintsCheckBox, "cell 1 6 3 1");

		//---- groupLayoutHeader ----
		groupLayoutHeader.setText("GroupLayout");
		contentPane.add(groupLayoutHeader, "cell 0 7 4 1");

		//---- generationStyleLabel ----
		generationStyleLabel.setTextWithMnemonic("&Generation Style:");
		generationStyleLabel.setLabelFor(generationStyleCombo);
		contentPane.add(generationStyleLabel, "cell 1 8");
		contentPane.add(generationStyleCombo, "cell 2 8");

		//---- javaPrefsLink ----
		javaPrefsLink.setText("<html>See <a href=\"java\">Java Code Generator</a> preferences.</html>");
		// Column 2 places the link directly under the combo box.
		contentPane.add(javaPrefsLink, "cell 2 9");

		//---- tableLayoutHeader ----
		tableLayoutHeader.setText("TableLayout");
		contentPane.add(tableLayoutHeader, "cell 0 10 4 1");

		//---- packageLabel ----
		packageLabel.setTextWithMnemonic("&Package:");
		packageLabel.setLabelFor(packageField);
		contentPane.add(packageLabel, "cell 1 11");

		//---- packageField ----
		packageField.setColumns(20);
		contentPane.add(packageField, "cell 2 11");

		//---- resetButton ----
		resetButton.setTextWithMnemonic("R&eset");
		// Column 3 is the last fill column, right of the package field.
		contentPane.add(resetButton, "cell 3 11");
	}

	/**
	 * These fields are assigned in initComponents, which the constructor calls first.
	 */
	private MnemonicCheckBox apiConstraintsCheckBox;
	private MnemonicCheckBox panelBuilderCheckBox;
	private MnemonicCheckBox transparentPanelCheckBox;
	private MnemonicCheckBox emptyConstraintsCheckBox;
	private MnemonicLabel generationStyleLabel;
	private FrequencyCombo generationStyleCombo;
	private ErrorPanel javaPrefsLink;
	private MnemonicLabel packageLabel;
	private HintTextField packageField;
	private MnemonicButton resetButton;
}
