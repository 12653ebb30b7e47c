/*
 * Makes a JLabel behave as an icon button inside an EditorTextPane by handling its own mouse
 * events. The constructor adds a small arrow to the normal, rollover and pressed icons when both
 * popup and arrow are enabled. Pressing shows the pane's left or right popup menu, chosen by
 * alignment, or otherwise focuses the pane. Releasing over the label fires the action listener
 * with the alignment as the command. Hovering asks the pane for a rollover icon that depends on
 * the mouse location, and exiting restores the plain icon.
 */
package com.garvodor;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

class IconLabelButton
	extends JLabel
	implements MouseListener, MouseMotionListener
{
	private final String alignment;
	private final ActionListener actionListener;
	private final Icon icon;
	private final Icon rolloverIcon;
	private final Icon pressedIcon;
	private final boolean popupEnabled;
	private final boolean arrowEnabled;

	private Icon arrowIcon;

	final EditorTextPane owner;

	/**
	 * Creates a new icon {@code JLabel}.
	 */
	IconLabelButton( EditorTextPane owner, String alignment, ActionListener actionListener,
		Icon icon, Icon rollover, Icon pressed,
		boolean popupEnabled, boolean arrowEnabled )
	{
		super( icon );
		this.owner = owner;

		assert icon != null;
		this.alignment = alignment;
		this.actionListener = actionListener;
		this.popupEnabled = popupEnabled;
		this.arrowEnabled = arrowEnabled;
		this.icon = decorateIcon( icon );
		this.rolloverIcon = decorateIcon( rollover );
		this.pressedIcon = decorateIcon( pressed );
		// super(icon) set the undecorated icon, so the decorated one replaces it only when popups
		// are enabled.
		if( popupEnabled )
			setIcon( this.icon );

		// A left-aligned button aligns its content to the right edge; any other alignment aligns
		// it left.
		setHorizontalAlignment( alignment == "left" ? RIGHT : LEFT );
		setCursor( Cursor.getDefaultCursor() );

		addMouseListener( this );
		addMouseMotionListener( this );
	}

	private Icon decorateIcon( Icon icon ) {
		if( !popupEnabled || !arrowEnabled || icon == null )
			return icon;

		// The arrow image is loaded once and reused for each icon decorated afterwards.
		if( arrowIcon == null )
			arrowIcon = IconLoader.getIcon( "com/formdev/toolkit/resources/text_popup_arrow.png" );

		// Places the arrow 6 scaled pixels left of the icon's right edge, with its bottom at most
		// 14 scaled pixels down. For example, a 16x16 icon at scale 1 with a 4-pixel-high arrow
		// puts the arrow at x 10, y 10.
		return new OverlayIcon(
			icon,
			arrowIcon,
			icon.getIconWidth() - ScaleUtils.scale( 6 ),
			Math.min( icon.getIconHeight(), ScaleUtils.scale( 14 ) ) - arrowIcon.getIconHeight() );
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		if( !isEnabled() )
			return;

		if( pressedIcon != null )
			setIcon( pressedIcon );

		EditorTextPane ownerPane = owner;

		// display popup menu
		if( popupEnabled ) {
			boolean left = (alignment == "left");
			JPopupMenu popup = left ? ownerPane.createLeftPopupMenu( e ) : ownerPane.createRightPopupMenu( e );
			if( popup != null ) {
				int popupWidth = popup.getPreferredSize().width;
				int offset = VersionUtil.IS_MAC_OS_X ? 3 : 0;

				// Left buttons, or a popup reporting zero width, open at the pane's left edge;
				// right buttons align the popup's right edge with the pane's. The top sits one
				// pixel above the pane's bottom, and on macOS both positions are inset by a
				// further 3 pixels.
				popup.show( ownerPane,
					left || popupWidth == 0 ? offset : ownerPane.getWidth() - popupWidth - offset,
					ownerPane.getHeight() - 1 - offset );
				return;
			}
		}

		// Reached when popups are off or the pane supplies no popup.
		ownerPane.requestFocus();
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		if( !isEnabled() )
			return;

		if( pressedIcon != null )
			setIcon( rolloverIcon != null ? rolloverIcon : icon );

		// The action fires only when the mouse is released over the label, so dragging off cancels
		// it.
		if( contains( e.getX(), e.getY() ) )
			fireAction();
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
	}

	@Override
	public void mouseEntered( MouseEvent e ) {
		if( !isEnabled() )
			return;

		updateIcon( e );
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		if( !isEnabled() )
			return;

		if( icon != getIcon() )
			setIcon( icon );
	}

	@Override
	public void mouseMoved( MouseEvent e ) {
		if( !isEnabled() )
			return;

		updateIcon( e );
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
	}

	// lets the owner choose the icon for the current mouse location
	private void updateIcon( MouseEvent e ) {
		Icon currentIcon = (rolloverIcon != null) ? rolloverIcon : icon;

		EditorTextPane ownerPane = owner;
		boolean left = (alignment == "left");
		Icon newIcon = left ? ownerPane.getLeftRolloverIcon( e, currentIcon ) : ownerPane.getRightRolloverIcon( e, currentIcon );
		if( newIcon == null )
			newIcon = rolloverIcon;

		if( newIcon != null && newIcon != getIcon() )
			setIcon( newIcon );
	}

	private void fireAction() {
		if( actionListener == null )
			return;

		ActionEvent e = new ActionEvent( this, ActionEvent.ACTION_PERFORMED, alignment );
		actionListener.actionPerformed( e );
	}
}
