package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * PopupComboBox - A combo box that shows a custom component in its popup.
 *
 */
public class PopupComboBox
	extends FormComboBox<Object>
{
	private JComponent popupContent;
	private JWindow popupWindow; // while popup is visible

	public PopupComboBox()
	{
		init();
	}

	private void init()
	{
		addPopupMenuListener (new PopupListener (this));
		setRenderer (new HiddenListCellRenderer (this));
		setModel (new DefaultComboBoxModel<> (new Object[] {" "})); // start with one filler item
	}

	public JComponent getPopupContent()
	{
		return popupContent;
	}

	public void setPopupContent (JComponent popupContent)
	{
		this.popupContent = popupContent;
	}

	protected JComponent createPopupContent()
	{
		return null;
	}

	protected void configurePopupContent (JComponent content)
	{
	}

	@Override
	public final void showPopup()
	{
		if (popupContent == null)
			popupContent = createPopupContent();
		if (popupContent == null)
			return;

		if (popupContent instanceof JScrollPane)
			popupContent.setBorder(null);
		configurePopupContent (popupContent);

		JPopupMenu m = new AlwaysVisiblePopupMenu (this);
		m.setBorder (BorderFactory.createLineBorder (Color.BLACK));
		m.add (popupContent);

		popupWindow = new JWindow (SwingUtilities.getWindowAncestor (this));
		popupWindow.setLayout (new BorderLayout());
		popupWindow.add (m);
		popupWindow.setVisible(true); // do not pack() !

		// set popup window bounds
		popupWindow.setBounds (computePopupBounds ());
	}

	private Rectangle computePopupBounds()
	{
		// show popup below this component (left aligned)
		Point location = getLocationOnScreen();
		Dimension prefSize = popupWindow.getPreferredSize();
		Rectangle popupBounds = new Rectangle (location, prefSize);
		popupBounds.y += getHeight();

		// make popup as wide as this component
		popupBounds.width = Math.max (popupBounds.width, getWidth());

		// fit popup bounds into screen bounds
		Rectangle screenBounds = LookAndFeelUtils.getUsableScreenBounds (this);
		popupBounds = LookAndFeelUtils.fitInside (popupBounds, screenBounds);

		// move popup above this component if it does not fit below
		if (location.y + popupBounds.height > screenBounds.y + screenBounds.height)
			popupBounds.y = Math.max (location.y - popupBounds.height, screenBounds.y);

		return popupBounds;
	}

	@Override
	public final void hidePopup()
	{
		if (popupWindow == null)
			return;

		popupWindow.setVisible (false);
		popupWindow.dispose();
		popupWindow = null;

		// give focus back to this combo box
		requestFocus();
	}
}
