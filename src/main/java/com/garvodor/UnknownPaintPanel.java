package com.garvodor;

import java.awt.Paint;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel that is used if the paint is not a known type.
 * <p>
 * The panel shows the paint's java class name in a read-only text field.
 */
class UnknownPaintPanel
	extends JPanel
	implements PaintProvider
{
	private Paint paint;

	final PaintPropertyEditor owner;

	UnknownPaintPanel(PaintPropertyEditor owner) {
		super();

		this.owner = owner;

		initComponents();
	}

	@Override
	public Class<?> getPaintType() {
		// null, because this panel stands for no specific paint class.
		return null;
	}

	@Override
	public Paint getPaint() {
		return paint;
	}

	@Override
	public void setPaint(Paint paint) {
		this.paint = paint;

		// paint must not be null, or getClass() throws NullPointerException.
		paintClassField.setText(this.paint.getClass().getName());
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents  @formatter:off
		JLabel label = new JLabel();
		paintClassField = new HintTextField();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[80:n][grow,fill]",
			// rows
			"[center]"));

		//---- label ----
		label.setText("Unknown paint:");
		add(label, "cell 0 0");

		//---- paintClassField ----
		paintClassField.setEditable(false);
		paintClassField.setColumns(10);
		add(paintClassField, "cell 1 0");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents  @formatter:on
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables  @formatter:off
	private HintTextField paintClassField;
	// JFormDesigner - End of variables declaration  //GEN-END:variables  @formatter:on
}
