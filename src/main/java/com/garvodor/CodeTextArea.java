/*
 * JTextArea that adds a lazily created TextFieldDecorator, which holds the auto-complete,
 * highlight and compact flags and the change listeners. It also applies a look-and-feel dependent
 * font, insets, focusability and selection colour. While no decorator exists the getters return
 * fixed defaults; setters, addChangeListener, and turning editable or enabled off create it first.
 * updateUI re-applies the decorator's UI, the font and IncrementAction on every look-and-feel
 * change.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JTextArea;
import javax.swing.event.ChangeListener;
import javax.swing.text.Document;

/** JTextArea with auto-complete lists support */
public class CodeTextArea
	extends JTextArea
{
	/**
	 * Null until ensureDelegate runs. The getters and removeChangeListener check for null, but
	 * revalidateDelegate requires that the decorator has already been created.
	 */
	private TextFieldDecorator delegate;
	private boolean focusableWhenReadOnly;
	/**
	 * True selects the monospaced font, false the regular text field font.
	 */
	private boolean largeFont;

	public CodeTextArea() {
		// Every constructor installs the same focus listener after the superclass is built.
		HintTextField.installFocusListener( this );
	}

	public CodeTextArea( String text ) {
		super( text );
		HintTextField.installFocusListener( this );
	}

	public CodeTextArea( int rows, int columns ) {
		super( rows, columns );
		HintTextField.installFocusListener( this );
	}

	public CodeTextArea( String text, int rows, int columns ) {
		super( text, rows, columns );
		HintTextField.installFocusListener( this );
	}

	public CodeTextArea( Document doc ) {
		super( doc );
		HintTextField.installFocusListener( this );
	}

	public CodeTextArea( Document doc, String text, int rows, int columns ) {
		super( doc, text, rows, columns );
		HintTextField.installFocusListener( this );
	}

	@Override
	public void updateUI() {
		super.updateUI();
		// The JTextArea constructor calls updateUI before this class's fields are assigned, so the
		// decorator is still null and largeFont still false on that first call.
		if( delegate != null )
			delegate.updateUI();
		updateFont();

		IncrementAction.install( this );
	}

	private void updateFont() {
		setFont( largeFont
			? LookAndFeelUtils.getMonospacedFont()
			: LookAndFeelUtils.getTextFieldFont() );
	}

	@Override
	public Insets getInsets() {
		// IntelliJ-like look and feels get fixed padding of 4 by 7, scaled for the display;
		// otherwise the text margin is added to the border insets.
		return LookAndFeelUtils.isIntelliJLike()
			? ScaleUtils.scale( new Insets( 4, 7, 4, 7 ) )
			: ScaleUtils.addMargin( super.getInsets(), getMargin() );
	}

	@Override
	public Insets getInsets( Insets insets ) {
		// The passed Insets object is not reused; a fresh result from getInsets() is returned
		// instead.
		return getInsets();
	}

	//---- auto-complete stuff ------------------------------------------------

	public boolean isAutoCompleteEnabled() {
		// Defaults without a decorator: auto-complete off, no list, highlight off, compact on.
		return (delegate != null)
			? delegate.isShowPrompt()
			: false;
	}

	public void setAutoCompleteEnabled( boolean autoCompleteEnable ) {
		ensureDelegate();

		delegate.setShowPrompt( autoCompleteEnable );
	}

	public ValueValidator<String> getAutoCompleteList() {
		return (delegate != null)
			? delegate.getValidator()
			: null;
	}

	public void setAutoCompleteList( ValueValidator<String> validator ) {
		ensureDelegate();

		delegate.setValidator( validator );
	}

	public void revalidateDelegate() {
		delegate.validate();
	}

	public boolean isHighlightEnabled() {
		return (delegate != null)
			? delegate.isKeepEnabled()
			: false;
	}

	public void setHighlightEnabled( boolean highlightEnabled ) {
		ensureDelegate();

		delegate.setKeepEnabled( highlightEnabled );
	}

	public boolean isCompactEnabled() {
		// Compact is the only flag that defaults to true.
		return (delegate != null)
			? delegate.isEnabledFlag()
			: true;
	}

	public void setCompactEnabled( boolean enabeld ) {
		ensureDelegate();
		delegate.setEnabledFlag( enabeld );
	}

	//---- ChangeListener supprt ----------------------------------------------

	public void addChangeListener( ChangeListener l ) {
		ensureDelegate();

		delegate.addChangeListener( l );
	}

	public void removeChangeListener( ChangeListener l ) {
		// Removing a listener before any was added does nothing and does not create the decorator.
		if( delegate != null )
			delegate.removeChangeListener( l );
	}

	//--------------------------------------------------------------------------

	@Override
	public boolean isFocusable() {
		// not focusable if not editable and the look and feel option is set,
		// unless explicitly focusable when read-only
		if( !focusableWhenReadOnly && !isEditable() && LookAndFeelUtils.isInFocusTraversalPolicy() )
			return false;

		return super.isFocusable();
	}

	@Override
	public void setEditable( boolean b ) {
		// Only the change to read-only creates the decorator, before the state is applied; making
		// the area editable again never creates it.
		if( !b )
			ensureDelegate();

		super.setEditable( b );
	}

	@Override
	public void setEnabled( boolean b ) {
		// As with setEditable, only disabling creates the decorator before the state changes.
		if( !b )
			ensureDelegate();

		super.setEnabled( b );
	}

	private void ensureDelegate() {
		if( delegate == null )
			delegate = new TextFieldDecorator( this );
	}

	public boolean isFocusableWhenReadOnly() {
		return focusableWhenReadOnly;
	}

	public void setFocusableWhenReadOnly( boolean focusableWhenReadOnly ) {
		this.focusableWhenReadOnly = focusableWhenReadOnly;
	}

	public boolean isLargeFont() {
		return largeFont;
	}

	public void setLargeFont( boolean largeFont ) {
		this.largeFont = largeFont;
		// The font is applied immediately and again on every updateUI.
		updateFont();
	}

	@Override
	public Color getSelectionColor() {
		// The inherited selection colour is passed through HintTextField.focusAwareColor, which
		// can adjust it according to focus.
		return HintTextField.focusAwareColor( this, super.getSelectionColor() );
	}
}
