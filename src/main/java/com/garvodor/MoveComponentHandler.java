/*
 * Drives dragging a new component onto a design view with live layout feedback. beginDrag
 * registers a temporary node, turns off layout animation and starts a layout pass. Each
 * updateHandlePosition asks the layout animator for bounds and moves the feedback handle.
 * commitDrag sizes the temporary node, adds the real component, renames the node to match it and
 * ends the move. endDrag undoes the paint suspension, node registration and animation change. The
 * temporary name, node, dragged view and bounds buffer are shared across these calls.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JSeparator;
import javax.swing.JToolBar;

import org.jdesktop.layout.GroupLayout;

class MoveComponentHandler extends CreateComponentHandler {
  final DesignView owner;
  private ComponentNode tempNode;
  private String tempName;
  /**
   * The dragged view from the creation factory, or null when the factory supplies none;
   * computeSize also reads it.
   */
  private ComponentView component;
  private Figure moveSession;
  /**
   * One-element array so computeMove can write the new bounds into moveRect[0].
   */
  private Rectangle[] moveRect;

  MoveComponentHandler(DesignView owner) {
    super(owner);
    this.owner = owner;
  }

  @Override
  public void beginDrag(
    DragEventBase event) {

    super.beginDrag(event);

    moveRect = new Rectangle[]{new Rectangle()};
    moveSession = new ViewOverlay(owner);
    // Layout animation is turned off for the drag. endDrag restores it to the global animation
    // setting.
    owner.surface.layoutAnimator.setLayoutAnimated(false);

    // The name is kept so endDrag removes the same node that was registered here.
    tempName = owner.getEditSession().generateComponentName("__temp__");

    component = null;
    ComponentSource factory = ((CreateRequest)event).getCreationFactory();
    if (factory instanceof FormItemProvider) {
      component = ((FormItemProvider)factory).getDefinition();
      if (component != null) {
        // The node is registered only when the factory supplies a view. endDrag removes it
        // under the same condition.
        owner.surface.nodes.addNode(tempName, ComponentWrappers.unwrapComponent(component));
      }
    }

    // Created even when no view was registered for tempName.
    tempNode = new ComponentNode(tempName, false);

    // The initial layout uses the feedback figure's current size at the origin; the component
    // snaps to the components of this container.
    owner.surface.layoutAnimator.beginLayout(
        new ComponentNode[]{tempNode},
        new Rectangle[]{new Rectangle(0, 0, handle.getWidth(), handle.getHeight())},
        new Point(),
        owner.getRootContainer().getName());
  }

  @Override
  protected void updateHandlePosition(
    DragEventBase event) {

    DesignSurface session = owner.getEditSession();

    // When the drop is rejected, the handle is hidden and reject mode is shown before any move is
    // computed, so moveRect keeps its last bounds.
    if (!canAcceptDrop(event)) {
      handle.setVisible(false);
      session.setMode(DesignSurface.MODE_REJECT);
      session.repaintDesign();

      return;
    }

    CreateRequest request = (CreateRequest)event;

    // Inserting before is the default; holding Control on macOS or Meta elsewhere turns it off.
    boolean insertBefore = VersionUtil.IS_MAC_OS_X
      ? !request.isControlDown()
      : !request.isMetaDown();
    boolean defaultBounds = request.isShiftDown();
    FormComponent selected = owner.getSelectedComponent();
    // The selected component's name is excluded from the move computation; it is null when nothing
    // is selected.
    String excludeId = (selected != null) ? selected.getName() : null;

    // move component (compute new bounds for feedback figure)
    if (DesignView.DEBUG) {
      System.out.println(
        "---- move ---------------------------------------------------------");
    }
    owner.surface.layoutAnimator.computeMove(
      request.getLocation(),
      excludeId,
      insertBefore,
      defaultBounds,
      moveRect);
    if (DesignView.DEBUG) {
      System.out.println(
        "-------------------------------------------------move -------------");
    }

    handle.setBounds2(moveRect[0]);
    moveSession.repaint();

    // hover feedback
    session.setHover(
      owner.surface.findTarget(request.getLocation()),
      request.getLocation());

    // Holding Alt switches to add-multiple mode.
    session.setMode(request.isAltDown() ? DesignSurface.MODE_ADD_MULTIPLE : DesignSurface.MODE_ADD);
  }

  @Override
  public void showDragFeedback(
    DragEventBase event,
    LayerNames layers) {

    super.showDragFeedback(event, layers);

    // add figure only once
    if (moveSession.getParent() == null) {
      layers.add(moveSession);
    }
  }

  @Override
  public void eraseDragFeedback(
    DragEventBase event,
    LayerNames layers) {

    super.eraseDragFeedback(event, layers);
    layers.remove2(moveSession);
  }

  @Override
  public void commitDrag(
    DragEventBase event) {

    if (!canAcceptDrop(event)) {
      return;
    }

    // get component
    FormComponent component = (FormComponent)((CreateRequest)event).getCreationFactory().getPrimary();
    // A null component, or one that addMenuBar handles, stops the commit here, before painting is
    // suspended.
    if (component == null || addMenuBar(component)) {
      return;
    }

    // move component
    if (DesignView.DEBUG) {
      System.out.println(
        "---- endMoving ----------------------------------------------------");
    }
    // Painting stays suspended until endDrag resumes it.
    owner.surface.layoutAnimator.setPaintSuspended(true);
    if (DesignView.DEBUG) {
      System.out.println(
        "--------------------------------------------- endMoving -----------");
    }

    // get size
    Dimension size = computeSize(component);

    // change size of temp component
    tempNode.getCell(0).setPreferredSize(size.width);
    tempNode.getCell(1).setPreferredSize(size.height);
    component = owner.addComponent(component, new ComponentPlacement(null, -1, null, null));
    // The temporary node now follows the placed component's name and goes into the groups.
    tempNode.setName(component.getName());
    owner.surface.layoutAnimator.endMove();
    owner.refreshLayout();
  }

  /**
   * Reads the dragged view (this.component), not the parameter, except to check the parameter's
   * container layout. Examples: a separator gives 50x5 and a toolbar gives -1x-1. A container
   * without GroupLayout gives 100x100 if its preferred size is at most 10x10, and 40x6 becomes
   * -1x10.
   */
  private Dimension computeSize(FormComponent component) {
    // get size
    int designWidth = -1;
    int designHeight = -1;
    if (this.component instanceof JSeparator) {
      // use standard sizes for separator components
      designWidth = 50;
      designHeight = 5;
    } else if (this.component instanceof JToolBar) {
      // toolbars keep the default size
    } else if ((component instanceof FormContainer)
      && (((FormContainer)component).getLayout() == null
        || ((FormContainer)component).getLayout().getLayoutClass() != GroupLayout.class)) {
      if (this.component != null) {
        Dimension size = this.component.getPreferredSize();
        if (size.width <= 10 && size.height <= 10) {
          designWidth = 100;
          designHeight = 100;
        } else {
          if (size.width < 10) {
            designWidth = 10;
          }
          if (size.height < 10) {
            designHeight = 10;
          }
        }
      } else {
        designWidth = 100;
        designHeight = 100;
      }
    }
    return new Dimension(designWidth, designHeight);
  }

  @Override
  public void endDrag(DragEventBase event) {
    // Resumes painting, which is harmless when commitDrag returned before suspending it.
    owner.surface.layoutAnimator.setPaintSuspended(false);
    if (component != null) {
      owner.surface.nodes.removeNode(tempName);
    }

    owner.surface.layoutAnimator.setLayoutAnimated(DesignView.isAnimationEnabled());

    super.endDrag(event);
  }
}
