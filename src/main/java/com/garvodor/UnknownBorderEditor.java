package com.garvodor;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

/**
 * Read-only panel for a border that has no dedicated editor; it shows the border's class name.
 */
class UnknownBorderEditor
	extends JPanel
	implements BorderProvider
{
	final BorderPropertyEditor owner;
	private Border border;

	UnknownBorderEditor( BorderPropertyEditor o )
	{
		owner = o;
		initComponents();
	}

	@Override
	public String toString() {
		return MessageTable.getMessage( MessageTable.unknownBorderMessage );
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return null;
	}

	@Override
	public Border getBorderValue() {
		return border;
	}

	@Override
	public void setBorderValue( Border b ) {
		border = b;
		// b must not be null; the field shows its fully qualified class name.
		borderNameField.setText(border.getClass().getName());
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		JLabel label1 = new JLabel();
		borderNameField = new HintTextField();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[100:n]" +
			"[grow,fill]",
			// rows
			"[center]"));

		//---- label1 ----
		label1.setText("Unknown border:");
		// Column 0 is at least 100 pixels wide, while column 1 grows and fills to hold the name
		// field.
		add(label1, "cell 0 0");

		//---- borderNameField ----
		borderNameField.setEditable(false);
		borderNameField.setColumns(20);
		add(borderNameField, "cell 1 0");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private HintTextField borderNameField;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
