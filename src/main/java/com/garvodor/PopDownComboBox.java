package com.garvodor;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ComboBoxModel;

/**
 * A combo box that always opens the pop-down menu.
 *
 */
public class PopDownComboBox<E>
	extends FormComboBox<E>
{
	/**
	 * Creates a combo box with a default data model.
	 */
	public PopDownComboBox() {
		init();
	}

	/**
	 * Creates a combo box that contains the elements in the specified
	 * array.
	 */
	public PopDownComboBox( E[] items ) {
		super( items );
		init();
	}

	/**
	 * Creates a combo box that contains the elements in the specified
	 * Vector.
	 */
	public PopDownComboBox( Vector<E> items ) {
		super( items );
		init();
	}

	/**
	 * Creates a combo box that uses the specified ComboBoxModel for its data model.
	 */
	public PopDownComboBox( ComboBoxModel<E> aModel ) {
		super( aModel );
		init();
	}

	private void init() {
		// The client property is set only on macOS.
		if( VersionUtil.IS_MAC_OS_X ) {
			// always open the pop-down menu of combo boxes
			putClientProperty( "JComboBox.isPopDown", Boolean.TRUE );
		}
	}

	/**
	 * Set during doLayout, so layout code gets the real size from getSize().
	 */
	private boolean layingOut;

	/**
	 * Lays out the component and flags the layout pass for getSize().
	 */
	@Override
	public void doLayout() {
		try {
			layingOut = true;
			super.doLayout();
		} finally {
			layingOut = false;
		}
	}

	@Override
	public Dimension getSize() {
		Dimension d = super.getSize();
		// Outside layout, the reported width is at least the preferred width of the full items.
		if( !layingOut ) {
			// temporarily disable prototypeDisplayValue to calculate preferred width
			Object prototypeDisplayValue = getPrototypeDisplayValue();
			// The prototype is removed for a moment so the preferred size is measured from the
			// items, then restored.
			if( prototypeDisplayValue != null )
				setPrototypeDisplayValue( null );

			// size is at least the preferred width
			Dimension sizeFullItem = getPreferredSize();
			d.width = Math.max( d.width, sizeFullItem.width );

			if( prototypeDisplayValue != null )
				setPrototypeDisplayValue( (E) prototypeDisplayValue );
		}

		return d;
	}
}
