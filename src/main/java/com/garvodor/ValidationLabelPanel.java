/*
 * Shows one label per validation message from the ValidationMessages owner found when the panel is
 * added to a hierarchy. Change events from that owner are merged into one deferred updateLabels
 * call. updateLabels sorts the messages by the screen position of their components. Each label
 * gets a severity icon, and any {0} in the message is filled with the text of the JLabel that
 * labels the component. Existing labels are reused by index. A global focus listener dims every
 * label except the one whose source has focus.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;

public class ValidationLabelPanel
	extends JPanel
{
	/**
	 * Client property key that stores a label's source component; refreshFocusHighlight compares
	 * it against the focus owner.
	 */
	private static final String SOURCE_KEY = ValidationLabelPanel.class.getSimpleName() + '.' + "source";

	/**
	 * When true, messages whose owner is Status.MANDATORY_ERROR are not shown.
	 */
	private boolean hideDefaultMessages = true;

	/**
	 * Label i shows sorted message i. The list is null whenever no message is shown.
	 */
	private ArrayList<JLabel> labels;
	private ValidationMessages changeModel;
	/**
	 * Flag passed to invokeLaterOnce so only one update is queued at a time.
	 */
	private final BooleanHolder updateScheduler = new BooleanHolder();
	/**
	 * One shared task instance, so StringUtil.invokeLaterOnce can merge many change events into a
	 * single label update.
	 */
	private final Runnable updateLabelsTask = () -> {
		updateLabels();
	};

	public ValidationLabelPanel() {
		// BoxLayout needs the finished container as its target, so it can only be set after super
		// returns.
		super(null);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	public boolean isHideDefaultMessages() {
		return hideDefaultMessages;
	}

	public void setHideDefaultMessages(boolean hideDefaultMessages) {
		this.hideDefaultMessages = hideDefaultMessages;
	}

	@Override
	public void addNotify() {
		super.addNotify();

		// The owner is looked up only here; if none is found, changeModel stays null and
		// collectMessages returns null, so the panel stays empty.
		changeModel = ValidationMessages.findOwner(this);
		if( changeModel != null )
			changeModel.addChangeListener(changeHandler);

		// The listener sits on the global KeyboardFocusManager, so removeNotify must remove it or
		// the manager keeps a reference to this panel.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(
			"permanentFocusOwner", focusHandler);

		EventQueue.invokeLater(updateLabelsTask);
	}

	@Override
	public void removeNotify() {
		// Clearing changeModel makes any update still queued after removal find no messages.
		if( changeModel != null ) {
			changeModel.removeChangeListener(changeHandler);
			changeModel = null;
		}

		KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(
			"permanentFocusOwner", focusHandler);

		super.removeNotify();
	}

	private final ChangeListener changeHandler = e -> {
		// Many change events in a row lead to a single updateLabels call.
		StringUtil.invokeLaterOnce(updateScheduler, updateLabelsTask);
	};

	private final PropertyChangeListener focusHandler = e -> {
		refreshFocusHighlight();
	};

	private void updateLabels() {
		ComponentKey[] messages = collectMessages();
		if( messages == null ) {
			labels = null;
			// Removes and repaints only when labels are actually shown, so an already empty panel
			// is not revalidated.
			if( getComponentCount() > 0 ) {
				removeAll();
				revalidate();
				repaint();
			}
			return;
		}

		// Sorts top to bottom, then left to right. For example, two fields on the same row at x 10
		// and x 200 are listed in that order.
		Arrays.sort(messages, (m1, m2) -> {
			Component c1 = (Component) m1.getObject();
			Component c2 = (Component) m2.getObject();
			Point p1 = new Point();
			Point p2 = new Point();
			SwingUtilities.convertPointToScreen(p1, c1);
			SwingUtilities.convertPointToScreen(p2, c2);
			return (p1.y != p2.y) ? (p1.y - p2.y) : (p1.x - p2.x);
		});

		if( labels == null )
			labels = new ArrayList<>();

		for( int i = 0; i < messages.length; i++ ) {
			ValidationResult owner = messages[i].getOwner();
			Component source = (Component) messages[i].getObject();

			String labelText = getLabelText(source);
			String text = owner.getMessage();
			// Only messages with a {0} placeholder are formatted; if MessageFormat throws, the
			// unformatted message is kept.
			if(text.contains("{0}"))
				try { text = MessageFormat.format(text, labelText).trim(); } catch(IllegalArgumentException e) {}

			String iconName;
			// Severity 2 gets the warning icon, 4 the error icon, and any other value the info
			// icon.
			switch(owner.getSeverity()) {
				case 2: iconName = "com/formdev/toolkit/resources/dialog/message_warning.png"; break;
				case 4: iconName = "com/formdev/toolkit/resources/dialog/message_error.png"; break;
				default: iconName = "com/formdev/toolkit/resources/dialog/message_info.png"; break;
			}
			Icon icon = IconLoader.getIcon(iconName);

			JLabel label;
			// Labels are created only when there are more messages than before; existing ones just
			// get new text, icon and source.
			if( i >= labels.size() ) {
				label = new JLabel();
				labels.add(label);

				add(label);
			} else
				label = labels.get(i);

			label.setText(text);
			label.setIcon(icon);
			label.putClientProperty(SOURCE_KEY, source);
		}

		if( labels.size() > messages.length ) {
			// Removes from the end so that the remaining indices stay valid while the list
			// shrinks.
			for( int i = labels.size() - 1; i >= messages.length; i-- ) {
				remove(labels.get(i));
				labels.remove(i);
			}
		}

		refreshFocusHighlight();

		invalidate();
		revalidate();
		repaint();

		// Re-centres the enclosing dialog on its owner, since the label count may have changed the
		// size.
		FormDialog.centerOnOwner(this);
	}

	private void refreshFocusHighlight() {
		if( labels == null )
			return;

		// find component with focus
		int focusedIconIndex = -1;
		Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		if( focusOwner != null ) {
			// Scans from the end, so if two labels share a source, the higher index is
			// highlighted.
			for( int i = labels.size() - 1; i >= 0; i-- ) {
				JLabel l = labels.get(i);
				if( l.getClientProperty(SOURCE_KEY) == focusOwner ) {
					focusedIconIndex = i;
					break;
				}
			}
		}

		Color focusedIconForeground = UIManager.getColor("Label.foreground");
		// With no focused match, every label uses Label.foreground; otherwise the non-focused
		// labels get the disabled colour.
		Color normalIconForeground = (focusedIconIndex >= 0)
			? LookAndFeelUtils.getColorOrDefault("Label.disabledForeground", null, SystemColor.textInactiveText)
			: focusedIconForeground;

		// highlight label of component that has focus
		for( int i = labels.size() - 1; i >= 0; i-- ) {
			JLabel l = labels.get(i);
			Color iconForeground = (i == focusedIconIndex)
				? focusedIconForeground
				: normalIconForeground;

			// Reference comparison, so setForeground is skipped when the same colour object is
			// already set.
			if( l.getForeground() != iconForeground )
				l.setForeground(iconForeground);
		}
	}

	private ComponentKey[] collectMessages() {
		if( changeModel == null )
			return null;

		ComponentKey[] messages = changeModel.getMessages();
		if( messages.length == 0 )
			return null;

		ArrayList<ComponentKey> list = new ArrayList<>(messages.length);
		for( ComponentKey m : messages ) {
			ValidationResult owner = m.getOwner();
			String text = owner.getMessage();
			if( text == null )
				continue;

			// Identity check against the one MANDATORY_ERROR instance.
			if( hideDefaultMessages && owner == Status.MANDATORY_ERROR )
				continue;

			list.add(m);
		}
		if( list.isEmpty() )
			return null;

		// A new array is built only when something was filtered out; otherwise the array from
		// getMessages is returned.
		if( list.size() < messages.length )
			messages = list.toArray(new ComponentKey[list.size()]);

		return messages;
	}

	private String getLabelText(Component component) {
		JLabel label = findLabelFor(component);
		if( label == null )
			return "";

		String text = label.getText();
		// Strips a trailing colon, so a label "Name:" gives "Name".
		if( text.endsWith(":") )
			text = text.substring(0, text.length() - 1);
		return text;
	}

	private JLabel findLabelFor(Component component) {
		// For an editable combo box, the focused text field is its editor, and the label points at
		// the combo, so the search uses the combo.
		if( component instanceof JTextField && component.getParent() instanceof JComboBox )
			component = component.getParent();

		// Walks the ancestors up to and including the first Window, checking only the direct
		// children of each for a JLabel whose labelFor is the component.
		for(Container parent = component.getParent(); parent != null; parent = parent.getParent()) {
			int componentCount = parent.getComponentCount();
			for( int i = 0; i < componentCount; i++ ) {
				Component c = parent.getComponent(i);
				if( c instanceof JLabel && ((JLabel)c).getLabelFor() == component )
					return (JLabel) c;
			}

			if( parent instanceof Window )
				break;
		}
		return null;
	}
}
