package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingVisitor;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormRoot;
import com.garvodor.model.IFormMessage;
import com.garvodor.runtime.BeanInfoEx;

import java.beans.PropertyDescriptor;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.swing.Icon;

/**
 * Utilities for internationalization of components.
 */
public class ValueUtils
{
	public static final String I18N_KEY_PREFIX = "i18nKey=";
	/**
	 * Starts with '$', so the property collectors skip it unless an extension claims the name as
	 * an i18n key.
	 */
	public static final String OLD_VALUES_MAP_KEY = "$i18n-old-values-map";
	public static final String TODO_VALUE = "TODO";

	/**
	 * Locale with empty language, country and variant.
	 */
	public static final Locale EMPTY_LOCALE = new Locale("");

	static final Locale[] EMPTY_LOCALES = new Locale[0];

	static final KeyBinding[] EMPTY_ENTRIES = new KeyBinding[0];

	/**
	 * Null until the first getFlagIcon call; it also marks whether the icon cache and the two
	 * fallback icons are loaded.
	 */
	private static Properties flagProperties;
	private static Map<Locale, Icon> flagIcons;
	private static Icon noFlagIcon;
	private static Icon unknownFlagIcon;

	private static I18nExtension[] extensions;


	/**
	 * Created once on first use and never reloaded. Wherever a loop stops at the first non-null
	 * answer, the earlier extension wins.
	 */
	private static I18nExtension[] getExtensions() {
		if( extensions == null )
			extensions = ServiceLocator.createAll( I18nExtension.class );
		return extensions;
	}

	/**
	 * A bundle package without a bundle name is ignored and null returned; package com.x and name
	 * Msgs give com.x.Msgs.
	 */
	public static String getBundleName( FormModel formModel ) {
		String bundleName = formModel.getPropertyString( "i18n.bundleName" );
		if( bundleName == null )
			return null;
		String bundlePackage = formModel.getPropertyString( "i18n.bundlePackage" );
		if( bundlePackage != null )
			bundleName = bundlePackage + '.' + bundleName;
		return bundleName;
	}

	/**
	 * Splits the qualified name back into package and simple name, the inverse of getBundleName;
	 * null clears both. Each property is written only if it changed.
	 */
	public static void setBundleName( FormModel formModel, String newName ) {
		ComponentUtils.setPropertyIfChanged( formModel, "i18n.bundlePackage",
			(newName != null) ? StringUtil.qualifierOf( newName ) : null );
		ComponentUtils.setPropertyIfChanged( formModel, "i18n.bundleName",
			(newName != null) ? StringUtil.simpleNameOf( newName ) : null );
	}

	/**
	 * Drops the most specific non-empty part, giving the next fallback locale: de_DE_x becomes
	 * de_DE, de_DE becomes de, de becomes EMPTY_LOCALE, and the empty locale yields null, which
	 * ends the chain.
	 */
	static Locale trimLocale( Locale locale ) {
		String language = locale.getLanguage();
		String country = locale.getCountry();

		// With a variant present, both language and country are kept.
		if( locale.getVariant().length() > 0 )
			return new Locale( language, country );
		if( country.length() > 0 )
			return new Locale( language );
		if( language.length() > 0 )
			return EMPTY_LOCALE;
		return null;
	}

	/**
	 * For de_DE this gives "German (Germany) (de_DE)"; a locale with an empty display name, such
	 * as EMPTY_LOCALE, gets the localized fallback text.
	 */
	public static String getLocaleDisplayName( Locale locale ) {
		String name = locale.getDisplayName( Locale.ENGLISH );
		if( name != null && name.length() != 0 )
			name += " (" + locale.toString() + ')';
		else
			name = LocalizationStrings.getString( LocalizationStrings.RESOURCE_DEFAULT );
		return name;
	}

	public static String getLanguageDisplayName( Locale locale ) {
		return locale.getDisplayLanguage( Locale.ENGLISH ) + " (" + locale.getLanguage() + ')';
	}

	public static String getCountryDisplayName( Locale locale ) {
		return locale.getDisplayCountry( Locale.ENGLISH ) + " (" + locale.getCountry() + ')';
	}

	/**
	 * Checks whether the specified string is suitable for using as a plain key.
	 */
	public static boolean isPlainKey( String s ) {
		return IdentifierUtil.isValidIdentifier( s );
	}

	/**
	 * Formats a localized message for the specified key.
	 *
	 * @param key the key name
	 * @return the formatted message
	 */
	public static String formatKeyMessage( String key ) {
		return LocalizationStrings.formatString( LocalizationStrings.RESOURCE_INVALID_NAME, new Object[] { key } );
	}

	/**
	 * Checks whether the specified properties file is the base bundle.
	 */
	public static boolean isBaseBundle( String filename ) {
		// A name without '_' cannot carry a locale suffix, so it is treated as the base bundle.
		if( filename.indexOf( '_' ) < 0 )
			return true;

		filename = stripBundleExtension( filename );

		// parse bundle name into tokens
		String[] tokens = StringUtil.splitEscaped( filename, '_', (char) 0 );
		if( tokens.length == 0 )
			return true;

		// check whether last token is a two-character language code
		String lastToken = tokens[tokens.length - 1];
		// Only the length of the last token decides. Messages_de.properties and
		// Messages_de_DE.properties both end in a two-character token and count as localized,
		// while My_Form.properties ends in "Form" and counts as the base bundle.
		return (lastToken.length() != 2);
    }

	public static String stripBundleExtension( String filename ) {
		if( filename.endsWith( ".properties" ) )
			return filename.substring( 0, filename.length() - ".properties".length() );
		if( filename.endsWith( ".xml" ) )
			return filename.substring( 0, filename.length() - ".xml".length() );
		return filename;
	}

	public static Icon getFlagIcon( Locale locale ) {
		// The first call loads the code-to-filename table and both fallback icons. If
		// flags.properties is missing or fails to load, the table stays empty and every non-null
		// locale gets the unknown flag.
		if( flagProperties == null )
		{
			// load flags.properties
			flagProperties = new Properties();
			InputStream resIn = ValueUtils.class.getClassLoader().
				getResourceAsStream( "com/garvodor/designer/resources/flags/flags.properties" );
			if( resIn != null ) {
				try( InputStream in = resIn ) {
					flagProperties.load( in );
				} catch( IOException ex ) {
					// ignore
				}
			}

			// initialize icon cache
			flagIcons = new HashMap<>();

			// store "no flag" icon
			noFlagIcon = IconLoader.load( "com/garvodor/designer/resources/flags/flag_none.png" );

			// load "unknown flag" icon
			unknownFlagIcon = IconLoader.load( "com/garvodor/designer/resources/flags/flag_unknown.png" );
		}

		// no locale --> "no flag" icon
		if( locale == null )
			return new OffsetIcon( noFlagIcon );

		// search in icon cache
		Icon icon = flagIcons.get( locale );
		// Cached icons are wrapped anew, so each caller gets its own OffsetIcon around a shared
		// icon.
		if( icon != null )
			return new OffsetIcon( icon );

		// no icon in cache --> search for a matching icon
		icon = null;

		// first check for country code and then for language code of locale
		String country = locale.getCountry();
		// The country code is tried first, so de_AT shows the flag mapped to AT rather than the
		// one mapped to de.
		if( country.length() > 0 )
			icon = getFlagIconByCode( country );
		if( icon == null )
			icon = getFlagIconByCode( locale.getLanguage() );

		// no icon found --> "unknown flag" icon
		if( icon == null )
			icon = unknownFlagIcon;

		// store icon in cache
		flagIcons.put( locale, icon );

		// The resolved icon, the unknown flag included, is already cached, so each locale is
		// looked up in flags.properties at most once.
		return new OffsetIcon( icon );
	}

