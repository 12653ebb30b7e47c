package com.garvodor;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * Renderer that looks like a selected checkbox if checked.
 */
public class CheckBoxListCellRenderer<E>
	extends JCheckBox
	implements ListCellRenderer<E>
{
	/**
	 * The focus border is always installed, but it is painted only for the focused cell.
	 */
	private final LayeredBorder border = new LayeredBorder(
			UIManager.getBorder("List.focusCellHighlightBorder"), null, 0, 4, 0, 4);

    public CheckBoxListCellRenderer()
    {
        setBorder( border );
        setBorderPainted( true );
    }

    @Override
	public Component getListCellRendererComponent( JList<? extends E> list,
            E value, int index, boolean isSelected, boolean cellHasFocus )
    {
        // Only works in a SelectionList, since other list types fail this cast. The check mark
        // comes from the list's checked state, not from the selection.
        setSelected( ((SelectionList<?>) list).isIndexSelected( index ) );
        // A null value shows no text and no tooltip.
        String str = (value != null) ? value.toString() : null;
        setText( str );
        setToolTipText( str );
        setEnabled( list.isEnabled() );
        setFont( list.getFont() );

        border.setPainted(cellHasFocus);

        if( isSelected ) {
            setBackground( list.getSelectionBackground() );
            setForeground( list.getSelectionForeground() );
        } else {
            setBackground( list.getBackground() );
            setForeground( list.getForeground() );
        }

        // One instance renders every cell, so each property above has to be set on every call.
        return this;
    }
}
