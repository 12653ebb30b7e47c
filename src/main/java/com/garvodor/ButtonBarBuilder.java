package com.garvodor;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.PlatformDefaults;
import net.miginfocom.swing.MigLayout;

/**
 * Builds a button bar.
 */
public class ButtonBarBuilder
{
	private final JPanel panel;
	/**
	 * Collects gap and push settings for the next added component only, and is replaced after each
	 * add.
	 */
	private CC constraints = new CC();

	/**
	 * Constructs the ButtonBar.
	 */
	public ButtonBarBuilder() {
		// create panel
		MigLayout layout = new MigLayout(
			"insets 0,gap 0 0,hidemode 3",
			"",
			"[center]" );

		// hidemode 3 makes invisible buttons take neither space nor gap.
		panel = new JPanel( layout );
	}

	/**
	 * Adds a button with a minimum width of the button size.
	 *
	 * @param component the button
	 * @return this instance
	 */
	public ButtonBarBuilder addButton( JComponent component ) {
		// The button is at least the platform button width, or its preferred width if that is
		// larger.
		panel.add( component, constraints.minWidth( "max(button,pref)" ) );
		// A fresh CC makes the pending gap apply to this one component only.
		constraints = new CC();
		return this;
	}

	/**
	 * Adds buttons using the related gap. A null entry inserts an unrelated gap.
	 *
	 * @param components the buttons
	 * @return this instance
	 */
	public ButtonBarBuilder addButtons( JComponent... components ) {
		// No related gap before the first button or the first one after a null. For example, (ok,
		// cancel, null, help) gives ok, rel, cancel, unrel, help. Consecutive nulls give a single
		// unrelated gap.
		boolean first = true;
		for( JComponent component : components ) {
			if( component == null ) {
				gapUnrelated();
				first = true;
			} else {
				if( !first )
					gapRelated();

				addButton( component );
				first = false;
			}
		}

		return this;
	}

	/**
	 * Adds buttons using the related gap.
	 *
	 * @param components the buttons in OK/Cancel order (will be reordered for Mac)
	 * @return this instance
	 */
	public ButtonBarBuilder addButtonsForPlatform( JComponent... components ) {
		// reorder buttons for Mac
		if( PlatformDefaults.getCurrentPlatform() == PlatformDefaults.MAC_OSX ) {
			// Reverses into a new array so the caller's array is untouched: (ok, cancel) becomes
			// (cancel, ok).
			JComponent[] oldComponents = components;
			components = new JComponent[oldComponents.length];
			for( int i = 0, j = components.length - 1; i < components.length; i++, j-- )
				components[j] = oldComponents[i];
		}

		addButtons( components );
		return this;
	}

	/**
	 * Adds a component using the current gap for spacing.
	 *
	 * @param component the component
	 * @return this instance
	 */
	public ButtonBarBuilder addComponent( JComponent component ) {
		panel.add( component, constraints );
		constraints = new CC();
		return this;
	}

	/**
	 * Adds a component using the current gap for spacing and grows in horizontal axis.
	 *
	 * @param component the component
	 * @return this instance
	 */
	public ButtonBarBuilder addGrowing( JComponent component ) {
		panel.add( component, constraints.pushX().growX() );
		constraints = new CC();
		return this;
	}

	/**
	 * Pushes the next component to the right.
	 *
	 * @return this instance
	 */
	public ButtonBarBuilder pushRight() {
		// The push takes the free space to the left, so the next component sits at the right edge.
		constraints.pushX( Float.valueOf( 0.1f ) ).alignX( "right" );
		return this;
	}

	/**
	 * Sets the gap before the next button to the related gap.
	 *
	 * @return this instance
	 */
	public ButtonBarBuilder gapRelated() {
		constraints.gapBefore( "rel" );
		return this;
	}

	/**
	 * Sets the gap before the next button to the unrelated gap.
	 *
	 * @return this instance
	 */
	public ButtonBarBuilder gapUnrelated() {
		constraints.gapBefore( "unrel" );
		return this;
	}

	/**
	 * Sets the gap before the next button.
	 *
	 * @return this instance
	 */
	public ButtonBarBuilder gap( String gap ) {
		constraints.gapBefore( gap );
		return this;
	}

	/**
	 * Returns the result JPanel
	 *
	 * @return the panel
	 */
	public JPanel getPanel() {
		return panel;
	}
}
