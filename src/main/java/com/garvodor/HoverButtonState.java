package com.garvodor;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Tabbed pane of the form tabs. Shows a close button on the tab under the mouse (closable),
 * lets the user drag tabs to another position (movable), and reports close requests and
 * popup menu requests to its model listener: tabCloseRequested for a click on the close button,
 * tabPopupRequested for the popup trigger.
 */
class HoverButtonState
	extends JTabbedPane
{
	// read by RollOverIconButton
	final Icon icon = IconLoader.getIcon( "com/formdev/toolkit/resources/tab_close.png" );
	final Icon rolloverIcon = IconLoader.getIcon( "com/formdev/toolkit/resources/tab_close_hover.png" );
	int rolloverIndex = -1;
	final Point buttonLocation = new Point();

	private boolean closable;
	private boolean movable;
	private boolean focusWithin;
	private ModelEventListener modelListener;
	private RollOverIconButton closeButton;
	private int dragIndex = -1;
	private final PropertyChangeListener focusListener;

	HoverButtonState() {
		ListMouseHandler.Rollover rollover = new ListMouseHandler.Rollover( this );
		addMouseListener( rollover );
		addMouseMotionListener( rollover );
		addChangeListener( rollover );

		MouseAdapter mover = new MouseAdapter() {
			@Override
			public void mousePressed( MouseEvent e ) {
				dragIndex = SwingUtilities.isLeftMouseButton( e ) ? indexAtLocation( e.getX(), e.getY() ) : -1;
			}

			@Override
			public void mouseDragged( MouseEvent e ) {
				if( movable && dragIndex >= 0 )
					moveTab( indexAtLocation( e.getX(), e.getY() ) );
			}

			@Override
			public void mouseReleased( MouseEvent e ) {
				dragIndex = -1;
			}
		};
		addMouseListener( mover );
		addMouseMotionListener( mover );

		focusListener = new FocusChangeListener( this );
	}

	@Override
	public void addNotify() {
		super.addNotify();
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
			.addPropertyChangeListener( "permanentFocusOwner", focusListener ); //NON-NLS
	}

	@Override
	public void removeNotify() {
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
			.removePropertyChangeListener( "permanentFocusOwner", focusListener ); //NON-NLS
		super.removeNotify();
	}

	@Override
	public void updateUI() {
		setUI( new TabbedPaneUI() );
	}

	@Override
	public void doLayout() {
		super.doLayout();
		// the tab layout gives every child the content bounds; the close button keeps its own
		if( closeButton != null )
			closeButton.setBounds( buttonLocation.x, buttonLocation.y, icon.getIconWidth(), icon.getIconHeight() );
	}

	void setClosable( boolean closable ) {
		this.closable = closable;
		if( !closable )
			hideRolloverButton();
	}

	void setMovable( boolean movable ) {
		this.movable = movable;
	}

	void setModelListener( ModelEventListener l ) {
		modelListener = l;
	}

	/** Whether the selected tab is the one under the mouse. */
	boolean isHovered() {
		return rolloverIndex >= 0 && rolloverIndex == getSelectedIndex();
	}

	/** Whether the focus is within this tabbed pane. */
	boolean isFocusWithin() {
		return focusWithin;
	}

	void setFocusWithin( boolean focusWithin ) {
		if( this.focusWithin == focusWithin )
			return;
		this.focusWithin = focusWithin;
		repaint();
	}

	//---- rollover ----

	void updateRollover( int x, int y ) {
		int index = indexAtLocation( x, y );
		if( index == rolloverIndex )
			return;
		if( index < 0 ) {
			clearRollover();
			return;
		}

		rolloverIndex = index;
		if( closable && icon != null && rolloverIcon != null ) {
			// the close button sits at the right end of the tab, vertically centered
			Rectangle r = getBoundsAt( index );
			buttonLocation.setLocation( r.x + r.width - icon.getIconWidth() - ScaleUtils.scale( 4 ),
				r.y + (r.height - icon.getIconHeight()) / 2 );
			if( closeButton == null ) {
				closeButton = new RollOverIconButton( this );
				add( closeButton );
				setComponentZOrder( closeButton, 0 );
			}
			closeButton.setBounds( buttonLocation.x, buttonLocation.y, icon.getIconWidth(), icon.getIconHeight() );
			closeButton.setVisible( true );
		}
		repaint();
	}

	void clearRollover() {
		if( rolloverIndex < 0 )
			return;
		hideRolloverButton();
		repaint();
	}

	void hideRolloverButton() {
		rolloverIndex = -1;
		if( closeButton != null )
			closeButton.setVisible( false );
	}

	/** The close button of a tab was clicked. */
	void buttonClicked( int index ) {
		if( modelListener != null && index >= 0 && index < getTabCount() ) {
			Rectangle r = getBoundsAt( index );
			modelListener.tabCloseRequested( new TabbedPaneEvent( this, index, r.x, r.y ) );
		}
	}

	/** The popup trigger was pressed on a tab. */
	void showPopupMenu( int index, int x, int y ) {
		if( modelListener != null )
			modelListener.tabPopupRequested( new TabbedPaneEvent( this, index, x, y ) );
	}

	//---- moving ----

	private void moveTab( int toIndex ) {
		if( toIndex < 0 || toIndex == dragIndex )
			return;

		int from = dragIndex;
		String title = getTitleAt( from );
		Icon tabIcon = getIconAt( from );
		String toolTip = getToolTipTextAt( from );
		Component comp = getComponentAt( from );
		boolean selected = (getSelectedIndex() == from);

		hideRolloverButton();
		remove( from );
		insertTab( title, tabIcon, comp, toolTip, toIndex );
		if( selected )
			setSelectedIndex( toIndex );
		dragIndex = toIndex;
	}
}
