package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A figure that draws lines to connect the components of a button group.
 */
class ButtonGroupConnector
	extends Figure
{
	private final ArrayList<ConnectorLine> lines = new ArrayList<>();
	final ButtonGroups owner;

	ButtonGroupConnector(ButtonGroups owner, String ref) {
		this.owner = owner;

		FormComponent[] comps = ComponentUtils.findComponentsByReference(
			owner.designer.getModel(),
			"$buttonGroup", //NON-NLS - property name
			ref);
		// With fewer than two buttons no lines are added, and updateBounds leaves the bounds
		// unchanged.
		if(comps.length < 2) {
			return; // may happen when button group has only one button
		}

		boolean allHorz = true;
		boolean allVert = true;
		Rectangle[] buttonBounds = new Rectangle[comps.length];
		for(int i = 0; i < comps.length; i++) {
			buttonBounds[i] = owner.getBounds(comps[i]);

			// check whether all buttons are vertically or horizontally aligned
			if(i > 0) {
				// allHorz stays true only when every button has the same x, so the buttons form a
				// column and get a left bus. allVert needs the same y, a row, and gets a top bus.
				if(allHorz && buttonBounds[i].x != buttonBounds[0].x) allHorz = false;
				if(allVert && buttonBounds[i].y != buttonBounds[0].y) allVert = false;
			}
		}

		// If both flags hold, the left bus wins.
		if(allHorz) addLeftBus(buttonBounds, 0, buttonBounds.length); // check allHorz first
		else if(allVert) addTopBus(buttonBounds);
		else addGroupedBuses(buttonBounds);

		updateBounds();
	}

	/**
	 * Draw a bus on the left side and lines from this bus to the button components.
	 */
	private Point addLeftBus(Rectangle[] buttonBounds, int start, int end) {
		int xLeft = Integer.MAX_VALUE;
		for(int i = start; i < end; i++)
			xLeft = Math.min(xLeft, buttonBounds[i].x);
		xLeft -= ScaleUtils.scale(7);

		int result = -1;
		int minYLeft = Integer.MAX_VALUE;
		int maxYLeft = Integer.MIN_VALUE;
		for(int i = start; i < end; i++) {
			Rectangle bounds = buttonBounds[i];
			int y = bounds.y + bounds.height/2;
			lines.add(new ConnectorLine(xLeft, y, bounds.x, y));

			if(y < minYLeft)
				minYLeft = y;
			if(y > maxYLeft)
				maxYLeft = y;

			if(i == start)
				result = y;
		}

		lines.add(new ConnectorLine(xLeft, minYLeft, xLeft, maxYLeft));

		return new Point(xLeft, result);
	}

	/**
	 * Draw a bus on the top side and lines from this bus to the button components.
	 */
	private void addTopBus(Rectangle[] buttonBounds) {
		// The bus sits 7 scaled pixels above the first button and joins the buttons' horizontal
		// centers.
		int yTop = buttonBounds[0].y - ScaleUtils.scale(7);

		int minXTop = Integer.MAX_VALUE;
		int maxXTop = Integer.MIN_VALUE;
		for (Rectangle bounds : buttonBounds) {
			int x = bounds.x + bounds.width / 2;
			lines.add(new ConnectorLine(x, yTop, x, bounds.y));

			if (x < minXTop)
				minXTop = x;
			if (x > maxXTop)
				maxXTop = x;
		}

		lines.add(new ConnectorLine(minXTop, yTop, maxXTop, yTop));
	}

	/**
	 * Draw multiple buses in 1st level on the left side, a bus in 2nd level from left to right, and lines from the
	 * 1st level buses to the 2nd level bus.
	 */
	private void addGroupedBuses(Rectangle[] buttonBounds) {
		// sort buttons for left to right
		Arrays.sort(buttonBounds, (bounds1, bounds2) -> (bounds1.x - bounds2.x));

		ArrayList<Point> yLeftValues = new ArrayList<>();

		// draw vertical buses when buttons are not too far left-right
		int xLeft = buttonBounds[0].x;
		int leftStart = 0;
		for(int i = 0; i < buttonBounds.length; i++) {
			if(buttonBounds[i].x > xLeft + ScaleUtils.scale(20)) {
				Point p = addLeftBus(buttonBounds, leftStart, i);

				leftStart = i;
				xLeft = buttonBounds[i].x;

				yLeftValues.add(p);
			}
		}
		Point p = addLeftBus(buttonBounds, leftStart, buttonBounds.length);
		yLeftValues.add(p);

		// draw horizontal top bus if required
		if(yLeftValues.size() > 1) {
			int yTop = Integer.MAX_VALUE;
			for(Point p2 : yLeftValues)
				yTop = Math.min(yTop, p2.y);
			// The joining bus runs 17 scaled pixels above the highest column anchor. A single
			// column gets no joining bus.
			yTop -= ScaleUtils.scale(17);
			int minXTop = Integer.MAX_VALUE;
			int maxXTop = Integer.MIN_VALUE;
			for(Point p2 : yLeftValues) {
				int x = p2.x;
				lines.add(new ConnectorLine(x, yTop, x, p2.y));

				if(x < minXTop)
					minXTop = x;
				if(x > maxXTop)
					maxXTop = x;
			}

			lines.add(new ConnectorLine(minXTop, yTop, maxXTop, yTop));
		}
	}

	private void updateBounds() {
		if(lines.isEmpty())
			return;

		// compute overall bounds
		int x1 = Integer.MAX_VALUE;
		int y1 = Integer.MAX_VALUE;
		int x2 = Integer.MIN_VALUE;
		int y2 = Integer.MIN_VALUE;
		for(ConnectorLine line : lines) {
			x1 = Math.min(x1, Math.min(line.x1, line.x2));
			y1 = Math.min(y1, Math.min(line.y1, line.y2));
			x2 = Math.max(x2, Math.max(line.x1, line.x2));
			y2 = Math.max(y2, Math.max(line.y1, line.y2));
		}

		// move lines relative to bounds
		for(ConnectorLine line : lines) {
			line.x1 -= x1;
			line.x2 -= x1;
			line.y1 -= y1;
			line.y2 -= y1;
		}

		// set bounds
		setBounds(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(ColorScheme.getLineColor());

		// draw lines
		for(ConnectorLine line : lines)
			g.drawLine(line.x1, line.y1, line.x2, line.y2);
	}
}
