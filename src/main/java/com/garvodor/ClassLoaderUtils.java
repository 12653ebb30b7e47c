package com.garvodor;

import java.io.IOException;
import java.io.Reader;

public class ClassLoaderUtils
{
	/**
	 * Parses the form, stores its package name in packageNameHolder (null when there is no package
	 * declaration) and resolves the descriptor's sourceFile as a class name. Returns null when no
	 * descriptor or source file is found.
	 */
	public static Class<?> loadMainClass(String formClassName, Reader formReader, ClassLoader cl, ValueHolder<String> packageNameHolder)
			throws IOException, ClassNotFoundException
	{
		FormParser parser = new FormParser();
		parser.parse(formReader);

		packageNameHolder.value = (parser.result.packageElement != null)
				? parser.result.packageElement.name
				: null;

		ClassDescriptor descriptor = parser.result.findClass(formClassName, 0);
		if (descriptor == null || descriptor.sourceFile == null)
			return null;

		return findClass(descriptor.sourceFile, parser, cl);
	}

	/**
	 * Try to find the given class in the specified class loader.
	 * This searches for the class name:
	 * <ol>
	 * <li>using the class name (if name contains a dot)
	 * <li>in single-type imports
	 * <li>using the package of the implementation class
	 * <li>in on-demand imports
	 * <li>in the package java.lang
	 * </ol>
	 */
	private static Class<?> findClass(String className, FormParser parser, ClassLoader cl)
			throws ClassNotFoundException
	{
		// A dot after the first character marks a qualified name, which is loaded directly. A name
		// with a leading dot falls through to the searches below.
		if (className.indexOf('.') > 0)
			return loadClassOrThrow(className, cl);

		// The leading dot makes "Foo" match "a.b.Foo" but not "a.b.MyFoo".
		String classNameDot = '.' + className;

		// check imports that end with class name
		for (ImportEntry impEn : parser.result.getImports())
			if (impEn.importName.endsWith(classNameDot))
				return loadClassOrThrow(impEn.importName, cl);

		// check package of implementation class
		if (parser.result.packageElement != null) {
			// Any failure here, including linkage errors, is ignored so the search goes on with
			// on-demand imports.
			try {
				return cl.loadClass(parser.result.packageElement.name + '.' + className);
			} catch (Throwable ex) {
				// ignore
			}
		}

		// check imports that end with ".*"
		for (ImportEntry impEn : parser.result.getImports())
			if (impEn.importName.endsWith(".*")) {
				// Drops only the "*", e.g. "java.util.*" plus "List" gives "java.util.List".
				String importName = impEn.importName.substring(0, impEn.importName.length() - 1) + className;
				try {
					return cl.loadClass(importName);
				} catch (Throwable ex) {
					// ignore
				}
			}

		// check java.lang
		try {
			return cl.loadClass("java.lang." + className);
		} catch (Throwable ex) {
			// The last failure's cause is not kept. Only the simple name is reported.
			throw new ClassNotFoundException(className);
		}
	}

	/**
	 * Rethrows ClassNotFoundException unchanged and wraps any other Throwable, so callers handle a
	 * single exception type.
	 */
	private static Class<?> loadClassOrThrow(String name, ClassLoader classLoader)
			throws ClassNotFoundException
	{
		try {
			return classLoader.loadClass(name);
		} catch (ClassNotFoundException ex) {
			throw ex;
		} catch (Throwable ex) {
			throw new ClassNotFoundException(name, ex); // wrap into ClassNotFoundException
		}
	}

	/**
	 * Find the first "// TODO ..." comment in a method body.
	 */
	public static TextRange findTodoComment(FileCopier doc, String formClassName,
			int constructorOffset, String methodName, String[] methodArgsClassNames)
			throws FormException
	{
		MethodSignature methodSignature = findMethodPosition(doc, formClassName, constructorOffset, methodName, methodArgsClassNames);
		// A bodyStart of 0 skips the body scan and highlights the method name instead.
		if (methodSignature.bodyStart != 0) {
			// Scanning starts on the line after the one that holds the body offset.
			int startLine = doc.getLineOfOffset(methodSignature.bodyStart) + 1;
			for (int i = startLine; i <= methodSignature.bodyEnd; i++) {
				String text = doc.getLineText(i);
				String trimText = text.trim();
				// The match is case-insensitive. "> 0" is enough because position 0 is always "/".
				if (trimText.startsWith("//") &&
					trimText.toLowerCase().indexOf("todo") > 0)
				{
					// Skips the leading whitespace so the range covers only the trimmed text.
					return new TextRange(doc.getLineStartOffset(i) +
						text.indexOf(trimText),
						trimText.length());
				}
			}

			// Only applies when the first body line lies before endLine.
			if (startLine < methodSignature.bodyEnd) {
				// no TODO, highlight first line of method
				String text = doc.getLineText(startLine);
				String trimText = text.trim();
				return new TextRange(doc.getLineStartOffset(startLine) +
					text.indexOf(trimText),
					trimText.length());
			}
		}

		// show method name
		return new TextRange(methodSignature.startOffset, methodName.length());
	}

	private static MethodSignature findMethodPosition(FileCopier doc, String formClassName,
			int constructorOffset, String methodName, String[] methodArgsClassNames)
			throws FormException
	{
		FormParser parser = new FormParser();
		try {
			parser.parse(doc.getContent());
		} catch (IOException ex) {
			throw new FormException(ErrorMessages.ERR_CLASS_ACCESS);
		}

		ClassDescriptor descriptor = parser.result.findClass(formClassName, constructorOffset);
		if (descriptor == null)
			throw new FormException(ErrorMessages.ERR_CLASS_NOT_FOUND, formClassName);

		MethodSignature methodSignature = descriptor.findMethod(
				methodName, (methodArgsClassNames == null) ? new String[0] : methodArgsClassNames);
		if (methodSignature == null) {
			throw new FormException(ErrorMessages.ERR_METHOD_NOT_FOUND,
					methodName + '(' + ((methodArgsClassNames != null) ? StringUtil.joinWith(methodArgsClassNames, ", ") : "") + ')',
					formClassName);
		}

		return methodSignature;
	}
}
