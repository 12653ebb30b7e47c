/*
 * Scroll pane whose corners and scroll bars follow the current look and feel. Unless simple
 * corners apply (FlatLaf or an IntelliJ-like look), updateUI puts a CornerLineComponent in each of
 * the four corners, and its scroll bars take their UI from a shared, replaceable
 * ScrollBarUIProvider; with simple corners, corners set here earlier are removed and the scroll
 * bars keep their standard UI.
 */
package com.garvodor;

import java.awt.Adjustable;
import java.awt.Component;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class FormScrollPane
        extends CustomScrollPane
{
	public FormScrollPane() {
		super();
	}

	public FormScrollPane( Component view ) {
		super( view );
	}

	public FormScrollPane( Component view, int verticalPolicy, int horizontalPolicy ) {
		super( view, verticalPolicy, horizontalPolicy );
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// Evaluated on every look-and-feel change, so switching to a simple-corner look clears
		// corners set under a previous look.
		boolean shouldDrawCornerLines = !useSimpleCorners();

		updateCorner( UPPER_LEFT_CORNER, shouldDrawCornerLines );
		updateCorner( UPPER_RIGHT_CORNER, shouldDrawCornerLines );
		updateCorner( LOWER_LEFT_CORNER, shouldDrawCornerLines );
		updateCorner( LOWER_RIGHT_CORNER, shouldDrawCornerLines );
	}

	// sets or removes our own corner component; other corner components are left alone
	private void updateCorner( String key, boolean shouldTryToSetCorners ) {
		Component c = getCorner( key );
		if( c != null && !(c instanceof CornerLineComponent) )
			return;
		setCorner( key, shouldTryToSetCorners
			? new CornerLineComponent( key )
			: null );
	}

	@Override
	public JScrollBar createHorizontalScrollBar() {
		return new CustomScrollBar( this, Adjustable.HORIZONTAL );
	}

	@Override
	public JScrollBar createVerticalScrollBar() {
		return new CustomScrollBar( this, Adjustable.VERTICAL );
	}

	static boolean useSimpleCorners() {
		return LookAndFeelUtils.isFlatLaf() || LookAndFeelUtils.isIntelliJLike();
	}

	private static ScrollBarUIProvider defaultFactory;

	/**
	 * Created lazily on first use; a provider passed to setDefaultFactory beforehand wins, and
	 * passing null brings back lazy creation of a ScrollBarColors.
	 */
	public static ScrollBarUIProvider getDefaultFactory() {
		if( defaultFactory == null )
			defaultFactory = new ScrollBarColors();
		return defaultFactory;
	}

	public static void setDefaultFactory( ScrollBarUIProvider defaultFactory ) {
		FormScrollPane.defaultFactory = defaultFactory;
	}

	//---- class CustomScrollBar ----------------------------------------------

	static class CustomScrollBar
		extends JScrollPane.ScrollBar
	{
		final FormScrollPane owner;

		public CustomScrollBar(
			FormScrollPane scrollPane,
			int orientation
		) {
			// JScrollPane.ScrollBar is an inner class, so its constructor needs the enclosing
			// scroll pane instance as qualifier.
			scrollPane.super(orientation);
			owner = scrollPane;
		}

		@Override
		public void updateUI() {
			if (!FormScrollPane.useSimpleCorners())
				setUI(
					FormScrollPane
						.getDefaultFactory()
						.getScrollBarUI()
				);
			else
				super.updateUI();
		}
	}
}
