package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.IFormMessage;
import com.garvodor.runtime.MultiException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;

/**
 * Handles internationalization data for form
 */
public class FormI18nManager
{
	/**
	 * Form model property keys. A non-null bundle name is what turns i18n on; the other keys only
	 * matter while it is set.
	 */
	public static final String PROP_I18N_BUNDLE_PACKAGE = "i18n.bundlePackage";
	public static final String PROP_I18N_BUNDLE_NAME = "i18n.bundleName";
	public static final String PROP_I18N_KEY_PREFIX = "i18n.keyPrefix";
	public static final String PROP_I18N_AUTO_EXTERNALIZE = "i18n.autoExternalize";

	private final FormDesignerModel context;
	private FormModel model;

	private final BundleCache bundleCache;

	/**
	 * Current resource folder holding the resource bundle, or null if none
	 */
	private SourceFile resourceFolder;

	/**
	 * List of locales in current form.
	 * The {@link ValueUtils#EMPTY_LOCALE} locale is the default locale
	 */
	private LinkedHashSet<Locale> locales;

	/**
	 * Resource bundle extension (".properties" or ".xml")
	 */
	private String bundleExtension = ".properties";

	/**
	 * Bundles with unsaved edits. Created on the first markDirty and reset to null by saving once
	 * it is empty, because hasDirtyBundles() only tests for null.
	 */
	private HashSet<LocalizedStrings> dirtyBundles;

	/**
	 * Stores bundles for each locale that are not linked to a resource folder.
	 * Map from {@link java.util.Locale} to {@link LocalizedStrings} objects.
	 */
	private HashMap<Locale, LocalizedStrings> localeBundles;

	/**
	 * Stores bundles that are not in the resource folder.
	 * Map from {@link java.util.Locale} to {@link LocalizedStrings} objects.
	 */
	private HashMap<Locale, LocalizedStrings> rootBundles;

	/**
	 * Guards used to prevent scheduling multiple pending notifications.
	 */
	private final BooleanHolder messagesChangedGuard = new BooleanHolder();
	private final BooleanHolder localesChangedGuard = new BooleanHolder();

	/**
	 * The model may still be null here; setModel() later enables or disables the bundle.
	 */
	public FormI18nManager(FormDesignerModel context) {
		this.context = context;
		bundleCache = BundleCache.create();

		FormModel model = context.getModel();
		if (model != null)
			setModel(model);
	}

	FormDesignerModel getContext() {
		return context;
	}

	FormModel getModel() {
		return model;
	}

	/**
	 * Requires a non-null model, since getBundleName() reads its properties.
	 */
	public void setModel(FormModel model) {
		this.model = model;

		if (getBundleName() != null)
			enableBundle();
		else
			disableBundle();
	}

	FormElement getProject() {
		return context.getProject();
	}

	private I18nSettings getSettings() {
		return I18nSettings.getInstance(getProject());
	}

	String getBundleExtension() {
		return bundleExtension;
	}

	/**
	 * Only a null/non-null change of the name switches i18n on or off. Any other change
	 * re-resolves the folder and rebuilds the locale list from scratch.
	 */
	void onBundleNameChanged(String oldName, String newName) {
		if (oldName == null && newName != null) {
			// i18n enabled
			enableBundle();

		} else if (oldName != null && newName == null) {
			// i18n disabled
			disableBundle();

		} else {
			// some other i18n property changed

			// unregister bundles but leave bundles that are dirty untouched
			for (LocalizedStrings ls : bundleCache.bundlesFor(this))
				if (dirtyBundles == null || !dirtyBundles.contains(ls))
					ls.removeReference(this);

			// clear bundle cache
			bundleCache.clear();

			// locate again
			locateBundle();

			// get locales
			locales = null;
			// locales was reset to null just above, so this builds a new set holding only the new
			// bundle's locales.
			loadLocales();
			// With no bundle files on disk, the default locale is still added so isEnabled()
			// becomes true.
			if (locales.isEmpty())
				locales.add(ValueUtils.EMPTY_LOCALE);

			// notify
			fireLocalesChanged();
			fireMessagesChanged();
		}
	}

	private void enableBundle() {
		locateBundle();

		// A null list means i18n was off until now, and only then do listeners see a new locale
		// list.
		boolean localesCleared = (locales == null);

		// get locales
		loadLocales();
		if (locales.isEmpty())
			locales.add(ValueUtils.EMPTY_LOCALE);

		if (localesCleared)
			fireLocalesChanged();
	}

	private void disableBundle() {
		// unregister bundles
		bundleCache.unregister(this);

		// Disabling an already disabled manager fires nothing.
		boolean localesCleared = (locales != null);

		locales = null;
		dirtyBundles = null;
		rootBundles = null;

		// notify
		if (localesCleared)
			fireLocalesChanged();
	}

