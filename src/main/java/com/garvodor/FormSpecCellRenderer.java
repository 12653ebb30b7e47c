/*
 * List and combo-box renderer for ChoiceItem entries. It paints each item's name, then the item's
 * encoded form spec in its own colour, draws a separator line above flagged items, and finishes
 * with the superclass check mark. getListCellRendererComponent stores the name, spec and highlight
 * state in fields that paintComponent then reads, so the two must run in that order for each cell.
 */
package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComboBox;
import javax.swing.JList;

class FormSpecCellRenderer
		extends CheckListCellRenderer<ChoiceItem>
	{
		private String name;
		private String encodedSpec;
		private  boolean highlighted;

		public FormSpecCellRenderer(FormComboBox<ChoiceItem> comboBox) {
			super( comboBox );
		}

		@Override
		public Component getListCellRendererComponent(
			JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			name = null;
			encodedSpec = null;
			// These fields are reset for each cell because one renderer instance serves every row.
			// Index -1 is the combo box's own display, so the separator appears only in popup
			// rows.
			highlighted = false;

			// highlight flagged items in the list
			if( index >= 0 && value instanceof ChoiceItem && ((ChoiceItem)value).isSeparatorBefore() )
				highlighted = true;

			String text = null;
			if( value instanceof ChoiceItem) {
				ChoiceItem item = (ChoiceItem) value;
				name = item.name;

				// append encoded spec
				if( item.value != null ) {
					// A ColumnSpec is encoded against the column default; any other value is
					// encoded against the row default.
					if( item.value instanceof ColumnSpec )
						encodedSpec = FormSpecCoder.encodeFormSpec(item.getFormSpec(), ColumnSpec.DEFAULT, true );
					 else
						encodedSpec = FormSpecCoder.encodeFormSpec( item.getFormSpec(), RowSpec.DEFAULT, true );

					text = name + ' ' + encodedSpec;
				} else
					text = name;
			}

			// The combined text goes to the superclass, although paintComponent draws the name and
			// spec itself from the fields.
			return super.getListCellRendererComponent( list, text, index, isSelected, cellHasFocus );
		}

		@Override
		protected void paintComponent( Graphics g ) {
			// Under GTK inside a combo box, the superclass paints first. A non-opaque cell then
			// has its inner area filled 3 pixels in from each edge, and an opaque one has its clip
			// narrowed to that area.
			if( LookAndFeelUtils.isGtk() && getOwningList() instanceof JComboBox ) {
				super.paintComponent( g );

				if( !isOpaque() ) {
					// fill inner area
					g.setColor( getBackground() );
					g.fillRect( 3, 3, getWidth() - 6, getHeight() - 6 );
				} else
					g.setClip( 3, 3, getWidth() - 6, getHeight() - 6 );
			}

			// paint background
			if( isOpaque() ) {
				g.setColor( getBackground() );
				g.fillRect( 0, 0, getWidth(), getHeight() );
			}

			// paint separator line at top of highlighted items
			if( highlighted ) {
				g.setColor( LookAndFeelUtils.isDarkTheme() ? Color.gray :  Color.lightGray );
				g.drawLine( 0, 0, getWidth(), 0 );
			}


			// paint item name
			StyleRunUtils.paintText( this, g, name, 0, 10, null, false );

			// paint spec
			if( encodedSpec != null ) {
				StyleRun[] specStyleRuns = { new StyleRun( 0, encodedSpec.length(), 1, -1, DesignerColors.SPEC_COLOR, null, null ) };

				StyleRunUtils.paintText( this, g, encodedSpec, 0, 11,
					specStyleRuns, isHighlighted() );
			}


			paintCheck(g);
		}
	}
