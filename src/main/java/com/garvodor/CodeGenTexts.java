/*
 * Holds fixed English display names and descriptions of the code generation properties in one
 * sparse array, looked up by numeric id. Each description sits 20 slots after its name. This holds
 * for both the component group (names 0-12) and the form group (names 40-53). The slots between
 * the groups stay null.
 */
package com.garvodor;

/**
 * Display names and descriptions of the code generation properties, without any localization
 * support. 0-12 are the component properties' names and 20-32 their descriptions; 40-53 are the
 * form properties' names and 60-73 their descriptions.
 */
class CodeGenTexts {

	/**
	 * The 74 slots cover ids 0 to 73; slots 13-19, 33-39 and 54-59 are never filled.
	 */
	private static final String[] TEXTS = new String[74];

	static {
		// component properties
		TEXTS[0] = "Variable Name";
		TEXTS[1] = "Variable Modifiers";
		TEXTS[2] = "Use Local Variable";
		TEXTS[3] = "Create Getter Method";
		TEXTS[4] = "Variable Annotations";
		TEXTS[5] = "Type Parameters";
		TEXTS[6] = "Custom Creation Code";
		TEXTS[7] = "Pre-Creation Code";
		TEXTS[8] = "Post-Creation Code";
		TEXTS[9] = "Pre-Initialization Code";
		TEXTS[10] = "Post-Initialization Code";
		TEXTS[11] = "Class Name";
		TEXTS[12] = "Custom Create";

		// Each component description sits at its name's id plus 20: for example, 3 "Create Getter
		// Method" pairs with 23.
		TEXTS[20] = "The name of the variable that holds the component in the generated code.";
		TEXTS[21] = "The access modifiers of the variable (private, protected, public, static, ...).";
		TEXTS[22] = "Declare the variable locally in the initialization method instead of as a class member.";
		TEXTS[23] = "Generate a getter method for the variable.";
		TEXTS[24] = "Annotations inserted before the variable declaration.";
		TEXTS[25] = "Type parameters of the component class; used in the variable declaration and creation code.";
		TEXTS[26] = "Code that creates the component instead of the generated constructor call.";
		TEXTS[27] = "Code inserted before the component is created.";
		TEXTS[28] = "Code inserted after the component is created.";
		TEXTS[29] = "Code inserted before the component's properties are set.";
		TEXTS[30] = "Code inserted after the component's properties are set.";
		TEXTS[31] = "The class of the component; used in the variable declaration and creation code.";
		TEXTS[32] = "Create the component in the method createUIComponents(), which you write yourself.";

		// form properties
		TEXTS[40] = "Generate Java Source Code";
		TEXTS[41] = "Default Variable Modifiers";
		TEXTS[42] = "Default Use Local Variable";
		TEXTS[43] = "Default Create Getter Method";
		TEXTS[44] = "Default Event Handler Modifiers";
		TEXTS[45] = "Member Variable Prefix";
		TEXTS[46] = "Use 'this' for Member Variables";
		TEXTS[47] = "Generate initComponentsI18n()";
		TEXTS[48] = "Get Resource Bundle Template";
		TEXTS[49] = "Get String Template";
		TEXTS[50] = "Translate Template";
		TEXTS[51] = "Resource Key Constants Class";
		TEXTS[52] = "Generate initComponentBindings()";
		TEXTS[53] = "MigLayout API Constraints";

		// The form descriptions use the same offset: 45 "Member Variable Prefix" pairs with 65.
		TEXTS[60] = "Whether Java source code is generated for this form.";
		TEXTS[61] = "The access modifiers of the variables of new components.";
		TEXTS[62] = "Whether new components use local variables.";
		TEXTS[63] = "Whether getter methods are generated for the variables of new components.";
		TEXTS[64] = "The access modifiers of new event handler methods.";
		TEXTS[65] = "Prefix of member variable names, for example 'm_'.";
		TEXTS[66] = "Prefix member variable accesses with 'this.'.";
		TEXTS[67] = "Set the localized texts in a separate method initComponentsI18n().";
		// The ${...} placeholders are only part of the shown text; nothing in this class replaces
		// them.
		TEXTS[68] = "Template of the code that gets the resource bundle; ${bundleName} is replaced.";
		TEXTS[69] = "Template of the code that gets a string from the bundle; ${bundle} and ${key} are replaced.";
		TEXTS[70] = "Template of the code that translates a text; ${key} and ${value} are replaced.";
		TEXTS[71] = "Class with constants for the resource keys, used instead of string literals.";
		TEXTS[72] = "Create the bindings in a separate method initComponentBindings().";
		TEXTS[73] = "Generate MigLayout constraints with its API (LC, AC, CC) instead of strings.";
	}

	/**
	 * Unfilled slots give an empty string instead of null; an id below 0 or above 73 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static String getText( int id ) {
		String text = TEXTS[id];
		return (text != null) ? text : "";
	}
}
