package com.garvodor;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.WeakHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * <code>SharedAction</code> is an abstract <code>Action</code> class that
 * offers all the optional property features that <code>Action</code> does.
 * This class, in addition, offers some enhancements that are core to the
 * IDE: Actions can be obtained by class and, optionally, owner object.
 */
public abstract class SharedAction
    extends AbstractAction
{
    /**
     * Values for style.
     */
    public final static int ICON_MODE_NONE = 0;
    public static final int ICON_MODE_SMALL = 1;
	public static final int ICON_MODE_LARGE = 2;

    public static final String SMALL_ICON_STR_KEY = "SmallIconStr";
    public static final String SMALL_DISABLED_ICON_KEY = "SmallDisabledIcon";
    public static final String SMALL_DISABLED_ICON_STR_KEY = "SmallDisabledIconStr";

	/**
	 * configure() writes the literal "MnemonicIndexKey", which is the same text as this constant.
	 */
	public static final String MNEMONIC_INDEX_KEY = "MnemonicIndexKey";

	public static final String NAME_SELECTED_KEY = "NameSelected";

	public static final String BUTTON_GROUP_KEY = "ButtonGroup";


    //------------------------------------------------------------------------
    // Class members
    //------------------------------------------------------------------------

    /**
     * Cache of instances, allowing only one instance per class and owner.  Using this cache ensures that
     * only one instance of a given <code>SharedAction</code> class exists per owner, and that different
     * objects that use the given <code>SharedAction</code> class will receive the same object.
     */
    private static WeakHashMap<Object, HashMap<Class<? extends Action>, SharedAction>> actionCache =
    	new WeakHashMap<Object, HashMap<Class<? extends Action>, SharedAction>>();

    /**
     * Small icons are on by default only on Mac OS X. When they are on, actions without an icon
     * get EmptyIcon.EMPTY_ICON instead of null.
     */
    private static boolean smallIconsEnabled = VersionUtil.IS_MAC_OS_X;

    private static boolean smallDisabledIconsEnabled = false;

    /**
     * Held weakly because the action sits, as a value, in the weak-keyed cache under this owner. A
     * strong reference would keep its own key reachable.
     */
    private WeakReference<Object> ownerRef;

    private int style = 0;
    private boolean selected = false;

    //------------------------------------------------------------------------
    // Public static methods
    //------------------------------------------------------------------------

    /**
     * Get the default instance for this class of <code>SharedAction</code>.
     */
    public static synchronized SharedAction getShared(Class<? extends Action> actionClass) {
        // A null owner is a valid WeakHashMap key that is never cleared, so shared instances live
        // as long as this class.
        return getOrCreate(actionClass, null);
    }

    /**
     * Get, and if necessary create, the instance for this class of <code>SharedAction</code> and owner.
     */
    public static synchronized SharedAction getOrCreate(Class<? extends Action> actionClass, Object owner) {
    	// WeakHashMap matches owners with equals(), so equal owners share actions.
    	HashMap<Class<? extends Action>, SharedAction> ownerMap = actionCache.computeIfAbsent(owner, o -> new HashMap<>());

		SharedAction action = ownerMap.get(actionClass);
        if (action == null) {
            // Attempt to create the action
            try {
            	// actionClass needs a no-arg constructor and must be a SharedAction. Any
            	// failure, including the cast, is rethrown as IllegalArgumentException with only
            	// its text.
            	action = (SharedAction) actionClass.newInstance();
            	action.setOwner(owner);
                action.initialize();

				// Cached only after initialize() succeeds, so a failed creation is retried on the
				// next call.
				ownerMap.put(actionClass, action);
            } catch(Exception e) {
                throw new IllegalArgumentException(e.toString());
            }
        }

        return action;
    }


    //------------------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------------------

    /**
     * Creates a <code>SharedAction</code> without a name.
     */
    public SharedAction() {
        super();
    }

    /**
     * Creates a <code>SharedAction</code> with the specified name.
     *
     * @param name  the name (an action nickname)
     */
    public SharedAction(String name) {
        super(name);
    }

    /**
     * Creates a <code>SharedAction</code> with the specified name and small icon.
     *
     * @param name  the name (an action nickname)
     * @param icon  the small icon for this action
     */
    public SharedAction(String name, Icon icon) {
        super(name, icon);
    }

    /**
     * Creates a <code>SharedAction</code> with the specified name, icon and style.
     *
     * @param name  the name (an action nickname)
     * @param icon  the large or small icon for this action
     * @param style  the style of the icon for this action
     */
    public SharedAction(String name, Icon icon, int style) {
        super(name, icon);
        this.style = style;
    }

    /**
     * Creates a <code>SharedAction</code> with the specified style.
     *
     * @param style  the style (ICON_MODE_SMALL or ICON_MODE_LARGE)
     */
    public SharedAction(int style) {
        super();
        this.style = style;
    }

    //------------------------------------------------------------------------
    // Public methods

    public Object getOwner() {
        return ownerRef != null ? ownerRef.get() : null;
    }

    protected void setOwner(Object owner) {
        if (owner != null)
        	ownerRef = new WeakReference<Object>(owner);
        else
        	ownerRef = null;
    }

    public int getStyle() {
        return style;
    }

	protected void initialize() {
		 
    }

	public void configure(String text, String toolTip, String accelerator, String icon, String disabledIcon) {
		String label = null;

		if (text != null) {
			MnemonicText mnemonic = LookAndFeelUtils.parseMnemonic(text);

			label = mnemonic.text;
			putValue("Name", label);
			// A mnemonicChar of 0 means none. Mnemonics are never set on Mac OS X.
			if (mnemonic.mnemonic != 0 && !VersionUtil.IS_MAC_OS_X) {
				putValue("MnemonicKey", (int) mnemonic.mnemonic);
				putValue("MnemonicIndexKey", mnemonic.index);
			}
		}

		if (toolTip != null || label != null) {
			// Default tooltip is the label without a trailing ellipsis
			if (toolTip == null) {
				// Example: the label "Save As..." gives the tooltip "Save As".
				toolTip = label;
				if (toolTip != null && toolTip.endsWith("..."))
					toolTip = toolTip.substring(0, toolTip.length() - 3);
			}
			putValue("ShortDescription", toolTip);
		}

		if (accelerator != null) {
			KeyStroke stroke = KeyStroke.getKeyStroke(accelerator);
			if (stroke != null) {
				// Replace any CTRL modifier with the toolkit's menu shortcut modifier
				if ((stroke.getModifiers() & KeyEvent.CTRL_MASK) != 0) {
					int accelModifier = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
					if (accelModifier != KeyEvent.CTRL_MASK) {
						int newMods = (stroke.getModifiers() & ~(KeyEvent.CTRL_MASK | KeyEvent.CTRL_DOWN_MASK)) | accelModifier;
						stroke = KeyStroke.getKeyStroke(stroke.getKeyCode(), newMods, stroke.isOnKeyRelease());
					}
				}
				putValue("AcceleratorKey", stroke);
			}
		}

		setIconProperty(icon, SMALL_ICON, SMALL_ICON_STR_KEY, smallIconsEnabled ? EmptyIcon.EMPTY_ICON : null);

		if (smallDisabledIconsEnabled) {
			setIconProperty(disabledIcon, SMALL_DISABLED_ICON_KEY, SMALL_DISABLED_ICON_STR_KEY, null);
		}
	}

	private void setIconProperty(String iconPath, String iconKey, String iconStrKey, Icon defaultIcon) {
		Icon icon = null;
		if (iconPath != null) {
			// The path is stored even if the icon then fails to load.
			putValue(iconStrKey, iconPath);
			icon = IconLoader.getIcon(iconPath);
			// Icons under 16 scaled pixels in either dimension are wrapped in MinSizeIcon; at
			// scale 1 a 12x16 icon is wrapped.
			if (icon != null && (icon.getIconWidth() < ScaleUtils.scale(16) || icon.getIconHeight() < ScaleUtils.scale(16))) {
				icon = new MinSizeIcon(icon);
			}
		}
		putValue(iconKey, icon != null ? icon : defaultIcon);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		// No event fires when the value is unchanged, so the old value is always !selected.
		if (this.selected == selected)
			return;

		this.selected = selected;

		firePropertyChange("selected", !selected, selected);
	}

	/**
	 * Finds a frame typically displaying the sender of the given event, which
	 * thus often provides the context for executing the action.
	 */
	public static Window findWindow(ActionEvent event) {
		Object source = event.getSource();
		if (source == null || !(source instanceof Component)) {
			return null;
		}
		Component component = (Component) source;

		// Navigate back from a menu item over the popup-menu to the invoker component
		if (component instanceof JMenuItem) {
			// Climbs nested menus: a menu item's popup invoker may itself be a menu item, for
			// example a submenu. It stops at the first non-menu-item invoker, or at an item that
			// has no popup ancestor.
			do {
				Component parent = component.getParent();
				while (parent != null && !(parent instanceof JPopupMenu)) {
					parent = parent.getParent();
				}
				if (parent == null) {
					break;
				}
				component = ((JPopupMenu) parent).getInvoker();
			} while (component instanceof JMenuItem);
		}

		if (component instanceof Window) {
			return (Window) component;
		} else {
			return SwingUtilities.windowForComponent(component);
		}
	}

	public static boolean isSmallIconsEnabled() {
		return smallIconsEnabled;
	}

	public static void setSmallIconsEnabled(boolean enabled) {
		smallIconsEnabled = enabled;
	}

	public static boolean isSmallDisabledIconsEnabled() {
		return smallDisabledIconsEnabled;
	}

	public static void setSmallDisabledIconsEnabled(boolean enabled) {
		SharedAction.smallDisabledIconsEnabled = enabled;
	}
}