	/**
	 * Relies on getFlagIcon having loaded flagProperties; a code missing from the table yields
	 * null so the caller can fall back.
	 */
	private static Icon getFlagIconByCode( String code ) {
		String filename = flagProperties.getProperty( code );
		if( filename == null )
			return null;
		return IconLoader.load( "com/garvodor/designer/resources/flags/" + filename );
	}

	/**
	 * IFormMessage values are recognized directly; other values only if an extension claims them.
	 */
	public static boolean isMessageValue( Object value ) {
		if( value instanceof IFormMessage )
			return true;

		for( I18nExtension extension : getExtensions() )
			if( extension.isMessageValue( value ) )
				return true;

		return false;
	}

	public static boolean isI18nKey( String s ) {
		for( I18nExtension extension : getExtensions() )
			if( extension.isI18nKey( s ) )
				return true;

		return false;
	}

	/**
	 * Example: {"a", "b"} becomes [a, b].
	 */
	public static String formatStringArray( String[] strings ) {
		return '[' + StringUtil.joinWith( strings, ", " ) + ']';
	}

	/**
	 * Wraps a message together with its translated value and the form bundle base name.
	 */
	public static MessageVariant wrapMessage( FormMessage message, FormDesignerPanel designerPanel ) {
		String value = designerPanel.translate( message );

		// get bundle base name
		String formBundleName = designerPanel.getI18nManager().getBundleBase();

		return new MessageVariant( message, value, formBundleName );
	}

	/**
	 * Wraps a {@link FormMessageArray} using {@link ValuedMessageArray} so that the preview
	 * and form bundle base name can be stored too.
	 */
	public static ValuedMessageArray wrapMessageArray( FormMessageArray messages, FormDesignerPanel designerPanel ) {
		int count = messages.getLength();
		String[] values = new String[count];

		// Each element is translated separately by index, so values lines up with the message
		// array.
		for( int i = 0; i < count; i++ )
			values[i] = designerPanel.translate( messages.getMessage( i ) );

		// get bundle base name
		String formBundleName = designerPanel.getI18nManager().getBundleBase();

		return new ValuedMessageArray( messages, values, formBundleName );
	}

	/**
	 * Replaces property values in {@code FormObject#properties()} containing
	 * {@code FormMessage} by wrapped messages and stores the original
	 * messages in an old values map.
	 */
	public static void externalizeMessages( FormObject formObject, FormDesignerPanel designerPanel ) {
		// A form object without properties is left untouched and gets no old values map.
		if( formObject.getPropertyCount() == 0 )
			return;

		// The map is created only once a message is found, so objects without messages never get
		// the OLD_VALUES_MAP_KEY property.
		HashMap<String, FormMessage> oldValuesMap = null;

		// iterate over properties
		for( Map.Entry<String, Object> entry : formObject.properties() ) {
			String propName = entry.getKey();
			Object value = entry.getValue();
			if( !(value instanceof FormMessage) )
				continue;

			// create old values map (if necessary)
			if( oldValuesMap == null )
				oldValuesMap = new HashMap<>();

			// add message to old values map
			FormMessage message = (FormMessage) value;
			// The original message is kept under the property name so restoreMessages can detect
			// renamed keys and properties that lost their message.
			oldValuesMap.put( propName, message );

			// store wrapped value in property
			formObject.setProperty( propName, wrapMessage( message, designerPanel ) );
		}

		// store old values map
		if( oldValuesMap != null )
			formObject.setProperty( OLD_VALUES_MAP_KEY, oldValuesMap );
	}

	/**
	 * Restores property values by unwrapping messages.
	 * The old values map will be removed.
	 */
	@SuppressWarnings( "unchecked" )
	public static void restoreMessages( FormObject formObject, FormDesignerPanel designerPanel ) {
		// get old values map
		HashMap<String, FormMessage> oldValuesMap = (HashMap<String, FormMessage>)
				formObject.getProperty( OLD_VALUES_MAP_KEY );
		// The map is reset before the loop so no stale map remains on the object after restoring.
		if( oldValuesMap != null )
			formObject.setProperty( OLD_VALUES_MAP_KEY, null );

		// iterate over properties
		for( Map.Entry<String, Object> entry : formObject.properties() ) {
			String propName = entry.getKey();
			Object value = entry.getValue();

			if( value instanceof MessageVariant ) {
				// unwrap message and set original property value
				FormMessage oldMessage = (oldValuesMap != null)
						? oldValuesMap.get( propName )
						: null;

				MessageVariant variantMessage = (MessageVariant) value;

				// enable i18n if necessary
				FormI18nManager i18nManager = designerPanel.getI18nManager();
				// Restoring a wrapped message on a form without i18n turns i18n on, taking the
				// bundle name from the wrapper's hint and moving in the empty locale.
				if( !i18nManager.isEnabled() ) {
					i18nManager.setBundleName( variantMessage.getHint() );
					i18nManager.addNewLocale( EMPTY_LOCALE, null, true );
				}

				// update key if changed
				if( oldMessage != null && !variantMessage.getKey().equals( oldMessage.getKey() ) )
					designerPanel.getI18nManager().renameMessage( oldMessage, variantMessage );

				// The text is stored before the wrapper is replaced by a plain FormMessage
				// that keeps only base name and key.
				designerPanel.setMessageWithFallback( variantMessage, variantMessage.getScope(), variantMessage.getQualifier() );

				formObject.setProperty( propName, new FormMessage( variantMessage.getBaseName(), variantMessage.getKey() ) );
			} else if( oldValuesMap != null && oldValuesMap.containsKey( propName ) ) {
				// this message has been removed --> delete message
				FormMessage oldMessage = oldValuesMap.get( propName );
				// The property held a message when it was externalized but no longer holds a
				// wrapper, so the old message is handed to the i18n manager.
				designerPanel.getI18nManager().deleteUnusedMessage( oldMessage );
			}
		}
	}