	/**
	 * Locate resource folder that should contain bundle files
	 */
	private void locateBundle() {
		// Example: package "com.foo" and name "Msgs" give relPath "com/foo/Msgs" where the
		// separator is '/'.
		String bundlePackage = getBundlePackage();
		String bundleBase = getBundleName();
		StringBuilder buf = new StringBuilder(128);
		if (bundlePackage != null) {
			buf.append(bundlePackage.replace('.', File.separatorChar));
			buf.append(File.separatorChar);
		}
		buf.append(bundleBase);
		String relPath = buf.toString();

		// first search for properties resource bundle
		bundleExtension = ".properties";
		SourceFile bundleFile = ComponentUtils.findSourceFile(getProject(), relPath + bundleExtension, true);

		// else, search for XML resource bundle
		if (bundleFile == null) {
			// The assignment inside the argument switches bundleExtension to .xml for this search.
			bundleFile = ComponentUtils.findSourceFile(getProject(), relPath + (bundleExtension = ".xml"), true);

			// With no file found, getBundleFilePath() builds a .properties path for a bundle not
			// yet created.
			if (bundleFile == null)
				bundleExtension = ".properties"; // make sure extension is set
		}

		// Resolution order: the folder of an existing bundle file, then a folder matching the
		// package (searched relative to the form file), then the form file's own folder. If none
		// applies, it stays null.
		resourceFolder = null;
		if (bundleFile != null)
			resourceFolder = bundleFile.getParent();
		else if (bundlePackage != null) {
			// bundle not found - try to locate resource folder
			ValueHolder<SourceFile> relativeTo = new ValueHolder<>();
			SourceFile folder = ComponentUtils.findSourceFile(
				getProject(), bundlePackage.replace('.', File.separatorChar), true, context.getFile(), relativeTo);
			if (folder != null)
				resourceFolder = folder;
		}
		if (resourceFolder == null) {
			SourceFile jfdFile = context.getFile();
			if (jfdFile != null)
				resourceFolder = jfdFile.getParent();
		}
	}

	/**
	 * Called when the resource folder has changed.
	 */
	public void onResourceFolderChanged(SourceFile folder) {
		// An already resolved folder is kept. rehomeBundles() then moves entries held in root
		// bundles into the folder's bundles.
		if (resourceFolder == null && getBundleName() != null)
			locateBundle();

		rehomeBundles();
	}

	public void dispose() {
		bundleCache.unregister(this);

		messagesChangedGuard.value = false;
		localesChangedGuard.value = false;
	}

	/**
	 * Determines whether a bundle name is set and at least one locale is available
	 */
	public boolean isEnabled() {
		return getBundleName() != null && locales != null && !locales.isEmpty();
	}

	/**
	 * Gets the package part of the bundle resource name
	 */
	public String getBundlePackage() {
		return model.getPropertyString(PROP_I18N_BUNDLE_PACKAGE);
	}

	/**
	 * Gets the bundle name property of the form.
	 */
	public String getBundleName() {
		return model.getPropertyString(PROP_I18N_BUNDLE_NAME);
	}

	public String getBundleBase() {
		return ValueUtils.getBundleName(model);
	}

	public void setBundleName(String newName) {
		String oldName = getBundleBase();

		if (StringUtil.safeEquals(newName, oldName))
			return; // no change

		// Undo edits are recorded both before and after the property change, so they surround the
		// model's own edit.
		if (model.isUndoRecording())
			FormModelEventDispatcher.forModel(model).recordEdit(LocaleUndoableEdit.createToggleFlagEdit(this, true, oldName, newName));

		ValueUtils.setBundleName(model, newName);

		if (model.isUndoRecording())
			FormModelEventDispatcher.forModel(model).recordEdit(LocaleUndoableEdit.createToggleFlagEdit(this, false, oldName, newName));

		onBundleNameChanged(oldName, newName);
	}

	String getBundleFilePath() {
		String bundleName = getBundleName();
		if (bundleName == null || resourceFolder == null)
			return null;
		// resolve() may throw IllegalStateException, and the fallback joins the path with the
		// platform separator.
		try {
			return resourceFolder.resolve(bundleName + bundleExtension).getPath();
		} catch (IllegalStateException ex) {
			// build path manually
			return resourceFolder.getPath() + File.separator + bundleName + bundleExtension;
		}
	}

	/**
	 * Gets the prefix used for generated message keys
	 */
	public String getKeyPrefix() {
		// Never null; an unset prefix reads as "".
		return model.getPropertyString(PROP_I18N_KEY_PREFIX, "");
	}

	public void setKeyPrefix(String prefix) {
		ComponentUtils.setPropertyIfChanged(model, PROP_I18N_KEY_PREFIX, prefix);
	}

	public boolean isAutoExternalize() {
		return model.getPropertyBoolean(PROP_I18N_AUTO_EXTERNALIZE, false);
	}

	public void setAutoExternalize(boolean autoExternalize) {
		// Skips writing the property when the value is unchanged.
		if (autoExternalize == isAutoExternalize())
			return; // no change

		model.setPropertyBoolean(PROP_I18N_AUTO_EXTERNALIZE, autoExternalize, false);
	}

