package com.jgoodies.uif_lite.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Stand-in for JGoodies' UIF lite SimpleInternalFrame, which no registry serves:
 * a panel with a header (icon, title and tool bar) above a content pane.
 */
public class SimpleInternalFrame
	extends JPanel
{
	private final JLabel titleLabel = new JLabel();
	/**
	 * This stub's header is a plain opaque panel, while the JGoodies SimpleInternalFrame paints a
	 * gradient header.
	 */
	private final JPanel header = new JPanel( new BorderLayout() );
	private final JPanel contentPane = new JPanel( new BorderLayout() );
	private JToolBar toolBar;
	private boolean selected;

	public SimpleInternalFrame() {
		this( null, null );
	}

	public SimpleInternalFrame( String title ) {
		this( null, title );
	}

	public SimpleInternalFrame( Icon icon, String title ) {
		super( new BorderLayout() );
		titleLabel.setBorder( BorderFactory.createEmptyBorder( 3, 4, 3, 4 ) );
		header.add( titleLabel, BorderLayout.CENTER );
		header.setOpaque( true );
		super.add( header, BorderLayout.NORTH );
		super.add( contentPane, BorderLayout.CENTER );
		// This stub uses a plain gray line border, unlike the JGoodies class, which draws a shadow
		// border.
		setBorder( BorderFactory.createLineBorder( Color.gray ) );
		setFrameIcon( icon );
		setTitle( title );
		setSelected( true );
	}

	public JPanel getContentPane() {
		return contentPane;
	}

	public Component getContent() {
		// Content goes into an inner content panel in this stub, while the JGoodies class adds it
		// directly to the frame.
		return contentPane.getComponentCount() > 0 ? contentPane.getComponent( 0 ) : null;
	}

	public void setContent( Component content ) {
		Component old = getContent();
		contentPane.removeAll();
		if( content != null )
			contentPane.add( content, BorderLayout.CENTER );
		contentPane.revalidate();
		firePropertyChange( "content", old, content );
	}

	public Border getContentPaneBorder() {
		return contentPane.getBorder();
	}

	public void setContentPaneBorder( Border border ) {
		Border old = getContentPaneBorder();
		contentPane.setBorder( border );
		firePropertyChange( "contentPaneBorder", old, border );
	}

	public Icon getFrameIcon() {
		return titleLabel.getIcon();
	}

	public void setFrameIcon( Icon icon ) {
		Icon old = getFrameIcon();
		titleLabel.setIcon( icon );
		firePropertyChange( "frameIcon", old, icon );
	}

	public String getTitle() {
		return titleLabel.getText();
	}

	public void setTitle( String title ) {
		String old = getTitle();
		titleLabel.setText( title );
		firePropertyChange( "title", old, title );
	}

	public Font getTitleFont() {
		return titleLabel.getFont();
	}

	public void setTitleFont( Font font ) {
		Font old = getTitleFont();
		titleLabel.setFont( font );
		firePropertyChange( "titleFont", old, font );
	}

	public JToolBar getToolBar() {
		return toolBar;
	}

	public void setToolBar( JToolBar newToolBar ) {
		JToolBar old = toolBar;
		if( old != null )
			header.remove( old );
		toolBar = newToolBar;
		if( newToolBar != null ) {
			newToolBar.setFloatable( false );
			newToolBar.setOpaque( false );
			header.add( newToolBar, BorderLayout.EAST );
		}
		header.revalidate();
		firePropertyChange( "toolBar", old, newToolBar );
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected( boolean selected ) {
		boolean old = this.selected;
		this.selected = selected;
		Color background = UIManager.getColor( selected ? "List.selectionBackground" : "Panel.background" );
		Color foreground = UIManager.getColor( selected ? "List.selectionForeground" : "Label.foreground" );
		header.setBackground( background );
		titleLabel.setForeground( foreground );
		firePropertyChange( "selected", old, selected );
	}

	@Override
	public void updateUI() {
		super.updateUI();
		if( titleLabel != null )
			setSelected( selected );
	}

	JComponent getHeader() {
		return header;
	}
}
