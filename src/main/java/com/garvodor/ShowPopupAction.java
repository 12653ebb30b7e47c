/*
 * Action that opens a popup of event-binding actions for one component, placed just below the
 * parent of the control that fired it. When no actions result it shows an information message
 * instead, and it does nothing unless the firing control is displayable and showing.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
class ShowPopupAction
	extends DesignerAction
{
	final EventsNode target;

	public ShowPopupAction(EventsNode target) {

		super();

		this.target = target;

		ResourceStrings.applyLabels(this, 2053);
		putValue("DefaultAction", Boolean.TRUE);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		Component sourceComp = (Component) e.getSource();
		if (!sourceComp.isDisplayable() || !sourceComp.isShowing())
			return;

		EventBindingMenu menu = new EventBindingMenu(target.context,
				new FormComponent[]{target.component});
		menu.buildActions();

		if (menu.getActionCount() == 0) {
			// nothing to show for this component
			MessageDialog.showInformation(sourceComp,
				ResourceStrings.getString(2049),
				ResourceStrings.getFormattedString(2050,
					new Object[] { target.component.getClassName() }));
			return;
		}

		// The popup belongs to the enclosing PropertiesViewPanel; the point (0, parent height) in
		// the parent's coordinates is converted into it, putting the popup at the parent's lower
		// left corner.
		Container root = SwingUtilities.getAncestorOfClass(
			PropertiesViewPanel.class, sourceComp);
		Component invokedComp = sourceComp.getParent();
		Point popupPosition = SwingUtilities.convertPoint(invokedComp,
			0, invokedComp.getHeight(), root);

		FormGlobals.getContext().getViewHost().createPopupMenu(menu).show(
			root, popupPosition.x, popupPosition.y);
	}
}