	public boolean containsMessage(FormMessage message, Locale locale) {
		LocalizedStrings ls = getBundle(message.getBaseName(), locale);
		return ls.lookup(message.getKey(), true) != null;
	}

	public String getMessage(FormMessage message, Locale locale) throws FormattedException {
		LocalizedStrings ls = getBundle(message.getBaseName(), locale);
		String value = ls.lookup(message.getKey(), true);
		// A missing key throws here, whereas containsMessage() returns false.
		if (value == null)
			throw new FormattedException(message.getKey());
		return value;
	}

	public void setMessage(FormMessage message, Locale locale, String value) {
		LocalizedStrings ls = getBundle(message.getBaseName(), locale);
		setBundleValue(ls, message.getKey(), value);
	}

	/**
	 * Returns the previous value. Equal values, including both null, do nothing: no dirty mark, no
	 * locale, no undo edit, no event.
	 */
	String setBundleValue(LocalizedStrings ls, String key, String value) {
		String oldValue = ls.lookup(key, false);
		if (StringUtil.safeEquals(oldValue, value))
			return oldValue; // no change

		// set new value
		ls.setValue(key, value, this);
		markDirty(ls);

		// ensure locale
		Locale locale = ls.getLocale();
		ensureLocale(locale);

		// register for undo
		if (model.isUndoRecording())
			FormModelEventDispatcher.forModel(model).recordEdit(LocaleUndoableEdit.createAddKeyEdit(this, locale, key, oldValue, value));

		// notify message changed
		fireMessagesChanged();

		return oldValue;
	}

	/**
	 * Does nothing when oldKey has no value in this bundle.
	 */
	void renameKey(LocalizedStrings ls, String oldKey, String newKey) {
		if (ls.lookup(oldKey, false) == null)
			return;

		// rename
		String oldValue = ls.renameKey(oldKey, newKey, this);
		markDirty(ls);

		// ensure locale
		Locale locale = ls.getLocale();
		ensureLocale(locale);

		// register for undo
		if (model.isUndoRecording())
			FormModelEventDispatcher.forModel(model).recordEdit(LocaleUndoableEdit.createRenameKeyEdit(this, locale, oldKey, newKey, oldValue));

		// notify message changed
		fireMessagesChanged();
	}

	/**
	 * Writing to a bundle makes its locale a form locale. The event fires only when the locale is
	 * new.
	 */
	private void ensureLocale(Locale locale) {
		if (locales == null)
			locales = new LinkedHashSet<>();

		if (!locales.contains(locale)) {
			locales.add(locale);
			fireLocalesChanged();
		}
	}

	/**
	 * The modified flag comes from the undo manager, so undoing back to the saved state clears it.
	 */
	void fireMessagesChanged() {
		// Use the guard to schedule the notification only once.
		StringUtil.invokeLaterOnce(messagesChangedGuard, () -> {
			context.firePropertyChange("i18nMessagesChanged", null, null);
			context.setModified(context.getUndoManager().isModified());
		});
	}

	/**
	 * Only the form's own bundle (bundleName null, form bundle name set) uses the cache or root
	 * bundles. Every other case gets a bundle that has no resource and no parent.
	 */
	LocalizedStrings getBundle(String bundleName, Locale locale) {
		String bundleBase = getBundleName();

		if (bundleName == null && bundleBase != null) {
			// find bundle for given locale
			if (resourceFolder != null)
				return bundleCache.getBundle(resourceFolder, bundleBase, locale, this);
			else
				return getRootBundle(locale);
		} else
			return getLocaleBundle(locale);
	}

	/**
	 * Every non-default locale falls back to the default-locale bundle; the default locale itself
	 * has no fallback (null).
	 */
	LocalizedStrings getFallbackBundle(String bundleName, Locale locale) {
		return !ValueUtils.EMPTY_LOCALE.equals(locale) ? getBundle(null, ValueUtils.EMPTY_LOCALE) : null;
	}

	/**
	 * Gets bundle for given locale that is not backed by a resource folder.
	 *
	 * @param locale the locale (never null)
	 */
	private LocalizedStrings getRootBundle(Locale locale) {
		LocalizedStrings ls = null;
		if (rootBundles != null)
			ls = rootBundles.get(locale);
		if (ls == null) {
			// create parent bundle for the trimmed locale
			LocalizedStrings parent = null;
			if (!locale.equals(ValueUtils.EMPTY_LOCALE))
				parent = getRootBundle(ValueUtils.trimLocale(locale));

			// create bundle
			ls = new LocalizedStrings(null, locale, parent, getProject());

			// remember bundle
			if (rootBundles == null)
				rootBundles = new HashMap<>();
			rootBundles.put(locale, ls);
		}
		return ls;
	}

