/*
 * Looks up a java.beans PropertyEditor for a property type and caches, per type, which editor
 * class to use. getPropertyEditor tries a built-in class first, then the first PropertyEditor
 * found by ServiceLocator, then PropertyEditorManager. As a last resort it uses
 * ComponentReferenceEditor for non-primitive, non-array types that appear instantiable. Two marker
 * classes in the cache stand for "no editor" and "ask PropertyEditorManager". On first use, init
 * merges the configured editor search path into PropertyEditorManager and keeps it updated when
 * that setting changes.
 */
package com.garvodor;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.WeakHashMap;

public class PropertyEditors {
	// marker for types that have no editor
	private final static Class<?> ownClass = PropertyEditors.class;
	// marker for types that are handled by PropertyEditorManager
	private final static Class<?> editorManagerClass = PropertyEditorManager.class;
	private static boolean initialized;
	/**
	 * Weak keys let cache entries disappear along with their classes. Values are editor classes or
	 * one of the two markers.
	 */
	private static WeakHashMap<Class<?>, Class<?>> editorCache;

	static {
		editorCache = new WeakHashMap<>();
	}

	/**
	 * Finds the built in property editor for the specified type.
	 * @param type the property type
	 * @return the class of the editor or null if not available
	 */
	private static Class<?> findBuiltInEditorClass(Class<?> type) {
		// The name is interned so the checks below can use == against string literals, which are
		// interned too.
		String typeName = type.getName().intern();

		if (type == String.class)
			return MessagePropertyEditor.class;
		if (type == String[].class)
			return StringArrayProperty.class;

		if (type == Integer.TYPE)
			return IntegerTypeMapping.class;
		if (type == Byte.TYPE)
			return ByteTypeMapping.class;
		if (type == Double.TYPE)
			return DoubleTypeMapping.class;
		if (type == Float.TYPE)
			return FloatPropertyEditor.class;
		if (type == Long.TYPE)
			return LongPrimitiveType.class;
		if (type == Short.TYPE)
			return ShortTypeConverter.class;
		if (type == Byte.class)
			return ByteEditor.class;
		if (type == Double.class)
			return DoubleEditor.class;
		if (type == Float.class)
			return FloatType.class;
		if (type == Integer.class)
			return IntegerValueType.class;
		if (type == Long.class)
			return LongEditor.class;
		if (type == Short.class)
			return ShortEditor.class;
		if (type == Character.TYPE)
			return CharacterTypeMapping.class;
		if (type == Character.class)
			return CharacterPropertyEditor.class;

		if (type == Boolean.TYPE)
			return ComponentExtension.class;
		if (type == Boolean.class)
			return ComponentExtension.class;

		if (type == Class.class)
			return ClassEditor.class;

		if (typeName == "java.util.List")
			return CollectionsConstantEditor.class;

		if (typeName == "java.math.BigDecimal")
			return BigDecimalCodec.class;
		if (typeName == "java.math.BigInteger")
			return BigIntegerCodeConverter.class;

		return null;
	}

	/**
	 * Synchronized because the cache and the initialized flag are shared static state.
	 */
	public static synchronized PropertyEditor getPropertyEditor(Class<?> type) {
		init();

		Class<?> editorClass = editorCache.get(type);
		// A cached "no editor" marker returns null without searching again.
		if (editorClass == ownClass)
			return null;

		if (editorClass == null) {
			// first look for built-in editor classes
			editorClass = findBuiltInEditorClass(type);

			if (editorClass == null) {
				editorClass = ServiceLocator.findFirstImplementation(PropertyEditor.class, type);
				// A result of PropertyEditor.class itself means nothing was found, so the type is
				// cached as having no editor.
				if (editorClass == PropertyEditor.class) {
					editorCache.put(type, ownClass);
					return null;
				}
			}

			// A found class is cached. A null result caches the manager marker, so later calls go
			// straight to PropertyEditorManager.
			editorCache.put(type, editorClass != null ? editorClass : editorManagerClass);
		}

		if (editorClass != null && editorClass != editorManagerClass) {
			try {
				// Each call creates a fresh instance. If construction fails, the error is printed
				// and the lookup falls through to PropertyEditorManager.
				return (PropertyEditor) editorClass.newInstance();
			} catch (Exception ex) {
				System.err.println("Couldn't instantiate type editor \"" + editorClass.getName() + "\" : " + ex);
			}
		}

		PropertyEditor editor = PropertyEditorManager.findEditor(type);
		if (editor != null)
			return editor;

		// For example, a final class without a public no-arg constructor is cached as having no
		// editor, while a non-final class or an interface gets ComponentReferenceEditor.
		if (!type.isPrimitive() && !type.isArray()) {
			boolean instantiable = true;

			// final classes must have a public no-arg constructor
			if ((type.getModifiers() & Modifier.FINAL) != 0) {
				try {
					type.getConstructor();
				} catch (NoSuchMethodException ex) {
					instantiable = false;
				}
			}

			if (instantiable) {
				// Caching the class makes later calls for this type instantiate
				// ComponentReferenceEditor in the step above.
				editorCache.put(type, ComponentReferenceEditor.class);
				return new ComponentReferenceEditor();
			}
		}

		editorCache.put(type, ownClass);
		return null;
	}

	private static void init() {
		if (initialized)
			return;
		// The flag is set before the setup work, so the body runs only once.
		initialized = true;

		// add editor search path
		updateEditorSearchPath(new String[0], EditorSettings.getEditorSearchPath());

		// register settings listener
		EditorSettings.addPropertyChangeListener(e -> {
			if ("editorSearchPath".equals(e.getPropertyName()))
				updateEditorSearchPath((String[]) e.getOldValue(), (String[]) e.getNewValue());
		});
	}

	private static void updateEditorSearchPath(String[] oldValue, String[] newValue) {
		// Removes the old configured entries from the manager's path and puts the new ones in
		// front, keeping the other entries after them. For example, path [a, x] with old [a] and
		// new [b, c] gives [b, c, x].
		String[] currentPath = PropertyEditorManager.getEditorSearchPath();

		ArrayList<String> path = new ArrayList<>();
		for (String p : currentPath)
			path.add(p);

		for (String p : oldValue)
			path.remove(p);

		// Inserting at index i keeps the new entries in their given order ahead of the existing
		// ones.
		for (int i = 0; i < newValue.length; i++)
			path.add(i, newValue[i]);

		PropertyEditorManager.setEditorSearchPath(path.toArray(new String[path.size()]));
	}
}
