/*
 * Defines the display names of the designer's drawing layers as string constants and adds nothing
 * else to Figure.
 */
package com.garvodor;

public class LayerNames
	extends Figure
{
	public static final String PRIMARY_LAYER    = "Primary Layer";
	public static final String GRID_LAYER       = "Grid Layer";
	public static final String CONNECTION_LAYER = "Connection Layer";
	public static final String HANDLE_LAYER     = "Handle Layer";
	public static final String FEEDBACK_LAYER   = "Feedback Layer";
}