	/**
	 * Gets resource bundle for pure locales (without resource file).
	 *
	 * @param locale the locale
	 */
	private LocalizedStrings getLocaleBundle(Locale locale) {
		// Created lazily and kept for the manager's lifetime.
		if (localeBundles == null)
			localeBundles = new HashMap<>();

		LocalizedStrings ls = localeBundles.get(locale);
		if (ls == null) {
			ls = new LocalizedStrings(null, locale, null, getProject());
			localeBundles.put(locale, ls);
		}
		return ls;
	}

	private void markDirty(LocalizedStrings ls) {
		if (dirtyBundles == null)
			dirtyBundles = new HashSet<>();

		dirtyBundles.add(ls);
	}

	public void addNewLocale(Locale locale, Locale copyLocale, boolean createFile) {
		// get target bundle and resource file
		LocalizedStrings ls = getBundle(null, locale);
		SourceFile resFile = ls.getResource();

		boolean messagesChanged = false;

		// With a copyLocale, its content is carried into the locale bundle. When the last name
		// segments match, the resource file is copied; otherwise the entries are copied.
		if (copyLocale != null) {
			LocalizedStrings copyLS = getBundle(null, copyLocale);
			SourceFile copyResFile = copyLS.getResource();

			// A failed copy or create returns before locales, undo or events are touched. A bundle
			// with unsaved changes has them in its entries only, not in its file.
			if (createFile && resFile != null && !resFile.exists() &&
				copyResFile != null && copyResFile.exists() &&
				(dirtyBundles == null || !dirtyBundles.contains(copyLS)) &&
				StringUtil.safeEquals(StringUtil.lastSegment(copyResFile.getName()),
						   StringUtil.lastSegment(resFile.getName())))
			{
				// copy resource file
				if (!ValueUtils.copyFile(copyResFile, resFile, getProject()))
					return;
				FormGlobals.getContext().notifyFilesChanged();
			} else {
				// copy entries
				copyEntries(copyLS, ls);
				messagesChanged = true;
			}
		}

		// create resource file
		if (createFile && resFile != null && !resFile.exists()) {
			if (!ValueUtils.createFile(resFile, getProject()))
				return;
			FormGlobals.getContext().notifyFilesChanged();
		}

		markDirty(ls);

		// loadLocales() only adds, and locale is added explicitly because it may have no file
		// yet.
		loadLocales();
		locales.add(locale);

		// An undo edit is recorded only for bundles without a resource file.
		if (model.isUndoRecording() && resFile == null)
			FormModelEventDispatcher.forModel(model).recordEdit(LocaleUndoableEdit.createAddLocaleEdit(this, locale, copyLocale));

		fireLocalesChanged();
		if (messagesChanged)
			fireMessagesChanged();
	}

	public void removeLocale(Locale locale, boolean deleteResource) {
		// get source bundle and resource file
		LocalizedStrings ls = getBundle(null, locale);
		SourceFile resFile = ls.getResource();

		// delete resource file
		if (deleteResource && resFile != null && resFile.exists()) {
			if (!ValueUtils.deleteFile(resFile, getProject()) && resFile.exists())
				return;
			FormGlobals.getContext().notifyFilesChanged();
		}

		// remove locale
		ls.revertChanges(this);
		ls.removeReference(this);
		locales.remove(locale);
		bundleCache.remove(ls);
		// a removed locale's bundle is not saved again (its file would come back)
		if (dirtyBundles != null)
			dirtyBundles.remove(ls);
		if (rootBundles != null)
			rootBundles.remove(locale);

		if (model.isUndoRecording() && resFile == null)
			FormModelEventDispatcher.forModel(model).recordEdit(LocaleUndoableEdit.createRemoveLocaleEdit(this, locale));

		fireLocalesChanged();
		fireMessagesChanged();
	}

	/**
	 * Iterates over a copy because removeLocale() mutates locales; reverse order removes the
	 * earliest-added locale last.
	 */
	void removeAllLocales(boolean deleteResource) {
		Locale[] localesArray = locales.toArray(new Locale[locales.size()]);
		for (int i = localesArray.length - 1; i >= 0; i--)
			removeLocale(localesArray[i], deleteResource);
	}

	//---- locale/bundle cache client ----

	void onBundleChanged(LocalizedStrings ls) {
		fireMessagesChanged();
	}

	/**
	 * Cache callback, ignored while i18n is off. The messages event fires even when the locale was
	 * already known.
	 */
	void addLocale(Locale locale) {
		if (getBundleName() == null)
			return;

		if (locales.add(locale))
			fireLocalesChanged();
		fireMessagesChanged();
	}

	void removeLocaleIfPresent(Locale locale) {
		if (getBundleName() == null)
			return;

		// This callback never removes the default locale.
		if (locale.equals(ValueUtils.EMPTY_LOCALE))
			return;

		if (locales.remove(locale))
			fireLocalesChanged();
		fireMessagesChanged();
	}

	void removeBundle(LocalizedStrings ls) {
		if (getBundleName() == null)
			return;

		Locale locale = ls.getLocale();
		// The default-locale bundle stays registered; listeners are only told that messages
		// changed.
		if (locale.equals(ValueUtils.EMPTY_LOCALE)) {
			fireMessagesChanged();
			return;
		}

		ls.removeReference(this);
		bundleCache.remove(ls);

		removeLocaleIfPresent(locale);
	}

