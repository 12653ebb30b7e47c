package com.garvodor;

/**
 * A participant in a rename refactoring (see ComponentRegistry): its callbacks have empty
 * default implementations; only {@link #hasChanges()} must be implemented.
 */
public interface ModelListener
{
    default void renameClass(String oldClassName, String newClassName) {}

    default void renamePackage(String oldPackageName, String newPackageName, boolean isRecursive) {}

    default void addProperty(String className, String oldFieldName, String newFieldName, SharedState sharedState) {}

    default void addProperty(String className, String oldMethodName, String newMethodName, String[] parameterTypes) {}

    default void renameExact(String oldPath, String newPath) {}

    default void renamePrefixed(String oldFolder, String newFolder) {}

    /**
     * This is the only abstract method. Implementors override just the callbacks they need.
     */
    boolean hasChanges();
}
