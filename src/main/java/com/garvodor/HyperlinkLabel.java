/*
 * A JLabel that shows HTML with coloured links and passes link clicks to ActionListeners. setText
 * rewrites every anchor to carry an inline colour: the look-and-feel link colour when the label is
 * enabled, or the disabled label foreground otherwise. setEnabled and updateUI push the current
 * text through setText again, so the colour follows state and theme changes. Each constructor
 * installs an HtmlLinkMouseHandler for mouse and motion events. fireActionEvent sends a single
 * event, with the url as its command, to every registered ActionListener.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicHTML;

/**
 * Hyperlink label.
 */
public class HyperlinkLabel
	extends JLabel
{
	private String linkText;
	String toolTip;

	public HyperlinkLabel() {
		init();
	}

	public HyperlinkLabel(String text) {
		super(text);
		init();
	}

	public HyperlinkLabel(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
		init();
	}

	public HyperlinkLabel(Icon image) {
		super(image);
		init();
	}

	public HyperlinkLabel(Icon image, int horizontalAlignment) {
		super(image, horizontalAlignment);
		init();
	}

	public HyperlinkLabel(String text, Icon icon, int horizontalAlignment) {
		super(text, icon, horizontalAlignment);
		init();
	}

	private void init() {
		HtmlLinkMouseHandler mh = new HtmlLinkMouseHandler( this );
		addMouseListener( mh );
		addMouseMotionListener( mh );
	}

	/**
	 * Return the hyperlink text. The text is marked as hyperlink (the label is rendered as hyperlink).
	 */
	public String getLinkText() {
		return linkText;
	}

	/**
	 * Set the hyperlink text. The text is marked as hyperlink (the label is rendered as hyperlink).
	 */
	public void setLinkText( String linkText ) {
		this.linkText = linkText;
		updateLinkText();
	}

	private void updateLinkText() {
		// The link text is XML-escaped and wrapped in an anchor whose href is "#"; a null link
		// text clears the label.
		setText( (linkText != null)
			? ("<html><a href=\"#\">" + StringUtil.escapeXml( linkText ) + "</a></html>")
			: null );
	}

	private void refreshText() {
		// Feeding the current text back through setText recomputes the anchor colour for the
		// current enabled state and look and feel.
		setText( getText() );
	}

	@Override
	public void setText( String text ) {
		// plain text if not html
		if( !BasicHTML.isHTMLString( text )  ) {
			super.setText( text );
			return;
		}

		// stylize links
		Color linkColor = isEnabled()
			? LookAndFeelUtils.linkColor
			: LookAndFeelUtils.getColorOrDefault( "Label.disabledForeground", null, Color.GRAY );
		// An anchor such as <a href="x"> becomes <a style="color: …" href="x">. A style attribute
		// that directly follows <a is replaced, not duplicated.
		text = StringUtil.regexReplaceWith( text, "(<a)( style=\"[^\"]*\"|)",
			m -> m.group( 1 ) + " style=\"color: " + LookAndFeelUtils.toHexString( linkColor ) + '"' );

		super.setText( text );
	}


	/**
	 * Both add methods register the same ActionListener type, so the two are interchangeable.
	 */
	public void addClickListener( ActionListener l ) {
		listenerList.add( ActionListener.class, l );
	}

	public void addLinkActionListener( ActionListener l ) {
		listenerList.add( ActionListener.class, l );
	}


	final void fireActionEvent( String url ) {
		ActionEvent e = null;

		Object[] listeners = listenerList.getListenerList();
		// The listener list stores class/listener pairs, which are walked from the end. The event
		// is built only once a matching listener is found.
		for( int i = listeners.length - 2; i >= 0; i -= 2 ) {
			if( listeners[i] == ActionListener.class ) {
				if( e == null )
					e = new ActionEvent( this, ActionEvent.ACTION_PERFORMED, url );
				((ActionListener) listeners[i+1]).actionPerformed( e );
			}
		}
	}


	@Override
	public String getToolTipText( MouseEvent event ) {
		// A toolTip of "#" (the href that setLinkText writes) falls back to the label's normal
		// tooltip.
		return (toolTip != null && !toolTip.equals("#")) ? toolTip : super.getToolTipText( event );
	}

	@Override
	public void setEnabled( boolean enabled ) {
		super.setEnabled( enabled );

		refreshText();
	}

	@Override
	public void updateUI() {
		super.updateUI();

		refreshText();
	}
}