	/**
	 * Build a key using a key pattern and the form component, layout constraints
	 * or tool-specific entities (see {@link I18nExtension}) and the given property name.
	 *
	 * @param keyPattern   the key pattern
	 * @param owner        the form component, layout constraints or tool-specific entities
	 * @param propertyName the property name
	 * @param prjElement   the project element
	 * @return the key
	 */
	public static String buildKeyFromPattern( String keyPattern, FormObject owner, String propertyName, FormElement prjElement ) {
		// The owner must be FormLayoutConstraints, FormBinding or FormComponent; anything else
		// fails the cast below. Constraint keys use the name of the constrained component.
		String componentName;

		if( owner instanceof FormLayoutConstraints ) {
			FormLayoutConstraints constraints = (FormLayoutConstraints) owner;

			// prepend property prefix
			for( I18nExtension extension : getExtensions() ) {
				// Only the first extension that returns a prefix applies; later extensions are not
				// asked.
				String propertyNamePrefix = extension.getConstraintPrefix( constraints );
				if( propertyNamePrefix != null ) {
					propertyName = propertyNamePrefix + propertyName;
					break;
				}
			}

			componentName = constraints.getComponent().getName();
		} else if( owner instanceof FormBinding )
			componentName = ((FormBinding) owner).getTarget();
		else
			componentName = ((FormComponent) owner).getName();

		// transform property name
		String i18nPropertyName = propertyName;
		// Unlike the prefix, every extension transforms in turn, each receiving the previous
		// result.
		for( I18nExtension extension : getExtensions() )
			i18nPropertyName = extension.transformPropertyName( i18nPropertyName );

		// initialize variables to be interpolated in key format
		I18nSettings i18nSettings = I18nSettings.getInstance( prjElement );
		// Example: key format "${componentName}${sep}${propertyName}" with separator "." turns
		// component okButton and property text into okButton.text; with key pattern MyForm the key
		// becomes MyForm.okButton.text.
		HashMap<String, String> vars = new HashMap<>();
		vars.put( "componentName", componentName );
		vars.put( "propertyName", i18nPropertyName );
		vars.put( "sep", i18nSettings.getKeySeparator() );

		// interpolate variables in key format
		String safeSuffixPattern = StringUtil.interpolateVariables( i18nSettings.getKeyFormat(), vars );

		// join pattern and suffix into key using separator
		return joinWithSeparator( keyPattern, safeSuffixPattern, prjElement );
	}

	/**
	 * A null or empty prefix returns the suffix unchanged. The separator is inserted only when the
	 * prefix ends in a letter or digit: with separator "." and suffix ok.text, prefix Form gives
	 * Form.ok.text, and prefix "Form." gives the same without doubling the dot.
	 */
	static String joinWithSeparator( String prefix, String suffix, FormElement prjElement ) {
		if( prefix == null || prefix.length() == 0 )
			return suffix;
		boolean needsSep = (prefix.length() > 0) && Character.isLetterOrDigit( prefix.charAt( prefix.length() - 1 ) );
		return prefix + (needsSep ? I18nSettings.getInstance( prjElement ).getKeySeparator() : "") + suffix;
	}

	/**
	 * A null or empty word matches any string. Example: "ok.text" starts with the word "ok", but
	 * "okButton" does not, since 'B' continues the word.
	 */
	static boolean startsWithWord( String string, String word ) {
		if( word == null || word.length() == 0 )
			return true;
		return string.startsWith( word ) && isWordBoundary( string, word.length() );
	}

	/**
	 * Positions outside the string, including pos equal to its length, count as a boundary, so a
	 * word that makes up the whole string matches.
	 */
	static boolean isWordBoundary( String string, int pos ) {
		if( pos < 0 || pos >= string.length() )
			return true;
		return !Character.isLetterOrDigit( string.charAt( pos ) );
	}


	/**
	 * Keys are reserved right after each check, so a later entry with the same key is
	 * renamed while the earlier one keeps it. The order of the array therefore decides which entry
	 * keeps its key; entries are updated in place.
	 */
	static void makeKeysUnique( KeyBinding[] keys, FormI18nManager i18nManager, Locale[] baseLocales ) {
		// scan for duplicates
		UniqueNameGenerator nameGenerator = new UniqueNameGenerator( i18nManager, baseLocales );
		for( KeyBinding keyEntry : keys ) {
			keyEntry.key = makeKeyUnique( keyEntry.key, nameGenerator );
			nameGenerator.reserveName( keyEntry.key );
		}
	}

	static String makeKeyUnique( String key, UniqueNameGenerator nameGenerator ) {
		// duplicate found --> rename key
		return nameGenerator.isNameUsed( key )
			? nameGenerator.makeUniqueName( key )
			: key;
	}

	/**
	 * Checks whether a property should be translated.
	 *
	 * @param propertyName the property name
	 * @param propertyType the property type or {@code null} if property is unknown
	 * @param editorClass  the property editor class or {@code null}
	 * @return whether the property may be translated
	 */
	public static boolean shouldTranslate( String propertyName, Class<?> propertyType, Class<?> editorClass ) {
		// Unknown properties are never translated.
		if( propertyType == null )
			return false;

		// check for String or String[]
		if( propertyType == String.class || propertyType == String[].class )
			return true;

		// check property editor
		if( editorClass != null && ContentMarker.class.isAssignableFrom( editorClass ) )
			return true;

		// query extensions
		for( I18nExtension extension : getExtensions() )
			if( extension.shouldTranslate( propertyName, propertyType, editorClass ) )
				return true;

		return false;
	}

	/**
	 * Checks whether the specified property has a value that can be translated.
	 */
	public static boolean isStringValue( String propertyName, Object value ) {
		if( value instanceof String || value instanceof String[] )
			return true;

		for( I18nExtension extension : getExtensions() )
			if( extension.isStringValue( propertyName, value ) )
				return true;

		return false;
	}

	/**
	 * Get the value in the specified property as a String value.
	 *
	 * @param propertyName the property name
	 * @param value        the property value
	 * @return the string value
	 * @throws IllegalArgumentException if value is no translatable string
	 */
	public static String getStringValue( String propertyName, Object value ) {
		// Only the first extension returning a non-null string is used; a value none can read
		// throws IllegalArgumentException.
		if( value instanceof String )
			return (String) value;

		for( I18nExtension extension : getExtensions() ) {
			String stringValue = extension.getStringValue( propertyName, value );
			if( stringValue != null )
				return stringValue;
		}

		throw new IllegalArgumentException();
	}

	/**
	 * Get the value in the specified property as a String array value.
	 *
	 * @param propertyName the property name
	 * @param value        the property value
	 * @return the string array value
	 * @throws IllegalArgumentException if value is no translatable string array
	 */
	public static String[] getStringArrayValue( String propertyName, Object value ) {
		// Unlike getStringValue, extensions are not asked; only a real String[] is accepted.
		if( value instanceof String[] )
			return (String[]) value;

		throw new IllegalArgumentException();
	}

	/**
	 * Checks whether a property is excluded from translation by the project settings.
	 *
	 * @param object       the form object (FormComponent or FormLayoutConstraints)
	 * @param propertyName the property name
	 * @param designerPanel     the form designer
	 * @return whether the property is excluded
	 */
	public static boolean isExcludedFromTranslation( FormObject object, String propertyName, FormDesignerPanel designerPanel ) {
		// Constraints are checked against their component's class. Returns true only when the
		// project settings exclude the property; non-components and components without a class
		// name return false.
		if( object instanceof FormLayoutConstraints )
			object = ((FormLayoutConstraints) object).getComponent();

		// get FormComponent
		if( !(object instanceof FormComponent) )
			return false;

		String className = ((FormComponent) object).getClassName();
		if( className == null )
			return false;

		// load component class for excludes lookup
		Class<?> componentClass = designerPanel.getToolkitSupport().loadClass( className );

		// check excludes in the project settings
		I18nSettings i18nSettings = I18nSettings.getInstance( designerPanel.getProject() );
		// If the class cannot be loaded, the exclude rules are matched against the class name
		// instead.
		if( componentClass != null )
			return i18nSettings.isExcludedMember( componentClass, propertyName );
		else
			return i18nSettings.matchesExclude( className, propertyName );
	}