	private void fireLocalesChanged() {
		// Use the guard to schedule the notification only once.
		StringUtil.invokeLaterOnce(localesChangedGuard, () -> {
			context.firePropertyChange("formLocales", null, null);
		});
	}

	//---- public utility methods ----

	/**
	 * Determines whether i18n bundle includes given locale
	 */
	boolean hasLocale(Locale locale) {
		return locales != null && locales.contains(locale);
	}

	/**
	 * Gets current list of locales that are configured for i18n.
	 * Returns an empty array when i18n is not enabled.
	 */
	public Locale[] getLocales() {
		if (!isEnabled())
			return ValueUtils.EMPTY_LOCALES;

		if (locales == null)
			loadLocales();

		// Returns a copy, so callers are unaffected by later locale changes.
		return locales.toArray(new Locale[locales.size()]);
	}

	/**
	 * Only adds locales and never removes any, so a full reload needs locales reset to null first.
	 * Without a resource folder the set is left as is, possibly empty.
	 */
	private void loadLocales() {
		if (locales == null)
			locales = new LinkedHashSet<>();

		String bundleName = getBundleName();
		if (resourceFolder != null && bundleName != null) {
			for (Locale locale : bundleCache.getLocales(resourceFolder, bundleName))
				locales.add(locale);
		}
	}

	public void renameMessage(FormMessage oldMessage, FormMessage newMessage) {
		renameMessageKeys(getLocales(), oldMessage, newMessage);
	}

	/**
	 * When newMessage is a FormMessageArray, oldMessage must be one too, or the cast fails.
	 * Bundles are chosen by oldMessage's base name.
	 */
	void renameMessageKeys(Locale[] locales, IFormMessage oldMessage, IFormMessage newMessage) {
		for (Locale locale : locales) {
			LocalizedStrings ls = getBundle(oldMessage.getBaseName(), locale);

			if (newMessage instanceof FormMessageArray) {
				FormMessageArray oldMessageArray = (FormMessageArray) oldMessage;
				FormMessageArray newMessageArray = (FormMessageArray) newMessage;
				int len = oldMessageArray.getLength();
				for (int i = 0; i < len; i++) {
					String oldKey = oldMessageArray.buildKey(i);
					String newKey = newMessageArray.buildKey(i);
					renameKey(ls, oldKey, newKey);
				}
			} else
				renameKey(ls, oldMessage.getKey(), newMessage.getKey());
		}
	}

	public void deleteMessage(FormMessage message) {
		addMessageToLocales(getLocales(), message);
	}

	void addMessageToLocales(Locale[] locales, FormMessage message) {
		for (Locale locale : locales)
			setMessage(message, locale, null);
	}

	void addMessagesToLocales(Locale[] locales, IFormMessage message) {
		if (message instanceof FormMessage)
			addMessageToLocales(locales, (FormMessage) message);

		else if (message instanceof FormMessageArray) {
			FormMessageArray messageArray = (FormMessageArray) message;
			int len = messageArray.getLength();
			for (int i = 0; i < len; i++)
				addMessageToLocales(locales, messageArray.getMessage(i));
		}
	}

	/**
	 * Externalizes translatable properties of the given component
	 * if i18n and automatic externalizing are enabled.
	 */
	public void externalizeComponent(FormComponent comp, Locale currentLocale, BeanInfoResolver tr, FormElement root) {
		if (!isEnabled() || !isAutoExternalize())
			return;

		// determine properties that need to be externalized
		KeyBinding[] entries = ValueUtils.collectTranslatableProperties(comp, getKeyPrefix(), tr, root);

		// make keys unique
		ValueUtils.makeKeysUnique(entries, this, getLocales());

		// write properties
		ValueUtils.writeMessages(entries, this, currentLocale, "TODO");
	}

	/**
	 * Deletes an unused message or message array from the locales, depending on its type.
	 */
	public void deleteUnusedMessageOrArray(IFormMessage msg) {
		if (msg instanceof FormMessage)
			deleteUnusedMessage((FormMessage) msg);
		else if (msg instanceof FormMessageArray)
			deleteUnusedMessageArray((FormMessageArray) msg);
	}

	/**
	 * Deletes message from the locales if enabled in the settings and,
	 * where required by the settings, the key starts with the key prefix.
	 * <p>
	 * Does nothing if the model still uses the message.
	 */
	public void deleteUnusedMessage(FormMessage message) {
		if (!getSettings().getDeleteMessagesOnInternalize())
			return;

		if (getSettings().getDeleteOnlyIfKeyPrefixIsEqual() && !ValueUtils.startsWithWord(message.getKey(), getKeyPrefix()))
			return;

		if (ValueUtils.hasMessage(model, message))
			return;

		// delete message from locales
		deleteMessage(message);
	}

