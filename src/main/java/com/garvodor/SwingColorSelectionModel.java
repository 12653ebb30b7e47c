/*
 * Selection model that keeps its own color and notifies listeners only on a real change. Calls
 * that arrive while listeners are being notified are ignored.
 */
package com.garvodor;

import com.garvodor.model.SwingColor;

import java.awt.Color;
import java.awt.SystemColor;

import javax.swing.colorchooser.DefaultColorSelectionModel;

class SwingColorSelectionModel extends DefaultColorSelectionModel {
	private Color selectedColor = Color.white;
	private boolean updating;
	
	@Override
	public Color getSelectedColor() {
		return selectedColor;
	}

	@Override
	public void setSelectedColor(Color color) {
		if (updating)
			return;
		
		// Two SwingColors with equal RGB but different keys still count as a change, as do
		// distinct SystemColor instances or colors of different classes.
		if ((color instanceof SwingColor && selectedColor instanceof SwingColor && !((SwingColor) color).getKey().equals(((SwingColor) selectedColor).getKey())) 
				|| (color instanceof SystemColor && selectedColor instanceof SystemColor && color != selectedColor) 
				|| color.getRGB() != selectedColor.getRGB()
				|| color.getClass() != selectedColor.getClass()) {
			selectedColor = color;
			// The old flag is restored even if a listener throws.
			boolean u = updating;
			updating = true;
			try {
				fireStateChanged();
			} finally {
				updating = u;
			}
		}
	}
}
