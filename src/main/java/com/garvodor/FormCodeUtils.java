package com.garvodor;

import com.garvodor.model.FormModel;

/**
 * Utility methods for Java code generation
 *
 */
public class FormCodeUtils
{
	/**
	 * Returns whether Java code generation is enabled for the given form element.
	 */
	public static boolean isGenerateCodeEnabled(FormElement formElement) {
		return JavaCodeGeneratorSettings.get(formElement).isEnabled();
	}

	/**
	 * Returns whether Java code generation is enabled in the given form designer.
	 */
	public static boolean isGenerateCodeEnabledInEditor(FormDesignerPanel designer) {
		FormDesignerModel document = designer.getDesignerModel();
		return isGenerateCodeEnabledInView(document);
	}

	/**
	 * Returns whether Java code generation is enabled in the given form document.
	 */
	public static boolean isGenerateCodeEnabledInView(FormDesignerModel document) {
		return isGenerateCodeEnabledForModel(document.getProject(), document.getModel());
	}

	public static boolean isGenerateCodeEnabledForModel(FormElement formElement, FormModel formModel) {
		// The project setting is the default; the form root's auxiliary property overrides it.
		return isGenerateCodeEnabledFor(formModel, JavaCodeGeneratorSettings.get(formElement).isEnabled());
	}

	/**
	 * Returns whether Java code generation is enabled for the given form model.
	 */
	public static boolean isGenerateCodeEnabledFor(FormModel formModel, boolean decoratorDefault) {
		// A missing model or root falls back to the default.
		return (formModel != null && formModel.getRoot() != null)
			? formModel.getRoot().getAuxiliaryPropertyBoolean("JavaCodeGenerator.generateCode", decoratorDefault)
			: decoratorDefault;
	}

	/**
	 * Returns the target Java version for the given form element.
	 */
	public static int getTargetVersion(FormElement formElement) {
		// 0 means the element's own Java version is used. With a null element it stays 0, and
		// every isVersionXOrLater check returns false.
		int targetVersion = JavaCodeGeneratorSettings.get(formElement).getSourceCompatibility();

		// 0 means: use the version of the form element
		if(targetVersion == 0 && formElement != null)
			targetVersion = formElement.getSourceLevel();

		return targetVersion;
	}

	/**
	 * Returns whether the given form element targets Java 5 or later.
	 */
	public static boolean isVersion5OrLater(FormElement formElement) {
		return getTargetVersion(formElement) >= 5;
	}

	/**
	 * Returns whether the given form element targets Java 6 or later.
	 */
	public static boolean isVersion6OrLater(FormElement formElement) {
		return getTargetVersion(formElement) >= 6;
	}

	/**
	 * Returns whether the given form element targets Java 7 or later.
	 */
	public static boolean isVersion7OrLater(FormElement formElement) {
		return getTargetVersion(formElement) >= 7;
	}

	/**
	 * Returns whether the given form element targets Java 8 or later.
	 */
	public static boolean isVersion8OrLater(FormElement formElement) {
		return getTargetVersion(formElement) >= 8;
	}

	/**
	 * Returns whether the given form element targets Java 10 or later.
	 */
	public static boolean isVersion10OrLater(FormElement formElement) {
		return getTargetVersion(formElement) >= 10;
	}

	public static boolean isDefaultVariableLocal() {
		return CodeGeneratorPrefs.isDefaultVariableLocal();
	}

	/**
	 * Returns the member variable prefix setting for the given form element.
	 */
	public static String getOutputStyle(FormElement formElement) {
		return JavaCodeGeneratorSettings.get(formElement).getMemberVariablePrefix();
	}
}
