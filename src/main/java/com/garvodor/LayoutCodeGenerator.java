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
	FormElement getElement();
	void setElement(FormElement pageContext);

	BeanInfoResolver getBeanInfoResolver();
	void setBeanInfoResolver(BeanInfoResolver beanInfoResolver);

	ComponentVarNameProvider getVarNameProvider();
	void setVarNameProvider(ComponentVarNameProvider nameProvider);

	/**
	 * Returns {@code true} if the layout for which this generator is used needs a variable.
	 */
	boolean needsLayoutVariable();

	/**
	 * Returns the code to create a layout.
	 * Parameter 'componentVariable' is the name for variables of components or containers.
	 *
	 */
	String generateLayoutCreate( FormLayoutManager layout, String componentVariable);

	/**
	 * Returns the code to setup a layout.
	 * Parameter 'containerVariable' is the name for variables of containers.
	 *
	 */
	String generateLayoutSetup( FormLayoutManager layout, String containerVariable);

	/**
	 * Returns the code to initialize a created layout.
	 * Parameter 'containerVariable' is the name for variables of containers.
	 *
	 */
	String generateLayoutInit( FormLayoutManager layout, String containerVariable);

	/**
	 * Returns the code to create a layout spec.
	 *
	 */
	String generateLayoutSpec( FormLayoutManager layout, String specValue, boolean isRowSpec);

	/**
	 * Returns the class name of the layout.
	 *
	 */
	String getLayoutClassName();

	/**
	 * Returns the name for the layout variable.
	 *
	 */
	String getLayoutVariable(String constraintsVariable);

	/**
	 * Returns the code to create a layout constraints.
	 * Parameter 'componentVariable' is the name for variables of components or containers.
	 *
	 */
	String generateConstraints( FormLayoutConstraints constraints, String componentVariable);

	/**
	 * Returns the code to initialize a created layout constraints.
	 * Parameter 'componentName' is the name for variables of components or containers.
	 *
	 */
	String generateConstraintsInit( FormLayoutConstraints constraints, String componentName);

	/**
	 * Returns whether the given component needs layout constraints.
	 *
	 */
	boolean needsConstraints(FormComponent component);

	/**
	 * Returns whether a global layout is used.
	 *
	 */
	boolean usesGlobalLayout();

	/**
	 * Returns the code to layout the component.
	 * Parameter 'componentVariable' is the name for variables of components or containers.
	 *
	 */
	String generateComponentLayout(FormComponent component, String componentVariable);

	/**
	 * Returns the code to layout the given component group.
	 *
	 */
	String generateGroupLayout(FormLayoutManager parent, String groupName, Class<?> groupType, FormComponent components[], String componentVariables[]);


	/**
	 * Returns code adding the component under componentVariableName to the container under
	 * containerVariableName.
	 */
	String generateAddComponent(FormComponent component, String componentVariableName, String containerVariableName);

	/**
	 * Returns code setting the bounds of the component under componentVariableName within the
	 * container under containerVariableName.
	 */
	String generateComponentBounds(FormComponent component, String componentVariableName, String containerVariableName);

	/**
	 * Returns imports needed by the code created by this code generator.
	 *
	 */
	String[] getLayoutImports(FormLayoutManager layout);
}
