package com.garvodor;

/**
 * Gives the layer of the design area that shows the popup menus of the designed form.
 */
interface PopupLayerProvider
{
	PopupLayer getPopupLayer();
}
