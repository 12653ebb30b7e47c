package com.garvodor;

/**
 * The factory a component code generator creates components with: a variable that
 * initComponents() initializes once per class, the imports it needs, and its initialization code.
 */
public interface TextSource {
    String getVariableName();

    /**
     * Returns the statement that initializes the variable of the given name, or null.
     */
    String getInitCode( String variableName );

    String[] getImports();
}
