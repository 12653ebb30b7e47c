/*
 * Toggle button for tool bars that never takes focus and is styled for the current look and feel.
 * When given an action, it registers a listener on that action so the button's selected state
 * follows the action's "selected" property. It shows either the action's icon or, when there is
 * none, the action's name.
 */
package com.garvodor;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

public class ToolToggleButton extends JToggleButton {
    /**
     * Created once and reused; each action gets a new WeakPropertyListener that wraps it.
     */
    private PropertyChangeListener listener;
    /**
     * The wrapper added to the current action, kept so it can be removed when the action changes.
     * Neither field may get an initializer: super(action) calls setAction before field
     * initializers run, so an initializer would wipe the wrapper registered there.
     */
    private PropertyChangeListener registeredListener;

    public ToolToggleButton() {
        init();
    }

    public ToolToggleButton(Action action) {
        super(action);
        // Starts in the selected state of a SharedAction.
        if ((action instanceof SharedAction) && ((SharedAction) action).isSelected()) {
            setSelected(true);
        }
        init();
    }

    public ToolToggleButton(String text) {
        super(text);
        init();
    }

    public ToolToggleButton(Icon icon) {
        super(icon);
        init();
    }

    public ToolToggleButton(String text, Icon icon) {
        super(text, icon);
        init();
    }

    private void init() {
        if (LookAndFeelUtils.isWindowsLaf()) {
            setMargin(ToolButton.TOP_MARGIN_INSET);
        } else if (VersionUtil.IS_MAC_OS_X) {
            UiStyles.applySegmentedStyle(this);
        }
    }

    @Override // javax.swing.AbstractButton
    public void updateUI() {
        if (LookAndFeelUtils.isIntelliJLike()) {
            setUI(RolloverButtonUI.INSTANCE);
            return;
        }
        if (VersionUtil.IS_MAC_OS_X) {
            // Both client properties are removed while the new UI is installed and put back
            // afterwards, whether or not they were null.
            Object buttonType = getClientProperty("JButton.buttonType");
            Object segmentPos = getClientProperty("JButton.segmentPosition");
            putClientProperty("JButton.buttonType", null);
            putClientProperty("JButton.segmentPosition", null);
            super.updateUI();
            putClientProperty("JButton.buttonType", buttonType);
            putClientProperty("JButton.segmentPosition", segmentPos);
            return;
        }
        super.updateUI();
    }

    @Override // javax.swing.AbstractButton
    public void setAction(Action action) {
        Action old = getAction();
        if (old != null && this.registeredListener != null) {
            old.removePropertyChangeListener(this.registeredListener);
            this.registeredListener = null;
        }
        if (action != null) {
            if (this.listener == null) {
                this.listener = new SelectedPropertyListener(this);
            }
            this.registeredListener = new WeakPropertyListener(this.listener);
            action.addPropertyChangeListener(this.registeredListener);
        }
        super.setAction(action);
        if (action != null) {
            Object smallIcon = action.getValue(Action.SMALL_ICON);
            // EmptyIcon.EMPTY_ICON counts as no icon, so such an action shows its name; any other
            // icon is shown alone with the text cleared.
            if (smallIcon == null || smallIcon == EmptyIcon.EMPTY_ICON) {
                setIcon(null);
                setText((String) action.getValue(Action.NAME));
            } else {
                setText(null);
            }
        }
    }

    @Override // java.awt.Component
    public boolean isFocusable() {
        return false;
    }
}
