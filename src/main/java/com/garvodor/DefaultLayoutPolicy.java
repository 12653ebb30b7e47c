/*
 * Answers per-class layout questions by testing the class against the AWT hierarchy in a fixed
 * order, Window before Container before Component, so a window never reaches the container branch.
 * Design flags come from BeanInfoUtils, and refreshing definitions is handed to LafThemeManager.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.beans.BeanInfo;

import javax.swing.JComponent;

public class DefaultLayoutPolicy
  implements LayoutPolicy
{
  public static final DefaultLayoutPolicy INSTANCE = new DefaultLayoutPolicy();

  private DefaultLayoutPolicy() {
  }

  @Override
  public Boolean getDefaultVisibility( Class<?> containerClass,
      BeanInfo beanInfo ) {
    if( Window.class.isAssignableFrom( containerClass ) ) {
      return Boolean.TRUE;
    } else if( Container.class.isAssignableFrom( containerClass ) ) {
      return BeanInfoUtils.getDesignFlag( beanInfo );
    }
    return Boolean.FALSE;
  }

  @Override
  public int getContainerKind( Class<?> containerClass, BeanInfo beanInfo,
      boolean visible ) {
    if( Window.class.isAssignableFrom( containerClass ) ) {
      return 2;
    } else if( Container.class.isAssignableFrom( containerClass ) ) {
      Boolean flag = BeanInfoUtils.getDesignFlag( beanInfo );
      // A non-null design flag wins; only a null flag lets the visible argument decide, e.g. flag
      // null and visible true gives 1.
      return (flag != null) ? (flag ? 1 : 0) : (visible ? 1 : 0);
    } else if( Component.class.isAssignableFrom( containerClass ) ) {
      return visible ? 1 : 0;
    }
    return 3;
  }

  @Override
  public void refreshDefinitions() {
    LafThemeManager.refreshDefaults();
  }

  @Override
  public boolean acceptsClass( Class<?> sourceClass ) {
    // Rejects AWT components that are neither Swing components nor windows, such as
    // java.awt.Button; every other class, including non-component classes, is accepted.
    if( Component.class.isAssignableFrom( sourceClass ) &&
        !JComponent.class.isAssignableFrom( sourceClass ) &&
            !Window.class.isAssignableFrom( sourceClass )) {
      return false;
    }
    return true;
  }

}
