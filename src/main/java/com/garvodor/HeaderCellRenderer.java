/*
 * Renders table header cells as labels that use the header's colors and font and show the value as
 * both text and tooltip. The border depends on the look and feel and is reapplied on every UI
 * update.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Default renderer class for table headers.
 */
public class HeaderCellRenderer
	extends DefaultTableCellRenderer
{
	/**
	 * Static and shared by all renderers; each border is built once, so a later change to the
	 * UIManager header border is not picked up once defaultBorder exists.
	 */
	private static Border defaultBorder;
	private static Border compactBorder;

	public HeaderCellRenderer() {
		applyBorder();
	}

	@Override
	public void updateUI() {
		super.updateUI();
		// A look-and-feel switch calls updateUI, so reapplying here swaps between the compact and
		// the default border.
		applyBorder();
	}

	private void applyBorder() {
		if( LookAndFeelUtils.isIntelliJLike() ) {
			if( compactBorder == null )
				compactBorder = new LabelBorder( 1, 7, 1, 2 );
			setBorder( compactBorder );
		} else {
			if( defaultBorder == null ) {
				defaultBorder = new CompoundBorder(
					UIManager.getBorder( "TableHeader.cellBorder" ), //NON-NLS
					new LabelBorder( 0, 6, 0, 1 ) );
			}
			setBorder( defaultBorder );
		}
	}

	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean selected, boolean focused, int row, int column ) {

		// apply table header attributes
		if( table != null ) {
			JTableHeader tableHeader = table.getTableHeader();
			if( tableHeader != null ) {
				setForeground( tableHeader.getForeground() );
				setBackground( tableHeader.getBackground() );
				setFont( tableHeader.getFont() );
			}
		}

		// A null value shows as empty text and an empty tooltip.
		String s = (value == null) ? "" : value.toString();
		setText( s );
		setToolTipText( s );

		return this;
	}
}