	/**
	 * Deletes messages of array from the locales if enabled in the settings and,
	 * where required by the settings, the key starts with the key prefix.
	 * <p>
	 * Does nothing if the model still uses the message array.
	 */
	public void deleteUnusedMessageArray(FormMessageArray array) {
		if (!getSettings().getDeleteMessagesOnInternalize())
			return;

		if (getSettings().getDeleteOnlyIfKeyPrefixIsEqual() && !ValueUtils.startsWithWord(array.getKey(), getKeyPrefix()))
			return;

		if (ValueUtils.hasMessage(model, array))
			return;

		// delete messages from locales
		int len = array.getLength();
		for (int i = 0; i < len; i++)
			deleteMessage(array.getMessage(i));
	}

	/**
	 * Builds a unique key from target object and property name.
	 *
	 * @param target       target object to which the property belongs
	 * @param propertyName the property name
	 */
	public String buildUniqueKey(FormObject target, String propertyName) {
		return buildUniqueKeyWithPrefix(target, propertyName, getKeyPrefix(), null);
	}

	public String buildUniqueKey(FormObject target, String propertyName, UniqueNameGenerator ua) {
		return buildUniqueKeyWithPrefix(target, propertyName, getKeyPrefix(), ua);
	}

	/**
	 * Callers producing several keys pass one shared generator, as applyTranslations() and
	 * refreshEntries() do. With ua null, each call gets a new one.
	 */
	private String buildUniqueKeyWithPrefix(FormObject target, String propertyName, String prefix,
		UniqueNameGenerator ua)
	{
		// build key
		String key = ValueUtils.buildKeyFromPattern(prefix, target, propertyName, getProject());

		// make key unique
		return ValueUtils.makeKeyUnique(key, (ua != null ? ua : createUA()));
	}

	UniqueNameGenerator createUA() {
		return new UniqueNameGenerator(this);
	}

	/**
	 * Returns whether the bundles of the given locales have a value for given base key
	 * in scalar or array form.
	 *
	 * @param locales locales
	 * @param baseKey key without array suffix
	 */
	boolean hasKeyInLocales(Locale[] locales, String baseKey) {
		// Array elements are stored under derived keys, so element 0 reveals an array with this
		// base key.
		String arrayKey = FormMessageArray.buildKey(baseKey, 0);

		for (Locale locale : locales) {
			LocalizedStrings ls = getBundle(null, locale);
			if (ls.lookup(baseKey,  false) != null || ls.lookup(arrayKey, false) != null)
				return true;
		}
		return false;
	}

	//---- copy locale bundles to/from resource file ----

	/**
	 * Moves entries of root bundles into bundles of the resource folder
	 */
	private void rehomeBundles() {
		// Entries written before a resource folder existed move into the folder's bundles. A dirty
		// mark moves with them so they get saved, and root bundles are dropped afterwards.
		if (rootBundles == null || resourceFolder == null)
			return;

		for (LocalizedStrings ls : rootBundles.values()) {
			LocalizedStrings newLS = bundleCache.getBundle(resourceFolder, getBundleName(), ls.getLocale(), this);
			copyEntries(ls, newLS);

			if (dirtyBundles != null && dirtyBundles.remove(ls))
				dirtyBundles.add(newLS);
		}

		rootBundles = null;
	}