	static KeyBinding[] collectTranslatableProperties( FormComponent component, String keyPattern,
													   BeanInfoResolver beanInfoResolver, FormElement prjElement )
	{
		ArrayList<KeyBinding> keys = new ArrayList<>();
		collectComponentProperties( component, keyPattern, beanInfoResolver, prjElement, keys );

		// also collect binding properties
		if( component instanceof FormRoot )
			collectBindingProperties( (FormRoot) component, keyPattern, beanInfoResolver, prjElement, keys );

		return toArray( keys );
	}

	/**
	 * Walks the component tree depth-first, menu bar before children, appending one entry per
	 * translatable string property. A component without a class name contributes nothing itself,
	 * not even its constraints, but its children are still walked.
	 */
	private static void collectComponentProperties( FormComponent component, String keyPattern,
													BeanInfoResolver beanInfoResolver, FormElement prjElement, ArrayList<KeyBinding> keys )
	{
		BeanInfoEx beanInfo = null;

		// get component class name
		String componentClassName = component.getClassName();
		if( componentClassName != null ) {
			// load component class for exludes lookup
			Class<?> componentClass = beanInfoResolver.loadClass( componentClassName );

			// iterate over all properties
			I18nSettings i18nSettings = I18nSettings.getInstance( prjElement );
			for( Map.Entry<String, Object> entry : component.properties() ) {
				String propertyName = entry.getKey();
				Object propertyValue = entry.getValue();

				// Internal '$' properties, such as the old values map, are skipped unless an
				// extension claims the name as an i18n key.
				if( propertyName.startsWith( "$" ) && !isI18nKey( propertyName ) )
					continue;

				// check whether property is a string value
				if( !isStringValue( propertyName, propertyValue ) )
					continue;

				// check whether property is excluded
				if( componentClass != null ) {
					if( i18nSettings.isExcludedMember( componentClass, propertyName ) )
						continue;
				} else {
					if( i18nSettings.matchesExclude( componentClassName, propertyName ) )
						continue;
				}

				// skip properties that use a property editor which is no array editor
				if( beanInfo == null )
					beanInfo = beanInfoResolver.getBeanInfoByName( component.getClassName() );
				// Bean info is resolved at most once per component, and only after a property has
				// passed the exclude checks. A custom property editor that is no array editor
				// excludes the property; properties without a descriptor or editor are kept.
				if( beanInfo != null ) {
					PropertyDescriptor pd = beanInfo.getPropertyDescriptor( propertyName );
					if( pd != null ) {
						Class<?> propertyEditorClass = pd.getPropertyEditorClass();
						if( propertyEditorClass != null && !ContentMarker.class.isAssignableFrom( propertyEditorClass ) )
							continue;
					}
				}

				// concat component name and property name to key
				int arrLen = (propertyValue instanceof String[]) ? ((String[]) propertyValue).length : -1;
				// arrLen is -1 for a single string and the element count for a String[].
				String key = buildKeyFromPattern( keyPattern, component, propertyName, prjElement );
				KeyBinding keyEntry = new KeyBinding( component, propertyName, arrLen, key );
				keys.add( keyEntry );
			}

			// translate also non-standard properties of the constraints object
			FormLayoutConstraints constraints = component.getConstraints();
			if( constraints != null )
				collectLayoutProperties( constraints.getLayout(), constraints, keyPattern, beanInfoResolver, prjElement, keys );
		}

		if( component instanceof FormContainer ) {
			FormContainer container = (FormContainer) component;
			if( container.getMenuBar() != null )
				collectComponentProperties( container.getMenuBar(), keyPattern, beanInfoResolver, prjElement, keys );

			// collect child components recursively
			for( int i = 0, count = container.getComponentCount(); i < count; i++ )
				collectComponentProperties( container.getComponent( i ), keyPattern, beanInfoResolver, prjElement, keys );
		}
	}

	/**
	 * Only the first extension that knows the layout manager supplies property names; without one,
	 * no constraint property is collected. Excludes are checked against the parent container's
	 * class, not the component's.
	 */
	private static void collectLayoutProperties( FormLayoutManager layoutManager, FormLayoutConstraints constraints,
												 String keyPattern, BeanInfoResolver beanInfoResolver, FormElement prjElement,
												 ArrayList<KeyBinding> keys )
	{
		if( constraints == null )
			return;

		// get layout properties
		String[] layoutProperties = null;

		for( I18nExtension extension : getExtensions() ) {
			layoutProperties = extension.getLayoutProperties( layoutManager );
			if( layoutProperties != null )
				break;
		}

		if( layoutProperties == null )
			return;

		// get component class name
		String componentClassName = constraints.getComponent().getParent().getClassName();

		// load component class for excludes lookup
		Class<?> componentClass = (componentClassName != null) ? beanInfoResolver.loadClass( componentClassName ) : null;

		// iterate over layout properties
		I18nSettings i18nSettings = I18nSettings.getInstance( prjElement );
		for( String propertyName : layoutProperties ) {
			Object propertyValue = constraints.getProperty( propertyName );

			// check whether property is a string value
			if( !isStringValue( propertyName, propertyValue ) )
				continue;

			// check whether property is excluded
			if( componentClass != null ) {
				if( i18nSettings.isExcludedMember( componentClass, propertyName ) )
					continue;
			} else {
				if( i18nSettings.matchesExclude( componentClassName, propertyName ) )
					continue;
			}

			// concat component name and property name to key
			String key = buildKeyFromPattern( keyPattern, constraints, propertyName, prjElement );
			// Constraint entries always get -1 as array length.
			KeyBinding keyEntry = new KeyBinding( constraints, propertyName, -1, key );
			keys.add( keyEntry );
		}
	}

	private static void collectBindingProperties( FormRoot container, String keyPattern,
												  BeanInfoResolver beanInfoResolver, FormElement prjElement, ArrayList<KeyBinding> keys )
	{
		if( container.getBindingGroupCount() == 0 )
			return;

		// Each binding is passed to every extension, which adds its entries directly to keys.
		container.accept( (FormBindingVisitor) binding -> {
			// ask extensions for properties
			for( I18nExtension extension : getExtensions() )
				extension.collectBindingProperties( binding, keyPattern, prjElement, keys );

			return true;
		} );
	}

	public static void writeProperty( FormI18nManager i18nManager, Locale locale,
									  FormObject target, String propertyName, String fallbackValue )
	{
		LocalizedStrings localizedStrings = i18nManager.getBundle( null, locale );
		LocalizedStrings baseStrings = i18nManager.getFallbackBundle( null, locale );

		writePropertyValue( i18nManager, localizedStrings,
			target, propertyName, i18nManager.buildUniqueKey( target, propertyName ),
			baseStrings, fallbackValue );
	}

	/**
	 * The last argument is written as the value into the fallback bundle for every entry, while
	 * each entry's own key serves as the key prefix.
	 */
	static void writeMessages( KeyBinding[] keys, FormI18nManager i18nManager, Locale locale, String fallbackValue ) {
		LocalizedStrings localizedStrings = i18nManager.getBundle( null, locale );
		LocalizedStrings baseStrings = i18nManager.getFallbackBundle( null, locale );

		for( KeyBinding keyEntry : keys )
			writeEntry( keyEntry, i18nManager, localizedStrings, baseStrings, fallbackValue );
	}

