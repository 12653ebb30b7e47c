package com.garvodor;

import com.garvodor.model.FormModel;

/**
 * Builds the text of the file, given a {@link FormElement}, and then codegen it
 * as per the output options.
 * 
 */
public class FormTextWriter {

	/**
	 * Initializes a writer with the necessary global values.
	 * 
	 * @param resolver
	 *            The class loader
	 * @param form
	 *            The form to encode
	 * @return a writer ready to be used for code generation.
	 */
	public static GeneratorContext createWriter(BeanInfoResolver resolver,
			FormElement form) {
		// Initialize encoder:
		GeneratorContext writer = new GeneratorContext(resolver, form);
		// Populate the properties:
		writer.setUserName(FormEditorFacade.getUserName());
		// Header values are read from FormEditorFacade on each call, so later changes there only
		// affect writers created afterwards.
		writer.setCreationDate(FormEditorFacade.getCreationDate());
		writer.setHeaderAuthor(FormEditorFacade.getHeaderAuthor());
		writer.setHeaderFixed(FormEditorFacade.getHeaderFixed());
		writer.setHeaderDate(FormEditorFacade.getHeaderDate());
		return writer;
	}

	/**
	 * Primary method that adapts a form to a text representation.
	 * 
	 * @param loader
	 *            The class loader
	 * @param model
	 *            The form to render as text
	 * @param formClassName
	 *            The target class name
	 * @param sourceFile
	 *            The document model
	 * @param form
	 *            The form to be encoded
	 * 
	 * @throws CodeGenerationException
	 */
	public static String generateText(BeanInfoResolver loader, FormModel model,
			String formClassName, SourceFile sourceFile, FormElement form)
			throws CodeGenerationException {

		// -- PREPARE WRITER --
		if (loader == null) {
			// Without a resolver, classes are resolved through the model's own class loader.
			loader = new ClassLoaderBase(model.getClassLoader());
		}
		// Initialize encoder:
		GeneratorContext writer = createWriter(loader, form);
		// Setup the file:
		writer.setLineSeparator(form.getLineSeparator());

		// -- ENCODE FILE --
		String packageName = ComponentUtils.getSourceClassName(sourceFile, form, false);
		// The line separator was set first, so the header and the generated code share it.
		String header = writer.generateFileSource(model, packageName,
				formClassName);
		// The copier starts from the header text; generateCode writes into it, and its text is the
		// result.
		FileCopier copier = new FileCopier(header);

		// Now, generate the code:
		writer.generateCode(model, null, formClassName, copier);
		return copier.getText();
	}

}