	private void copyEntries(LocalizedStrings fromLS, LocalizedStrings toLS) {
		// Entries are cast to String keys and values.
		Iterator i = fromLS.entries();
		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry) i.next();
			toLS.setValue((String)entry.getKey(), (String)entry.getValue(), this);
		}
	}

	/**
	 * A failing bundle does not stop the others. Saved bundles leave the set, failed ones stay
	 * dirty, and all IOExceptions are thrown together at the end.
	 */
	public void saveDirtyBundles() throws MultiException {
		if (dirtyBundles == null)
			return;

		// write files
		ArrayList errors = null;
		for (Iterator i = dirtyBundles.iterator(); i.hasNext();) {
			LocalizedStrings ls = (LocalizedStrings) i.next();
			try {
				ls.saveChanges(this);
				i.remove();
			} catch (IOException ex) {
				if (errors == null)
					errors = new ArrayList();
				errors.add(ex);
			}
		}
		if (dirtyBundles.size() == 0)
			dirtyBundles = null;
		// Runs even when some saves failed.
		FormGlobals.getContext().notifyFilesChanged();

		// rethrow exceptions
		if (errors != null)
			throw new MultiException(null, (Exception[])errors.toArray(new Exception[errors.size()]));
	}

	/**
	 * Only a bundle already marked dirty is saved; if saveChanges() throws, it stays dirty.
	 */
	public void saveBundle(SourceFile resourceFile) throws IOException {
		LocalizedStrings ls = findDirtyBundle(resourceFile);
		if (ls == null)
			return;

		ls.saveChanges(this);

		dirtyBundles.remove(ls);
		if (dirtyBundles.size() == 0)
			dirtyBundles = null;

		FormGlobals.getContext().notifyFilesChanged();
	}

	/**
	 * Finds bundle for given resource file in dirty bundle list
	 */
	private LocalizedStrings findDirtyBundle(SourceFile resourceFile) {
		if (dirtyBundles == null)
			return null;

		for (Iterator i = dirtyBundles.iterator(); i.hasNext();) {
			LocalizedStrings ls = (LocalizedStrings) i.next();
			// Matched by identity, not equals().
			if (ls.getResource() == resourceFile)
				return ls;
		}

		return null;
	}

	public boolean hasDirtyBundles() {
		return dirtyBundles != null;
	}

	public SourceFile[] getDirtyFiles() {
		if (dirtyBundles == null)
			return new SourceFile[0];

		SourceFile[] files = new SourceFile[dirtyBundles.size()];
		int i = 0;
		for (Iterator ii = dirtyBundles.iterator(); ii.hasNext();) {
			LocalizedStrings ls = (LocalizedStrings) ii.next();
			// An element is null for a dirty bundle without a resource file.
			files[i++] = ls.getResource();
		}
		return files;
	}

	//---- translations ----

	/**
	 * Gets all translations of translatable properties of component and all sub-components.
	 *
	 * @see #applyTranslations(FormComponent, HashMap)
	 */
	public HashMap<?,?> getTranslationsMap(FormComponent component, Locale currentLocale) {
		// The result maps each Locale to a map from message key to value, with array elements
		// under their built keys. It also maps the String "currentLocale" to currentLocale. Only
		// values present in a bundle are included. Returns null when disabled or when there is
		// nothing to translate.
		if (!isEnabled())
			return null;

		KeyBinding[] entries = ValueUtils.collectMessages(component, true);
		if (entries.length == 0)
			return null;

		Locale[] locales = getLocales();
		// +1 leaves room for the "currentLocale" entry.
		HashMap map = new HashMap(locales.length + 1);
		for (Locale locale : locales) {
			// get bundle
			LocalizedStrings ls = getBundle(null, locale);

			HashMap translations = new HashMap(entries.length);

			// add translations for each message
			for (KeyBinding entry : entries) {
				IFormMessage message = entry.message;
				String key = message.getKey();

				if (message instanceof FormMessage) {
					String value = ls.lookup(key, false);
					if (value != null)
						translations.put(key, value);

				} else if (message instanceof FormMessageArray) {
					int len = ((FormMessageArray) message).getLength();
					for (int i = 0; i < len; i++) {
						String partKey = FormMessageArray.buildKey(key, i);
						String value = ls.lookup(partKey, false);
						if (value != null)
							translations.put(partKey, value);
					}
				}
			}

			map.put(locale, translations);
		}

		// add current locale (for quick access in applyTranslations())
		map.put("currentLocale", currentLocale);

		return map;
	}

	/**
	 * Applies translations to all entries of given component and all sub-components.
	 *
	 * @param component    component to put translations into
	 * @param translations translations originating from other component
	 * @see #getTranslationsMap(FormComponent, Locale)
	 */
	public void applyTranslations(FormComponent component, HashMap<?, ?> translations) {
		// get entries
		KeyBinding[] entries = ValueUtils.collectMessages(component, true);
		if (entries.length == 0)
			return;

		// Disabled target: values are written straight into the properties instead of into
		// bundles.
		if (!isEnabled()) {
			// paste current bundle entries to properties of target component

			// get current locale translations
			Locale currentLocale = (Locale) translations.get("currentLocale");
			HashMap currentLocaleMap = (HashMap) translations.get(currentLocale);

			// get fallback locale translations
			ArrayList<HashMap<String,String>> fallbackLocaleMaps = new ArrayList<>();
			// Fallback maps are collected from successively trimmed locales, most specific first,
			// until trimLocale() returns null.
			Locale locale = ValueUtils.trimLocale(currentLocale);
			while (locale != null) {
				HashMap fallbackLocaleMap = (HashMap) translations.get(locale);
				if (fallbackLocaleMap != null)
					fallbackLocaleMaps.add(fallbackLocaleMap);

				locale = ValueUtils.trimLocale(locale);
			}

			// set values of all translatable properties in target component
			for (KeyBinding entry : entries) {
				String key = entry.message.getKey();

				if (entry.message instanceof FormMessage) {
					String value = lookupValue(currentLocaleMap, fallbackLocaleMaps, key);

					Object oldValue = entry.target.getProperty(entry.propertyName);
					entry.target.setProperty(entry.propertyName, ValueUtils.translatePropertyValue(entry.propertyName, oldValue, key, value));

				} else if (entry.message instanceof FormMessageArray) {
					int len = ((FormMessageArray) entry.message).getLength();
					String[] array = new String[len];
					for (int i = 0; i < len; i++) {
						String partKey = FormMessageArray.buildKey(key, i);
						array[i] = lookupValue(currentLocaleMap, fallbackLocaleMaps, partKey);
					}

					entry.target.setProperty(entry.propertyName, array);
				}
			}
			return;
		}

		// i18n enabled

		if (!getSettings().getCopyMessagesOnCopy())
			return;

		// get bundles
		Locale[] locales = getLocales();
		LocalizedStrings[] bundles = new LocalizedStrings[locales.length];
		HashMap[] translationsArray = new HashMap[locales.length];
		// A locale absent from the copied translations keeps null in both arrays and is skipped
		// below.
		for (int i = 0; i < bundles.length; i++) {
			HashMap localeTranslations = (HashMap) translations.get(locales[i]);
			if (localeTranslations != null) {
				translationsArray[i] = localeTranslations;
				bundles[i] = getBundle(null, locales[i]);
			}
		}
		String keyPrefix = getKeyPrefix();

		// One generator for all entries, so the new keys stay distinct from each other.
		UniqueNameGenerator ua = new UniqueNameGenerator(this, locales);

		// add messages to locale bundles and set message in properties of corresponding component
		for (KeyBinding entry : entries) {
			// The pasted message gets a fresh key, so it does not share bundle entries with the
			// source.
			IFormMessage message = entry.message;
			String key = message.getKey();

			// build new unique key
			String newKey = buildUniqueKeyWithPrefix(entry.target, entry.propertyName, keyPrefix, ua);

			// update message in property
			ValueUtils.applyMessage(entry, ValueUtils.cloneMessage(message, null, newKey));

			// -1 marks a scalar message.
			int arrayLen = (message instanceof FormMessageArray)
				? ((FormMessageArray)message).getLength() : -1;

			for (int i = 0; i < translationsArray.length; i++) {
				if (translationsArray[i] == null)
					continue;

				if (arrayLen < 0) {
					String value = (String) translationsArray[i].get(key);
					setBundleValue(bundles[i], newKey, value);
				} else {
					for (int j = 0; j < arrayLen; j++) {
						String value = (String) translationsArray[i].get(FormMessageArray.buildKey(key, j));
						setBundleValue(bundles[i], FormMessageArray.buildKey(newKey, j), value);
					}
				}
			}
		}
	}

	/**
	 * Never returns null: a key missing everywhere becomes ValueUtils.quoteMissingKey(key).
	 */
	private String lookupValue(HashMap<String,String> translations,
		ArrayList<HashMap<String,String>> fallbackTranslations, String key) {
		String value = translations.get(key);
		if (value == null) {
			// look in fallback translations
			for (HashMap<String,String> fbTranslations : fallbackTranslations) {
				value = fbTranslations.get(key);
				if (value != null)
					break;
			}

			if (value == null)
				value = ValueUtils.quoteMissingKey(key);
		}
		return value;
	}

	/**
	 * Updates keys and translations of messages in all locales for all entries
	 * of given component and all sub-components.
	 *
	 * @param component the component to refresh
	 */
	public void refreshComponent(FormComponent component) {
		if (!getSettings().getCopyMessagesOnCopy())
			return;

		KeyBinding[] entries = ValueUtils.collectMessages(component, true);
		refreshEntries(entries);
	}

	/**
	 * Updates keys and translations of messages in all locales for all entries
	 * that belong to given layout constraints.
	 *
	 * @param con the layout constraints to refresh
	 */
	public void refreshLayoutConstraints(FormLayoutConstraints con) {
		if (!getSettings().getCopyMessagesOnCopy())
			return;

		KeyBinding[] entries = ValueUtils.collectConstraintMessages(con);
		refreshEntries(entries);
	}

	/**
	 * Gives every entry a new unique key and copies each locale's values from the old key to the
	 * new one.
	 */
	private void refreshEntries(KeyBinding[] entries) {
		if (entries.length == 0)
			return;

		// get bundles
		Locale[] locales = getLocales();
		LocalizedStrings[] bundles = new LocalizedStrings[locales.length];
		for (int i = 0; i < locales.length; i++)
			bundles[i] = getBundle(null, locales[i]);
		String keyPrefix = getKeyPrefix();

		UniqueNameGenerator ua = new UniqueNameGenerator(this, locales);

		// add messages to locale bundles and set message in properties of corresponding component
		for (KeyBinding entry : entries) {
			// build new unique key
			IFormMessage message = entry.message;
			String newKey = buildUniqueKeyWithPrefix(entry.target, entry.propertyName, keyPrefix, ua);

			// update message in property
			ValueUtils.applyMessage(entry, ValueUtils.cloneMessage(message, null, newKey));

			// message still holds the old key, because applyMessage() received a clone carrying
			// newKey.
			String key = message.getKey();
			int arrayLen = (message instanceof FormMessageArray)
				? ((FormMessageArray)message).getLength() : -1;

			for (LocalizedStrings ls : bundles) {
				if (arrayLen < 0)
					setBundleValue(ls, newKey, ls.lookup(key, false));
				else {
					for (int i = 0; i < arrayLen; i++)
						setBundleValue(ls, FormMessageArray.buildKey(newKey, i),
							ls.lookup(FormMessageArray.buildKey(key, i), false));
				}
			}
		}
	}
}
