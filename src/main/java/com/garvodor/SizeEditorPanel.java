/*
 * Edits a JGoodies size with either a constant-size spinner or a prototype text field, showing one
 * at a time in the center. An external combo box chooses between them: the "Prototype" item swaps
 * in the text field, and any other item the spinner, which also uses the combo as its unit editor.
 * getSize, setSize and isZeroConstant dereference the combo, so setTypeComboBox must be called
 * first.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.PrototypeSize;
import com.jgoodies.forms.layout.Size;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

/**
 * Panel containing separate constant-size and prototype-size editors.
 *
 */
public class SizeEditorPanel
	extends JPanel
	implements ActionListener
{
	private final ConstantSizeSpinner constantEditor = new ConstantSizeSpinner();
	private final PrototypeTextField prototypeEditor = new PrototypeTextField();
	private JComboBox<Object> typeComboBox;

	public SizeEditorPanel() {
		super (new BorderLayout());
		add (constantEditor, BorderLayout.CENTER);
	}

	public Component getTypeComboBox() {
		return typeComboBox;
	}

	/** Add a change listener directly to the editors.
	 */
	public void addChangeListener (ChangeListener l) {
		constantEditor.addChangeListener (l);
		prototypeEditor.addDelegateChangeListener (l);
	}

	public void setTypeComboBox (Component typeComboBox) {
		constantEditor.setUnitEditor (typeComboBox);

		// The previous combo stops notifying this panel, so only one combo drives the editor
		// switching.
		if (this.typeComboBox != null)
			this.typeComboBox.removeActionListener (this);
		this.typeComboBox = (JComboBox<Object>) typeComboBox;
		if (this.typeComboBox != null)
			this.typeComboBox.addActionListener (this);
	}

	public Size getSize (boolean isWidth) {
		// The comparison is by identity, so the selected item must be the same "Prototype" string
		// instance, such as an interned literal.
		if (typeComboBox.getSelectedItem() != "Prototype")
			return constantEditor.getConstantSize (isWidth);
		else
			return prototypeEditor.getPrototypeSize();
	}

	public void setSize (Size size) {
		if (size instanceof ConstantSize) {
			showEditor (false);
			constantEditor.setConstantSize ((ConstantSize) size);
		} else if (size instanceof PrototypeSize) {
			showEditor (true);
			prototypeEditor.setPrototypeSize ((PrototypeSize) size);
			// Selecting the item also triggers actionPerformed, which finds the prototype editor
			// already shown.
			typeComboBox.setSelectedItem ("Prototype");
		}
	}

	public boolean isZeroConstant() {
		if (typeComboBox.getSelectedItem() == "Prototype")
			return false;
		// The spinner's value is read as a Number, so for example 0.0 counts as zero.
		return ((Number) constantEditor.getValue()).doubleValue() == 0;
	}

	@Override
	public void setEnabled (boolean enabled) {
		super.setEnabled (enabled);

		constantEditor.setEnabled (enabled);
		prototypeEditor.setEnabled (enabled);
	}

	// implementing ActionListener
	@Override
	public void actionPerformed (ActionEvent e) {
		showEditor (typeComboBox.getSelectedItem() == "Prototype");
	}

	private void showEditor (boolean showPrototype) {
		JComponent editor = showPrototype ? prototypeEditor : constantEditor;
		// The panel holds exactly one child, and the editors are swapped only when the wanted one
		// is not already showing, which avoids needless relayout.
		if (getComponent (0) != editor) {
			removeAll();
			add (editor, BorderLayout.CENTER);
			revalidate();
			repaint();
		}
	}

}
