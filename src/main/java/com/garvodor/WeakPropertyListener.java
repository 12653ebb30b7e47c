/*
 * Forwards property changes to a listener held only through a weak reference, so registering the
 * wrapper does not keep the target reachable. Once the target is collected, the next event removes
 * the wrapper from its source if that source is an Action or Component.
 */
package com.garvodor;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

import javax.swing.Action;

public class WeakPropertyListener implements PropertyChangeListener {

  private final WeakReference<PropertyChangeListener> listenerRef;

  public WeakPropertyListener(PropertyChangeListener target) {
    this.listenerRef = new WeakReference<>(target);
  }

  @Override
  public void propertyChange(PropertyChangeEvent e) {
    PropertyChangeListener target = listenerRef.get();
    if (target != null) {
      target.propertyChange(e);
    } else {
      Object source = e.getSource();
      // Sources that are neither an Action nor a Component keep the wrapper registered.
      if (source instanceof Action) {
        ((Action)source).removePropertyChangeListener(this);
      } else if (source instanceof Component) {
        ((Component)source).removePropertyChangeListener(this);
      }
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof WeakPropertyListener) {
      // Against another wrapper, equality is identity.
      return super.equals(obj);
    }

    PropertyChangeListener target = listenerRef.get();
    // Otherwise equality is delegated to the live target; once the target is collected, the
    // wrapper equals nothing but itself.
    return target != null ? target.equals(obj) : false;
  }
}
