/*
 * Deletes the selected form components and binding groups from the designer's model; a selection
 * that contains the root does not apply. The components are reduced through
 * removeNestedComponents, and a form event is fired. Within a begin/end update bracket on the
 * layout controllers, each component is cleared from the designer, stripped of references, and
 * removed from its parent or its menu bar owner. Binding groups in the selection are then removed
 * from their roots.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.awt.event.ActionEvent;

class DeleteComponentsAction
	extends SelectableAction
{
	DeleteComponentsAction(final FormDesignerPanel designer) {
		super(designer, "delete");
		DesignerStrings.addMenuEntry(this, DesignerStrings.deleteBase);
		// The icons are set only when small icons are enabled.
		if (
			isSmallIconsEnabled()
		) {
			putValue(
				"SmallIcon",
               ResourceIcons.getIcon(
					ResourceIcons.DELETE
				)
			);
			putValue(
				"SmallDisabledIcon",
               ResourceIcons.getDisabledIcon(
					ResourceIcons.DELETE
				)
			);
		}
    }

    @Override
	protected boolean isApplicableFor(
		final FormSelectable[] objects
	) {
		// An empty selection is not applicable.
		return objects.length >= 1 &&
				!ComponentUtils.containsRoot(objects);
	}

    @Override
	public void performAction(
		final ActionEvent ev, FormSelectable[] objects
	) {
		FormComponent[] comps =
			ComponentUtils
				.getFormComponents(objects);
		comps =
			ComponentUtils
				.removeNestedComponents(
					comps
				);
		// The event is fired before anything is removed, and only when components remain.
		if (comps.length > 0)
			designer.fireFormEvent(
				ComponentOperation
					.ofComponents(comps)
			);

		// Layout controllers get beginUpdate() before any component leaves the model and endUpdate() after all
		// removals. Keep both calls around the removal loop.
		final LayoutController[] layotControllers =
			designer.getControllers(comps);
		for (final LayoutController layotController : layotControllers)
			layotController.beginUpdate();

		final FormModel model = designer.getModel();
		for (final FormComponent comp : comps) {
			// A FormRoot is never removed here, and components belonging to another model are
			// skipped.
			final boolean okForModelMatch =
				!(comp instanceof FormRoot);
			if (
				okForModelMatch &&
				comp.getModel() == model
			) {
				ModelAccessor
					.clearComponent(designer, comp);
				ComponentUtils
					.clearReferencesTo(comp);
				final FormContainer parent =
					comp.getParent();
				// Without a parent, the component is detached as its owner's menu bar when
				// getMenuBarOwner2 finds an owner. The cast expects a FormContainer.
				if (parent != null)
					parent.remove(comp);
				else
					if (
						ComponentUtils.getMenuBarOwner2(comp) != null
					)
						((FormContainer) comp)
							.getMenuBarOwner()
							.setMenuBar(null);
			}
		}

		// The scan runs only when the selected objects outnumber the components kept. For example,
		// three objects with two components left do enter the scan.
		if (objects.length > comps.length)
			for (final FormSelectable object : objects)
				if (object instanceof FormBindingGroup) {
					final FormBindingGroup binding =
						(FormBindingGroup) object;
					if (binding.getRoot() != null)
						binding.getRoot()
							.removeBindingGroup(binding);
				}

		for (final LayoutController layotController : layotControllers)
			layotController.endUpdate();
	}
}
