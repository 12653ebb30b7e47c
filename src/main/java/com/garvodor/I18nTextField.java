/*
 * A text field for a string property that can also be bound to a localization key. init() must be
 * called first with a FormDesignerPanel and naming context. updateKey() or clearValue() then
 * derive the key, and loadValue() and storeValue() move the value between the field and a
 * FormObject property. While the field is overridden, getValue() returns a MessageVariant with key
 * and text, and storeValue() updates messages through the designer's i18n manager. Otherwise it
 * stores a plain string and passes any old message to deleteUnusedMessage().
 */
package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormObject;

import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JPopupMenu;

public class I18nTextField
	extends EditorTextPane
{
	private FormDesignerPanel designer;
	private UniqueNameGenerator i18nContext;
	private String key;
	/**
	 * True when the text is bound to a key; it is changed through setOverridden(), which also
	 * switches the leading icon and tooltip.
	 */
	boolean overridden;
	/**
	 * The variant last passed to setValue(); plain text clears it, and its key wins over key when
	 * both exist.
	 */
	private MessageVariant keyMessage;

	/**
	 * The assertion allows only one call per field; without an enabled i18n manager no popup icon
	 * is added.
	 */
	public void init( FormDesignerPanel designer, UniqueNameGenerator i18nContext ) {
		assert this.designer == null;
		this.designer = designer;
		this.i18nContext = i18nContext;

		if( !designer.getI18nManager().isEnabled() )
			return;

		setTrailingIcon( null, IconLoader.getIcon( "com/garvodor/designer/resources/i18n_text_popup.png" ), null, null, true );
	}

	/**
	 * Update the {@link #key} field for the given {@link FormObject}.
	 * @param object the {@link FormObject} to get the {@link FormMessage} from
	 * @param propertyName the property name
	 */
	public void updateKey( FormObject object, String propertyName ) {
		FormI18nManager i18n = designer.getI18nManager();
		if( !i18n.isEnabled() )
			return;

		// get key from old values map
		HashMap<String, Object> property = (HashMap<String, Object>)object.getProperty( "$i18n-old-values-map" );
		// A key recorded for this property in the object's old-values map is reused before a new
		// one is built.
		if( property != null ) {
			Object oldValue = property.get( propertyName );
			if( oldValue instanceof FormMessage ) {
				key = ((FormMessage)oldValue).getKey();
				updateLabel();
				return;
			}
		}

		// Otherwise a new key is generated that is unique within i18nContext.
		key = i18n.buildUniqueKey( object, propertyName, i18nContext );
		updateLabel();
	}

	@Override
	protected JPopupMenu createPopupMenu( MouseEvent e ) {
		ActionGroup group = new ActionGroup();
		group.addAction( new ApplyFormAction( this ) );
		group.addAction( new ClearKeyMenuItem( this ) );
		return FormGlobals.getContext().getViewHost().createPopupMenu( group );
	}

	/**
	 * True if either the field's own key or the variant's key is set.
	 */
	final boolean hasKey() {
		return key != null || ( keyMessage != null && keyMessage.getKey() != null );
	}

	/**
	 * Returns early when the state is unchanged, so icons and tooltip are rebuilt only on a real
	 * switch.
	 */
	final void setOverridden( boolean overridden ) {
		if( this.overridden == overridden )
			return;
		else
			this.overridden = overridden;

		if( overridden ) {
			setLeadingIcon( null, IconLoader.getIcon( "com/garvodor/designer/resources/i18n_ovr.png" ), null, null, false );
		} else
			removeLeadingIcon();

		updateLabel();
		updateIcons();
	}

	private void updateLabel() {
		String label = null;
		// The tooltip appears only while overridden; with a variant key "a.b" it reads "Key: a.b",
		// and without a variant key the field's own key is shown.
		if( overridden ) {
			String shownKey = keyMessage != null && keyMessage.getKey() != null
				? keyMessage.getKey()
				: key;
			label = "<html>" +
				"<b>" + "Key:" + "</b> " + StringUtil.escapeXml( shownKey ) +
			"</html>";
		}

		setIconToolTip( label );
	}

	public String getKey2() {
		return key;
	}

	public void setKey( String key ) {
		this.key = key;
	}

	/**
	 * An empty text gives null; a key-bound value is returned only for non-empty text that is
	 * overridden and has a key, reusing the variant's key when present.
	 */
	public Object getValue() {
		String text = StringUtil.emptyToNull( getText() );
		if( text != null && overridden && hasKey() ) {
			return keyMessage != null && keyMessage.getKey() != null
				? new MessageVariant( keyMessage, text )
				: new MessageVariant( null, key, text, "TODO", null );
		} else
			return text;
	}

	public void setValue( Object value ) {
		boolean isOverridden = false;
		// A variant always marks the field overridden.
		if( value instanceof MessageVariant ) {
			isOverridden = true;
			keyMessage = (MessageVariant) value;
			super.setText( keyMessage.getScope() );
		} else {
			// if no value is defined, a key exists and auto-externalize is enabled,
			// mark the text as overridden
			if( value == null &&
				hasKey() &&
				designer.getI18nManager().isEnabled() &&
				designer.getI18nManager().isAutoExternalize() )
			  isOverridden = true;
			// Any non-variant value drops the variant, and a value that is not a String leaves the
			// text empty.
			keyMessage = null;
			super.setText( value instanceof String ? (String)value : null );
		}
		setOverridden( isOverridden );
	}

	/**
	 * Replacing the text drops the variant and the overridden state; setValue() and setTextRaw()
	 * call super.setText() to avoid this.
	 */
	@Override
	public void setText( String text ) {
		keyMessage = null;
		super.setText( text );
		setOverridden( false );
	}

	/** Set text, but do not reset I18n settings. */
	public void setTextRaw( String text ) {
		super.setText( text );
	}

	public void loadValue( FormObject object, String propertyName ) {
		Object value = object.getProperty( propertyName );
		// Plain messages are wrapped into variants so that setValue() marks them overridden;
		// existing variants pass through unchanged.
		if( value instanceof FormMessage && !(value instanceof MessageVariant) )
			value = ValueUtils.wrapMessage( (FormMessage)value, designer );
		setValue( value );
	}

	/**
	 * Clears the text; the key becomes the one the given object's property would get.
	 */
	public void clearValue( FormObject object, String propertyName ) {
		// Clearing the key first makes updateKey() build it anew, or leave it null when i18n is
		// disabled, before setValue(null) decides the overridden state.
		key = null;
		updateKey( object, propertyName );
		setValue( null );
	}

	public void storeValue( FormObject object, String propertyName ) {
		// The old value is read before anything is written, so both branches can compare against
		// the old message.
		Object oldValue = object.getProperty( propertyName );
		FormMessage oldMessage = oldValue instanceof FormMessage
			? (FormMessage)oldValue
			: null;

		Object value = getValue();
		if( value instanceof MessageVariant ) {
			// property has I18n string
			MessageVariant mv = (MessageVariant) value;

			// if key is changed, rename old key message
			if( oldMessage != null && !mv.getKey().equals( oldMessage.getKey() ) )
				designer.getI18nManager().renameMessage( oldMessage, mv );

			// update/add variant
			designer.setMessageWithFallback( mv, mv.getScope(), mv.getQualifier() );

			// add message (if changed)
			if( oldMessage == null ||
				!StringUtil.safeEquals( mv.getBaseName(), oldMessage.getBaseName() ) ||
				!StringUtil.safeEquals( mv.getKey(), oldMessage.getKey() ) )
			  object.setProperty( propertyName, new FormMessage( mv.getBaseName(), mv.getKey() ) );
		} else {
			// property has simple string (without I18n)
			ComponentUtils.setPropertyIfChanged( object, propertyName, value );

			if( oldMessage != null )
				designer.getI18nManager().deleteUnusedMessage( oldMessage );
		}
	}
}
