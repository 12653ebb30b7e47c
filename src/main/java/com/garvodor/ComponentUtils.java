package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.BeanInfoEx;
import com.garvodor.runtime.FormLoader;
import com.garvodor.runtime.FormSaver;
import com.garvodor.runtime.MultiException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class ComponentUtils
{
    /**
     * Checks whether the given component {@code c1} is contained in the given
     * component {@code c2}, which is possible only if {@code c2} is of type
     * {@code FormContainer}.
     *
     * @return <code>true</code> if {@code c1} is contained in {@code c2};
     *         <code>false</code> otherwise
     */
    public static boolean isInside(FormComponent c1, FormComponent c2)
    {
        // A component counts as inside itself.
        if (c1 == c2)
            return true;

        // A plain FormComponent cannot hold children, so the parent walk is skipped.
        if (c2.getClass() == FormComponent.class)
            return false;

        // Walks the parent chain of c1 up to the top looking for c2.
        for (FormContainer parent = c1.getParent();
             parent != null;
             parent = parent.getParent()) {
            if (parent == c2)
                return true;
        }
        return false;
    }
    /**
     * Checks whether the given component {@code c} is contained in one of the
     * components in {@code cArr}.
     *
     * @param c     the component to look for
     * @param cArr  the components to search
     *
     * @return <code>true</code> if {@code c} is contained in at least one of the
     *         components {@code cArr}; <code>false</code> otherwise
     */
    public static boolean isInsideAny(FormComponent c, FormComponent[] cArr)
    {
        for (FormComponent cc : cArr)
            if (isInside(c, cc))
                return true;
        return false;
    }

    /**
     * Filters out all components that are nested inside other components.
     *
     * @return the array with all components in the given array which
     *         are not contained in other components in the given array
     */
    public static FormComponent[] removeNestedComponents(FormComponent[] componentArray)
    {
        // no need for processing 0 or 1 elements
        if (componentArray.length <= 1)
            return componentArray;

        // copy the array, because we will be modifying the array items
        FormComponent[] tempArray = new FormComponent[componentArray.length];
        System.arraycopy(componentArray, 0, tempArray, 0, componentArray.length);

        // O(n^2) algorithm
        int removedCount = 0;
        // The last element has no later element to compare with, so the outer loop stops one
        // short.
        for (int i = 0; i < tempArray.length - 1; i++) {
            if (tempArray[i] != null) {
                for (int j = i + 1; j < tempArray.length; j++) {
                    if (tempArray[j] != null) {
                        // isInside(x, x) is true, so a repeated reference to the same component is
                        // removed here and its first occurrence is kept.
                        if (isInside(tempArray[j], tempArray[i])) {
                            tempArray[j] = null;
                            removedCount++;
                        } else if (isInside(tempArray[i], tempArray[j])) {
                            tempArray[i] = null;
                            removedCount++;
                            // The outer element itself was dropped, so comparing it with further
                            // elements is pointless.
                            break;
                        }
                    }
                }
            }
        }

        // nothing removed -> return the array passed in
        if (removedCount == 0)
            return componentArray;

        // create smaller array for the return value
        FormComponent[] cArr = new FormComponent[tempArray.length - removedCount];
        for (int i=0, j=0; i < tempArray.length; i++)
            if (tempArray[i] != null)
                cArr[j++] = tempArray[i];

        return cArr;
    }

    /**
     * Filters out all sibling components.
     *
     * @param origin  look for siblings of this component
     * @param toCheck the list of components to check; should include {@code origin}
     *
     * @return the array with all components in {@code toCheck} which
     *         have the same parent as {@code origin}
     */
    public static FormComponent[] filterSiblings(FormComponent origin,
                                                 FormComponent[] toCheck) {
        boolean contains = false;
        for (int i = 0; i < toCheck.length && !contains; i++)
            contains = toCheck[i] == origin;
        // If origin is not among toCheck, only origin is returned.
        if (!contains)
            return new FormComponent[] { origin };

        // A single element must be origin itself.
        if (toCheck.length == 1)
            return toCheck;

        FormContainer parent = origin.getParent();
        ArrayList<FormComponent> list = new ArrayList<>(toCheck.length);
        // Order from toCheck is kept.
        for (FormComponent elem : toCheck)
            if (elem.getParent() == parent)
                list.add(elem);

        return list.toArray(new FormComponent[list.size()]);
    }
    /**
     * @return the form components in the given array
     */
    public static FormComponent[] getFormComponents(FormSelectable[] selected)
    {
        // count FormComponents (all other FormSelectables are discarded)
        int cnt = 0;
        for (FormSelectable comp : selected)
            if (comp instanceof FormComponent)
                cnt++;

        // return list with selected FormComponents
        FormComponent[] formComp = new FormComponent[cnt];
        // When every element is a FormComponent the array is bulk-copied; the per-element store
        // check of arraycopy succeeds for all of them. An empty input yields an empty array.
        if (cnt == selected.length)
            System.arraycopy(selected, 0, formComp, 0, selected.length);
        else {
            for (int i=0, j=0; i < selected.length; i++)
                if (selected[i] instanceof FormComponent)
                    formComp[j++] = (FormComponent) selected[i];
        }

        return formComp;
    }
    /**
     * Replaces each of the given components by its wrapping container
     * (see {@link #getWrappingContainer(FormComponent)}) and removes duplicates.
     *
     * @param fc components to transform
     *
     * @return an array with the distinct wrapping containers or components,
     *         or the given array if it is empty
     */
    public static FormComponent[] getDistinctTopComponents(FormComponent[] fc)
    {
        if (fc.length == 0)
            return fc;

        ArrayList<FormComponent> list = new ArrayList<>(fc.length);
        for (FormComponent comp : fc) {
            FormComponent top = getWrappingContainer(comp);
            // Duplicates are detected with equals and the first occurrence's order is kept, at
            // quadratic cost.
            if (!list.contains(top))
                list.add(top);
        }

        return list.toArray(new FormComponent[list.size()]);
    }
    /**
     * In case of components that are wrapped, returns the wrapping container.
     *
     * @param comp component to check
     * @return component's container if the given component is wrapped in a
     *         layout specific container; the component itself otherwise
     */
    public static FormComponent getWrappingContainer(FormComponent comp)
    {
        // Without a model there is no content type to ask for the layout class, so the component
        // is returned as is.
        if (comp.getModel() == null)
            return comp;

        FormContainer parent = comp.getParent();
        // The parent is a wrapper only when its layout class is exactly the fallback class of the
        // component's content type.
        return parent != null
                && parent.getLayout() != null
                && parent.getLayout().getLayoutClass()
                        == getLayoutClass2(getContentTypeOf(comp))
               ? parent
               : comp;
    }
    /**
     * In case of a container that wraps another component, returns the wrapped
     * component.
     *
     * @return the first component inside a layout specific container;
     *         the component itself if it's not layout specific container
     */
    public static FormComponent getWrappedComponent(FormComponent comp)
    {
        if (comp.getModel() == null)
            return comp;

        if (!(comp instanceof FormContainer))
            return comp;

        FormContainer fcont = (FormContainer) comp;
        // Only the first child is treated as the wrapped component.
        return fcont.getComponentCount() > 0
               && fcont.getLayout() != null
               && fcont.getLayout().getLayoutClass()
                       == getLayoutClass2(getContentTypeOf(comp))
               ? fcont.getComponent(0)
               : comp;
    }
    /**
     * Checks whether the given FormSelectables contain a FormRoot.
     */
    public static boolean containsRoot(FormSelectable[] selectables)
    {
        return containsInstanceOf(selectables, FormRoot.class);
    }
    /**
     * Checks whether the given FormSelectables contain an object of the given
     * class.
     */
    public static boolean containsInstanceOf(FormSelectable[] selectables,
                                             Class<? extends FormSelectable> clazz)
    {
        for (FormSelectable selectable : selectables)
            if (clazz.isInstance(selectable))
                return true;
        return false;
    }
    /**
     * Checks whether the given components contain the given {@code comp}.
     */
    public static boolean containsComponent(FormComponent[] components, FormComponent comp)
    {
        // Compares by identity, not equals.
        for (FormComponent currComp : components)
            if (currComp == comp)
                return true;
        return false;
    }
    public static void removeFromParent(FormComponent comp)
    {
        FormContainer parent = comp.getParent();
        // A component without parent can only be detached as a menu bar, by clearing its owner's
        // menu bar.
        if (parent != null)
            parent.remove(comp);
        else if (comp instanceof FormContainer) {
            FormContainer menuBarOwner = ((FormContainer) comp).getMenuBarOwner();
            if (menuBarOwner != null)
                menuBarOwner.setMenuBar(null);
        }
    }
    /**
     * Returns the menu bar of a form component.
     * @return the menu bar or {@code null} if not menu bar was set or if the
     *         supplied component is not an {@code FormContainer}
     */
    public static FormContainer getMenuBar2(FormComponent comp)
    {
        return comp instanceof FormContainer ? ((FormContainer) comp).getMenuBar()
                                             : null;
    }
    /**
     * Returns the owner of a menu bar.
     * @return the owner or {@code null} if no owner was set or if the
     *         supplied component is not an {@code FormContainer}
     */
    public static FormContainer getMenuBarOwner2(FormComponent comp)
    {
        return comp instanceof FormContainer ? ((FormContainer) comp).getMenuBarOwner()
                                             : null;
    }
    /**
     * Returns whether all components in the given array have the same direct
     * parent.
     *
     * @param fca the components to check
     */
    public static boolean haveSameParent(FormComponent[] fca)
    {
        // Needs at least one element; an empty array throws ArrayIndexOutOfBoundsException. A
        // single element is always true.
        FormContainer firstParent = fca[0].getParent();
        for (int i = 1; i < fca.length; i++)
            if (fca[i].getParent() != firstParent)
                return false;
        return true;
    }
    /**
     * Arranges an array of neighbor FormComponents in order according
     * to their position in their common FormContainer.
     *
     * @param fca Array of neighbor form components. Not checked for correctness,
     *            result when not receiving neighbors not interpreted. Array won't
     *            be modified.
     * @return Array with the neighbors
     */
    public static FormComponent[] sortByParentOrder(FormComponent[] fca)
    {
        if (fca.length <= 1)
            return fca;

        FormComponent[] returnFca = new FormComponent[fca.length];
        int fIdx = 0;
        // The parent of the first element is used as the common parent. Walking its children in
        // order makes the result follow the container order.
        FormContainer cont = fca[0].getParent();
        int NumChildren = cont.getComponentCount();
        indexLoop:
        for (int i = 0; i < NumChildren; i++) {
            FormComponent child = cont.getComponent(i);
            for (FormComponent fcb : fca)
                if (fcb == child) {
                    returnFca[fIdx++] = child;
                    continue indexLoop;
                }
                else if (fIdx > returnFca.length)
                    break;
        }
        // Elements not found among the parent's children leave null slots at the end.
        return returnFca;
    }
    /**
     * Checks whether the given components have a parent that is not the given
     * container. If yes, these components are passed to the designer.
     *
     * @param components   components to check
     * @param targetParent destination container for components
     * @param designer     the designer that receives the operation
     */
    public static void prepareForeignComponents(FormComponent[] components,
                                                FormContainer targetParent,
                                                FormDesignerPanel designer)
    {
        ArrayList<FormComponent> foreignComps = null;
        // Components without parent are expected to be menu bars with an owner; they never count
        // as foreign.
        for (FormComponent component : components) {
            FormContainer currentParent = component.getParent();
            if (currentParent != null) {
                if (currentParent != targetParent) {
                    // The list is allocated only when the first foreign component appears.
                    if (foreignComps == null)
                        foreignComps = new ArrayList<>(components.length);
                    foreignComps.add(component);
                }
            } else
                assert component instanceof FormContainer
                       && ((FormContainer) component).getMenuBarOwner() != null;
        }
        // No foreign components means no designer operation at all; otherwise all of them go in
        // one operation.
        if (foreignComps == null)
            return;

        FormComponent[] foreignComponents =
                foreignComps.toArray(new FormComponent[foreignComps.size()]);
        designer.fireFormEvent(ComponentOperation.ofComponents(foreignComponents));
    }
    /**
     * Inserts {@code length} cells at {@code first} into a FormContainer's grid.
     * @param cont The FormContainer that shall be enlarged
     * @param first Start of new cells
     * @param length Number of added cells; If < 1, {@code IllegalArgumentException}
     * @param grid Grid definition for {@code cont}
     */
    public static void insertGridCells(FormContainer cont, int first, int length,
                                       ConstraintAccessor grid)
    {
        // Zero or negative lengths are rejected before any constraints are touched.
        if (length < 1)
            throw new IllegalArgumentException();

        shiftGridCells(cont, first, length, grid, false, false);
    }
    /**
     * Reduces a FormContainer's grid by removing {@code length} cells
     * starting at {@code first}.
     * @param first Index of first removed cell
     * @param length Number of removed cells; If < 1, {@code IllegalArgumentException}
     * @param grid Grid definition for {@code cont}
     */
    public static void removeGridCells(FormContainer cont, int first,
                                       int length, ConstraintAccessor grid)
    {
        if (length < 1)
            throw new IllegalArgumentException();

        shiftGridCells(cont, first, length, grid, true, false);
    }
    /**
     * Inserts {@code length} cells at {@code index}; components starting at
     * {@code index} are extended instead of moved.
     * @param cont The FormContainer to change
     * @param index New column/row index
     * @param grid Grid definition for {@code cont}
     */
    public static void extendGridCells(FormContainer cont, int index,
                                       int length, ConstraintAccessor grid)
    {
        if (length < 1)
            throw new IllegalArgumentException();

        shiftGridCells(cont, index, length, grid, false, true);
    }
    /**
     * Moves all components that start behind {@code start} and adjusts the span
     * of components that cover {@code start}.
     * @param cont The FormContainer to change
     * @param start First affected column/row index
     * @param length Gap size; how many cells the components are pushed.
     * @param grid Grid definition for {@code cont}
     * @param remove When {@code true} cells are removed instead of inserted.
     * @param extend When {@code true} components starting at {@code start} are
     *               extended instead of moved
     */
    private static void shiftGridCells(FormContainer cont, int start, int length,
                                       ConstraintAccessor grid,
                                       boolean remove, boolean extend)
    {
        // Offsets along one grid axis: getCellX is read as a component's first cell and getSpan
        // as its span. For example, start 3 and length 2 affect cells 3..4 (startOpposite 4), and
        // the shift is +2 on insert or -2 on remove. Constraints objects are changed in place; no
        // setConstraints call follows.
        int startOpposite = start + length - 1;
        int increase = remove ? -length : length;

        FormLayoutManager layout = cont.getLayout();
        int cc = cont.getComponentCount();
        for (int i = 0; i < cc; i++) {
            FormComponent child = cont.getComponent(i);
            FormLayoutConstraints constrs = layout.getConstraints(child);
            int coordValue = grid.getCellX(constrs);
            // A negative start means this child has no cell on this axis.
            if (coordValue < 0)
                continue; // No constraints

            int coordSpan = grid.getSpan(constrs);
            int coordOppValue = coordValue + coordSpan - 1;

            // Removing cells in which some component starts is refused. Callers must move or
            // delete such components before removing their cells.
            if (remove && coordValue >= start && coordValue <= startOpposite)
                throw new IllegalStateException(child.getName() + ' ' + coordValue);

            // Components starting after start always move. One starting exactly at start moves
            // too, unless extend is set, in which case it falls through and grows instead.
            // Inserting 2 at 3: a component at 5 moves to 7; one at 3 moves to 5, or with extend
            // keeps 3 and gains 2 in span.
            if (coordValue > start || !extend && coordValue == start)
                grid.setCellX(constrs, coordValue + increase);
            else if (coordOppValue >= start) {
                if (remove) {
                    // Only the overlap with the removed range is taken off the span. A component
                    // at 1 with span 4 covers cells 1..4; removing 3..5 gives min(4, 5) = 4, so 4
                    // - 3 + 1 = 2 cells are removed, leaving span 2.
                    int earliestInvalid = Math.min(coordOppValue, startOpposite);
                    int removedCellCount = earliestInvalid - start + 1;
                    coordSpan -= removedCellCount;

                    if (coordSpan < 1)
                        throw new IllegalStateException(child.getName() + ' ' + coordSpan);
                }
                else
                    coordSpan += increase;

                grid.setSpan(constrs, coordSpan);
            }
        }
    }
    /**
     * Gets the children that start inside the given range of cells.
     * @param cont the FormContainer to search
     * @param start The starting index of the range
     * @param length The number of cells in the range
     * @param grid Cell index information
     * @return An array of the FormComponents children, or
     *         an empty array if no components are in area
     */
    public static FormComponent[] getComponentsInGridRange(FormContainer cont,
                                                           int start, int length,
                                                           ConstraintAccessor grid)
    {
        if (length < 1)
            throw new IllegalArgumentException();

        ArrayList<FormComponent> comps = new ArrayList<>();
        // end is inclusive: start 2 and length 3 cover cells 2..4. Only a component's first cell
        // counts, so one starting at 1 with span 3 is not included.
        int end = start + length - 1;

        FormLayoutManager layout = cont.getLayout();
        int cc = cont.getComponentCount();
        for (int i = 0; i < cc; i++) {
            FormComponent child = cont.getComponent(i);
            int coordPos = grid.getCellX(layout.getConstraints(child));
            if (coordPos >= 0 && coordPos >= start && coordPos <= end)
                comps.add(child);
        }

        // Always returns a new array, even when it is empty.
        return comps.size() > 0
               ? comps.toArray(new FormComponent[comps.size()])
               : new FormComponent[0];
    }
    /**
     * Gets the children that start in the given rows.
     * @param cont the FormContainer to search
     * @param rows The row indices to find components in
     * @param grid Cell index information
     * @return An array of the FormComponents children, or
     *         an empty array if no components are in area
     */
    public static FormComponent[] getComponentsInGridRows(FormContainer cont, int[] rows,
                                                          ConstraintAccessor grid)
    {
        int[][] ranges = StringUtil.toRanges(rows);

        FormComponent[][] compRows = new FormComponent[ranges.length][];
        int compCount = 0;
        for (int i = 0; i < ranges.length; i++) {
            // One query per range; the result keeps range order, then child order.
            compRows[i] = getComponentsInGridRange(cont, ranges[i][0], ranges[i][2], grid);
            compCount += compRows[i].length;
        }
        if (compCount == 0)
            return new FormComponent[0];

        // A single range is returned as its own array without copying.
        if (compRows.length == 1)
            return compRows[0];

        FormComponent[] comps = new FormComponent[compCount];
        for (int i = 0, j = 0; i < compRows.length; i++) {
            System.arraycopy(compRows[i], 0, comps, j, compRows[i].length);
            j += compRows[i].length;
        }

        return comps;
    }
    /**
     * Get the length of the grid area used by the components, minus the
     * default size of the grid.
     * @param cont the FormContainer for which to calculate the grid size
     * @param grid Cell index information
     * @return the size of the occupied area minus the default size
     */
    public static int getGridSize(FormContainer cont, ConstraintAccessor grid)
    {
        int max = -1;
        FormLayoutManager layout = cont.getLayout();
        int cc = cont.getComponentCount();
        for (int j = 0; j < cc; j++) {
            FormLayoutConstraints constrs = layout.getConstraints(cont.getComponent(j));
            if (constrs == null)
                continue;

            int coord = grid.getCellX(constrs);
            if (coord >= 0) {
                // Last occupied cell: start 2 with span 3 ends at 4, so 5 cells are used.
                coord += grid.getSpan(constrs) - 1;
                if (coord > max)
                    max = coord;
            }
        }
        // With no cells in use max stays -1, so the result is minus the default size and can be
        // negative.
        return max + 1 - grid.getDefaultSize();
    }
    /**
     * Removes the passed components from their old parents,
     * adjusting {@code pos} (i.e., the value is decreased
     * when a component with a lower index is removed from {@code parent}).
     *
     * @param children components to remove
     * @param parent destination container for {@code children}
     * @param pos that will be adjusted in {@code parent}
     *
     * @return the adjusted {@code pos}
     */
    public static int removeComponentsAdjustingIndex(FormComponent[] children,
                                                     FormContainer parent, int pos)
    {
        for (FormComponent child : children) {
            FormContainer oldParent = child.getParent();
            if (oldParent != null) {
                // The index is read before removal and compared with pos afterwards. With [A, B,
                // C, D], pos 3 and B moved within the same parent, pos becomes 2, so pos still
                // points before D.
                int oldPos = oldParent.getComponentIndex(child);
                oldParent.remove(child);
                if (oldParent == parent && oldPos < pos)
                    pos--;
            }
            else
                removeFromParent(child);
        }

        return pos;
    }
    public static FormComponent cloneComponent(FormComponent comp,
                                               FormDesignerPanel designer)
    {
        FormComponent compClone = (FormComponent) comp.clone();
        // Names are made unique before registering, so the registry sees the final names.
        makeNamesUnique(designer.getModel(), compClone, designer.getUIToolkit());
        designer.getI18nManager().refreshComponent(compClone);
        return compClone;
    }
    public static FormComponent[] addComponents(FormComponent[] components,
                                                FormContainer newParent,
                                                FormLayoutConstraints[] constraintsArr,
                                                int pos, boolean clone,
                                                FormDesignerPanel designer)
    {
        FormComponent[] addedComps = new FormComponent[components.length];
        // Without cloning, the components are reported to the designer and removed from their
        // parents first. That way pos is already corrected for removals from newParent when the
        // first add runs.
        if (!clone) {
            prepareForeignComponents(components, newParent, designer);
            pos = removeComponentsAdjustingIndex(components, newParent, pos);
        }
        for (int i = 0; i < components.length; i++) {
            FormComponent srcComp = components[i];
            if (clone)
                srcComp = cloneComponent(srcComp, designer);

            FormComponent newComp = adaptComponentForContainer(newParent, srcComp, designer);

            FormLayoutConstraints constraints =
                    constraintsArr != null ? constraintsArr[i] : null;
            // pos++ keeps the added components contiguous and in the order of the given array. A
            // non-null constraintsArr must be at least as long as components.
            newParent.add(newComp, constraints, pos++);
            // Constraints are registered only for clones; moved components keep their
            // registration.
            if (clone && constraintsArr != null && constraintsArr[i] != null)
                designer.getI18nManager().refreshLayoutConstraints(constraintsArr[i]);
            addedComps[i] = newComp;
        }
        return addedComps;
    }

    /**
     * Adds the components one after the other, as addComponents does; a component without
     * constraints gets those that the layout of the container gives a pasted or inserted
     * component (e.g. the next free grid cell or a free location).
     */
    public static FormComponent[] addComponentsPlaced(FormComponent[] components,
                                                      FormContainer newParent,
                                                      FormLayoutConstraints[] constraintsArr,
                                                      int pos, boolean clone,
                                                      FormDesignerPanel designer)
    {
        LayoutController controller = designer.getLayoutController(newParent);
        FormComponent[] addedComps = new FormComponent[components.length];
        for (int i = 0; i < components.length; i++) {
            FormLayoutConstraints constraints = constraintsArr[i];
            if (constraints == null && controller != null) {
                ComponentPlacement placement = controller.createActionFor(
                        new ComponentInsertRequest(new FormComponent[] { components[i] }, pos, false));
                if (placement != null)
                    constraints = placement.getConstraints();
            }
            addedComps[i] = addComponents(new FormComponent[] { components[i] }, newParent,
                    new FormLayoutConstraints[] { constraints }, pos, clone, designer)[0];
            pos = newParent.getComponentIndex(addedComps[i]) + 1;
        }
        return addedComps;
    }

    /**
     * Adds a component to a given container, cloning it first if requested,
     * or moves it to the given position.
     *
     * @param container    The new parent container
     * @param component    The added component
     * @param constraints  The new component's constraints
     * @param index        Target position in new parent
     * @param clone        Flag if a clone of the component shall be added
     * @param designer     The designer the component is added in
     * @return The added component. May be a new instance, i.e. not
     *         {@code component}.
     */
    public static FormComponent addComponent(FormContainer container,
                                             FormComponent component,
                                             FormLayoutConstraints constraints,
                                             int index, boolean clone,
                                             FormDesignerPanel designer)
    {
        if (clone) {
            FormComponent newComponent =
                    adaptComponentForContainer(container, cloneComponent(component, designer),
                            designer);
            container.add(newComponent, constraints, index);
            if (constraints != null)
                designer.getI18nManager().refreshLayoutConstraints(constraints);

            return newComponent;
        }

        FormContainer oldParent = component.getParent();
        if (oldParent != container) {
            // The move is handed to the designer before the component leaves its old parent, as in
            // prepareForeignComponents.
            designer.fireFormEvent(ComponentOperation.ofComponent(component));
            removeFromParent(component);
            component = adaptComponentForContainer(container, component, designer);
            container.add(component, constraints, index);
        }
        else {
            int oldIdx = oldParent.getComponentIndex(component);
            // Within the same parent, index counts positions with the component still in place, so
            // removing it first shifts later slots down by one. With [A, B, C], moving A to index
            // 2 gives 1 after the decrement, and the result is [B, A, C] (A lands before C). A
            // negative index, or one that resolves to the old slot, keeps the position and only
            // replaces the constraints.
            if (index >= 0 && index != oldIdx) {
                // Insertion order changed ?
                if (oldIdx <= index)
                    // New index starts at index in old order
                    index--;

                if (index != oldIdx) {
                    // and index changed?
                    oldParent.remove(component);
                    container.add(component, constraints, index);
                }
                else
                    // Index did not change, however constraints did.
                    oldParent.getLayout().setConstraints(component, constraints);
            }
            else
                oldParent.getLayout().setConstraints(component, constraints);
        }

        return component;
    }

    /**
     * Adapts {@code component} for insertion into {@code container} using the
     * container's layout controller, if there is one.
     */
    public static FormComponent adaptComponentForContainer(FormContainer container,
                                                           FormComponent component,
                                                           FormDesignerPanel designer)
    {
        LayoutController controller = designer.getLayoutController(container);
        return controller != null ? controller.getParentComponent(component)
                                  : component;
    }

    /**
     * If the value of {@code comp} is legal in {@code parent} this returns {@code comp}.
     * If required and confirmed by the user, {@code comp} will be wrapped in a
     * container that is legal in the given {@code parent} container.
     *
     * @param comp
     * @param parent
     * @param designer The designer used for the question and name generation
     * @return {@code comp} or the wrapped comp if wrapping is required.
     */
    public static FormComponent wrapInLayoutContainer(FormComponent comp,
                                                      FormContainer parent,
                                                      FormDesignerPanel designer)
    {
        // Wrapping only happens when the component needs the layout container and the parent is
        // not one. If the user says no, the component is returned unwrapped.
        if (isLayoutComponent(comp, designer) && !isLayoutTargetComponent(parent, designer)) {
            Class<?> layoutClass = getLayoutClass2(designer.getUIToolkit());
            String title = DesignerStrings.getString(DesignerStrings.addScrollPaneTitle);
            String message = DesignerStrings.getFormattedString(DesignerStrings.addScrollPaneMessage, new Object[] {
                    comp.getClassName(), layoutClass.getName() });
            if (!MessageDialog.showYesNoQuestion(designer, title, message))
                return comp; // Wrapping is rejected

            // The new container gets a generated name and the fallback layout class; the component
            // is added to it without constraints.
            FormContainer newContainer = new FormContainer(layoutClass.getName());
            String makeName = designer.getComponentCache().generateName(newContainer.getClassName());
            newContainer.setName(makeName);
            newContainer.setLayout(new FormLayoutManager(layoutClass));
            newContainer.add(comp);

            return newContainer;
        }

        return comp;
    }

    /**
     * Test if {@code comp} should be added to {@code parent}, however
     * is more suitable for another parent object. Asks the user for
     * confirmation.
     * @param comp
     * @param parent
     * @param designer The designer used for the question
     * @return {@code true} if the user confirmed, otherwise {@code false}.
     */
    public static boolean confirmWrapInContainer(FormComponent comp,
                                                 FormContainer parent,
                                                 FormDesignerPanel designer)
    {
        // Asks only when the component does not need the layout container but the parent is one.
        if (!isLayoutComponent(comp, designer) && isLayoutTargetComponent(parent, designer)) {
            String title = DesignerStrings.getString(DesignerStrings.removeScrollPaneTitle);
            String message = DesignerStrings.getFormattedString(DesignerStrings.removeScrollPaneMessage, new Object[] {
                    comp.getClassName(), comp.getName(), parent.getName() });
            return MessageDialog.showYesNoQuestion(designer, title, message);
        }
        return false;
    }

    private static boolean isLayoutComponent(FormComponent component,
                                             FormDesignerPanel designer)
    {
        Class<?> componentClass = designer.getToolkitSupport().loadClass(component.getClassName());
        // A class that cannot be resolved is never treated as a layout component.
        if (componentClass == null)
            return false;
        ComponentClassResolver classResolver =
                designer.getUIToolkit().createInstance(ComponentClassResolver.class);
        return classResolver.isSupported(componentClass);
    }

    private static boolean isLayoutTargetComponent(FormComponent container,
                                                   FormDesignerPanel designer)
    {
        Class<?> containerType =
                designer.getToolkitSupport().loadClass(container.getClassName());
        if (containerType == null )
            return false;
        return getLayoutClass2(designer.getUIToolkit()).isAssignableFrom(containerType);
    }
    private static Class<?> getLayoutClass2(DesignContext context)
    {
        ComponentClassResolver classResolver = context.createInstance(ComponentClassResolver.class);
        return classResolver.getFallbackClass();
    }
    /**
     * Finds components whose property refers to a certain object.
     *
     * @param model FormModel
     * @param prop FormProperty name of the property to check
     * @param ref The referenced name
     *
     * @return An array of FormComponents that refer to ref as value of prop.
     *         An empty array if none
     */
    public static FormComponent[] findComponentsByReference(FormModel model,
                                                            String prop,
                                                            String ref)
    {
        ArrayList<FormComponent> results = new ArrayList<>();
        collectReferencing(model.getRoot(), prop, ref, results);
        return results.toArray(new FormComponent[results.size()]);
    }
    private static void collectReferencing(FormComponent comp, String property,
                                           String ref, ArrayList<FormComponent> List)
    {
        Object value = comp.getProperty(property);
        // Only FormReference values match, compared by name. Results come in depth-first order,
        // with the menu bar before the children.
        FormReference formRef = value instanceof FormReference
                                ? (FormReference) value : null;
        String cmpRefKey = formRef != null ? formRef.getName() : null;
        if (cmpRefKey != null && cmpRefKey.equals(ref))
            List.add(comp);

        if (comp instanceof FormContainer) {
            FormContainer container = (FormContainer) comp;
            if (container.getMenuBar() != null)
                collectReferencing(container.getMenuBar(), property, ref, List);
            int cc = container.getComponentCount();
            for (int i = 0; i < cc; i++)
                collectReferencing(container.getComponent(i), property, ref, List);
        }
    }
    /**
     * Finds and clears references to the given component in the whole
     * component hierarchy of its form.
     *
     * @param comp The component to clear all references to.
     */
    static void clearReferencesTo(FormComponent comp)
    {
        FormModel model = comp.getModel();
        FormRoot compRoot = model.getRoot();

        String nOrg = comp.getName();
        clearReferences(compRoot, nOrg);
    }
    public static boolean clearReferences(FormObject comp, String nOrg)
    {
        boolean modRef = false;
        int refCnt = comp.getReferenceCount();
        if (refCnt > 0) {
            ArrayList<String> list = null;
            // getReferenceCount is an upper bound on matches, so the scan stops once that many
            // keys are found. Keys are collected first and cleared only after the iteration over
            // properties has ended.
            for (Map.Entry<String, Object> entry : comp.properties()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value instanceof FormReference
                    && nOrg.equals(((FormReference) value).getName()))
                {
                    if (list == null)
                        list = new ArrayList<>();
                    list.add(key);
                    if (--refCnt <= 0)
                        break;
                }
            }
            if (list != null) {
                for (String key : list)
                    comp.setProperty(key, null);
                modRef = true;
            }
        }

        if (comp instanceof FormContainer) {
            FormContainer fc = (FormContainer) comp;
            if (fc.getMenuBar() != null)
                modRef |= clearReferences(fc.getMenuBar(), nOrg);

            int cc = fc.getComponentCount();
            for (int j = 0; j < cc; j++)
                modRef |= clearReferences(fc.getComponent(j), nOrg);
        }
        return modRef;
    }
    public static FormContainer convertToContainer(FormComponent component,
                                                   BeanInfoEx bi,
                                                   DesignContext uiToolkit)
    {
        ComponentClassResolver uiClasses = uiToolkit.createInstance(ComponentClassResolver.class);
        Class<?> layoutClass = uiClasses.findLayoutClass(bi);
        return toContainer(component, layoutClass);
    }
    /**
     * Converts the given {@code FormComponent} into a container with the given
     * layout class and replaces it in its parent.
     *
     * @param component     The component which shall be converted to container.
     * @param layoutClass The layout class of the container.
     *
     * @return The converted component
     */
    public static FormContainer toContainer(FormComponent component, Class<?> layoutClass)
    {
        // The container keeps the class name, name, properties, auxiliary properties and events;
        // only the layout is new.
        FormContainer result = new FormContainer(component.getClassName());
        result.setName(component.getName());

        // Copy properties
        copyProperties(component, result);
        if (component.hasAuxiliary())
            copyProperties(component.auxiliary(), result.auxiliary());

        // Copy all events
        copyEvents(component, result);

        result.setLayout(new FormLayoutManager(layoutClass));
        // Replacement comes last because it needs the original still inside its parent.
        replaceComponent(component, result);
        return result;
    }

    /**
     * Copies the given component (name, properties, auxiliary properties and
     * events) and replaces it in its parent with the copy.
     */
    public static FormComponent copyComponent(FormComponent comp)
    {
        FormComponent result = new FormComponent(comp.getClassName());
        result.setName(comp.getName());
        copyProperties(comp, result);
        if (comp.hasAuxiliary())
            copyProperties(comp.auxiliary(), result.auxiliary());
        copyEvents(comp, result);
        replaceComponent(comp, result);

        return result;
    }
    /**
     * Copies all properties from one form object to another.
     *
     * @param source The given form object to obtain the properties from.
     * @param dest   The destination form object to add the properties to
     */
    public static void copyProperties(FormObject source, FormObject dest)
    {
        for (Map.Entry<String, Object> entry : source.properties())
            dest.setProperty(entry.getKey(), entry.getValue());
    }
    public static void copyEvents(FormComponent source, FormComponent dest)
    {
        for (FormEvent event : source.getEvents())
            dest.addEvent(new FormEvent(event));
    }
    public static void setPropertyIfChanged(FormObject object, String name, Object newValue)
    {
        Object currentValue = object.getProperty(name);
        // Leaves the object untouched when the old and new values are equal.
        if (!StringUtil.safeEquals(currentValue, newValue))
            object.setProperty(name, newValue);
    }
    public static void setPropertyWithDefaultIfChanged(FormObject object, String name,
                                                       Object newValue, Object defaultValue)
    {
        // The default is used when reading as well, so a missing property compares as its default.
        Object currentValue = object.getProperty(name, defaultValue);
        if (!StringUtil.safeEquals(currentValue, newValue))
            object.setProperty(name, newValue, defaultValue);
    }
    public static void replaceComponent(FormComponent original,
                                        FormComponent replacement)
    {
        FormContainer container = original.getParent();
        FormLayoutConstraints constraints = original.getConstraints();
        // The original must have a parent. Its index is taken before removal so the replacement
        // lands in the same slot.
        int indexOfOriginal = container.getComponentIndex(original);
        container.remove(indexOfOriginal);
        // Constraints are cloned so the replacement does not share a constraints object with the
        // removed original.
        container.add(replacement,
                constraints != null ? (FormLayoutConstraints) constraints.clone()
                                    : null,
                indexOfOriginal);
    }
    static boolean containsType(ModelChange[] changes, int type)
    {
        for (ModelChange change : changes)
            if (change.getType() == type)
                return true;
        return false;
    }
    /**
     * Modifies the name of a {@code FormComponent} so that it is
     * unique in the context of the given FormModel.
     * If the given component is a container, its children are handled the same way (using recursion).
     *
     * @param model FormModel  The FormModel is used to check names used by
     *              its components and binding groups.
     * @param comp  The {@code FormComponent} whose name is going to be made
     *              unique.
     */
    public static void makeNamesUnique(FormModel model, FormComponent comp, DesignContext uiToolkit)
    {
        makeNamesUnique(model, comp, null, uiToolkit);
    }
    public static void makeNamesUnique(FormModel model, FormComponent comp,
                                       HashMap<String, String> nameMap,
                                       DesignContext uiToolkit)
    {
        HashSet<String> takenNames = new HashSet<>();
        if (nameMap == null)
            nameMap = new HashMap<>();
        makeNameUnique(model, takenNames, comp, nameMap);
        ComponentClassResolver uiClasses = uiToolkit.createInstance(ComponentClassResolver.class);
        uiClasses.initProperties(comp, nameMap);
    }
    private static void makeNameUnique(FormModel model, HashSet<String> takenNames,
                                       FormComponent comp,
                                       HashMap<String, String> nameMap)
    {
        String orgName = comp.getName();
        // Names picked earlier in this same call are tracked in takenNames as well as checked
        // against the model. Without that, two components in one copied tree could receive the
        // same new name.
        if (orgName != null && (isNameUsed(model, orgName) || takenNames.contains(orgName))) {
            // Find unique name
            String base = orgName;
            int counter = 2;

            // If base name ends with digits like in "dec4", try the following
            // numbers first
            if (Character.isDigit(base.charAt(base.length() - 1))) {
                int strIdx = base.length() - 1;
                while (Character.isDigit(base.charAt(strIdx)))
                    strIdx--;
                try {
                    strIdx++;
                    counter = Integer.parseInt(base.substring(strIdx)) + 1;
                    base = base.substring(0, strIdx);
                } catch (NumberFormatException e) {}
            }
            String newName;
            while (isNameUsed(model, newName = base + counter)
                   || takenNames.contains(newName))
            {
                // Try next number
                counter++;
            }
            comp.setName(newName);
            takenNames.add(newName);
            // The old-to-new mapping is collected across the whole tree and passed to
            // initProperties at the end.
            if (nameMap != null)
                nameMap.put(orgName, newName);
        }
        if (comp instanceof FormContainer) {
            FormContainer fc = (FormContainer) comp;
            if (fc.getMenuBar() != null)
                makeNameUnique(model, takenNames, fc.getMenuBar(), nameMap);
            int cc = fc.getComponentCount();
            for (int j = 0; j < cc; j++)
                makeNameUnique(model, takenNames, fc.getComponent(j), nameMap);
        }
    }
    /**
     * Check if the given name already exists in the given form model. This
     * includes component and binding group names.
     *
     * @param name the name to check. Must not be {@code null}.
     */
    public static boolean isNameUsed(FormModel model, String name)
    {
        // A name is taken if a component or a binding group of the root uses it.
        return model.getFormComponent(name) != null
               || model.getRoot().getBindingGroup(name) != null;
    }
    static FormModel cloneModel(FormModel origModel, ClassLoader loader) throws MultiException
    {
        // Returns null when nothing is unresolved; callers must treat null as "no copy needed".
        // Otherwise the model is saved to memory and loaded again through the given loader.
        if (!hasUnresolvedValues(origModel.getRoot(), loader))
            return null;

        ByteArrayOutputStream out = new ByteArrayOutputStream(20000);
        FormSaver.save(origModel, out);
        return FormLoader.load(new ByteArrayInputStream(out.toByteArray()), loader);
    }
    static boolean hasUnresolvedValues(FormComponent comp, ClassLoader loader)
    {
        ComponentClassResolver componentResolver =
                getContentTypeOf(comp).createInstance(ComponentClassResolver.class);
        return hasUnresolvedValues(comp, loader, componentResolver);
    }
    private static boolean hasUnresolvedValues(FormComponent comp, ClassLoader loader,
                                               ComponentClassResolver componentResolver)
    {
        if (hasUnresolvedProperty(comp, loader, componentResolver))
            return true;
        if (comp.hasAuxiliary()
            && hasUnresolvedProperty(comp.auxiliary(), loader, componentResolver))
            return true;

        if (comp instanceof FormContainer) {
            FormContainer formCont = (FormContainer) comp;
            if (formCont.getMenuBar() != null
                && hasUnresolvedValues(formCont.getMenuBar(), loader, componentResolver))
                return true;

            int cc = formCont.getComponentCount();
            for (int i = 0; i < cc; i++)
                if (hasUnresolvedValues(formCont.getComponent(i), loader, componentResolver))
                    return true;
        }

        // Binding groups and their bindings are looked at only on the form root.
        if (comp instanceof FormRoot) {
            FormRoot root = (FormRoot) comp;
            int groupCount = root.getBindingGroupCount();
            for (int i = 0; i < groupCount; i++) {
                FormBindingGroup group = root.getBindingGroup(i);
                if (hasUnresolvedProperty(group, loader, componentResolver))
                    return true;
                int bindingCount = group.getBindingCount();
                for (int j = 0; j < bindingCount; j++)
                    if (hasUnresolvedProperty(group.getBinding(j), loader, componentResolver))
                        return true;
            }
        }
        return false;
    }
    private static boolean hasUnresolvedProperty(FormObject comp, ClassLoader loader,
                                                 ComponentClassResolver componentResolver)
    {
        if (comp.getPropertyCount() == 0)
            return false;

        for (Map.Entry<String, Object> property : comp.properties()) {
            Object value = property.getValue();
            if (componentResolver.isUnresolved(value, loader))
                return true;
        }
        return false;
    }
    public static SourceFile getJfdFile(SourceFile src)
    {
        return src.getParent().getChild(StringUtil.dropLastSegment(src.getName()).concat(".jfd"));
    }
    public static SourceFile getJavaFile(SourceFile srcRoot)
    {
        return srcRoot.getParent().getChild(StringUtil.dropLastSegment(srcRoot.getName()).concat(".java"));
    }
    public static SourceFile findSourceFile(FormElement cls, String name,
                                            boolean findInInner)
    {
        return findSourceFile(cls, name, findInInner, null, new ValueHolder<SourceFile>());
    }
    public static SourceFile findSourceFile(FormElement cls, String name,
                                            boolean findInInner,
                                            SourceFile nestedRoot,
                                            ValueHolder<SourceFile> srcRootHolder)
    {
        return findSourceFile(cls, new String[] { name }, findInInner,
                              nestedRoot, srcRootHolder);
    }
    public static SourceFile findSourceFile(FormElement cls, String[] names,
                                            boolean findInInner,
                                            SourceFile nestedRoot,
                                            ValueHolder<SourceFile> srcRootHolder)
    {
        // Reset first, so a search that finds nothing never leaves a stale source root behind.
        srcRootHolder.value = null;
        if (cls == null)
            return null;

        TypedName[] sourceClasses = cls.getTypedNames();

        // Source roots lying under nestedRoot take precedence over the declaration order of the
        // source classes.
        if (nestedRoot != null) {
            // check source roots related to the nested root first
            for (TypedName sourceClass : sourceClasses) {
                SourceFile sourceRoot = sourceClass.getOwner();
                if (FormUtils3.isAncestor(sourceRoot, nestedRoot)) {
                    SourceFile sourceFile = findSourceFileInEntry(sourceClass, names);
                    if (sourceFile != null) {
                        srcRootHolder.value = sourceRoot;
                        return sourceFile;
                    }
                }
            }
        }

        for (TypedName sourceClass : sourceClasses) {
            SourceFile sourceFile = findSourceFileInEntry(sourceClass, names);
            if (sourceFile != null) {
                srcRootHolder.value = sourceClass.getOwner();
                return sourceFile;
            }
        }

        if (findInInner) {
            // check descendants also
            FormElement[] descendants = FormUtils3.getDescendants(cls);
            for (FormElement descendant : descendants) {
                // Descendants are searched with findInInner off, so each descendant is tried only
                // itself, not its own descendants.
                SourceFile sourceFile = findSourceFile(descendant, names, false,
                                                       nestedRoot, srcRootHolder);
                if (sourceFile != null)
                    return sourceFile;
            }
        }
        return null;
    }
    private static SourceFile findSourceFileInEntry(TypedName sourceClass,
                                                    String[] names)
    {
        for (String name : names) {
            SourceFile result = resolveSourceFile(sourceClass, name);
            if (result != null)
                return result;
        }
        return null;
    }
    private static SourceFile resolveSourceFile(TypedName sourceClass, String name)
    {
        SourceFile sourceRoot = sourceClass.getOwner();
        String className = sourceClass.getName();
        if (className != null) {
            // Separators are turned into dots, and a dot in the path becomes ':', so the path can
            // be matched against the dotted class name. With className "com.x", the name
            // "com/x/Foo.java" maps to "com.x.Foo:java". That passes the prefix check, and the
            // name is cut to "Foo.java" (class name plus one separator removed).
            String javaFileName = name.replace('.', ':').replace('/', '.').replace('\\', '.');
            if (!javaFileName.startsWith(className))
                return null;
            name = name.substring(className.length() + 1);
        }
        try {
            SourceFile result = sourceRoot.resolve(name);
            return result.exists()
                   ? result
                   : null;
        } catch (IllegalStateException ex) {
            return null;
        }
    }
    public static String getSourceClassName(SourceFile root, FormElement element,
                                            boolean tryInner)
    {
        if (element == null)
            return null;

        TypedName[] sourceClasses = element.getTypedNames();

        // in this loop we will build the class name from its components
        StringBuilder result = new StringBuilder();
        SourceFile current = root;
        // Walks upward from root, prepending each directory name, until a directory is the owner
        // of one of the element's source classes; that entry's name then goes in front. If root
        // "b" lies under owner "a" whose entry name is "com", the result is "com.b".
        while (current != null) {
            // search the source roots of the element and get class name in the
            // correct source root
            for (TypedName sourceClass : sourceClasses) {
                if (current.equals(sourceClass.getOwner())) {
                    String name = sourceClass.getName();
                    if (name != null) {
                        if (result.length() > 0)
                            result.insert(0, '.');
                        result.insert(0, name);
                    }
                    // Returns null when the matching entry has no name and nothing was collected.
                    return result.length() > 0 ? result.toString() : null;
                }
            }

            if (result.length() > 0)
                result.insert(0, '.');

            result.insert(0, current.getName());

            current = current.getParent();
        }

        if (tryInner) {
            // check descendants also
            FormElement[] descendants = FormUtils3.getDescendants(element);
            for (FormElement descendant : descendants) {
                String className = getSourceClassName(root, descendant, false);
                if (className != null)
                    return className;
            }
        }
        return null;
    }
    public static String buildClassName(SourceFile rootDir, String packageName,
                                        SourceFile srcFile)
    {
        StringBuilder className = new StringBuilder();
        // Joins the names from srcFile up to, but not including, rootDir, then prefixes the
        // package. Package "p" and rootDir/x/Y give "p.x.Y". The result is null if both parts are
        // empty.
        for (SourceFile entry = srcFile; entry != null && !entry.equals(rootDir); entry = entry.getParent()) {
            if (className.length() > 0)
                className.insert(0, '.');
            className.insert(0, entry.getName());
        }
        if (packageName != null) {
            if (className.length() > 0)
                className.insert(0, '.');
            className.insert(0, packageName);
        }
        return className.length() > 0 ? className.toString() : null;
    }
    public static String getVariableName(FormComponent comp)
    {
        String variableName = comp.getAuxiliaryPropertyString(
                                      "JavaCodeGenerator.variableName", null);
        // The auxiliary variable name, when present, overrides the component name.
        return variableName != null ? variableName : comp.getName();
    }
    public static String getJavaClassName(FormComponent comp)
    {
        // The root never yields a class name, so the upward search always stops there.
        if (comp instanceof FormRoot)
            return null;

        String className =
                comp.getAuxiliaryPropertyString("JavaCodeGenerator.className",
                                                null);
        if (className != null)
            return className;

        FormContainer parent = comp.getParent();
        // A component without its own class name takes that of its nearest ancestor.
        return parent != null ? getJavaClassName(parent) : null;
    }
    public static void assignComponentNames(FormModel form)
    {
        new ComponentNameGenerator().assignNames(form);
    }
    public static FormComponent getOwningComponent(FormObject object)
    {
        if (object instanceof FormComponent)
            return (FormComponent) object;
        else if (object instanceof FormLayoutConstraints)
            return ((FormLayoutConstraints) object).getComponent();
        else if (object instanceof FormLayoutManager)
            return ((FormLayoutManager) object).getContainer();
        // Any other kind of object has no owning component.
        return null;
    }
    public static void validateJavaName(String javaName)
    {
        // The identifier check runs first, so a reserved word is reported only for names that are
        // valid identifiers.
        if (!IdentifierUtil.isIdentifier(javaName))
            throw new IllegalArgumentException(
                      DesignerStrings.getFormattedString(DesignerStrings.invalidIdentifierMessage,
                                                         new Object[] { javaName }));
        else if (IdentifierUtil.isReserved(javaName))
            throw new IllegalArgumentException(
                      DesignerStrings.getFormattedString(DesignerStrings.reservedWordMessage,
                                                         new Object[] { javaName }));
    }
    public static DesignContext getContentTypeOf(FormComponent component)
    {
        // Needs a component with a model.
        return ServiceLocator.getProviderOrDefault(component.getModel().getContentType());
    }
}
