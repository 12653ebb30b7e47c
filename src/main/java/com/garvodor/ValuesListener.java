package com.garvodor;

import java.util.EventListener;

/**
 * Listener for model changes.
 */
public interface ValuesListener extends EventListener {
  /**
   * Invoked with the changes that happened.
   */
  void valuesChanged(ModelChange[] changes);
}
