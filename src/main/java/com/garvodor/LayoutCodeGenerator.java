package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

/**
 * Generates Java code for layout managers.
 *
 */
public interface LayoutCodeGenerator {
	/**
	 * Context accessors. Implementations keep what the caller sets here for the generate methods.
	 */
	FormElement getFormElement();
	void setFormElement(FormElement formElement);

	BeanInfoResolver getBeanInfoResolver();
	void setBeanInfoResolver(BeanInfoResolver beanInfoResolver);

	ComponentVarNameProvider getVarNameProvider();
	void setVarNameProvider(ComponentVarNameProvider nameProvider);

	/**
	 * Returns the name of the variable that holds the layout manager (declared once per class and
	 * layout class, e.g. for constraints that refer to it), or null if none is needed.
	 */
	String getLayoutVariableName();

	/**
	 * Returns the statement that declares the layout variable of the given name, or null.
	 */
	String getVariableCode(String name);

	/**
	 * Returns imports needed by the code created by this code generator.
	 */
	String[] getImports(FormLayoutManager layout);

	/**
	 * Returns whether the container's layout manager is created with "setLayout(...)".
	 */
	boolean isCreateLayoutManager();

	/**
	 * Returns the expression that creates the layout manager of the container, or null to create
	 * it with "new LayoutClass(constructorArgs)".
	 */
	String getLayoutManagerCode( FormLayoutManager layout, String containerVariable);

	/**
	 * Returns the constructor arguments of the layout manager, or null.
	 */
	String getConstructorArgs( FormLayoutManager layout, String containerVariable);

	/**
	 * Returns code that sets up the created layout manager of the container, or null.
	 */
	String getLayoutCode( FormLayoutManager layout, String containerVariable);

	/**
	 * Returns code that lays out the container after its children were added, or null.
	 */
	String getContainerLayoutCode( FormLayoutManager layout, String containerVariable, boolean useDesignPartial);

	/**
	 * Returns whether the layout adds the children itself, after all of them were created
	 * (see getDeferredAddCode), instead of one add() per child.
	 */
	boolean isDeferredAdd();

	/**
	 * Returns the code that adds all children of the container, or null.
	 */
	String getDeferredAddCode(FormLayoutManager layout, String containerVariable, Class<?> containerClass, FormComponent components[], String componentVariables[]);

	/**
	 * Returns the add call (without the container) for the component, or null to add it with its
	 * constraints.
	 */
	String getAddCode(FormComponent component, String componentVariable);

	/**
	 * Returns whether the generator supports the given child component.
	 */
	boolean isSupported(FormComponent component);

	/**
	 * Returns local variable statements that the constraints code needs, or null.
	 */
	String getConstraintsVariables( FormLayoutConstraints constraints, String layoutVariable);

	/**
	 * Returns the constraints expression passed to add(), or null.
	 */
	String getConstraintsCode( FormLayoutConstraints constraints, String layoutVariable);

	/**
	 * Returns a statement for the added child, or null.
	 */
	String getChildCode(FormComponent component, String componentVariable, String containerVariable);

	/**
	 * Returns a statement for the added child in the i18n initialization method, or null.
	 */
	String getChildI18nCode(FormComponent component, String componentVariable, String containerVariable);
}
