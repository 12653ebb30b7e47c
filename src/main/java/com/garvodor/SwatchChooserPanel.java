/*
 * A color chooser page that lists named colors from a flat array of triples and writes the chosen
 * color to the chooser's selection model. Row n of the list uses entries 3n to 3n+2, where 3n+1 is
 * the `Color` and, for appended colors, 3n is its key. `buildChooser` builds the list and its
 * listener, `updateChooser` mirrors the model's color into the list selection, and
 * `ensureColorSelected` appends an unknown `SwingColor` and brings this page's tab to the front.
 */
package com.garvodor;

import com.garvodor.model.SwingColor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.colorchooser.AbstractColorChooserPanel;

import net.miginfocom.swing.MigLayout;

class SwatchChooserPanel
	extends AbstractColorChooserPanel
{
	private final String title;
	/**
	 * The array length must be a multiple of three and must not be zero, because `indexOfColor`
	 * reads `colors[1]` in its key pass.
	 */
	Object[] colors;
	final SwatchModel model = new SwatchModel();

	private MandatoryList<Object> swatchList;

	SwatchChooserPanel( String title, Object[] colors ) {
		this.title = title;
		this.colors = colors;
	}

	@Override
	protected void buildChooser() {
		removeAll();

		Container parent = getParent();
		// `CenterLayout` would keep this panel at its preferred size; swapping it for a
		// `BorderLayout` with this panel in the center lets it fill the tab.
		if( parent != null && parent.getLayout().getClass().getName().equals( "javax.swing.plaf.basic.CenterLayout" ) ) {
			BorderLayout layout = new BorderLayout();
			layout.addLayoutComponent( this, BorderLayout.CENTER );
			parent.setLayout( layout );
		}

		initList();
		swatchList.setModel( new TripleListModel( this ) );
		swatchList.setCellRenderer( new SwatchRenderer( this ) );
		swatchList.addListSelectionListener( e -> {
			int index = swatchList.getSelectedIndex();
			if( index < 0 )
				return;

			// The row index n maps to the color at index 3n+1; for example, row 2 reads
			// `colors[7]`.
			getColorSelectionModel().setSelectedColor( (Color)colors[index * 3 + 1] );
		} );
	}

	void ensureColorSelected() {
		JTabbedPane tabbedPane = (JTabbedPane)SwingUtilities.getAncestorOfClass( JTabbedPane.class, this );
		// Runs only when no tab is selected or the first tab is selected, so a tab the user chose
		// elsewhere is not replaced.
		if( tabbedPane == null || tabbedPane.getSelectedIndex() > 0 )
			return;

		// select color
		Color color = getColorFromModel();
		int index = indexOfColor( color );
		if( index < 0 && color instanceof SwingColor ) {
			// The color is not contained in the list,
			// so add it to the list in the last row.

			// append color to colors
			Object[] newColors = new Object[colors.length + 3];
			System.arraycopy( colors, 0, newColors, 0, colors.length );
			newColors[colors.length] = ((SwingColor)color).getKey();
			newColors[colors.length + 1] = color;
			index = colors.length / 3;
			colors = newColors;
		}

		if( index >= 0 ) {
			// select correct tab page
			Container parent = getParent();
			// Switches tabs only when this panel's parent is a direct page of the tabbed pane.
			if( parent != null && parent.getParent() == tabbedPane ) {
				tabbedPane.setSelectedComponent( parent );
			}
		}
	}

	@Override
	public void updateChooser() {
		Color color = getColorFromModel();
		int index = indexOfColor( color );
		if( index >= 0 ) {
			swatchList.setSelectedIndex( index );
			swatchList.ensureIndexIsVisible( index );
		} else
			swatchList.clearSelection();
	}

	/**
	 * There are three passes: identity first, then equality only for the shared derived colors
	 * array, then key equality when both the given color and the first entry are `SwingColor`s.
	 * The key pass casts every entry, so it expects the whole array to hold `SwingColor`s once the
	 * first does.
	 */
	private int indexOfColor( Color c ) {
		for( int i = 0; i < colors.length; i += 3 ) {
			if( c == colors[i + 1] )
				return i / 3;
		}
		if( colors == ColorFormatter.derivedColors ) {
			for( int i = 0; i < colors.length; i += 3 ) {
				// compare values
				if( c.equals( colors[i + 1] ) )
					return i / 3;
			}
		}

		// compare keys instead of colors
		if( c instanceof SwingColor && colors[1] instanceof SwingColor ) {
			String key = ((SwingColor)c).getKey();
			for( int i = 0; i < colors.length; i += 3 ) {
				if( key.equals( ((SwingColor)colors[i + 1]).getKey() ) )
					return i / 3;
			}
		}

		return -1;
	}

	@Override
	public String getDisplayName() {
		return title;
	}

	@Override
	public Icon getSmallDisplayIcon() {
		// The tab icon is the title drawn in black in a plain 9-point font; the large icon is the
		// same.
		return new TextIcon( title, new Font( getFont().getName(), Font.PLAIN, 9 ), Color.BLACK );
	}

	@Override
	public Icon getLargeDisplayIcon() {
		return getSmallDisplayIcon();
	}

  //---- initComponents ----------------------------------------------------

	private void initList() {
		JScrollPane scrollPane = new JScrollPane();
		swatchList = new MandatoryList<>();

		// The grow columns on both sides center the list column, which is at least 200 pixels wide
		// and fills its cell.
		setLayout( new MigLayout(
			"insets dialog,gap 0 0",
			// columns
			"[grow][200:n,fill][grow]",
			// rows
			"[grow,fill]" ) );
		swatchList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		scrollPane.setViewportView( swatchList );
		add( scrollPane, "cell 1 0" );
	}
}
