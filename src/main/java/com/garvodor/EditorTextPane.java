package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Text field with optional icon buttons inside its border, one on the left (search or
 * decoration icon) and one on the right (clear button), laid out by a
 * {@link BorderWithSideComponents}. A button may show a popup menu (createPopupMenu) and
 * change its icon on rollover (decorateIcon). The text is validated while it is edited, by
 * the validator set with setValidator or, with auto validation, by the field itself (validate).
 * The subclasses reach the two buttons under several names: the leading one (decoration,
 * search, leading icon) and the trailing one (clear, context, trailing icon, editor button).
 */
public class EditorTextPane
	extends HintTextField
	implements ValueValidator
{
	private static final String LEFT = "left"; //NON-NLS
	private static final String RIGHT = "right"; //NON-NLS

	private BorderWithSideComponents sideBorder;
	private IconLabelButton leftButton;
	private IconLabelButton rightButton;
	private String propertyName;
	private boolean mandatory;

	public EditorTextPane() {
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// The JTextField constructor calls updateUI before the fields are set.
		if( sideBorder != null ) {
			sideBorder.innerBorder = getUIBorder();
			setBorder( sideBorder );
		}
	}

	private javax.swing.border.Border getUIBorder() {
		javax.swing.border.Border border = getBorder();
		return (border instanceof BorderWithSideComponents)
			? ((BorderWithSideComponents) border).innerBorder
			: border;
	}

	//---- validation ----

	/**
	 * Validates the text (with auto validation); the result is null if it is valid. Subclasses
	 * check their syntax here. An empty text is an error if the field is mandatory.
	 */
	@Override
	public ValidationResult validate( Object value ) {
		return (mandatory && (value == null || value.toString().trim().isEmpty()))
			? Status.MANDATORY_ERROR
			: null;
	}

	@SuppressWarnings( "unchecked" )
	public void setValidator( ValueValidator validator ) {
		setHintModel( validator );
	}

	/**
	 * With auto validation the field validates its text itself (see validate).
	 */
	@SuppressWarnings( "unchecked" )
	public void setAutoValidate( boolean autoValidate ) {
		if( autoValidate )
			setHintModel( this );
		else if( getHintModel() == this )
			setHintModel( null );
	}

	/**
	 * Validates the current text again (e.g. after something it depends on changed).
	 */
	public void validateText() {
		if( getHintModel() != null )
			revalidateDelegate();
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setRequired( boolean required ) {
		mandatory = required;
		validateText();
	}

	/**
	 * The name of the edited value, for messages.
	 */
	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName( String propertyName ) {
		this.propertyName = propertyName;
	}

	public void setPlaceholderText( String text ) {
		setHintText( text );
	}

	/**
	 * Replaces the whole text (e.g. a suggested value) and selects it.
	 */
	public void replaceText( String text ) {
		setText( text );
		selectAll();
	}

	/**
	 * Notifies the listener (with this field as source) on every change of the text.
	 */
	public void addChangeListener( ChangeListener l ) {
		addDocumentAction( e -> l.stateChanged( new ChangeEvent( this ) ) );
	}

	public void addTextChangeListener( ChangeListener l ) {
		addChangeListener( l );
	}

	public void addSearchListener( ChangeListener l ) {
		addChangeListener( l );
	}

	/**
	 * Notifies the listener (with this field as source) on every change of the text.
	 */
	public void addDocumentAction( ActionListener l ) {
		getDocument().addDocumentListener( new DocumentListener() {
			@Override public void insertUpdate( DocumentEvent e )	{ fire(); }
			@Override public void removeUpdate( DocumentEvent e )	{ fire(); }
			@Override public void changedUpdate( DocumentEvent e )	{ fire(); }

			private void fire() {
				l.actionPerformed( new ActionEvent( EditorTextPane.this, ActionEvent.ACTION_PERFORMED, null ) );
			}
		} );
	}

	//---- side buttons ----

	/**
	 * The margin area is painted (with the parent's background) except under IntelliJ-like look
	 * and feels, whose fields have no margin.
	 */
	public boolean isMarginEnabled() {
		return !LookAndFeelUtils.isIntelliJLike();
	}

	private void ensureSideBorder() {
		if( sideBorder != null )
			return;
		sideBorder = new BorderWithSideComponents( this, getUIBorder() );
		setLayout( sideBorder );
		setBorder( sideBorder );
	}

	private IconLabelButton setSideButton( IconLabelButton oldButton, String side, ActionListener l,
		Icon icon, Icon rollover, Icon pressed, boolean popupEnabled )
	{
		ensureSideBorder();
		if( oldButton != null )
			remove( oldButton );
		if( icon == null )
			icon = IconLoader.getIcon( "com/garvodor/designer/resources/dotdotdot_popup.png" ); //NON-NLS
		IconLabelButton button = new IconLabelButton( this, side, l, icon, rollover, pressed,
			popupEnabled, popupEnabled );
		add( button, (side == LEFT) ? "West" : "East" ); //NON-NLS
		revalidate();
		repaint();
		return button;
	}

	/**
	 * Shows a decoration icon (e.g. of the value's kind) on the left.
	 */
	public void setDecoration( ActionListener l, Icon icon, Icon rollover, Icon pressed, boolean popupEnabled ) {
		leftButton = setSideButton( leftButton, LEFT, l, icon, rollover, pressed, popupEnabled );
	}

	public void clearDecoration() {
		if( leftButton == null )
			return;
		remove( leftButton );
		leftButton = null;
		revalidate();
		repaint();
	}

	public void addSearchButton( ActionListener l, Icon icon, Icon rollover, Icon pressed, boolean popupEnabled ) {
		setDecoration( l, icon, rollover, pressed, popupEnabled );
	}

	public void setLeadingIcon( ActionListener l, Icon icon, Icon rollover, Icon pressed, boolean popupEnabled ) {
		setDecoration( l, icon, rollover, pressed, popupEnabled );
	}

	public void removeLeadingIcon() {
		clearDecoration();
	}

	/**
	 * The tooltip of the leading icon.
	 */
	public void setIconToolTip( String text ) {
		if( leftButton != null )
			leftButton.setToolTipText( text );
	}

	/**
	 * Lays the icons out again after they changed.
	 */
	public void updateIcons() {
		revalidate();
		repaint();
	}

	public void setSearchEnabled( boolean enabled ) {
		if( leftButton != null )
			leftButton.setEnabled( enabled );
	}

	public void addClearButton( ActionListener l, Icon icon, Icon rollover, Icon pressed, boolean popupEnabled ) {
		rightButton = setSideButton( rightButton, RIGHT, l, icon, rollover, pressed, popupEnabled );
	}

	public void setContextButton( ActionListener l, Icon icon, Icon rollover, Icon pressed, boolean popupEnabled ) {
		addClearButton( l, icon, rollover, pressed, popupEnabled );
	}

	public void setTrailingIcon( ActionListener l, Icon icon, Icon rollover, Icon pressed, boolean popupEnabled ) {
		addClearButton( l, icon, rollover, pressed, popupEnabled );
	}

	public void updateBinding( ActionListener l, Icon icon, Icon rollover, Icon pressed, boolean popupEnabled ) {
		addClearButton( l, icon, rollover, pressed, popupEnabled );
	}

	public void addEditorButton( ActionListener l, Icon icon, Icon rollover, Icon pressed, boolean popupEnabled ) {
		addClearButton( l, icon, rollover, pressed, popupEnabled );
	}

	public boolean hasEditorButton() {
		return rightButton != null;
	}

	public void removeEditorButton() {
		if( rightButton == null )
			return;
		remove( rightButton );
		rightButton = null;
		updateIcons();
	}

	public void clearTags() {
		removeEditorButton();
	}

	public boolean isClearShown() {
		return rightButton != null && rightButton.isVisible();
	}

	public void setClearShown( boolean shown ) {
		if( rightButton == null || rightButton.isVisible() == shown )
			return;
		rightButton.setVisible( shown );
		revalidate();
		repaint();
	}

	//---- popup menus and rollover icons of the side buttons ----

	/**
	 * The popup menu that a side button with popup shows on press, or null.
	 */
	protected JPopupMenu createPopupMenu( MouseEvent e ) {
		return null;
	}

	/**
	 * The icon a side button shows for the mouse location (e.g. a rollover variant).
	 */
	protected Icon decorateIcon( MouseEvent e, Icon icon ) {
		return icon;
	}

	JPopupMenu createLeftPopupMenu( MouseEvent e )		{ return createPopupMenu( e ); }
	JPopupMenu createRightPopupMenu( MouseEvent e )		{ return createPopupMenu( e ); }
	Icon getLeftRolloverIcon( MouseEvent e, Icon icon )	{ return decorateIcon( e, icon ); }
	Icon getRightRolloverIcon( MouseEvent e, Icon icon )	{ return decorateIcon( e, icon ); }
}