	static void writeEntry( KeyBinding keyEntry, FormI18nManager i18nManager,
							LocalizedStrings strings, LocalizedStrings baseStrings, String value )
	{
		writePropertyValue( i18nManager, strings, keyEntry.target, keyEntry.propertyName,
			keyEntry.key, baseStrings, value );
	}

	/**
	 * Properties whose value is not a translatable string are left untouched. For a String[] each
	 * element gets its own key built from keyPrefix and its index, and the fallback bundle, when
	 * present, receives the same value for every element.
	 */
	static void writePropertyValue( FormI18nManager i18nManager, LocalizedStrings strings,
									FormObject target, String propertyName, String keyPrefix,
									LocalizedStrings baseStrings, String value )
	{
		Object propertyValue = target.getProperty( propertyName );
		if( !isStringValue( propertyName, propertyValue ) )
			return;

		if( propertyValue instanceof String[] ) {
			// FormMessageArray
			String[] values = ((String[]) propertyValue);
			for( int i = 0; i < values.length; i++ ) {
				// write key and value
				String key = FormMessageArray.buildKey( keyPrefix, i );
				if( baseStrings != null )
					i18nManager.setBundleValue( baseStrings, key, value );
				i18nManager.setBundleValue( strings, key, values[i] );
			}
		} else {
			// FormMessage
			// write key and value
			if( baseStrings != null )
				i18nManager.setBundleValue( baseStrings, keyPrefix, value );
			String propertyValueString = getStringValue( propertyName, propertyValue );
			i18nManager.setBundleValue( strings, keyPrefix, propertyValueString );
		}

		// replace property value by key
		Object keyValue = createMessageFor( propertyName, propertyValue, keyPrefix );
		// The property is replaced last so the original value is still there for the bundle writes
		// above; createMessageFor needs its type and, for arrays, its length.
		target.setProperty( propertyName, keyValue );
	}

	/**
	 * Creates a {@link FormMessage} or {@link FormMessageArray} that references
	 * the messages in the specified properties file.
	 */
	public static Object createMessageFor( String propertyName, Object value, String key ) {
		// If property value is a string, create FormMessage.
		// If property value is a string array, create FormMessageArray.
		if( value instanceof String ) {
			// create FormMessage
			return new FormMessage( null, key );
		} else if( value instanceof String[] ) {
			// create FormMessageArray
			String[] strings = (String[]) value;
			// The array length is copied from the current value so each element gets a key.
			return new FormMessageArray( null, key, strings.length );
		}

		for( I18nExtension extension : getExtensions() ) {
			Object message = extension.createMessageFor( propertyName, value, key );
			if( message != null )
				return message;
		}

		// Reached only when the value is neither String nor String[] and no extension can create a
		// message.
		throw new IllegalArgumentException();
	}

	/**
	 * Extracts a {@link IFormMessage message} from the specified property value.
	 * {@code null} is returned if not a single message could be extracted.
	 */
	public static IFormMessage toMessage( Object value ) {
		if( value instanceof IFormMessage )
			return (IFormMessage) value;

		for( I18nExtension extension : getExtensions() ) {
			IFormMessage message = extension.toMessage( value );
			if( message != null )
				return message;
		}

		return null;
	}

	static KeyBinding[] collectMessages( FormComponent component, boolean recursive ) {
		ArrayList<KeyBinding> keys = new ArrayList<>();
		collectComponentMessages( component, recursive, keys );

		// also collect binding messages
		if( component instanceof FormRoot )
			collectBindingMessages( (FormRoot) component, keys );

		return toArray( keys );
	}

	static KeyBinding[] collectConstraintMessages( FormLayoutConstraints constraints ) {
		ArrayList<KeyBinding> keys = new ArrayList<>();
		collectConstraintMessages( constraints, keys );
		return toArray( keys );
	}

	/**
	 * Collects all binding related {@link IFormMessage messages} of the specified FormRoot.
	 */
	static KeyBinding[] getBindingMessages( FormRoot container ) {
		if( container.getBindingGroupCount() == 0 )
			return EMPTY_ENTRIES;

		ArrayList<KeyBinding> keys = new ArrayList<>();
		collectBindingMessages( container, keys );

		return toArray( keys );
	}

	static KeyBinding[] getSingleBindingMessages( FormBinding binding ) {
		ArrayList<KeyBinding> keys = new ArrayList<>();
		collectBindingMessage( binding, keys );
		return toArray( keys );
	}

	private static void collectComponentMessages( FormComponent component, boolean recursive, ArrayList<KeyBinding> keys ) {
		// iterate over all properties
		for( Map.Entry<String, Object> entry : component.properties() ) {
			String propertyName = entry.getKey();
			Object propertyValue = entry.getValue();

			if( propertyName.startsWith( "$" ) && !isI18nKey( propertyName ) )
				continue;

			IFormMessage message = toMessage( propertyValue );
			if( message == null )
				continue;

			KeyBinding keyEntry = new KeyBinding( component, propertyName, message );
			keys.add( keyEntry );
		}

		// collect messages in constraints
		FormLayoutConstraints constraints = component.getConstraints();
		if( constraints != null )
			collectConstraintMessages( constraints, keys );

		if( recursive && component instanceof FormContainer ) {
			FormContainer container = (FormContainer) component;

			if( container.getMenuBar() != null )
				collectComponentMessages( container.getMenuBar(), recursive, keys );

			for( int i = 0, count = container.getComponentCount(); i < count; i++ )
				collectComponentMessages( container.getComponent( i ), recursive, keys );
		}
	}

	private static void collectConstraintMessages( FormLayoutConstraints constraints, ArrayList<KeyBinding> keys ) {
		if( constraints == null )
			return;

		// iterate over all properties
		for( Map.Entry<String, Object> entry : constraints.properties() ) {
			String propertyName = entry.getKey();
			Object propertyValue = entry.getValue();

			if( !(propertyValue instanceof FormMessage) )
				continue;

			KeyBinding keyEntry = new KeyBinding( constraints, propertyName, (FormMessage) propertyValue );
			keys.add( keyEntry );
		}
	}

	private static void collectBindingMessages( FormRoot container, ArrayList<KeyBinding> keys ) {
		if( container.getBindingGroupCount() == 0 )
			return;

		container.accept( (FormBindingVisitor) binding -> {
			// ask extensions for messages
			collectBindingMessage( binding, keys );

			return true;
		} );
	}

	private static void collectBindingMessage( FormBinding binding, ArrayList<KeyBinding> keys ) {
		// ask extensions for the binding target message
		for( I18nExtension extension : getExtensions() )
			extension.collectBindingMessage( binding, keys );
    }

	/**
	 * Sets the translated value of the specified message to the specified property
	 * and deletes the message if no longer used.
	 */
	public static void setMessageProperty( FormDesignerPanel designerPanel, FormObject target, String propertyName, IFormMessage template ) {
		FormI18nManager i18nManager = designerPanel.getI18nManager();
		LocalizedStrings localizedStrings = i18nManager.getBundle(
			template.getBaseName(), designerPanel.getFormLocale() );

		writeMessage( i18nManager, localizedStrings, target, propertyName, template );
	}

