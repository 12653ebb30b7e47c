/*
 * Edits either a plain bean property path or an EL expression, tracked by elEnabled.
 * applyElEnabled is the one place that changes the mode. It clears any fixed editor class name,
 * updates the listener's check state, optionally wraps or unwraps the typed text, and revalidates.
 * Validation runs through a ComboBoxValidatedField that calls back into validate, and each check
 * schedules a deferred pass that may switch the mode to match the text. A placeholder is painted
 * over an empty, unfocused editor.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.awt.Graphics;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Editable combo box for a bean property path or an EL expression,
 * with a popup for choosing properties of a bean type.
 */
@SuppressWarnings("serial")
class SourcePathChooser
	extends PopupComboBox
	implements ValueValidator<Object>
{
	/**
	 * Bit values written by saveFlags and read by loadFlags; both options on give 3.
	 */
	static final int FLAG_AUTO_COMPLETE = 1;
	static final int FLAG_STRICT_VALIDATION = 2;

	private static final String ROOT_LABEL = "(root)";

	FormDesignerPanel owner;
	private BindingCheckPanel listener;
	String expression;
	Class<?> beanType;

	/**
	 * When non-null, this fixes the mode, so setExpressionValue stops inferring it; applyElEnabled
	 * resets it to null on every mode change.
	 */
	private String propertyEditorClassName;

	boolean elEnabled;
	boolean trimSpaces;
	boolean autoComplete;
	boolean strictValidation;

	private String placeholder;
	private boolean required;
	private boolean allowNull;

	/**
	 * Handle passed to StringUtil.invokeLaterOnce for the deferred mode check in
	 * validateExpression.
	 */
	private final BooleanHolder validationHandle = new BooleanHolder();

	SourcePathChooser() {
		setEditable( true );
		// Creates validatedField, which setDelegateFlag and setAllowNull use, so it must run in
		// the constructor before either of them is called.
		setValidator( this );

		((JTextField) getEditor().getEditorComponent()).addFocusListener( new RepaintFocusListener( this ) );
	}

	void setOwner( FormDesignerPanel owner ) {
		this.owner = owner;
	}

	public BindingCheckPanel getListener() {
		return listener;
	}

	public void setListener( BindingCheckPanel listener ) {
		this.listener = listener;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression( String expression ) {
		this.expression = expression;
	}

	public Class<?> getBeanType() {
		return beanType;
	}

	public void setBeanType( Class<?> beanType ) {
		this.beanType = beanType;

		// The popup panel exists only after it has been created; createPopupContent also applies
		// beanType, so either order ends with the right root class.
		PropertyTreePanel panel = (PropertyTreePanel) getPopupContent();
		if( panel != null )
			panel.setRootClass( beanType );
	}

	public boolean isElEnabled() {
		return elEnabled;
	}

	public void setElEnabled( boolean elEnabled ) {
		applyElEnabled( elEnabled, true );
	}

	private void applyElEnabled( boolean elEnabled, boolean updateValue ) {
		if( this.elEnabled == elEnabled )
			return;

		// elEnabled is set before the text is rewritten, so the nested applyElEnabled call inside
		// setExpressionValue returns early whenever it computes the same mode.
		this.elEnabled = elEnabled;
		propertyEditorClassName = null;

		// update el checkbox in binding panel
		if( listener != null )
			listener.setSelectedState( elEnabled );

		// Callers that set the text themselves, or that react to it, pass false so the typed text
		// stays as it is.
		if( updateValue ) {
			// update expression
			String expression = getStringValue();
			if( expression != null ) {
				if( elEnabled ) {
					if( BindingUtils.isBeanPropertyPath( expression ) )
						setExpressionValue( BindingUtils.wrapExpression( expression ) );
				} else {
					if( BindingUtils.isWrappedExpression( expression ) )
						setExpressionValue( BindingUtils.unwrapExpression( expression ) );
				}
			}
		}

		updateValidation();
	}

	public boolean isTrimSpaces() {
		return trimSpaces;
	}

	public void setTrimSpaces( boolean trimSpaces ) {
		this.trimSpaces = trimSpaces;
	}

	public String getStringValue() {
		// the typed text, also before Enter or a focus change commits it to the selected item
		return StringUtil.emptyToNull( (String) getEditor().getItem() );
	}

	public void setExpressionValue( String expression ) {
		// Without a fixed editor class, the mode follows the text: null turns EL off, and text
		// that is not a bean property path turns it on.
		if( propertyEditorClassName == null )
			applyElEnabled( expression != null && !BindingUtils.isBeanPropertyPath( expression ), false );

		setValue( expression );
	}

	public String getPropertyEditorClassName() {
		if( propertyEditorClassName != null )
			return propertyEditorClassName;

		// In EL mode, text that is still a plain property path reports the ELProperty class name;
		// otherwise the result is null.
		if( elEnabled ) {
			String expression = getStringValue();
			if( expression != null && BindingUtils.isBeanPropertyPath( expression ) )
				return ELProperty.class.getName();
		}

		return null;
	}

	public void setPropertyEditorClassName( String propertyEditorClassName ) {
		// applyElEnabled runs first because a mode change clears propertyEditorClassName;
		// assigning afterwards keeps the new value.
		applyElEnabled( (propertyEditorClassName != null && propertyEditorClassName.equals( ELProperty.class.getName() )), false );
		this.propertyEditorClassName = propertyEditorClassName;
	}

	public boolean isAutoComplete() {
		return autoComplete;
	}

	public void setAutoComplete( boolean autoComplete ) {
		this.autoComplete = autoComplete;
	}

	public boolean isStrictValidation() {
		return strictValidation;
	}

	public void setStrictValidation( boolean strictValidation ) {
		this.strictValidation = strictValidation;
	}

	public String getPlaceholder() {
		return placeholder;
	}

	/**
	 * Marks the path as required: an empty path is an error unless null is allowed.
	 */
	public void setDelegateFlag( boolean required ) {
		this.required = required;
		// Required takes effect only while null is not allowed; setAllowNull computes the same
		// value, so the two setters can be called in either order.
		validatedField.setRequired( required && !allowNull );
	}

	/**
	 * Whether an empty path is allowed; it stands for the bean itself and shows as "(root)".
	 */
	public void setAllowNull( boolean allowNull ) {
		this.allowNull = allowNull;
		// A placeholder set earlier is kept, and turning allowNull off later does not remove
		// "(root)".
		if( allowNull && placeholder == null )
			placeholder = ROOT_LABEL;
		validatedField.setRequired( required && !allowNull );
	}

	public void setPlaceholder( String placeholder ) {
		this.placeholder = placeholder;
	}

	//---- popup chooser ------------------------------------------------------

	@Override
	protected JComponent createPopupContent() {
		PropertyTreePanel panel = new PropertyTreePanel( this );
		panel.setRootClass( beanType );
		return panel;
	}

	@Override
	protected void configurePopupContent( JComponent content ) {
		((PropertyTreePanel) content).updateSelection();
	}

	//---- flags --------------------------------------------------------------

	public void loadFlags( Preferences prefs, String key, int defaultValue ) {
		// Set bits only turn options on; a clear bit leaves the current setting. Example: a stored
		// 2 enables strict validation and leaves auto-complete as it was.
		int flags = prefs.getInt( key, defaultValue );
		if( (flags & FLAG_AUTO_COMPLETE) != 0 )
			setAutoComplete( true );
		if( (flags & FLAG_STRICT_VALIDATION) != 0 )
			setStrictValidation( true );
	}

	public void saveFlags( Preferences prefs, String key, int defaultValue ) {
		int flags = 0;
		if( isAutoComplete() )
			flags |= FLAG_AUTO_COMPLETE;
		if( isStrictValidation() )
			flags |= FLAG_STRICT_VALIDATION;
		PreferencesUtil.putIntOrRemove( prefs, key, flags, defaultValue );
	}

	//---- Placeholder --------------------------------------------------------

	@Override
	public void paint( Graphics g ) {
		super.paint( g );

		if( placeholder != null ) {
			JTextField editor = (JTextField) getEditor().getEditorComponent();

			// The hint shows only when the popup is closed, the editor is empty and the editor
			// lacks focus.
			if( isPopupShowing() ||
				editor.getDocument().getLength() > 0 ||
				editor.isFocusOwner() )
			  return;

			int x = editor.getX();
			int y = editor.getY();
			// After translating to the editor origin, painting at x 0 places the text over the
			// editor; the translate back restores g for the caller.
			g.translate( x, y );

			StyleRunUtils.paintText( editor, g, placeholder,
				/*x*/0, /*baseline*/10,
				/*styles*/new StyleRun[]{ new StyleRun( 0, placeholder.length(), TextStyle.PLACEHOLDER ) },
				/*selected*/false );

			g.translate( -x, -y );
		}
	}

	@Override
	public void addNotify() {
		super.addNotify();

		// repaint later so that the placeholder is painted over the editor
		EventQueue.invokeLater( () -> repaint() );
	}

	//---- validation ---------------------------------------------------------

	public ValidationResult validateExpression( String expression ) {
		// validate displayed expression
		ValidationResult result = checkExpression( expression, elEnabled );

		StringUtil.invokeLaterOnce( validationHandle, () -> {
			// validate current expression and automatically switch EL mode
			// if it is technically correct
			String oe = getStringValue();
			if( oe == null )
				return;

			// In EL mode, text that is also a valid plain path turns EL off; in path mode, any
			// "${" turns EL on. The text itself is not rewritten.
			if( elEnabled ) {
				if( checkExpression( oe, false ) == null )
					applyElEnabled( false, false );
			} else {
				if( oe.contains( "${" ) )
					applyElEnabled( true, false );
			}
		} );

		return result;
	}

    /**
     * Validates an EL expression (if {@code el} is true) or a bean property path.
     * Returns null if the expression is empty or valid.
     */
    private static ValidationResult checkExpression(String statStringy, boolean el) {
        if (statStringy == null || statStringy.length() == 0) {
            return null;
        }

        if (el) {
            try {
                ELProperty.create(statStringy);
            } catch (Exception ex) {
                return new Status(BindingStrings.format(BindingStrings.PATH_BASE, statStringy),
                        ex);
            }
        } else {
            try {
                BeanProperty.create(statStringy);
            } catch (Exception ex) {
                return new Status(BindingStrings.format(BindingStrings.PATH_ERROR_TYPE,
                        statStringy), ex);
            }

            // check each name of the path
            for (String name : StringUtil.tokenize(statStringy, ".")) {
                if (!IdentifierUtil.isIdentifier(name)) {
                    return new Status(BindingStrings.format(BindingStrings.PATH_IDENTIFIER_ERROR_TYPE,
                            name), null);
                }
            }

            if (!BindingUtils.isBeanPropertyPath(statStringy)) {
                return new Status(BindingStrings.format(BindingStrings.PATH_ERROR_TYPE,
                        statStringy), null);
            }
        }

        return null;
    }

	@Override
	public ValidationResult validate( Object value ) {
		return validateExpression( (String) value );
	}

	private ComboBoxValidatedField<Object> validatedField;

	/**
	 * Validates the selected item, or the edited text, with the given validator.
	 */
	private void setValidator( ValueValidator<Object> validator ) {
		validatedField = new ComboBoxValidatedField<>( this );
		validatedField.setValidator( validator );
	}

	private void updateValidation() {
		validatedField.validate();
	}

	private boolean isPopupShowing() {
		JComponent content = getPopupContent();
		return content != null && content.isShowing();
	}
}
