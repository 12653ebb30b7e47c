package com.garvodor;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A button whose text may carry a mnemonic marker ("&Browse..."), with a tool bar style (flat,
 * border shown on hover) and a menu button style (fires on mouse press, to open a popup menu).
 */
public class MnemonicButton
	extends JButton
{
	private static final Insets TOOL_BAR_MARGIN = new Insets( 2, 2, 2, 2 );

	private String textWithMnemonic;
	private boolean toolBarStyle;
	private boolean menuButton;
	private boolean smallDisabledIcons;
	private HoverForwarder hoverForwarder;

	public MnemonicButton() {
	}

	public String getTextWithMnemonic() {
		return textWithMnemonic;
	}

	public void setTextWithMnemonic( String text ) {
		String oldValue = textWithMnemonic;
		textWithMnemonic = text;

		MnemonicText mm = LookAndFeelUtils.parseMnemonic( text );
		setText( mm.text );

		// On macOS no mnemonic is set.
		if( !VersionUtil.IS_MAC_OS_X ) {
			setMnemonic( mm.mnemonic );
			if( mm.index >= 0 && mm.index != getDisplayedMnemonicIndex() )
				setDisplayedMnemonicIndex( mm.index );
		}

		firePropertyChange( "textWithMnemonic", oldValue, text );
	}

	public boolean isToolBarStyle() {
		return toolBarStyle;
	}

	/**
	 * Tool bar style: flat and not focusable; border and content area show while the mouse is over it.
	 */
	public void setToolBarStyle( boolean toolBarStyle ) {
		if( this.toolBarStyle == toolBarStyle )
			return;
		this.toolBarStyle = toolBarStyle;

		if( toolBarStyle ) {
			setMargin( TOOL_BAR_MARGIN );
			setFocusable( false );
			setRolloverEnabled( true );
			hoverForwarder = new HoverForwarder( this );
			addMouseListener( hoverForwarder );
		} else {
			setMargin( UIManager.getInsets( "Button.margin" ) );
			setFocusable( true );
			removeMouseListener( hoverForwarder );
			hoverForwarder = null;
		}
		setHovered( false );
	}

	public void setToolBarButton( boolean toolBarButton ) {
		setToolBarStyle( toolBarButton );
	}

	void setHovered( boolean hovered ) {
		boolean paintButton = !toolBarStyle || (hovered && isEnabled());
		setBorderPainted( paintButton );
		setContentAreaFilled( paintButton );
		repaint();
	}

	public void setButtonBorderPainted( boolean borderPainted ) {
		setBorderPainted( borderPainted );
	}

	public void setButtonRolloverEnabled( boolean rolloverEnabled ) {
		setRolloverEnabled( rolloverEnabled );
	}

	public boolean isMenuButton() {
		return menuButton;
	}

	/**
	 * A menu button fires its action when the mouse is pressed, so that the popup menu it opens
	 * appears at once and the release may choose an item.
	 */
	public void setMenuButton( boolean menuButton ) {
		this.menuButton = menuButton;
	}

	public void setPopupStyle( boolean popupStyle ) {
		setMenuButton( popupStyle );
	}

	@Override
	protected void processMouseEvent( MouseEvent e ) {
		if( menuButton && isEnabled() && SwingUtilities.isLeftMouseButton( e ) &&
			(e.getID() == MouseEvent.MOUSE_PRESSED || e.getID() == MouseEvent.MOUSE_RELEASED) )
		{
			if( e.getID() == MouseEvent.MOUSE_PRESSED ) {
				if( isRequestFocusEnabled() )
					requestFocusInWindow();
				fireActionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED,
					getActionCommand(), e.getWhen(), e.getModifiers() ) );
			}
			e.consume();
			return;
		}
		super.processMouseEvent( e );
	}

	/**
	 * With small disabled icons, the disabled icon is derived from the icon by the look and feel
	 * each time the icon changes (also when one was set before).
	 */
	public void setSmallDisabledIcons( boolean smallDisabledIcons ) {
		this.smallDisabledIcons = smallDisabledIcons;
		updateDisabledIcon();
	}

	@Override
	public void setIcon( Icon icon ) {
		super.setIcon( icon );
		updateDisabledIcon();
	}

	private void updateDisabledIcon() {
		if( !smallDisabledIcons )
			return;
		Icon icon = getIcon();
		setDisabledIcon( (icon != null) ? UIManager.getLookAndFeel().getDisabledIcon( this, icon ) : null );
	}
}
