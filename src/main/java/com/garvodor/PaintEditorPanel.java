/*
 * Lets the user pick a paint type in a combo box, edit it in a card area and see a preview. The
 * combo lists an optional default entry, a null entry, then the color and gradient editors, plus a
 * fallback editor added only when the current paint matches neither. Selection changes call
 * updateEditor, which swaps the card and writes the choice back to the PaintPropertyEditor. Edits
 * from the preview panel or the property editor arrive through propertyChange and refresh the
 * preview.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Paint;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * UI panel for editing paint values.
 */
@SuppressWarnings("serial")
class PaintEditorPanel extends JPanel implements HelpIdProvider, PropertyChangeListener {
	private final ColorEditorPanel colorOption;
	private final GradientPaintEditor gradientOption;
    private final UnknownPaintPanel texturePaintOption;
	/**
	 * Only the color and gradient editors take part in type matching; the fallback texture editor
	 * is handled separately.
	 */
	private final PaintProvider[] paintOptions;

	private FormComboBox<Object> typeCombo;
	private JPanel cardPanel;
	private GradientPaintPanel previewPanel;

	final PaintPropertyEditor paintProperty;


	PaintEditorPanel(PaintPropertyEditor pp) {
		super();
		this.paintProperty = pp;
		colorOption = new ColorEditorPanel(paintProperty);
		gradientOption = new GradientPaintEditor(paintProperty);
        texturePaintOption = new UnknownPaintPanel(paintProperty);
		paintOptions = new PaintProvider[] { colorOption, gradientOption };

		buildUI();

		// previewPanel exists only after buildUI, so the listeners are attached afterwards.
		previewPanel.addPropertyChangeListener("paint", this);

		pp.addPropertyChangeListener(this);
		// The default entry is offered only when the context allows a default value.
		boolean hasText = pp.getComponentContext().isDefaultAllowed();
		if (hasText)
			typeCombo.addItem(NumberStringUtils.TEXT_SECOND);
		typeCombo.addItem(PaintPropertyEditor.paintEditorKey);
		for (PaintProvider option : paintOptions) {
			typeCombo.addItem(option);
		}
		Paint paint = pp.getPaint();
		PaintProvider currentType = null;
		if (paint != null) {
			// Any Color subclass matches the color editor; other paints must match an option's
			// paint type exactly.
			final Class<?> paintClass = (paint instanceof Color) ? Color.class : paint.getClass();
			for (PaintProvider option : paintOptions) {
				if (paintClass == option.getPaintType()) {
					currentType = option;
					currentType.setPaint(paint);
					break;
				}
			}
            if (currentType == null) {
                typeCombo.addItem(texturePaintOption);
                currentType = texturePaintOption;
                currentType.setPaint(paint);
            }
		}
		// With no paint, the null entry is selected when the context holds a null value, otherwise
		// the default entry if it is offered, else the null entry.
		typeCombo.setSelectedItem((currentType != null) ? currentType
				: (pp.getComponentContext().isNullValue()) ? (Object) PaintPropertyEditor.paintEditorKey
						: (Object) ((hasText) ? NumberStringUtils.TEXT_SECOND
								: PaintPropertyEditor.paintEditorKey));
		// The listener is added after the combo is filled and selected, so setup does not trigger
		// updateEditor(true).
		typeCombo.addActionListener(e -> updateEditor(true));
		updateEditor(false);
	}

	@Override
	public void removeNotify() {
		// The constructor registered this panel on the property editor, so it is detached when the
		// panel leaves the hierarchy.
		paintProperty.removePropertyChangeListener(this);
		super.removeNotify();
	}

	private void updateEditor(boolean changeValue) {
		cardPanel.removeAll();
		Object sel = typeCombo.getSelectedItem();
		// The default entry writes DEFAULT_VALUE on every call; the null and paint entries write
		// only when changeValue is true.
		if (sel == NumberStringUtils.TEXT_SECOND) {
			paintProperty.setValue(FormPropertyEditor.DEFAULT_VALUE);
			showPreview(null);
		} else if (sel == PaintPropertyEditor.paintEditorKey) {
			if (changeValue)
				paintProperty.setValue(null);
			showPreview(null);
		} else if (sel instanceof PaintProvider) {
			PaintProvider option = (PaintProvider) sel;
			cardPanel.add((Component) option, BorderLayout.CENTER);
			Paint paint = option.getPaint();
			if (changeValue)
				paintProperty.setValue(paint);
			showPreview(paint);
		}

		cardPanel.revalidate();
		cardPanel.repaint();
		FormDialog.centerOnOwner(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// The cast requires a PaintProvider to be selected whenever the preview reports a new
		// paint.
		if (e.getSource() == previewPanel) {
			Paint paint = (Paint) e.getNewValue();
			((PaintProvider) typeCombo.getSelectedItem()).setPaint(paint);
			paintProperty.setValue(paint);
		}
		// Every event, from either source, ends by showing the property's current paint.
		showPreview(paintProperty.getPaint());
	}

	private void showPreview(Paint paint) {
		previewPanel.setPaint(paint);
	}

	@Override
	public String getHelpId() {
		return "ui.property_editors.paint";
	}

	private void buildUI() {
		MnemonicLabel MnemonicLabel1 = new MnemonicLabel();
		typeCombo = new FormComboBox<Object>();
		LabeledSeparator LabeledSeparator2 = new LabeledSeparator();
		cardPanel = new JPanel();
		LabeledSeparator LabeledSeparator1 = new LabeledSeparator();
		previewPanel = new GradientPaintPanel();

		// ======== this ========
		setLayout(new MigLayout(
			"insets 0",
			"[indent+80:n,fill][100:n,fill][40:n,grow,fill]",
			"[center]para" +
			"[center]" +
			"[210:n,fill]para" +
			"[center]" +
			"[grow,fill]"));

		// ---- MnemonicLabel1 ----
		MnemonicLabel1.setTextWithMnemonic("&Paint type:");
		MnemonicLabel1.setLabelFor(typeCombo);
		add(MnemonicLabel1, "cell 0 0");
		add(typeCombo, "cell 1 0");

		// ---- LabeledSeparator2 ----
		LabeledSeparator2.setText("Paint properties");
		add(LabeledSeparator2, "cell 0 1 3 1");

		// ======== cardPanel ========
		{
			cardPanel.setLayout(new BorderLayout());
		}
		add(cardPanel, "cell 0 2 3 1,gapx indent");

		// ---- LabeledSeparator1 ----
		LabeledSeparator1.setText("Preview");
		add(LabeledSeparator1, "cell 0 3 3 1");
		add(previewPanel, "cell 0 4 3 1,width 100,height 100,gapx indent");
	}
}
