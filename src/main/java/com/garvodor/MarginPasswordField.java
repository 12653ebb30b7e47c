package com.garvodor;

import java.awt.Insets;

import javax.swing.JPasswordField;

/**
 * A custom JPasswordField that has a certain margin.
 */
public class MarginPasswordField
	extends JPasswordField
{
	public MarginPasswordField() {
		super();
	}

	public MarginPasswordField( String text ) {
		super( text );
	}

	@Override
	public Insets getInsets() {
		// The margin is added to the border insets, except under IntelliJ-like look and feels.
		return LookAndFeelUtils.isIntelliJLike()
			? super.getInsets()
			: ScaleUtils.addInsets( super.getInsets(), getMargin() );
	}

	/**
	 * The passed-in object is ignored, so both overloads include the margin.
	 */
	@Override
	public Insets getInsets( Insets insets ) {
		return getInsets();
	}

	/**
	 * A read-only field is not focusable if {@link LookAndFeelUtils#isInFocusTraversalPolicy()}
	 * returns <code>true</code>, unless keepFocusable is set.
	 */
	@Override
	public boolean isFocusable() {
		// A read-only field drops out of focus while the traversal-policy check is on, unless
		// keepFocusable is set.
		return (keepFocusable || isEditable() || !LookAndFeelUtils.isInFocusTraversalPolicy())
			&& super.isFocusable();
	}

	/**
	 * If keepFocusable is <code>true</code>, then this field is always focusable regardless of
	 * being in the traversal policy or being readonly.
	 */
	public boolean isKeepFocusable() {
		return keepFocusable;
	}

	/**
	 * Switch focusable mode.
	 *
	 * @param keepFocusable whether this component can always get the keyboard focus
	 * @see #isKeepFocusable()
	 */
	public void setKeepFocusable( boolean keepFocusable ) {
		this.keepFocusable = keepFocusable;
	}

	private boolean keepFocusable;
}
