/*
 * Records where a class sits in a source file: its name, kind, flags, line, offset and column
 * ranges, and a list of its fields and method signatures. Lookups find a field by name, a method
 * by name and parameter types, or the method whose offset range contains a position.
 */
package com.garvodor;

import java.util.ArrayList;

class ClassDescriptor {
	String className;
	String sourceFile;
	int flags;
	int startLine, endLine;
	int startOffset, endOffset;
	int startColumn, endColumn;

	int codeStart;
	int codeEnd;
	int kind;

	ArrayList<SectionMarker> fields = new ArrayList<>();
	ArrayList<MethodSignature> methods = new ArrayList<>();

	int currentMethodIndex = -1;

	boolean hasFields() {
		return fields.size() > 0;
	}

	/**
	 * Returns the first field with this name, or null; the name must not be null.
	 */
	SectionMarker findField(String name) {
		for(SectionMarker sm : fields) {
			if (name.equals(sm.name)) {
				return sm;
			}
		}
		return null;
	}

	MethodSignature findMethod(String name, String[] params) {
		for (MethodSignature methodSignature : methods) {
			if (name.equals(methodSignature.methodName) &&
					sameParameterTypes(params, methodSignature.parameters)) {
				return methodSignature;
			}
		}
		return null;
	}

	/**
	 * Arrays of different length never match. Each position matches when any pairing of full name
	 * and simple name agrees, with '$' turned into '.' in the simple names; e.g. a full name on
	 * one side can match a simple name on the other.
	 */
	static boolean sameParameterTypes(String[] srcTypes, String[] class7Types) {
		if (srcTypes.length != class7Types.length) {
			return false;
		}

		for (int i = 0; i < srcTypes.length; i++) {
			String srcType = srcTypes[i];
			String class7Type = class7Types[i];

			String srcSimpleName = StringUtil.simpleNameOf(srcType).replace('$','.');
			String class7SimpleName = StringUtil.simpleNameOf(class7Type).replace('$','.');

			if (!(srcType.equals(class7Type) ||
					srcType.equals(class7SimpleName) ||
					srcSimpleName.equals(class7Type) ||
					srcSimpleName.equals(class7SimpleName))) {
				return false;
			}
		}
		return true;
	}

	MethodSignature findMethodAtOffset(int offset) {
		// Scans from last to first with inclusive bounds, so where several ranges contain the
		// offset, the method listed last wins.
		for (int i = methods.size() - 1;i >= 0;i--) {
			MethodSignature methodSignature = methods.get(i);
			if ((offset >= methodSignature.startOffset)
					&&  (offset <= methodSignature.endOffset)) {
				return methodSignature;
			}
		}
		return null;
	}
}
