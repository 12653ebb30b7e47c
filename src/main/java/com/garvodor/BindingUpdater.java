/*
 * Collects property updates for form components and applies them once the designer panel is
 * showing. For each update the user chooses, in a dialog, whether to remove the property or move
 * its value to another name; each outcome is then logged. The first queued update schedules a
 * single deferred run, and later updates join the same list until that run takes it. A choice made
 * with the remember box is reused, without a dialog, for other updates with the same class and
 * property.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class BindingUpdater {
	final FormDesignerPanel owner;
	private ArrayList<ComponentValue> pendingUpdates;

	BindingUpdater(FormDesignerPanel owner) {
		this.owner = owner;
	}

	void queueUpdate(
		FormComponent component,
		String prop, Object value
	) {
		// A null list means no run is pending, so only the first update of a batch calls defer.
		if (pendingUpdates == null) {
			pendingUpdates = new ArrayList();
			FormGlobals.getContext()
				.defer(this::applyWhenShowing);
		}

		final ComponentValue item = new ComponentValue();
		item.component = component;
		item.name = prop;
		item.value = value;
		pendingUpdates.add(item);
	}

	/**
	 * If the panel is not showing, a ShowingListener is added to the owner and nothing is applied
	 * now.
	 */
	final void applyWhenShowing() {
		if (owner.isShowing())
			applyUpdates();
		else
			owner.addHierarchyListener(
				new ShowingListener(this)
			);
	}

	private void applyUpdates() {
		final ComponentValue[] updates =
			pendingUpdates.toArray(
				new ComponentValue[
					pendingUpdates.size()
				]
			);
		// Cleared before any dialog opens, so updates queued while dialogs are up start a new
		// batch with its own deferred run.
		pendingUpdates = null;

		final boolean[] shouldRemove =
			new boolean[updates.length];
		final String[] newNames =
			new String[updates.length];
		// Maps a key to the chosen new name, or to null for remove. containsKey separates a
		// remembered remove from a key that has not been seen.
		final Map<String, String> rememberedMapping =
			new HashMap();
		final String dialogTitle =
			(owner.getFile() != null)
				? DesignerStrings
					.getFormattedString(
						3584,
						owner.getFile()
							.getName()
					)
				: DesignerStrings.getString(DesignerStrings.unknownPropertyTitle);
		final ComponentPropertyPanel panel =
			new ComponentPropertyPanel(this);

		for (int i = 0; i < updates.length; i++) {
			final ComponentValue update =
				updates[i];

			// For example, class name "Foo" and property "bar" give the key "Foo#bar".
			final String key =
				update.component.getClassName() +
					"#" + update.name;
			if (rememberedMapping.containsKey(key)) {
				final String mappedName =
					rememberedMapping.get(key);
				if (mappedName != null)
					newNames[i] = mappedName;
				else
					shouldRemove[i] = true;
			}
			else {
				panel.setPropertyInfo(update);
				// On cancel neither array entry is set, so the second pass leaves the property
				// alone and only string 3586 is logged with its name and value.
				if (
					MessageDialog.showOkCancel(
						owner,
						dialogTitle,
						panel
					)
				) {
					if (
						panel.removeValueButton.isSelected()
					)
						shouldRemove[i] = true;
					else
						newNames[i] =
							(String)
								panel.propertyComboBox
									.getSelectedItem();

					// A choice is remembered only when the dialog was confirmed. A remove choice
					// stores null.
					if (
						panel.rememberCheckBox.isSelected()
					)
						rememberedMapping.put(
							key,
							newNames[i]
						);
				}
				else
					owner.logError(
						update.component.getName(),
						DesignerStrings
							.getString(3586),
						new Object[] {
							update.name,
							update.value
						},
						null
					);
			}
		}

		// Applies all choices only after every dialog has been answered.
		for (int i = 0; i < updates.length; i++) {
			final ComponentValue update =
				updates[i];
			if (shouldRemove[i]) {
				update.component.setProperty(
					update.name,
					null
				);
				owner.logError(
					update.component.getName(),
					DesignerStrings
						.getString(3587),
					new Object[] {
						update.name,
						update.value
					},
					null
				);
			}
			else
				if (
					shouldRemove[i] ||
					newNames[i] != null
				) {
					// Moves the value: read it under the old name, clear the old name, then set it
					// under the new name.
					final Object value =
						update.component.getProperty(
							update.name
						);
					update.component.setProperty(
						update.name,
						null
					);
					update.component.setProperty(
						newNames[i],
						value
					);
					owner.logError(
						update.component.getName(),
						DesignerStrings
							.getString(3588),
						new Object[] {
							update.name,
							newNames[i],
							update.value
						},
						null
					);
				}
		}
	}
}
