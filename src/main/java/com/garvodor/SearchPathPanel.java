/*
 * Preferences page that edits the BeanInfo and property-editor package search paths stored in
 * EditorSettings. The text areas are loaded from the settings on construction and reset. apply
 * writes both lists back and flushes them, while isModified compares the parsed text with the
 * stored arrays. Names are shown one per line, but commas, spaces, semicolons, tabs and line
 * breaks are all accepted as separators.
 */
package com.garvodor;

import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * Preferences panel for BeanInfo and property editor search paths.
 *
 */
public class SearchPathPanel
	extends JPanel
	implements SelectionCommands
{
	public SearchPathPanel() {
		initComponents();

		// The text areas exist only after initComponents.
		loadFromPrefs();
	}

	@Override
	public boolean apply() {
		// save prefs
		saveToPrefs();
		// No validation is done, so apply never refuses to close.
		return true;
	}

	@Override
	public boolean cancel() { return true; }

	@Override
	public boolean isModified() {
		// Parsed arrays are compared instead of raw text, so "a.b c.d" in the area matches a
		// stored {"a.b", "c.d"} even though it is shown as two lines.
		return !Arrays.equals(getBeanInfoPath(), EditorSettings.getBeanInfoPath()) ||
			!Arrays.equals(getEditorPath(), EditorSettings.getEditorPath());
	}

	@Override
	public boolean canRestoreDefaults() { return false; }

	@Override
	public void restoreDefaults() {
		// nothing to do here
	}

	@Override
	public void reset() {
		// load prefs
		loadFromPrefs();
	}

	private void loadFromPrefs() {
		setBeanInfoPath(EditorSettings.getBeanInfoPath());
		setEditorPath(EditorSettings.getEditorPath());
	}

	private void saveToPrefs() {
		EditorSettings.setBeanInfoPath(getBeanInfoPath());
		EditorSettings.setEditorPath(getEditorPath());
		// Both paths are set before the single flush, so they are persisted together.
		EditorSettings.flush();
	}

	private String[] getBeanInfoPath() {
		// Any mix of the listed delimiters separates names, so "a.b; c.d" yields two entries.
		return StringUtil.tokenize(beanInfoPathArea.getText(), ", ;\r\n\t");
	}

	private void setBeanInfoPath(String[] names) {
		// Joined with line breaks, so each stored name appears on its own line.
		beanInfoPathArea.setText(StringUtil.joinWith(names, "\n"));
	}

	private String[] getEditorPath() {
		return StringUtil.tokenize(editorPathArea.getText(), ", ;\r\n\t");
	}

	private void setEditorPath(String[] names) {
		editorPathArea.setText(StringUtil.joinWith(names, "\n"));
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		ErrorPanel errorPanel = new ErrorPanel();
		MnemonicLabel beanInfoPathLabel = new MnemonicLabel();
		JScrollPane beanInfoPathScrollPane = new JScrollPane();
		beanInfoPathArea = new CodeTextArea();
		MnemonicLabel editorPathLabel = new MnemonicLabel();
		JScrollPane editorPathScrollPane = new JScrollPane();
		editorPathArea = new CodeTextArea();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0", //NON-NLS
			"[300,grow,fill]", //NON-NLS
			"[top]" +
			"unrel" +
			"[]" +
			"[grow,sizegroup 1,fill]" +
			"para" +
			"[]" +
			"[grow,sizegroup 1,fill]")); //NON-NLS

		//---- errorPanel ----
		errorPanel.setText("<html>Specify package names that will be used for finding BeanInfo classes and property editors. See <a href=\"https://docs.oracle.com/javase/8/docs/api/java/beans/Introspector.html#setBeanInfoSearchPath(java.lang.String[])\">Introspector.setBeanInfoSearchPath()</a> and <a href=\"https://docs.oracle.com/javase/8/docs/api/java/beans/PropertyEditorManager.html#setEditorSearchPath(java.lang.String[])\">PropertyEditorManager.setEditorSearchPath()</a> for details.</html>");
		add(errorPanel, "cell 0 0,width 200"); //NON-NLS

		//---- beanInfoPathLabel ----
		beanInfoPathLabel.setTextWithMnemonic("BeanInfo search path:");
		add(beanInfoPathLabel, "cell 0 1"); //NON-NLS

		//======== beanInfoPathScrollPane ========
		{

			//---- beanInfoPathArea ----
			beanInfoPathArea.setRows(5);
			beanInfoPathArea.setColumns(20);
			// Word wrapping keeps long package names unbroken within the 20-column width.
			beanInfoPathArea.setLineWrap(true);
			beanInfoPathArea.setWrapStyleWord(true);
			beanInfoPathScrollPane.setViewportView(beanInfoPathArea);
		}
		add(beanInfoPathScrollPane, "cell 0 2"); //NON-NLS

		//---- editorPathLabel ----
		editorPathLabel.setTextWithMnemonic("Property editor search path:");
		add(editorPathLabel, "cell 0 3"); //NON-NLS

		//======== editorPathScrollPane ========
		{

			//---- editorPathArea ----
			editorPathArea.setRows(5);
			editorPathArea.setColumns(20);
			editorPathArea.setLineWrap(true);
			editorPathArea.setWrapStyleWord(true);
			editorPathScrollPane.setViewportView(editorPathArea);
		}
		add(editorPathScrollPane, "cell 0 4"); //NON-NLS
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private CodeTextArea beanInfoPathArea;
	private CodeTextArea editorPathArea;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
