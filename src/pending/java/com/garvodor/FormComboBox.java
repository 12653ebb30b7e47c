package com.garvodor;

import javax.swing.JComboBox;

/**
 * The combo box of the designer's dialogs and property editors.
 */
public class FormComboBox<E>
	extends JComboBox<E>
{
	public FormComboBox() {
	}
}
