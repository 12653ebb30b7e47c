package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

/** Methods for use with converters of the {@link FormSupport} framework.
 */
public abstract class ComponentConverters {

	/** Test whether a converter exists for the given file.
	 * @param sourceFile is the file to test whether a converter supports it
	 * @return whether a converter exists for the given file
	 */
	public static boolean hasConverter(SourceFile sourceFile) {
		DesignContext[] toolkits = ToolkitRegistry.getToolkits();
		for (DesignContext toolkit : toolkits) {
			FormSupport formSupport = toolkit.createInstance(FormSupport.class);
			if (formSupport != null)
				if (formSupport.canHandle(sourceFile))
					return true;
		}
		return false;
	}

	/** Convert a file into a description string.
	 * @param sourceFile is the file to convert
	 * @return the description
	 */
	public static String convertToString(SourceFile sourceFile)
	{
		try {
			ImportedFormLoader form = convert(sourceFile, null, null);
			DesignContext[] toolkits = ToolkitRegistry.getToolkits();
			for (DesignContext toolkit : toolkits) {
				FormSupport formSupport = toolkit.createInstance(FormSupport.class);
				if (formSupport != null) {
					String description = formSupport.describe(form);
					if (description != null)
						return description;
				}
			}
		} catch( Exception e ) {
			// ignore
		}
		return null;
	}

	/** Convert file into a form, putting it into the given parent.
 	 * @param sourceFile is the file to convert
	 * @param parent is the form's parent
	 * @param classLoader is the class loader to use for loading and resolving classes/resources
	 * @return the form instance
	 */
	public static ImportedFormLoader convert(SourceFile sourceFile, FormElement parent, ClassLoader classLoader)
	{
		String text = FormUtils3.readFileText(sourceFile);

		IllegalArgumentException exception = null;

		DesignContext[] toolkits = ToolkitRegistry.getToolkits();
		for (DesignContext toolkit : toolkits) {
			FormSupport formSupport = toolkit.createInstance(FormSupport.class);
			if (formSupport != null) {
				try {
					ImportedFormLoader form = formSupport.load(text, sourceFile, parent, classLoader);
					if (form != null)
						return form;
				} catch (IllegalArgumentException ex) {
					if (exception != null)
						ex = new IllegalArgumentException(exception.getMessage() + ' ' + ex.getMessage());
					exception = ex;
				}
			}
		}

		if (exception != null)
			throw exception;
		throw new IllegalArgumentException("No converter found.");
	}

	/** Collect class/components of files.
	 *
	 * @param sourceFiles are the files to collect contributions from
	 * @param dismissable provides whether the operation has been dismissed
	 * @return the representations of the file's contributions
	 */
	public static SourceFile[] collectComponents(SourceFile[] sourceFiles, Dismissable dismissable)
	{
		ArrayList<SourceFile> result = new ArrayList<>();
		HashSet<SourceFile> duplicates = new HashSet<>();
		NodeCollector nc = new NodeCollector(dismissable, duplicates, result);

		for (SourceFile sources : sourceFiles) {

			if (dismissable.canDismiss())
				break;

			NodePredicate.allMatch(sources, nc);
		}

		return result.toArray(new SourceFile[result.size()]);
	}

	/** Sort files by package and name.
	 *
	 * @param sourceFiles are the files to sort (won't be changed)
	 * @return a sorted version of the files
	 */
	public static SourceFile[] sortByPackageAndName(SourceFile[] sourceFiles)
	{
		SourceFile[] sorted = sourceFiles.clone();
		Arrays.sort(sorted, (s1,s2) -> {
			// the package is the folder that holds the file
			int c = s1.getParent().getPath().compareToIgnoreCase(
					s2.getParent().getPath());
			if (c == 0)
				c = s1.getName().compareToIgnoreCase(s2.getName());
			return c;
		});
		return sorted;
	}
}
