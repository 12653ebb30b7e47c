package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Wraps an action and sets the owner's keepSelected flag while
 * the wrapped action runs.
 */
class BusyAwareAction
  extends AbstractAction
{
  private final Action delegate;
  final MnemonicRadioButton owner;

  BusyAwareAction( MnemonicRadioButton owner, Action delegate ) {
    this.owner = owner;
    this.delegate = delegate;
  }

  @Override
  public void actionPerformed( ActionEvent e ) {
    // Cleared in finally, so the flag resets even if the delegate throws.
    owner.keepSelected = true;
    try {
      delegate.actionPerformed( e );
    } finally {
      owner.keepSelected = false;
    }
  }

}
