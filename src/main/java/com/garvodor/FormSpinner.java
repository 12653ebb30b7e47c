/*
 * Extends JSpinner with look-and-feel tweaks, scaled insets, key bindings on the text editor and
 * typed value accessors. Each editor, whether created for a model or set from outside, gets the
 * Escape and Enter bindings, and the enabled state is mirrored into the editor's editability.
 * Under an IntelliJ-like look and feel the default Dialog font is swapped for the text-field font
 * and the width can be capped by maxWidth.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SpinnerModel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

/**
 * Enhanced version of JSpinner.
 *
 * @see javax.swing.JSpinner
 */
public class FormSpinner
		extends JSpinner
{
	/**
	 * Name under which the Enter key's action is stored in the text field's action map.
	 */
	private static final String ACCEPT_ACTION_KEY = "my-notify-field-accept";

	/**
	 * Width limit in pixels; -1 or any value of zero or less means no limit, because clampWidth
	 * only acts when it is positive.
	 */
	private int maxWidth = -1;

	public FormSpinner() {
		super();
	}

	public FormSpinner( SpinnerModel model ) {
		super( model );
	}

	@Override
	public void updateUI() {
		super.updateUI();

		if( LookAndFeelUtils.isIntelliJLike() ) {
			// replace default dialog font
			Font font = getFont();
			// Only the plain 12-point Dialog default is replaced, so a font set on purpose is
			// kept.
			if( "Dialog".equals( font.getFamily() ) && font.getSize() == 12 )
				setFont( LookAndFeelUtils.getTextFieldFont() );
		}
	}

	@Override
	public final Insets getInsets() {
		if( ScaleUtils.isScalingEnabled() ) {
			Border border = getBorder();
			if( border instanceof CompoundBorder &&
				((CompoundBorder)border).getInsideBorder() instanceof EmptyBorder )
			{
				// get inner border inset
				EmptyBorder inside = (EmptyBorder) ((CompoundBorder)border).getInsideBorder();
				return ScaleUtils.adjustInsets( super.getInsets(), inside.getBorderInsets() );
			}
		}
		return super.getInsets();
	}

	@Override
	public final Insets getInsets( Insets insets ) {
		return getInsets();
	}

	@Override
	protected JComponent createEditor( SpinnerModel model ) {
		JComponent editor;
		if( model instanceof com.garvodor.NullableSpinnerModel )
			editor = new com.garvodor.SpinnerTextEditor( this );
		else
			editor = super.createEditor( model );

		installEditorKeys( editor );

		return editor;
	}

	private void installEditorKeys( JComponent editor ) {
		if( editor instanceof JSpinner.DefaultEditor ) {
			JFormattedTextField field = ((DefaultEditor)editor).getTextField();

			// disable ESC key
			field.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), "dummy" );

			// use ENTER key to notify field
			field.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), ACCEPT_ACTION_KEY );
			field.getActionMap().put( ACCEPT_ACTION_KEY, new EnterKeyAction( field ) );
		}
	}

	private void setEditorEditable( JComponent editor, boolean b ) {
		if( editor instanceof JSpinner.DefaultEditor )
			((DefaultEditor)editor).getTextField().setEditable( b );
		else if( editor instanceof JTextComponent )
			((JTextComponent)editor).setEditable( b );
	}

	@Override
	public void setEnabled( boolean enabled ) {
		setEditorEditable( getEditor(), enabled );

		super.setEnabled( enabled );
	}

	@Override
	public void setEditor( JComponent editor ) {
		installEditorKeys( editor );
		setEditorEditable( editor, isEnabled() );

		super.setEditor( editor );
	}

	public int getTextAlignment() {
		return getTextField().getHorizontalAlignment();
	}

	public void setTextAlignment( int alignment ) {
		getTextField().setHorizontalAlignment( alignment );
	}

	@Override
	public void requestFocus() {
		getTextField().requestFocus();
	}

	@Override
	public boolean requestFocusInWindow() {
		return getTextField().requestFocusInWindow();
	}

	public JFormattedTextField getTextField() {
		// Requires the editor to be a JSpinner.DefaultEditor; text alignment and focus requests
		// all go through this cast.
		return ((DefaultEditor)getEditor()).getTextField();
	}

	public int getIntValue() {
		// Needs a Number value and truncates fractions, so a value of 2.7 gives 2.
		return ((Number)getValue()).intValue();
	}

	public void setIntValue( int value ) {
		setValue( value );
	}

	public float getFloatValue() {
		return ((Number)getValue()).floatValue();
	}

	public void setFloatValue( float value ) {
		setValue( new Float( value ) );
	}

	public double getDoubleValue() {
		return ((Number)getValue()).doubleValue();
	}

	public void setDoubleValue( double value ) {
		setValue( new Double( value ) );
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	/**
	 * Limits the width of the field when an IntelliJ-like look and feel is active.
	 */
	public void setMaxWidth( int maxWidth ) {
		this.maxWidth = maxWidth;
	}

	@Override
	public Dimension getPreferredSize() {
		return clampWidth( super.getPreferredSize() );
	}

	@Override
	public Dimension getMinimumSize() {
		return clampWidth( super.getMinimumSize() );
	}

	private Dimension clampWidth( Dimension superDim ) {
		// Example: a preferred width of 300 with maxWidth 120 gives a 120-wide result with the
		// height unchanged; without an IntelliJ-like look and feel the size is passed through.
		if( maxWidth > 0 && LookAndFeelUtils.isIntelliJLike() )
			return new Dimension( Math.min( superDim.width, maxWidth ), superDim.height );
		else
			return superDim;
	}

	@Override
	public Dimension getMaximumSize() {
		Dimension superDim = super.getMaximumSize();

		// Lets an IntelliJ-like layout stretch the spinner to any width while keeping the default
		// maximum height.
		if( LookAndFeelUtils.isIntelliJLike() )
			return new Dimension( Short.MAX_VALUE, superDim.height );
		else
			return superDim;
	}
}
