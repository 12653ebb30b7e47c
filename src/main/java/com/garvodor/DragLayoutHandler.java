/*
 * Shows feedback for, and applies, drags of selected form components onto a host's root container.
 * A "move" payload moves components, or copies them when the event says so; any other payload
 * relocates or resizes. Feedback sets the surface mode and shows a message for the primary figure
 * relative to the root origin. The parallel arrays selectedFigures, selectedBounds and
 * formComponents are read by the same index throughout.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public class DragLayoutHandler
    extends MoveResizeBoundsHandler
{
    final DesignerHost host;

    protected DragLayoutHandler(DesignerHost host)
    {
        super();
        this.host = host;
    }

    @Override
    protected Figure createFigure(DragEventBase evt)
    {
        return new DefaultFigure();
    }

    /**
     * True when the host accepts every dragged component. An empty drag counts as true.
     */
    private boolean allComponentsMovable()
    {
        for (FormComponent component : formComponents) {
            if (!host.acceptsComponent(component)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void showDragFeedback(DragEventBase evt, LayerNames toWho)
    {
        // The superclass runs first, so the figure locations read below reflect this drag step.
        super.showDragFeedback(
            evt,
            toWho);

        DragEvent dragEvt = (DragEvent) evt;
        boolean move = "move".equals(evt.getPayload());
        DesignSurface surface = host.getListener();

        if (move) {
            // One component the host rejects hides every figure and sets reject mode, and no
            // position message is shown.
            if (!allComponentsMovable()) {
                for (Figure fig : selectedFigures) {
                    fig.setVisible(false);
                }
                surface.setMode(DesignSurface.MODE_REJECT);
                surface.repaintDesign();
                return;
            }

            // Add mode needs a copy drag that is not a resize; a resizing copy drag still shows
            // move mode.
            surface.setMode(
                (!dragEvt.isResize() &&
                    dragEvt.isCopy()) ? DesignSurface.MODE_ADD : DesignSurface.MODE_MOVE);
        }

        int primary = indexOfPrimary();
        Point loc = surface.toLocal(
             selectedFigures[
            primary].getLocation(), host);
        Dimension size = selectedFigures[
            primary].getSize();
        Rectangle bounds = surface.toBoundsOf(
             selectedBounds[primary],
            host);

        // compute location/size relative to root origin
        Point rootOrigin = host.getOrigin();
        // Location and original bounds shift by the same origin, so deltas are unchanged. Example:
        // origin (10,20) turns local (50,60) into (40,40).
        loc.translate(-rootOrigin.x, -rootOrigin.y);
        bounds.translate(-rootOrigin.x, -rootOrigin.y);

        // Message choice: a move within the root shows the point delta; a move from another
        // container shows the absolute point; a relocating resize shows the rectangle delta; a
        // pure resize shows the size delta.
        surface.showMessageAt(
            move
                ? (formComponents[
                    primary].getParent() == host
                        .getRootContainer()
                            ? GeometryFormatter.describePointDelta(loc, bounds.getLocation()) : GeometryFormatter.
                                describePoint(
                                    loc))
                        : (dragEvt.isRelocate()
                            ? GeometryFormatter.describeRectangleDelta(new Rectangle(
                                loc,
                                size), bounds) : GeometryFormatter.describeDimensionDelta(size,
                                    bounds.getSize())),
            dragEvt.getLocation());
    }

    @Override
    public void eraseDragFeedback(DragEventBase evt, LayerNames fromWho)
    {
        super.eraseDragFeedback(
            evt,
            fromWho);

        DesignSurface surface = host.getListener();
        // Clears whatever reject, add or move indicator the feedback set.
        surface.setMode(DesignSurface.MODE_NONE);
        surface.repaintDesign();
    }

    @Override
    public void commitDrag(DragEventBase evt)
    {
        DragEvent dragEvt = (DragEvent) evt;
        // The size delta is handed to createConstraints and setSize as their compartment argument.
        Dimension compartment = dragEvt.getSizeDelta();

        FormContainer rootContainer = host.getRootContainer();
        Point rootOrigin = host.getOrigin();

        boolean relocate = dragEvt.isRelocate();
        boolean resize = dragEvt.isResize();
        boolean move = "move".equals(evt.getPayload());
        boolean copy = move && dragEvt.isCopy();

        // Indexed like selectedComponents. The loop below relies on selectedComponents,
        // formComponents and selectedFigures having the same length.
        FormComponent[] copiedComponents = copy ? new FormComponent[selectedComponents.length] : null;

        DesignSurface surface = host.getListener();
        FormDesignerPanel selectionContext = surface.getSelectionContext();

        if (move) {
            // A rejected move changes nothing, matching the reject feedback.
            if (!allComponentsMovable()) {
                return;
            }

            if (!copy) {
                // Plain moves prepare foreign components before any of them is removed from its
                // parent; copies leave the originals where they are.
                ComponentUtils.prepareForeignComponents(
                    formComponents,
                    rootContainer,
                    selectionContext);
            }
        }

        for (int i = 0; i < selectedComponents.length; i++) {
            FormComponent component = formComponents[i];
            Point loc = surface.toLocal(
                 selectedFigures[
                i].getLocation(),
                host);
            Dimension size = selectedFigures[
                i].getSize();

            // compute location/size relative to root origin
            loc.translate(-rootOrigin.x, -rootOrigin.y);

            // A copy is cloned and added to the root with constraints built from the original, and
            // the original stays in place.
            if (copy) {
                // copy component
                FormComponent copiedComponent = ComponentUtils.cloneComponent(
                    component,
                    selectionContext);

                // place copy into design container
                rootContainer.add(
                    copiedComponent,
                    host.createConstraints(
                         component,
                        loc,
                        size,
                        compartment));

                // remember copy
                copiedComponents[
                    i] = copiedComponent;
            }
            else {
                // move/resize component

                if (component.getParent() != rootContainer) {
                    // move foreign component
                    FormLayoutConstraints c = host.createConstraints(
                         component,
                        loc,
                        size,
                        compartment);

                    // move component
                    ComponentUtils.removeFromParent(component);
                    rootContainer.add(
                        component,
                        c);
                }
                else {
                    // move/resize component already in design root container

                    // relocate component
                    if (relocate) {
                        // assign constraints
                        host.setLocation(
                            component,
                            loc);
                    }

                    // resize component
                    if (resize) {
                        // assign constraints
                        host.setSize(
                            component,
                            size,
                            compartment);
                    }
                }
            }
        }

        // Runs once after all components have been changed, for every drag that was not rejected.
        host.paste();

        // replace old (foreign) components with copies and select them
        if (copy) {
            // Copies and originals go in the same index order, and the copies become the new
            // selection.
            host.applyAddedComponents(
                copiedComponents,
                formComponents);
            surface.selectComponents(copiedComponents);
        }
    }
}
