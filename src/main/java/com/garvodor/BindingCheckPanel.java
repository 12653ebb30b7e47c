package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.MessageFormat;

import javax.swing.JPanel;

/**
 * Label on the left side and check box on the right side.
 */
class BindingCheckPanel
	extends JPanel
{
	private final MnemonicLabel label = new MnemonicLabel();
	private final MnemonicButton checkBox = new MnemonicButton();

	private SourcePathChooser binding;
	private String text;

	BindingCheckPanel() {
		super(new BorderLayout());

		checkBox.setIcon(IconLoader.getIcon("com/garvodor/designer/resources/binding_el_off.png"));
		checkBox.setSelectedIcon(IconLoader.getIcon("com/garvodor/designer/resources/binding_el_on.png"));
		checkBox.setRolloverIcon(checkBox.getSelectedIcon());
		checkBox.setToolTipText(
			BindingStrings.lookup(BindingStrings.EXPRESSION_BASE));
		checkBox.setButtonBorderPainted(true);
		checkBox.setButtonRolloverEnabled(true);
		checkBox.setFocusable(false);

		// Flips the selection, then pushes the new state to the binding. setBinding must have been
		// called before the first click.
		checkBox.addActionListener(e -> {
			checkBox.setSelected(!checkBox.isSelected());

			binding.setElEnabled(isSelectedState());
		});

		add(label, BorderLayout.CENTER);
		add(checkBox, BorderLayout.EAST);
	}

	public SourcePathChooser getBinding() {
		return binding;
	}

	/**
	 * Sets the initial selection from the binding. The label text must be set before this, because
	 * setSelectedState formats it.
	 */
	public void setBinding(SourcePathChooser binding) {
		this.binding = binding;
		label.setLabelFor(binding);
		binding.setListener(this);

		setSelectedState(binding.isElEnabled());
	}

	public String getTextWithMnemonic() {
		return text;
	}

	/**
	 * The text is a MessageFormat pattern. Its first argument is replaced by the selected or
	 * unselected wording.
	 */
	public void setTextWithMnemonic(String text) {
		this.text = text;
		label.setTextWithMnemonic(formatLabel(isSelectedState()));
	}

	/**
	 * Throws if no text has been set yet.
	 */
	private String formatLabel(boolean sel) {
		return MessageFormat.format(text, BindingStrings.lookup(
				sel ? BindingStrings.EXPRESSION_EL_TYPE : BindingStrings.EXPRESSION_PATH_TYPE));
	}

	boolean isSelectedState() {
		return checkBox.isSelected();
	}

	void setSelectedState(boolean nowSelected) {
		checkBox.setSelected(nowSelected);
		label.setTextWithMnemonic(formatLabel(nowSelected));
	}

	/**
	 * Return true if this component state is enabled.
	 *
	 * @return true if state enabled otherwise false
	 */
	@Override
	public boolean isEnabled() {
		// The result of super.isEnabled() is passed through
		// LookAndFeelUtils.isSynthComponentStateCall before it is returned.
		return LookAndFeelUtils.isSynthComponentStateCall(super.isEnabled());
	}

	/**
	 * Enables or disables the label and the check box too.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		label.setEnabled(enabled);
		checkBox.setEnabled(enabled);
	}

	/**
	 * The preferred width is based on the label text of the selected state.
	 *
	 * @return the preferred size
	 */
	@Override
	public Dimension getPreferredSize() {
		// label text width plus check box width
		String labelText = formatLabel(true);
		MnemonicText mnemonicText = LookAndFeelUtils.parseMnemonic(labelText);
		// Text width without the mnemonic marker, plus a 5 pixel gap, plus the check box width.
		// Measuring only the selected wording keeps the width fixed when the state toggles.
		int width = label.getFontMetrics(label.getFont()).stringWidth(mnemonicText.text) + 5 +
				checkBox.getPreferredSize().width;
		int height = super.getPreferredSize().height;
		return new Dimension(width, height);
	}

	/**
	 * We should have the same size like our preferred size.
	 *
	 * @return size of the minimum size
	 */
	@Override
	public Dimension getMinimumSize() {
		// Minimum, preferred and maximum are equal, so layouts cannot stretch or shrink the panel.
		return getPreferredSize();
	}

	/**
	 * We should have the same size like our preferred size.
	 *
	 * @return size of the maximum size
	 */
	@Override
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
}
