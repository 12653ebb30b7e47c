/*
 * Edits text properties whose value is a plain String, a FormMessage or a MessageVariant. Java
 * code is chosen by the value's type, and typed text goes through setAsText, which decides between
 * plain text and a message. showChooser stores a picked key as a FormMessage directly on the form
 * object. isMessageEditable gates message handling in setAsText and in isSelectable.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.plaf.basic.BasicHTML;

public class MessagePropertyEditor
	extends FormPropertyEditorSupport
	implements ContentMarker
{
	private static final String SIZE_KEY = "stringeditor.size";

	@Override
	public String getJavaInitializationString() {
		Object value = getValue();
		return toJavaString(
			value,
			getComponentContext().getFormModel(),
			getComponentContext().getFormElement() );
	}

	public static String toJavaString( Object value, FormModel model, FormElement inheritedTarget ) {
		return toJavaStringWithNames( value, model, inheritedTarget, null, null );
	}

	/**
	 * A String becomes translation code and a FormMessage becomes string code. Any other value,
	 * including null, gives the empty string literal.
	 */
	public static String toJavaStringWithNames( Object value, FormModel model, FormElement inheritedTarget, String getPropertyName, String setPropertyName ) {
		if( value instanceof String )
			return ValueUtils.getTranslateCode( (String) value, model, inheritedTarget, getPropertyName, setPropertyName );
		if( value instanceof FormMessage )
			return ValueUtils.getStringCode( (FormMessage) value, model, inheritedTarget );
		return "\"\"";
	}

	@Override
	public boolean isNullable() {
		// Text editing is offered only for single-line text. getAsText returns "" instead of null,
		// so the check always gets a string.
		return !containsNewline( getAsText() );
	}

	@Override
	public String getAsText() {
		// A MessageVariant shows its scope. Any other non-String value, including null, gives "".
		Object value = getValue();
		if( value instanceof String )
			return (String) value;
		else if( value instanceof MessageVariant )
			return ((MessageVariant)value).getScope();
		else
			return "";
	}

	@Override
	public void setAsText( String text ) {
		// Null or empty text stores DEFAULT_VALUE.
		Object value = MessagePropertyEditor.DEFAULT_VALUE;

		if( text != null && text.length() > 0 ) {
			Object currentValue = getValue();
			// The text field's validation sets each typed text here (an emptied field the default),
			// so a stored message is the one whose text is edited.
			FormObject object = getComponentContext().getFormObject();
			// If the editor's value is not a MessageVariant but the object's stored property is a
			// FormMessage, that message is wrapped, so the edit updates it instead of replacing it
			// with plain text.
			if( !(currentValue instanceof MessageVariant) && object != null && object.getProperty( getComponentContext().getPropertyName() ) instanceof FormMessage )
				currentValue = ValueUtils.wrapMessage( (FormMessage) object.getProperty( getComponentContext().getPropertyName() ), getComponentContext().getDesigner() );
			// Order matters: text stays plain unless the property is message-editable. An existing
			// MessageVariant is rebuilt with the new text. Only an empty, null or default (unset or
			// emptied) current value may become a new externalized message.
			if( !isMessageEditable() )
				value = text;
			else if( currentValue instanceof MessageVariant )
				value = new MessageVariant( (MessageVariant) currentValue, text );
			else if( currentValue != null && currentValue != DEFAULT_VALUE && !"".equals( currentValue ) )
				value = text;
			else {
				ComponentContext context = getComponentContext();
				FormI18nManager i18n = context.getProject().getI18nManager();
				// Auto-externalizing needs i18n enabled, auto-externalize on and isExcludedFromTranslation
				// false; the key comes from buildUniqueKey.
				if( !i18n.isEnabled() || !i18n.isAutoExternalize() || isExcludedFromTranslation( context ) )
					value = text;
				else {
					String key = i18n.buildUniqueKey( context.getFormObject(), context.getPropertyName() );
					value = new MessageVariant( null, key, text, "TODO", null );
				}
			}
		}

		setValue( value );
	}

	public static boolean isExcludedFromTranslation( ComponentContext context ) {
		return (ValueUtils.isExcludedFromTranslation( context.getFormObject(), context.getPropertyName(), context.getProject() ));
	}

	@Override
	public String getToolTipText() {
		Object value = getValue();
		if( value instanceof MessageVariant ) {
			MessageVariant messageVariant = (MessageVariant) value;
			// The tooltip is an HTML table of scope, base name and key. For other values, only
			// strings that BasicHTML treats as HTML get a tooltip, escaped and rewrapped so the
			// markup shows as text.
			return LookAndFeelUtils.toHtmlTableFromPairs( null,
				messageVariant.getScope(), null, null,
				"Base name", messageVariant.getBaseName(),
				"Key", messageVariant.getKey() );
		} else if( value != null ) {
			String string = value.toString();
			if( BasicHTML.isHTMLString( string ) )
				return "<html>" + StringUtil.escapeXml( string ) + "</html>";
		}

		return null;
	}

	@Override
	public Icon getOverlayIcon() {
		return (getValue() instanceof FormMessage)
			? IconLoader.getIcon( "com/garvodor/designer/resources/i18n_ovr.png" )
			: null;
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new StringPropertyEditorPanel( this );
	}

	@Override
	public boolean isSelectable() {
		return getComponentContext().getProject().getI18nManager().isEnabled() && isMessageEditable();
	}

	@Override
	public void showChooser( Component parent ) {
		// get current key
		ComponentContext context = getComponentContext();
		FormObject object = context.getFormObject();
		String propertyName = context.getPropertyName();
		String currentKey = null;
		// The key is read from the form object, not from getValue. Only a message without a base
		// name supplies it; otherwise the dialog starts with no key selected.
		Object value = object.getProperty( propertyName );
		if( value instanceof FormMessage ) {
			FormMessage message = ((FormMessage)value);
			if( message.getBaseName() == null )
				currentKey = message.getKey();
		}

		// show key selection dialog
		KeyChooserDialog dialog = new KeyChooserDialog( parent, getComponentContext().getProject() );
		dialog.selectKey( currentKey );
		// Any dialog result other than 0 leaves the property unchanged. A new FormMessage with a
		// null base name is stored only when the chosen key differs.
		if( dialog.showAndGetResult() != 0 )
			return;

		// set local key if changed
		String key = dialog.getSelectedKey();
		if( !key.equals( currentKey ) )
			object.setProperty( propertyName, new FormMessage( null, key ) );
	}

	@Override
	public Icon getIcon() {
		return IconLoader.getIcon( "com/garvodor/designer/resources/i18n_button.png" );
	}

	protected boolean shouldDeferUpdates() {
		return false;
	}

	final boolean containsNewline( String string ) {
		return string.indexOf( '\n' ) >= 0 || string.indexOf( '\r' ) >= 0;
	}

	final boolean isMessageEditable() {
		if( getComponentContext().getFormObject() == null )
			return false;

		String propertyName = getComponentContext().getPropertyName();

		// A name starting with "$" is message-editable only if ValueUtils.isI18nKey accepts it. A
		// null form object rules out messages entirely.
		return !propertyName.startsWith( "$" ) ||
			ValueUtils.isI18nKey( propertyName );
	}
}
