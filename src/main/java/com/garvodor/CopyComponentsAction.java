/*
 * Copies the selected form components into a new, standalone FormRoot and publishes that root
 * through ValueHub. Each clone is added with a cloned copy of its layout constraints, tagged with
 * the layout class of its original parent. The root also carries the originals' canvas bounds, a
 * weak reference to the first original, and the designer's i18n state and translations.
 * isApplicableFor keeps the form root out of the selection, and subclasses can hook onCopied,
 * which runs after the root is filled but before it is published.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

//---- class CopyComponentsAction ---------------------------------------

class CopyComponentsAction
	extends ComponentAction
{
	CopyComponentsAction(FormDesignerPanel designer) {
		super(designer, "copy-to-clipboard");
		DesignerStrings.addMenuEntry(this, DesignerStrings.copyBase);
		if(isSmallIconsEnabled()) {
			putValue(SMALL_ICON, ResourceIcons.getIcon(ResourceIcons.COPY));
			putValue("SmallDisabledIcon", ResourceIcons.getDisabledIcon(ResourceIcons.COPY));
		}
		// Cleared because perform only reads the form; the protected constructor leaves the
		// superclass setting unchanged.
		requireEditable = false;
	}

	/**
	 * Lets subclasses register under another action key without the copy menu entry or icons.
	 */
	protected CopyComponentsAction(FormDesignerPanel designer, String key) {
		super(designer, key);
	}

	@Override
	protected boolean isApplicableFor(FormComponent[] comps) {
		// Requires a non-empty selection that does not include the form root.
		return comps.length >= 1 && !ComponentUtils.containsRoot((FormSelectable[]) comps);
	}

	@Override
	public void perform(ActionEvent e, FormComponent[] comps) {
		// remove nested components
		comps = ComponentUtils.removeNestedComponents(comps);

		// create FormRoot for selection
		FormRoot root = new FormRoot();
		root.setProperty("toolkit", designer.getUIToolkit());
		root.setProperty("modelClassLoader", designer.getModel().getClassLoader());

		// copy components and add them to new FormRoot
		for(FormComponent comp : comps) {
			FormLayoutConstraints constraints = comp.getConstraints();
			if(constraints != null) {
				// The clone keeps the copied component from sharing a constraints object with the
				// original.
				constraints = (FormLayoutConstraints) constraints.clone();
				// Records the original parent's layout class, because the detached copy has no
				// parent layout to ask.
				constraints.setProperty("_layout", comp.getParent().getLayout().getLayoutClass());
			}

			root.add((FormComponent)comp.clone(), constraints);
		}

		// store original bounds and first selected component in root
		Rectangle[] origBounds = new Rectangle[comps.length];
		for(int i = 0; i < comps.length; i++)
			origBounds[i] = designer.getCanvasInternal().getBounds(comps[i]);
		root.setProperty("origBounds", origBounds);
		// A WeakReference, so the published root does not keep the original component reachable on
		// its own.
		root.setProperty("origSelection0", new WeakReference(comps[0]));

		// store i18n strings in root
		FormI18nManager i18nManager = designer.getI18nManager();
		root.setPropertyBoolean("i18n.enabled", i18nManager.isEnabled(), false);
		// Translations are gathered for the new root in the designer's current locale.
		root.setProperty("i18n.strings", i18nManager.getTranslationsMap(root, designer.getFormLocale()));

		// Runs after the root is complete and before it is published.
		onCopied(comps);

		// copy FormRoot to clipboard
		ValueHub.getInstance().setValue(root);
	}

	protected void onCopied(FormComponent[] comps) {
	}
}
