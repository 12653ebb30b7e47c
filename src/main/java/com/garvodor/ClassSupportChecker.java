package com.garvodor;

/**
 * Checks whether a class is supported.
 */
public interface ClassSupportChecker {

  /**
   * Checks whether the specified class is supported.
   *
   * @param cls The class to test.
   *
   * @return Whether the specified class is supported.
   */
  boolean supports( Class<?> cls );

  /**
   * Gets the factory associated with this support.
   *
   * @return The factory.
   */
  ComponentFactory2 getFactory();

}
