package com.garvodor;

/**
 * One binding record whose type says which fields apply. Each init method sets type, target and
 * only its own fields, so fields from an earlier init call keep their values.
 */
class JavaSourceEdit {
	static final int TYPE_CLASS_NAME	= 1;
	static final int TYPE_SUPERCLASS	= 2;
	static final int TYPE_TYPE_PARAMETERS	= 3;

	static final int TYPE_METHOD	= 10;
	static final int TYPE_GETTER_RENAME	= 11;
	static final int TYPE_COMPONENT	= 12;
	static final int TYPE_RETURNED_FIELD	= 13;
	static final int TYPE_ACCESSOR	= 14;
	static final int TYPE_PARAMETER_TYPES	= 15;

	/**
	 * Bounds of the class-level types (TYPE_FIRST_CLASS to TYPE_LAST_CLASS) and the first
	 * method-level type (up to TYPE_LAST). TYPE_FIRST_CLASS and TYPE_FIRST_METHOD share values
	 * with TYPE_CLASS_NAME (1) and TYPE_METHOD (10).
	 */
	static final int TYPE_FIRST_CLASS	= 1;
	static final int TYPE_LAST_CLASS	= 9;
	static final int TYPE_FIRST_METHOD	= 10;

	/**
	 * Must stay at or above every TYPE_ constant; the highest now is TYPE_PARAMETER_TYPES at 15.
	 */
	static final int TYPE_LAST		= 19; // TYPE_LAST >= last TYPE_XXX constant

	int type;

	String target;

	String newClassName;
	String superclassName;
	String typeParameters;

	String methodName;
	String newMethodName;

	String[] args;

	String[] argTypes;

	String compName;

	String oldValue, newValue;


	void setClassNameBinding(String target, String newClassName) {
		this.type = TYPE_CLASS_NAME;
		this.target = target;
		this.newClassName = newClassName;
	}

	void setSuperclassBinding(String target, String superclassName) {
		this.type = TYPE_SUPERCLASS;
		this.target = target;
		this.superclassName = superclassName;
	}

	void setTypeParametersBinding(String target, String typeParameters) {
		this.type = TYPE_TYPE_PARAMETERS;
		this.target = target;
		this.typeParameters = typeParameters;
	}

	void setMethodBinding(String target, String methodName, String newMethodName, String[] args) {
		this.type = TYPE_METHOD;
		this.target = target;
		this.methodName = methodName;
		this.newMethodName = newMethodName;
		this.args = args;
	}


	void setGetterRenameBinding(String target, String methodName, String newMethodName, String oldValue, String newValue) {
		this.type = TYPE_GETTER_RENAME;
		this.target = target;
		this.methodName = methodName;
		this.newMethodName = newMethodName;
		// Getter rename, component, returned field and accessor bindings always get FormParser.EMPTY_ARGS here,
		// never an args array from an earlier init.
		this.args = FormParser.EMPTY_ARGS;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	void setComponentBinding(String target, String methodName, String compName) {
		this.type = TYPE_COMPONENT;
		this.target = target;
		this.methodName = methodName;
		this.compName = compName;
		this.args = FormParser.EMPTY_ARGS;
	}


	void setReturnedFieldBinding(String target, String methodName, String oldValue, String newValue) {
		this.type = TYPE_RETURNED_FIELD;
		this.target = target;
		this.methodName = methodName;
		this.args = FormParser.EMPTY_ARGS;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}


	void setAccessorBinding(String target, String methodName, String oldValue, String newValue) {
		this.type = TYPE_ACCESSOR;
		this.target = target;
		this.methodName = methodName;
		this.args = FormParser.EMPTY_ARGS;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/**
	 * oldParamTypes is stored in args; both arrays are kept as the given references, not copied.
	 */
	void setParameterTypesBinding(String target, String methodName, String[] oldParamTypes, String[] argTypes) {
		this.type = TYPE_PARAMETER_TYPES;
		this.target = target;
		this.methodName = methodName;
		this.args = oldParamTypes;
		this.argTypes = argTypes;
	}
}
