package com.garvodor;

/**
 * Pairs a wrapped component with a way to apply a value for a handle.
 */
public interface LayoutAdapter {

  /**
   * Returns the wrapped component.
   *
   * @return The wrapped component.
   */
  Object getComponent();

  /**
   * Applies the value for the specified handle.
   *
   * @param handle The handle where the value is applied.
   * @param constraint The value to apply.
   */
  void applyValue( ComponentView handle, Object constraint );

}
