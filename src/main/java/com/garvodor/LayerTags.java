package com.garvodor;

import javax.swing.JLayeredPane;

/**
 * The standard layers of JLayeredPane as triples (label, value, label for summary).
 */
class LayerTags
{
	static final Object[] TAGS = {
		"DEFAULT_LAYER",	JLayeredPane.DEFAULT_LAYER,	"JLayeredPane.DEFAULT_LAYER",	//NON-NLS
		"PALETTE_LAYER",	JLayeredPane.PALETTE_LAYER,	"JLayeredPane.PALETTE_LAYER",	//NON-NLS
		"MODAL_LAYER",		JLayeredPane.MODAL_LAYER,	"JLayeredPane.MODAL_LAYER",		//NON-NLS
		"POPUP_LAYER",		JLayeredPane.POPUP_LAYER,	"JLayeredPane.POPUP_LAYER",		//NON-NLS
		"DRAG_LAYER",		JLayeredPane.DRAG_LAYER,	"JLayeredPane.DRAG_LAYER",		//NON-NLS
	};

	/**
	 * The layer of a value (an Integer); other values give the default layer.
	 */
	static int getLayerValue( Object value, int defaultLayer ) {
		return (value instanceof Number) ? ((Number) value).intValue() : defaultLayer;
	}
}
