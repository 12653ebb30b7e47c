package com.garvodor;

import java.awt.Dimension;
import java.awt.Point;

/**
 * helper class: container for position information and size information 
 */
public class PositionSize {
	/**
	 * Plain mutable holder; both fields are null until assigned.
	 */
	public Point location;
	public Dimension size;
	
}
