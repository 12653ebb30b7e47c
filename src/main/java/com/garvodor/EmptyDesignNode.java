package com.garvodor;

/**
 * A base class for design contexts not holding data or any meaningful
 * definitions.
 */
public abstract class EmptyDesignNode
extends AbstractDesignContext implements FormElementSource
{
	/**
	 * All FormElementSource queries answer empty: no display name, source file, form elements,
	 * properties or layout bounds.
	 */
	@Override
	public final/*FormElementSource*/ String getDisplayName() {
		return null;
	}
	@Override
	public final/*FormElementSource*/ SourceFile getSourceFile() {
		return null;
	}

	/**
	 * Returns an empty array rather than null. This method and getClassPath are not final, so
	 * subclasses may override them.
	 */
	@Override
	public/*FormElementSource*/ TypedName[] getTypedNames() {
		return new TypedName[0];
	}

	@Override
	public/*FormElementSource*/ String[] getClassPath(boolean ignoreSuperClass, boolean sourceCompatibility) {
		return getClassPathOf( sourceCompatibility );
	}

	@Override
	public final/*FormElementSource*/ FormElement[] getChildren() {
		return new FormElement[0];
	}

	@Override
	public final/*FormElementSource*/ boolean isHidden(String name) {
		return false;
	}

	@Override
	public final/*FormElementSource*/ void setFolders(String formElementId, String[] fieldNames, String[] initCodes, String[] importedInitCodes) {}
	/**
	 * Runs synchronously on the calling thread; action is ignored.
	 */
	@Override
	public final/*FormElementSource*/ void runLater(final Runnable runnable, String action) { runnable.run(); }
	@Override
	public final/*FormElementSource*/ LayoutBounds getReformatter() { return null; }
}
