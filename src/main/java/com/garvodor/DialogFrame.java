/*
 * A Swing component with a header strip at the top and one content component below it, arranged by
 * a BorderLayout. The header holds a title label and, optionally, a tool bar. setContent swaps out
 * any previous content, lets the new content configure the frame, and builds a tool bar from the
 * content's flat actions. One FocusRequestHandler listens for mouse events on both the header and
 * the label. While the frame is displayable, the same handler also tracks the focus manager's
 * permanent focus owner; setHovered repaints only when the state actually changes.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("serial")
public class DialogFrame
	extends JComponent
{
	private final FocusRequestHandler hoverHandler = new FocusRequestHandler( this );

	/**
	 * A single space rather than empty text; setTitle(null) stores this very instance, which
	 * getTitle compares by reference so it can report null.
	 */
	private static final String DEFAULT_TITLE = " ";

	private final JPanel headerPanel;
	final GradientHeaderLabel titleLabel;
	private ActionToolBar toolBar;
	private DialogFrameContent content;

	private boolean collapsible = true;
	boolean hovered = false;

	public DialogFrame() {
		this(DEFAULT_TITLE, null);
	}

	public DialogFrame( String title, Icon icon ) {
		super.setLayout(new BorderLayout());

		titleLabel = new GradientHeaderLabel(this, title, icon, SwingConstants.LEFT);

		headerPanel = new JPanel(new BorderLayout(), false);
		headerPanel.setBorder( TabBorder.getInstance() );
		headerPanel.add(titleLabel, BorderLayout.CENTER);
		add( headerPanel, BorderLayout.NORTH );

		headerPanel.addMouseListener(hoverHandler );
		titleLabel.addMouseListener(hoverHandler );

		// The resize logger is attached only when the HELP_CAPTURE flag is on.
		if( StringUtil.HELP_CAPTURE )
			addComponentListener( new ResizeLogger( this ) );
	}

	public DialogFrame(DialogFrameContent content) {
		this();
		setContent(content);
	}

	public DialogFrameContent getContent() {
		return content;
	}

	public void setContent( DialogFrameContent content ) {
		// Only one content component sits beside the header. A null content throws at configureFrame
		// below.
		if (this.content != null)
			remove((Component) this.content);
		this.content = content;
		content.configureFrame(this);

		ActionGroup actions = content.getToolBarActions();
		ActionToolBar toolbar = null;
		if (actions != null) {
			toolbar = new ActionToolBar();
			toolbar.setBorder(null);
			toolbar.addActions(actions.getFlatActions());
		}
		setToolBar(toolbar);

		// With BorderLayout, add without a constraint places the content in the center, under the
		// header in the north.
		add((Component) content);
	}

	public String getTitle() {
		String text = titleLabel.getText();
		return text != DEFAULT_TITLE ? text : null;
	}

	public void setTitle( String title ) {
		titleLabel.setText((title != null) ? title : DEFAULT_TITLE);
	}

	public Icon getIcon() {
		return titleLabel.getIcon();
	}

	public void setIcon( Icon icon ) {
	}

	public ActionToolBar getToolBar() {
		return toolBar;
	}

	public void setToolBar( ActionToolBar newToolBar ) {
		if( toolBar != null ) {
			// clear actions from old tool bar
			for( Component c : toolBar.getComponents() ) {
				if( c instanceof AbstractButton )
					((AbstractButton) c).setAction( null );
			}

			// remove old tool bar
			headerPanel.remove( toolBar );
		}

		toolBar = newToolBar;

		if( newToolBar != null ) {
			newToolBar.setBorder( new EmptyBorder( 1, 1, 1, 2 ) );
			headerPanel.add( newToolBar, BorderLayout.EAST );
		}
	}

	public boolean isCollapsible() {
		return collapsible;
	}

	public void setCollapsible( boolean collapsible ) {
		this.collapsible = collapsible;
		if (!collapsible)
			setHovered(false);
	}

	final void setHovered( boolean hovered ) {
		if (this.hovered == hovered)
			return;
		this.hovered = hovered;

		repaint();
	}

	@Override
	public void removeAll() {
		// remove all components except the header panel
		Component[] comps = getComponents();
		// Walks backward so that removing by index does not shift components still to be visited.
		for (int i = comps.length-1; i >= 0; i--) {
			if (comps[i] != headerPanel)
				remove(i);
		}
	}

	/**
	 * Ignored, so the BorderLayout installed through super in the constructor cannot be replaced.
	 */
	@Override
	public void setLayout( LayoutManager mgr ) {
	}

	@Override
	public void addNotify() {
		super.addNotify();

		// Registered only while displayable and removed again in removeNotify, so the global focus
		// manager does not keep a reference to a removed frame.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", hoverHandler);
	}

	@Override
	public void removeNotify() {
		super.removeNotify();

		KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("permanentFocusOwner", hoverHandler);
	}
}