	static void writeMessages( KeyBinding[] keys, FormI18nManager i18nManager, Locale locale ) {
		LocalizedStrings localizedStrings = i18nManager.getBundle( null, locale );

		for( KeyBinding keyEntry : keys )
			writeMessageEntry( keyEntry, i18nManager, localizedStrings );
	}

	static void writeMessageEntry( KeyBinding keyEntry, FormI18nManager i18nManager, LocalizedStrings strings ) {
		writeMessage( i18nManager, strings, keyEntry.target, keyEntry.propertyName, keyEntry.message );
	}

	/**
	 * Missing keys are shown as "?key?". Single messages pass through the extensions via
	 * translatePropertyValue, while arrays are always stored as a plain String[]. Any other template
	 * type throws before the property is changed or the message deleted.
	 */
	private static void writeMessage( FormI18nManager i18nManager, LocalizedStrings strings,
									  FormObject target, String propertyName, IFormMessage template )
	{
		Object propertyValue;

		if( template instanceof FormMessage ) {
			// get key and value
			String key = ((FormMessage) template).getKey();
			String value = strings.lookup( key, true );

			if( value == null )
				value = quoteMissingKey( key );

			propertyValue = translatePropertyValue( propertyName, target.getProperty( propertyName ), key, value );
		} else if( template instanceof FormMessageArray ) {
			FormMessageArray messageArray = (FormMessageArray) template;

			// get keys
			int count = messageArray.getLength();
			String[] values = new String[count];

			for( int i = 0; i < count; i++ ) {
				// get key and value
				String key = messageArray.buildKey( i );
				String value = strings.lookup( key, true );

				if( value == null )
					value = quoteMissingKey( key );

				values[i] = value;
			}

			propertyValue = values;
		} else
			throw new IllegalArgumentException();

		// Deletion follows the property update, so a template rejected above is never
		// deleted.
		target.setProperty( propertyName, propertyValue );

		// delete message if no component uses it any more
		i18nManager.deleteUnusedMessageOrArray( template );
	}

	/**
	 * Create {@link FormMessage}, {@link FormMessageArray} or other message type for the specified
	 * property.
	 *
	 * @param propertyName the property name
	 * @param propertyValue the original property value (FormMessage, FormMessageArray or custom value)
	 * @param key the key
	 * @param value the translated value
	 * @return the object to set as new property value
	 */
	public static Object translatePropertyValue( String propertyName, Object propertyValue, String key, String value ) {
		// match extensions first
		for( I18nExtension extension : getExtensions() ) {
			// The first extension returning a value wins; otherwise the plain translated string
			// becomes the property value.
			Object newPropertyValue = extension.translateValue( propertyName, propertyValue, key, value );
			if( newPropertyValue != null )
				return newPropertyValue;
		}

		// default strategy: translated value
		return value;
    }

	/**
	 * Checks whether any component in the model uses a message of the same key.
	 */
	static boolean hasMessage( FormModel formModel, IFormMessage message ) {
		// get all messages (including non-visible components)
		KeyBinding[] keys = collectMessages( formModel.getRoot(), true );
		return containsMessage( keys, message );
	}

