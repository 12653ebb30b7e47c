package com.garvodor;

import java.awt.Color;
import java.awt.SystemColor;
import java.beans.PropertyChangeEvent;

import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Decorator for text components (JTextField, JTextArea, JTextPane, JEditorPane)
 * that extends the ComponentValidator by setting the background color
 * depending on the component's state.
 */
public class TextFieldDecorator
	extends ComponentValidator
	implements DocumentListener
{
	public TextFieldDecorator( JTextComponent component ) {
		super( component );

		// Revalidates on each edit. propertyChange moves this listener when the document is
		// replaced.
		component.getDocument().addDocumentListener( this );

		installHighlighter();
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// Runs again after every look-and-feel change, because the GTK check depends on the
		// current look and feel.
		installHighlighter();
	}

	private void installHighlighter() {
		if( !LookAndFeelUtils.isGtk() )
			return;

		// The highlighter is only installed on GTK, and only for single-line text fields.
		if( component instanceof JTextField )
			((JTextComponent) component).setHighlighter( new TextFieldHighlighter( this ) );
	}

	@Override
	public void dispose() {
		((JTextComponent) component).getDocument().removeDocumentListener( this );

		super.dispose();
	}

	public boolean isShowPrompt() {
		return showPrompt;
	}

	public void setShowPrompt( boolean showPrompt ) {
		this.showPrompt = showPrompt;
		validate();
	}

	public boolean isKeepEnabled() {
		return keepEnabled;
	}

	/**
	 * Whether to validate also if the component is not editable.
	 * Initially false.
	 */
	public void setKeepEnabled( boolean keepEnabled ) {
		this.keepEnabled = keepEnabled;
		validate();
	}

	@Override
	protected boolean isValidationNeeded() {
		// Non-editable components are not validated unless keepEnabled is set.
		return ((JTextComponent) component).isEditable() || keepEnabled;
	}

	@Override
	protected ValidationResult createSecondaryResult() {
		// With showPrompt, an empty document is a mandatory error. Otherwise there is no secondary
		// result.
		return (showPrompt && ((JTextComponent) component).getDocument().getLength() <= 0) ? Status.MANDATORY_ERROR : null;
	}

	/**
	 * Computes the value from the component's text.
	 */
	@Override
	protected Object computeValue() {
		return getTextValue();
	}

	protected String getTextValue() {
		return ((JTextComponent) component).getText();
	}

	@Override
	protected void updateDisplay() {
		Color bg;
		// An invalid value is flagged by using the error color as background, but only while
		// enabled.
		if( isEnabledFlag() && !isValid() ) {
			bg = LookAndFeelUtils.getErrorBackground();
		} else {
			if( !((JTextComponent) component).isEditable() || !((JTextComponent) component).isEnabled() ) {
				Color inputBackground = LookAndFeelUtils.getInputBackgroundColor(
					lookupUiKey( "inactiveBackground" ), "control", SystemColor.control );
				bg = inputBackground;
			} else
				bg = UIManager.getColor( lookupUiKey( "background" ) );
		}

		// Compares by reference, so the background is only set and the border only wrapped when
		// the color object changes.
		if( bg != ((JTextComponent) component).getBackground() ) {
			((JTextComponent) component).setBackground( bg );

			// wrap Darcula's text border into a compound border
			// if the field is disabled or not editable
			if( ((!((JTextComponent) component).isEnabled() || !((JTextComponent) component).isEditable()) &&
				((JTextComponent) component).getBorder() != null &&
				"com.intellij.ide.ui.laf.darcula.ui.DarculaTextBorder".equals(
					((JTextComponent) component).getBorder().getClass().getName() )))
			{
				((JTextComponent) component).setBorder( new CompoundBorder( ((JTextComponent) component).getBorder(), null ) );
			}
		}
	}

	private String lookupUiKey( String key ) {
		String prefix;
		// Subclasses are tested before their superclasses. JFormattedTextField and JPasswordField
		// extend JTextField, and JTextPane extends JEditorPane.
		if( component instanceof JFormattedTextField )
			prefix = "FormattedTextField.";
		else if( component instanceof JPasswordField )
			prefix = "PasswordField.";
		else if( component instanceof JTextField )
			prefix = "TextField.";
		else if( component instanceof JTextArea )
			prefix = "TextArea.";
		else if( component instanceof JTextPane )
			prefix = "TextPane.";
		else if( component instanceof JEditorPane )
			prefix = "EditorPane.";
		else
			prefix = "TextField.";

		return prefix.concat( key );
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		String name = e.getPropertyName();
		if( "document".equals( name ) ) {
			// unregister "insert/remove" listener from old model
			Document oldDoc = (Document) e.getOldValue();
			Document newDoc = (Document) e.getNewValue();
			if( oldDoc != null )
				oldDoc.removeDocumentListener( this );

			// register "insert/remove" listener to new model
			if( newDoc != null )
				newDoc.addDocumentListener( this );
		} else if( "editable".equals( name ) )
			validate();

		super.propertyChange( e );
	}

	// DocumentListener --------------------------------------

	@Override
	public void changedUpdate( DocumentEvent e ) {
	}

	@Override
	public void insertUpdate( DocumentEvent e ) {
		validate();
		fireChangeEvent();

		// repaint when a hint text is used and the document was empty before
		if( hasHighlighterSource() && ((JTextComponent) component).getDocument().getLength() == e.getLength() )
			((JTextComponent) component).repaint();
	}

	@Override
	public void removeUpdate( DocumentEvent e ) {
		validate();
		fireChangeEvent();

		// repaint when a hint text is used and the document is empty now
		if( hasHighlighterSource() && ((JTextComponent) component).getDocument().getLength() == 0 )
			((JTextComponent) component).repaint();
	}

	private boolean hasHighlighterSource() {
		return (component instanceof HintTextField) &&
			   (((HintTextField)component).getHintText() != null);
	}

	private boolean showPrompt;
	private boolean keepEnabled;
}
