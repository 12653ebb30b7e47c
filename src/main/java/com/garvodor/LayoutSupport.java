/*
 * Supplies the designer's support for BoxLayout: it builds the layout for a container from the
 * form model's "axis" property, interprets that axis when asked about direction, and describes the
 * axis as an enumerated property for editing and code output. The one axisEnumValues table feeds
 * the property editor, serialization and constructor arguments.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import javax.swing.BoxLayout;

/**
 * The layout support for BoxLayout.
 */
public class LayoutSupport
  extends AbstractDesignObject
{
  private static final int DEFAULT_AXIS = 0;
  /**
   * Shared by all instances, built lazily by getLayoutProperties and never reset.
   */
  private static PropertyDescriptor[] propertyDescriptors;


  @Override
  public Class<?> getLayoutClass() {
    return BoxLayout.class;
  }

  @Override
  public LayoutAdapter createLayout( LayoutContainer wrappedParent,
      FormLayoutManager layout ) {
    int axis = layout.getPropertyInt( "axis", DEFAULT_AXIS );
    return ComponentWrappers.wrapLayout( new BoxContainerLayout( this,
        ComponentWrappers.unwrapContainer( wrappedParent ), axis ) );
  }

  @Override
  protected boolean isHorizontal() {
    int axis =
      ((BoxContainerLayout) getLayoutManager()).getAxis();
    // LINE_AXIS and PAGE_AXIS depend on the container's component orientation, e.g. in a
    // horizontal orientation LINE_AXIS is horizontal and PAGE_AXIS is vertical; any other axis is
    // horizontal only when it equals X_AXIS.
    if( axis == BoxLayout.LINE_AXIS ) {
      return getContainer().getComponentOrientation().isHorizontal();
    } else if( axis == BoxLayout.PAGE_AXIS ) {
      return !getContainer().getComponentOrientation().isHorizontal();
    }
    return(axis == BoxLayout.X_AXIS);
  }

  @Override
  protected boolean isForward( boolean horizontalMovement ) {
    int axis =
      ((BoxContainerLayout) getLayoutManager()).getAxis();
    // Only line- and page-relative axes follow the left-to-right setting, and only for horizontal
    // movement; X_AXIS and Y_AXIS always count as forward.
    if( horizontalMovement &&
        ((axis == BoxLayout.LINE_AXIS) || (axis == BoxLayout.PAGE_AXIS)) ) {
      return getContainer().getComponentOrientation().isLeftToRight();
    }
    return true;
  }

  @Override
  protected GridBounds getLayoutInfo() {
    return ((BoxContainerLayout) getLayoutManager()).resolveLayout();
  }

  @Override
  public DropHandler createOptionsPanel( FormElement context ) {
    return new BoxAxisPanel();
  }

  /**
   * Groups of three entries: a name, the BoxLayout constant and its source-code expression.
   */
  private static final Object[] axisEnumValues = {
      "X_AXIS",
        BoxLayout.X_AXIS, "BoxLayout.X_AXIS",
      "Y_AXIS",
        BoxLayout.Y_AXIS, "BoxLayout.Y_AXIS",
      "LINE_AXIS",
        BoxLayout.LINE_AXIS, "BoxLayout.LINE_AXIS",
      "PAGE_AXIS",
        BoxLayout.PAGE_AXIS, "BoxLayout.PAGE_AXIS",
  };

  @Override
  public PropertyDescriptor[] getLayoutProperties() {
    if( propertyDescriptors != null )
      return propertyDescriptors;

    BasePropertyDescriptor axis;

    try {
      axis = new BasePropertyDescriptor( "axis", BoxContainerLayout.class );
      axis.setDisplayName( "axis" );
      axis.setValue( "enumerationValues", axisEnumValues );
      axis.setDefaultValue( DEFAULT_AXIS );
    } catch( IntrospectionException ex ) {
      // On introspection failure an empty array is cached, so later calls return no properties
      // without retrying.
      return propertyDescriptors = new PropertyDescriptor[ 0 ];
    }

    return propertyDescriptors = new PropertyDescriptor[] { axis };
  }

  @Override
  public String serializeLayout( FormLayoutManager layout ) {
    return BeanInfoUtils.findLabelByInt( layout.getPropertyInt( "axis",
        DEFAULT_AXIS ), axisEnumValues );
  }

  static GridLayoutSpec createContainerHandle( FormContainer container ) {
    FormLayoutManager layout = container.getLayout();
    int axis = layout.getPropertyInt( "axis", DEFAULT_AXIS );
    // Only X_AXIS and LINE_AXIS are passed as horizontal here, with LINE_AXIS counted as
    // horizontal regardless of orientation.
    return createLayout( container, (axis == BoxLayout.X_AXIS)
        || (axis == BoxLayout.LINE_AXIS) );
  }

  @Override
  public String getConstructorArgs( FormLayoutManager layout,
      String constraint ) {
    int axis = layout.getPropertyInt( "axis", DEFAULT_AXIS );
    String axisName = BeanInfoUtils.findValueByInt( axis, axisEnumValues );

    return constraint + ", " + axisName;
  }
}