	/**
	 * Checks whether the specified key entries contain a message with the same
	 * key (baseName and key) as the specified message.
	 */
	static boolean containsMessage( KeyBinding[] keys, IFormMessage message ) {
		// Base name and key must both match, compared null-safely, so a message without a base
		// name only matches another without one. Every entry must carry a message, since its base
		// name is read.
		String baseName = message.getBaseName();
		String key = message.getKey();

		for( KeyBinding keyEntry : keys ) {
			IFormMessage m = keyEntry.message;
			if( StringUtil.safeEquals( m.getBaseName(), baseName ) &&
				StringUtil.safeEquals( m.getKey(), key ) )
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns false only when some component still uses a message, leaving i18n untouched.
	 * Otherwise the user is asked, and on yes the locales, key prefix, auto-externalize flag and
	 * bundle name are reset.
	 */
	public static boolean disableI18nIfUnused( FormI18nManager i18nManager ) {
		FormModel formModel = i18nManager.getModel();

		// if some components already use the resource bundle,
		// the bundle must not be removed
		if( collectMessages( formModel.getRoot(), true ).length > 0 )
			return false;

		// ask user
		if( !MessageDialog.showYesNoQuestion(
				null,
				LocalizationStrings.getString( LocalizationStrings.RESOURCE_DISABLE_TITLE ),
				LocalizationStrings.getString( LocalizationStrings.RESOURCE_DISABLE_MESSAGE ) ) )
			return true;

		// reset internationalization
		i18nManager.removeAllLocales( false );
		i18nManager.setKeyPrefix( null );
		i18nManager.setAutoExternalize( false );
		i18nManager.setBundleName( null );

		return true;
	}

	/**
	 * An existing file is never overwritten. An .xml name gets an empty XML properties file, any
	 * other name the project template.
	 */
	public static void writeFile( SourceFile file, FormElement prjElement ) throws IOException {
		if( file.exists() )
			return;

		if( file.getName().endsWith( ".xml" ) )
			writePropertiesXml( file );
		else
			writeFormattedFile( file, prjElement );
	}

	private static void writeFormattedFile( SourceFile file, FormElement prjElement ) throws IOException {
		String template = I18nSettings.getInstance( prjElement ).getPropertiesTemplate();
		// A missing or empty template yields an empty file.
		if( template != null && template.length() > 0 ) {
			// Only ${date} is expanded; every template line, the last included, ends with the
			// project's line separator.
			template = StringUtil.replaceAll( template, "${date}", new Date().toString() );

			String lineSeparator = prjElement.getLineSeparator();
			try( Writer writer = new BufferedWriter( file.openWriter() ) ) {
				for( LineIterator i = new LineIterator( template ); i.hasNext(); ) {
					String line = i.nextLine();
					writer.write( line );
					writer.write( lineSeparator );
				}
			}
		} else
			file.createNewFile();
	}

	private static void writePropertiesXml( SourceFile file ) throws IOException {
		try( OutputStream out = file.openOutputStream() ) {
			new Properties().storeToXML( out, null );
		}
	}

	/**
	 * Returns true when the file already exists or was written; on failure a message is shown and
	 * false returned.
	 */
	public static boolean createFile( SourceFile file, FormElement prjElement ) {
		if( file.exists() )
			return true;

		// The undoable action cannot throw a checked exception, so the IOException is carried out
		// in a holder and checked once runLater returns; this relies on the action having run
		// by then.
		ValueHolder<IOException> exception = new ValueHolder<>();
		prjElement.runLater( () -> {
			try {
				writeFile( file, prjElement );
			}
			catch( IOException ex ) {
				exception.value = ex;
			}
		}, "JFormDesigner: Create \"" + file.getName() + '"' );

		if( exception.value == null )
			return true;

		MessageDialog.showInformation( null,
			LocalizationStrings.getString( LocalizationStrings.RESOURCE_CREATE_TITLE ),
			LocalizationStrings.formatString( LocalizationStrings.RESOURCE_CREATE_FAILED, file.getPath(), exception.value.getMessage() )
		);
		return false;
	}

	/**
	 * A missing file counts as already deleted.
	 */
	public static boolean deleteFile( SourceFile file, FormElement prjElement ) {
		if( !file.exists() )
			return true;

		ValueHolder<IOException> exception = new ValueHolder<>();
		prjElement.runLater( () -> {
			try {
				file.delete();
			} catch( IOException ex ) {
				exception.value = ex;
			}
		}, "JFormDesigner: Delete \"" + file.getName() + '"' );

		if( exception.value == null )
			return true;

		MessageDialog.showInformation( null,
			LocalizationStrings.getString( LocalizationStrings.RESOURCE_DELETE_TITLE ),
			LocalizationStrings.formatString( LocalizationStrings.RESOURCE_DELETE_FAILED, file.getPath(), exception.value.getMessage() ) );
		return false;
	}

	public static boolean copyFile( SourceFile src, SourceFile dest, FormElement prjElement ) {
		ValueHolder<IOException> exception = new ValueHolder<>();
		prjElement.runLater( () -> {
			try {
				// check whether file is open in a text document
				FileCopier doc = src.getFileSystem();
				// An open document is copied from its text rather than from disk; release and
				// dispose run even if opening or writing fails.
				if( doc != null ) {
					// if file is open in a text editor, copy file content using text document object
					try {
						doc.open();

						try( Writer writer = dest.openWriter() ) {
							writer.write( doc.getText() );
						}
					} finally {
						doc.release();
						doc.dispose();
					}
				} else {
					// if file is not open, copy file content directly
					new FileCopier( src ).copyTo( dest );
				}
			}
			catch( IOException ex ) {
				exception.value = ex;
			}
		}, "JFormDesigner: Copy \"" + src.getName() + "\" to \"" + dest.getName() + '"' );

		if( exception.value == null )
			return true;

		MessageDialog.showInformation( null,
			LocalizationStrings.getString( LocalizationStrings.RESOURCE_COPY_TITLE ),
			LocalizationStrings.formatString( LocalizationStrings.RESOURCE_COPY_FAILED, src.getPath(), dest.getPath(), exception.value.getMessage() ) );
		return false;
	}

	public static String getPropertiesEncoding( FormElement prjElement ) {
		return I18nSettings.getInstance( prjElement ).getPropertiesEncoding();
	}

	/**
	 * An empty list always yields the shared EMPTY_ENTRIES instance instead of a new array.
	 */
	private static KeyBinding[] toArray( ArrayList<KeyBinding> keys ) {
		int count = keys.size();
		return (count > 0) ? keys.toArray( new KeyBinding[count] ) : EMPTY_ENTRIES;
	}

	/**
	 * Returns the key entries whose messages are not contained in the exclude entries.
	 */
	static KeyBinding[] excludeMessages( KeyBinding[] keyEntries, KeyBinding[] excludeEntries ) {
		ArrayList<KeyBinding> keys = new ArrayList<>();

		// collect all non-excluded message entries
		for( KeyBinding keyEntry : keyEntries ) {
			// Entries keep their original order; comparison is by base name and key only.
			if( !containsMessage( excludeEntries, keyEntry.message ) )
				keys.add( keyEntry );
		}

		return toArray( keys );
	}

	/**
	 * Applies a message to the specified {@link KeyBinding}.
	 *
	 * @param keyEntry     the keyEntry to which the message should be applied
	 * @param message      the new message
	 */
	static void applyMessage( KeyBinding keyEntry, IFormMessage message ) {
		Object newValue = null;

		// get old property value
		Object propertyValue = keyEntry.target.getProperty( keyEntry.propertyName );

		// match extensions first
		for( I18nExtension extension : getExtensions() ) {
			// Extensions may rename the key inside a composite value and the first non-null result
			// wins; otherwise the whole value is replaced by the new message. keyEntry must carry
			// its old message.
			newValue = extension.renameKeyInValue( propertyValue, keyEntry.message.getKey(), message.getKey() );
			if( newValue != null )
				break;
		}

		// default strategy: just replace message/key
		if( newValue == null )
			newValue = message;

		// set property
		keyEntry.target.setProperty( keyEntry.propertyName, newValue );
	}

	/**
	 * Example: key ok.text becomes ?ok.text?.
	 */
	public static String quoteMissingKey( String key ) {
		return '?' + key + '?';
	}

	/**
	 * Bindings are named by their target, other objects by their owning component; without either,
	 * the localized fallback name is used.
	 */
	public static String getComponentName( FormObject owner ) {
		if( owner instanceof FormBinding ) {
			// component name = binding target
			String targetName = ((FormBinding) owner).getTarget();
			return (targetName != null) ? targetName : LocalizationStrings.getString( LocalizationStrings.RESOURCE_UNKNOWN );
		} else {
			// component name = owning component name
			FormComponent owningComponent = ComponentUtils.getOwningComponent( owner );
			return (owningComponent != null) ? owningComponent.getName() : LocalizationStrings.getString( LocalizationStrings.RESOURCE_UNKNOWN );
		}
	}

	/**
	 * Reports all usages of the specified message to the specified FormDesignerPanel.
	 */
	public static void reportKeyUsages( FormDesignerPanel designerPanel, FormMessage message ) {
		String baseName = message.getBaseName();
		String key = message.getKey();
		ArrayList<KeyBinding> keyEntries = new ArrayList<>();

		KeyBinding[] allKeys = collectMessages( designerPanel.getModel().getRoot(), true );
		for( KeyBinding keyEntry : allKeys ) {
			IFormMessage m = keyEntry.message;

			// check for matching FormMessage
			if( StringUtil.safeEquals( baseName, m.getBaseName() ) &&
				StringUtil.safeEquals( key, m.getKey() ) )
			{
				keyEntries.add( keyEntry );
			}

			// check for FormMessageArray which contains matching entry
			if( (m instanceof FormMessageArray) && StringUtil.safeEquals( baseName, m.getBaseName() ) ) {
				// An array entry counts when one of its element keys equals the key under the same
				// base name; the break adds it at most once here.
				FormMessageArray array = (FormMessageArray) m;
				int len = array.getLength();
				for( int i = 0; i < len; i++ ) {
					if( StringUtil.safeEquals( key, array.buildKey( i ) ) ) {
						keyEntries.add( keyEntry );
						break;
					}
				}
			}
		}

		if( keyEntries.size() == 0 )
			return;

		// A single usage is reported under the component's name; several are listed one per line
		// as component.property.
		if( keyEntries.size() == 1 ) {
			// if key is used only once --> report one message
			KeyBinding keyEntry = keyEntries.get( 0 );

			designerPanel.logError(
				getComponentName( keyEntry.target ),
				LocalizationStrings.formatString( LocalizationStrings.RESOURCE_MISSING_KEY, key, keyEntry.propertyName ), null );
		} else {
			// if key is used more than once --> report a summary
			StringBuilder buf = new StringBuilder();
			buf.append( LocalizationStrings.formatString( LocalizationStrings.RESOURCE_MISSING_IN, new Object[] { key } ) );
			for( KeyBinding keyEntry : keyEntries )
				buf.append( "\n    " ).append( getComponentName( keyEntry.target ) ).append( '.' ).append( keyEntry.propertyName );

			designerPanel.logError(
				LocalizationStrings.getString( LocalizationStrings.RESOURCE_MULTIPLE ),
				buf.toString(), null );
		}
	}

	/**
	 * Keeps the message kind and, for arrays, the length; other message types throw
	 * IllegalArgumentException.
	 */
	static IFormMessage cloneMessage( IFormMessage origMessage, String baseName, String key ) {
		if( origMessage instanceof FormMessage )
			return new FormMessage( baseName, key );
		if( origMessage instanceof FormMessageArray )
			return new FormMessageArray( baseName, key, ((FormMessageArray) origMessage).getLength() );
		throw new IllegalArgumentException();
	}


	static final String DEFAULT_BUNDLE_FORMAT = "ResourceBundle.getBundle(${bundleName})";
	static final String DEFAULT_STRING_FORMAT = "${bundle}.getString(${key})";

	/**
	 * Get the code format for retrieving a {@code ResourceBundle} for the specified {@link FormElement}.
	 *
	 * @param elem       the current form element
	 * @return the code format for retrieving a resource bundle
	 */
	public static String getBundleGetterFormat( FormElement elem ) {
		// A null project setting falls back to the default format.
		String format = I18nCodeGeneratorSettings.getInstance( elem ).getBundleGetterFormat();
		return (format != null) ? format : DEFAULT_BUNDLE_FORMAT;
	}

	/**
	 * Get the code format for retrieving a string for the specified {@link FormElement}.
	 *
	 * @param elem       the current form element
	 * @return the code format for retrieving a string
	 */
	public static String getStringGetterFormat( FormElement elem ) {
		String format = I18nCodeGeneratorSettings.getInstance( elem ).getStringGetterFormat();
		return (format != null) ? format : DEFAULT_STRING_FORMAT;
	}

	/**
	 * Get the code for retrieving a {@code ResourceBundle} for the specified {@link FormElement}.
	 *
	 * @param bundleName the resource bundle name
	 * @param formModel  the current form
	 * @param elem       the current form element
	 * @return the code for retrieving a resource bundle
	 */
	public static String getBundleCode( String bundleName, FormModel formModel, FormElement elem ) {
		// check property "i18nGetBundleFormat" first ...
		String getBundleFormat = formModel
				.getRoot()
				.getAuxiliaryPropertyString( "JavaCodeGenerator.i18nGetBundleFormat", null );
		// The bundle name is quoted before substitution, so a format inserts ${bundleName} without
		// quotes of its own. Precedence is the form's JavaCodeGenerator.i18nGetBundleFormat, then
		// the project setting, then a plain ResourceBundle.getBundle call.
		bundleName = IdentifierUtil.quote( bundleName );
		if( getBundleFormat == null )
			// ... then from project settings
			getBundleFormat = I18nCodeGeneratorSettings.getInstance( elem ).getBundleGetterFormat();
		if( getBundleFormat == null )
			// ... or default code
			return "ResourceBundle.getBundle(" + bundleName + ')';

		// replace ${bundleName}
		StringBuilder bufGetBundleCode = new StringBuilder( getBundleFormat );
		StringUtil.replaceAllIn( bufGetBundleCode, "${bundleName}", bundleName );
		return bufGetBundleCode.toString();
	}

	/**
	 * Get the code for retrieving the string of the given message.
	 * <p>
	 * If the message has no base name, the string code reads the string from a
	 * {@code ResourceBundle} stored in a variable {@code bundle}.
	 *
	 * @param messageWrapper the message wrapper
	 * @param formModel      the current form
	 * @param elem           the current form element
	 * @return the code for retrieving a value for the specified message
	 */
	public static String getStringCode( FormMessage messageWrapper, FormModel formModel, FormElement elem ) {
		String baseName = messageWrapper.getBaseName();
		String key = messageWrapper.getKey();

		// check property "i18nGetStringFormat" first ...
		String getStringFormat = formModel.getRoot().getAuxiliaryPropertyString(
				"JavaCodeGenerator.i18nGetStringFormat", null );
		String keyCode = formModel.getRoot().getAuxiliaryPropertyString(
				"JavaCodeGenerator.i18nKeyConstClass", null );

		// With a key constant class the key is referenced as that class plus the constant name
		// from toConstantName; otherwise it becomes a quoted literal.
		keyCode = (keyCode != null)
				? (keyCode + '.' + IdentifierUtil.toConstantName( key ))
				: IdentifierUtil.quote( key );

		// Same precedence as getBundleCode: form property, then project setting, then built-in
		// default.
		if( getStringFormat == null )
			// ... then from project settings
			getStringFormat = I18nCodeGeneratorSettings.getInstance( elem ).getStringGetterFormat();
		if( getStringFormat == null ) {
			// ... or default code
			if( baseName != null )
				return "ResourceBundle.getBundle(" + IdentifierUtil.quote( baseName ) + ").getString(" + keyCode + ')';
			else
				return "bundle.getString(" + keyCode + ')';
		}

		// A message without base name reads from a variable named bundle; usesBundleVariable tells
		// whether generated code needs it.
		String bundleCode = (baseName != null) ? getBundleCode( baseName, formModel, elem ) : "bundle";

		// replace ${bundle} and ${key}
		StringBuilder bufGetStringCode = new StringBuilder( getStringFormat );
		StringUtil.replaceAllIn( bufGetStringCode, "${bundle}", bundleCode );
		StringUtil.replaceAllIn( bufGetStringCode, "${key}", keyCode );

		return bufGetStringCode.toString();
	}

	/**
	 * Checks whether generated source code for retrieving a string uses a resource bundle
	 * variable.
	 *
	 * @param formModel the current form
	 * @param elem      the current form element
	 * @return {@code true} if resource bundle variable is needed
	 */
	public static boolean usesBundleVariable( FormModel formModel, FormElement elem ) {
		// The form's format overrides the project's; with neither, the default format uses the
		// bundle variable, so true is returned.
		String getStringFormat = formModel.getRoot().getAuxiliaryPropertyString(
				"JavaCodeGenerator.i18nGetStringFormat", I18nCodeGeneratorSettings.getInstance( elem ).getStringGetterFormat() );
		if( getStringFormat == null )
			return true; // use default format

		return getStringFormat.contains( "${bundle}" );
	}

	/**
	 * Get the code for translating a string value.
	 * <p>
	 * If no translate format is set or the property is excluded from translation,
	 * the specified value is simply quoted and returned.
	 *
	 * @param value        the string to be translated
	 * @param formModel    the current form
	 * @param elem         the current form element
	 * @param propertyName the property name, the second argument of the exclude check
	 * @param componentName the component class name, the first argument of the exclude check, or {@code null}
	 * @return the code for translating the specified string
	 */
	public static String getTranslateCode( String value, FormModel formModel, FormElement elem,
										   String propertyName, String componentName )
	{
		String quotedValue = IdentifierUtil.quote( value );

		String translateFormat = formModel
				.getRoot()
				.getAuxiliaryPropertyString( "JavaCodeGenerator.i18nTranslateFormat", null );
		// Only the form property enables translate code; without it the value is emitted as a
		// plain quoted literal.
		if( translateFormat == null )
			return quotedValue;

		// The exclude check runs only when a component name is given.
		if( componentName != null )
			if( I18nSettings.getInstance( elem ).matchesExclude( componentName, propertyName ) )
				return quotedValue;

		// wrap value into translate code
		return StringUtil.replaceAll( translateFormat, "${value}", quotedValue );
	}
}
