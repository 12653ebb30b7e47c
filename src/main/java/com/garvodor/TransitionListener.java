package com.garvodor;

import java.util.EventListener;

/**
 * Listener for transition layout events.
 */
public interface TransitionListener
  extends EventListener
{

  /**
   * Called for each transition layout event; extending EventListener lets EventListenerList hold
   * it.
   */
  void onTransitionLayoutEvent( ScaledComponentEvent sce );

}
