package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog to show the initialization code of the custom column/row templates.
 * The code must be inserted into the main method to add the templates to the root LayoutMap.
 */
class LayoutMapCodeDialog
	extends FormDialog
{
	private static final int CODE_BUTTON_ID = 100;
	private String code;

	LayoutMapCodeDialog(Component owner) {
		super(owner);
		initComponents();
	}

	void setCode(String code) {
		this.code = code;
		codeArea.setText(code);
	}

	@Override
	protected void addButtons(ButtonBarBuilder builder) {
		builder.addButton(createButton(CODE_BUTTON_ID, DialogMessages.getString(DialogMessages.COPY_TO_CLIPBOARD)));
		builder.pushRight();
		builder.addButton(createButton(2, CLOSE_TEXT));
	}

	@Override
	protected void dispatchButton(int buttonId) {
		if(buttonId == CODE_BUTTON_ID) {
			// copy code to clipboard
			StringSelection data = new StringSelection(code);
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(data, null);
		} else
			super.dispatchButton(buttonId);
	}
//---- other methods ----------------------------------

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		JLabel infoLabel1 = new JLabel();
		JLabel infoLabel2 = new JLabel();
		JScrollPane scrollPane = new JScrollPane();
		codeArea = new CodeTextArea();

		//======== this ========
		setTitle("LayoutMap Initialization Code");
		Container contentPane = getDefaultContent();
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[500,grow,fill]",
			// rows
			"[]0" +
			"[]" +
			"[250,grow,fill]"));

		//---- infoLabel1 ----
		infoLabel1.setText("The following code adds the custom column/row templates to the root LayoutMap of JGoodies Forms 1.2.");
		contentPane.add(infoLabel1, "cell 0 0");

		//---- infoLabel2 ----
		infoLabel2.setText("Copy the code to the clipboard and paste it to your main method.");
		contentPane.add(infoLabel2, "cell 0 1");

		//======== scrollPane ========
		{
			//---- codeArea ----
			codeArea.setTabSize(4);
			codeArea.setEditable(false);
			codeArea.setLargeFont(true);
			scrollPane.setViewportView(codeArea);
		}
		contentPane.add(scrollPane, "cell 0 2");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private CodeTextArea codeArea;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
