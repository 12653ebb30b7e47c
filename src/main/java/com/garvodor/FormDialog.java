package com.garvodor;

import com.garvodor.annotations.DesignCreate;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.UIResource;

import net.miginfocom.layout.PlatformDefaults;
import net.miginfocom.layout.UnitValue;

/**
 * A generic dialog.
 *
 */
public class FormDialog
	extends JComponent
	implements ModelProvider, StringKeys
{
	static {
		KeyEventRedirector.initialize();
	}

	/**
	 * Design-time factory: no owner, the default content panel, fully initialized.
	 */
	@DesignCreate
	private static FormDialog createForDesign()
	{
		FormDialog dialog = new FormDialog(null);
		dialog.getDefaultContent();
		dialog.initDialog();
		return dialog;
	}

	/**
	 * Owns the real window; this component is its content and forwards title, default button and
	 * closing to it.
	 */
	private final DesignerDialog delegate;
	private boolean initialized = false;
	private String helpId;
	private int result = 0;
	/**
	 * Button id fired by Escape and by the delegate's cancel action; 1 is cancel.
	 */
	private int escapeButtonId = 1;
	private Runnable afterClose;

	private JComponent centerComponent;
	private JComponent northComponent;
	private JComponent westComponent;
	private JComponent eastComponent;
	private JComponent southComponent;
	private JComponent defaultContent;

	/**
	 * Keyed by button id; creating a button with an id already used replaces the earlier entry.
	 */
	private final HashMap<Integer,MnemonicButton> buttons = new HashMap<>();
	private EventListenerList listeners;
	private final ValidationMessages validationMessages = new ValidationMessages();

	public FormDialog(Component owner) {
		this(owner, DesignerState.getCurrentKey(), true);
	}

	public FormDialog(Component owner, String typeid) {
		this(owner, typeid, true);
	}

	public FormDialog(Component owner, boolean modalFrame) {
		this(owner, DesignerState.getCurrentKey(), modalFrame);
	}

	public FormDialog(Component owner, String typeid, boolean modalFrame) {
		delegate = DesignerState.getDefaultFactory().createEditor(owner, typeid, modalFrame, this);
	}

	public String getTitle() {
		return delegate.getTitle();
	}

	public void setTitle(String title) {
		delegate.setTitle(title);
	}

	public JButton getDefaultButton() {
		return delegate.getDefaultButton();
	}

	public void setDefaultButton(JButton defaultButton) {
		delegate.setDefaultButton(defaultButton);
	}

	/**
	 * Initializes and shows the dialog and returns the result.
	 *
	 * @return the result, see {@link #getResult()}
	 */
	public int showAndGetResult() {
		initDialog();
		delegate.display();
		return getResult();
	}

	/**
	 * Runs once; later calls return at once. Order: beforeInit, layout, default button,
	 * validation, keys, afterInit.
	 */
	public void initDialog() {
		if(initialized)
			return;
		initialized = true;

		beforeInit();

		// Closing the window goes through onButtonAction, so listeners can veto it and disabled
		// buttons block it.
		delegate.setCancelAction(() -> onButtonAction(escapeButtonId));

		// layout components
		layoutComponents(this);

		// find initial default button
		if(delegate.getDefaultButton() == null) {
			// Default button preference: OK (0), then close (2), then the first child of the
			// button bar, which must be a JButton.
			JButton defaultButton = findButton(0);
			if(defaultButton == null)
				defaultButton = findButton(2);
			if(defaultButton == null) {
				// otherwise try to use the first button
				if(southComponent != null)
					defaultButton = (JButton) southComponent.getComponent(0);
			}
			if(defaultButton != null)
				delegate.setDefaultButton(defaultButton);
		}

		// register buttons with the validation messages
		validationMessages.addDisabledComponent(findButton(0));
		validationMessages.addDisabledComponent(findButton(8));

		// invoke escape button if user presses escape
		registerKeyboardAction(
			e -> onButtonAction(escapeButtonId),
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
			JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// set up keyboard shortcuts for help
		if(hasHelp()) {
			// Both Help and F1 fire the help button id, registered only when help is available.
			ActionListener listener = e -> onButtonAction(9);
			registerKeyboardAction(
				listener,
				KeyStroke.getKeyStroke(KeyEvent.VK_HELP, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			registerKeyboardAction(
				listener,
				KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		}

		afterInit();

		// capture screen shots for help
		if(StringUtil.HELP_CAPTURE) {
			addComponentListener(new HelpCaptureListener(this));
		}
	}

	public static void printBounds(Window dialog) {
		int x = dialog.getX();
		int y = dialog.getY();
		int w = dialog.getWidth();
		int h = dialog.getHeight();

		if(VersionUtil.WINDOWS_10_OR_LATER) {
			// adjust for window insets
			int adjust = 1;
			if(ScaleUtils.getScaleFactor() >= 2f)
				adjust++;

			Insets insets = dialog.getInsets();
			x += insets.left - adjust;
			h -= insets.bottom - adjust;
			w -= (insets.left - adjust) + (insets.right - adjust);
		}

		System.out.println(dialog.getClass().getSimpleName() + ' ' + w + ',' + h + "   " + x + ',' + y);
	}

	protected void beforeInit() {
	}

	protected void afterInit() {
	}

	/**
	 * Each slot is created once here and kept for the getters below.
	 */
	void layoutComponents(Container contentPane) {
		contentPane.setLayout(new BorderLayout());

		// content
		if((northComponent = createNorthComponent()) != null) contentPane.add(northComponent, BorderLayout.NORTH);
		if((westComponent = createWestComponent()) != null) contentPane.add(westComponent, BorderLayout.WEST);
		if((eastComponent = createEastComponent()) != null) contentPane.add(eastComponent, BorderLayout.EAST);
		if((centerComponent = createContent()) != null) {
			// Only a missing or look-and-feel border is replaced; a border set by the application
			// is kept.
			if(centerComponent.getBorder() == null ||
				centerComponent.getBorder() instanceof UIResource)
			{
				centerComponent.setBorder(EmptyInsetsBorder.DIALOG_BORDER);
			}
			contentPane.add(centerComponent, BorderLayout.CENTER);
		}
		if((southComponent = createButtonBar()) != null) {
			if(southComponent.getBorder() == null ||
				southComponent.getBorder() instanceof UIResource)
			{
				// The first inset is zero, so the bar sits right under the content; the other
				// three come from MigLayout's platform dialog insets.
				southComponent.setBorder(new EmptyInsetsBorder(
					new UnitValue(0.0F, 0, null),
					PlatformDefaults.getDialogInsets(1),
					PlatformDefaults.getDialogInsets(2),
					PlatformDefaults.getDialogInsets(3)));
			}
			contentPane.add(southComponent, BorderLayout.SOUTH);
		}
	}

	protected JComponent createContent() {
		return defaultContent;
	}

	protected JComponent createNorthComponent() {
		return null;
	}

	protected JComponent createWestComponent() {
		return null;
	}

	protected JComponent createEastComponent() {
		return null;
	}

	protected JComponent createButtonBar() {
		ButtonBarBuilder builder = new ButtonBarBuilder();
		// The help button goes first, apart from the other buttons.
		if(hasHelp()) {
			builder.addButton(createButton(9, null));
			builder.gapUnrelated();
		}
		addButtons(builder);
		return builder.getPanel();
	}

	protected void addButtons(ButtonBarBuilder builder) {
		builder.pushRight();
		builder.addButtons(
			createButton(0, OK_TEXT),
			createButton(1, CANCEL_TEXT));
	}

	/**
	 * Variant with Apply: after OK and Cancel on Windows and Linux, leftmost on macOS.
	 */
	protected void addButtonsAlt(ButtonBarBuilder builder) {
		if(!VersionUtil.IS_MAC_OS_X) {
			// Win / Linux
			builder.pushRight();
			builder.addButtons(
				createButton(0, OK_TEXT),
				createButton(1, CANCEL_TEXT),
				createButton(8, APPLY_TEXT));
		} else {
			// macOS
			builder.addButton(createButton(8, APPLY_TEXT));
			builder.gapUnrelated();
			builder.pushRight();
			builder.addButtons(
				createButton(0, OK_TEXT),
				createButton(1, CANCEL_TEXT));
		}
	}

	/**
	 * Every button's action goes through onButtonAction. The help button (9) gets a HelpButton and
	 * is created with a null text id.
	 */
	protected JButton createButton(int buttonId, String stringId) {
		MnemonicButton button = (buttonId == 9) ? new HelpButton() : new MnemonicButton();
		button.setTextWithMnemonic(stringId);
		button.addActionListener(e -> onButtonAction(buttonId));
		buttons.put(buttonId, button);
		return button;
	}

	/**
	 * Returns only buttons currently inside this dialog; created but not added buttons yield null.
	 */
	protected JButton findButton(int buttonId) {
		JButton button = buttons.get(buttonId);
		return (button != null && SwingUtilities.isDescendingFrom(button, this)) ? button : null;
	}

	/**
	 * Hidden or disabled buttons block the action, but an id with no button in the dialog still
	 * dispatches. Any listener can veto.
	 */
	public void onButtonAction(int buttonId) {
		JButton button = findButton(buttonId);
		if(button != null && (!button.isVisible() || !button.isEnabled()))
			return;

		if(!fireButtonPressed(buttonId))
			return;

		dispatchButton(buttonId);
	}

	/**
	 * Ids not listed, such as Apply (8), are left to subclasses.
	 */
	protected void dispatchButton(int buttonId) {
		if(buttonId == 0)
			ok();
		else if(buttonId == 1)
			cancel();
		else if(buttonId == 2)
			close(2);
		else if(buttonId == 9)
			showHelp();
	}

	public void ok() {
		close(0);
	}

	public void cancel() {
		close(1);
	}

	public void showHelp() {
		if(hasHelp())
			MessageSink.getCurrent().showHelp(getHelpId());
	}

	public void close(int result) {
		// The result is set before closing, so showAndGetResult reads it after display returns.
		setResult(result);
		delegate.close();
		if(afterClose != null)
			afterClose.run();
	}

	public String getHelpId() {
		return helpId;
	}

	public void setHelpId(String helpId) {
		this.helpId = helpId;
	}

	/**
	 * Help needs both a help id and a MessageSink instance.
	 */
	private boolean hasHelp() {
		return getHelpId() != null && MessageSink.getCurrent() != null;
	}

	public int getResult() {
		return result;
	}

	protected void setResult(int result) {
		this.result = result;
	}

	int getEscapeButtonId() {
		return escapeButtonId;
	}

	void setEscapeButtonId(int escapeButtonId) {
		this.escapeButtonId = escapeButtonId;
	}

	/**
	 * Returns the component added to the {@link BorderLayout#CENTER} position
	 * of the dialog (i.e. the result of {@link #createContent()}).
	 *
	 * @return the center component
	 */
	public Container getCenterComponent() {
		return centerComponent;
	}

	/**
	 * Returns the component added to the {@link BorderLayout#NORTH} position
	 * of the dialog.
	 *
	 * @return the north component
	 */
	public JComponent getNorthComponent() {
		return northComponent;
	}

	/**
	 * Returns the component added to the {@link BorderLayout#WEST} position
	 * of the dialog.
	 *
	 * @return the west component
	 */
	public JComponent getWestComponent() {
		return westComponent;
	}

	/**
	 * Returns the component added to the {@link BorderLayout#EAST} position
	 * of the dialog.
	 *
	 * @return the east component
	 */
	public JComponent getEastComponent() {
		return eastComponent;
	}

	/**
	 * Returns the component added to the {@link BorderLayout#SOUTH} position
	 * of the dialog (usually the button bar).
	 *
	 * @return the south component
	 */
	public JComponent getSouthComponent() {
		return southComponent;
	}

	/**
	 * Packs the dialog window.
	 */
	public void pack() {
		delegate.pack();
	}

	/**
	 * Calls {@link #centerOnOwner(Component)} with this FormDialog component.
	 */
	public void centerOnParent() {
		centerOnOwner(this);
	}

	/**
	 * If the window/dialog that owns <em>component</em> (or <em>component</em> if it is already a window/dialog)
	 * is a FormDialog, lets its delegate bring it to front.
	 * Otherwise if such a dialog was found, it grows the dialog size so that at least the preferred
	 * size (of its content pane) is visible.
	 *
	 * @param component the component
	 */
	public static void centerOnOwner(Component component) {
		if(component == null)
			return;
		component = findDialogAncestor(component);
		if(component instanceof FormDialog)
			((FormDialog)component).delegate.bringToFront();
		else if(component instanceof JDialog)
			growToPreferredSize((JDialog)component);
	}

	/**
	 * Only grows, never shrinks. Example: 400x300 with preferred 500x200 becomes 500x300.
	 */
	static void growToPreferredSize(JDialog dialog) {
		dialog.validate(); // required to get preferredSize
		Dimension d = dialog.getPreferredSize();
		if(d.width > dialog.getWidth() || d.height > dialog.getHeight()) {
			dialog.setSize(new Dimension(
				Math.max(d.width, dialog.getWidth()),
				Math.max(d.height, dialog.getHeight())));
			dialog.validate();
		}
	}

	/**
	 * Requests focus for the given component in this dialog.
	 *
	 * @param request the component to focus
	 */
	public void requestFocus(Component request) {
		// the dialog keeps its content; a request made before it shows waits until it does
		if(isShowing())
			request.requestFocusInWindow();
		else
			runWhenVisible(request::requestFocusInWindow);
	}

	/**
	 * If the window/dialog that owns <em>component</em> (or <em>component</em> if it is already a window/dialog)
	 * is a FormDialog, calls {@link #requestFocus(Component)} on that FormDialog with <em>component</em>
	 * as argument. Otherwise calls {@link Component#requestFocusInWindow()} on <em>component</em>.
	 *
	 * @param component the component to focus
	 */
	public static void focusComponent(Component component) {
		Component dialog = findDialogAncestor(component);
		if(dialog instanceof FormDialog)
			((FormDialog)dialog).requestFocus(component);
		else
			component.requestFocusInWindow();
	}

	public static void focusLater(Component component) {
		EventQueue.invokeLater(() -> FormDialog.focusComponent(component));
	}

	/**
	 * Walks up to the first FormDialog or JDialog; returns null at any other window or at the top.
	 */
	private static Component findDialogAncestor(Component component) {
		while(!(component instanceof FormDialog || component instanceof JDialog)) {
			if(component instanceof Window)
				return null;
			component = component.getParent();
			if(component == null)
				return null;
		}
		return component;
	}

	/**
	 * Runs the runnable once, when the dialog has become visible.
	 */
	void runWhenVisible(Runnable runnable) {
		addHierarchyListener(new HierarchyListener() {
			@Override
			public void hierarchyChanged(HierarchyEvent e) {
				if((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing()) {
					removeHierarchyListener(this);
					runnable.run();
				}
			}
		});
	}

	public void setOkAction(Runnable ok) {
		delegate.setOkAction(ok);
	}

	public void runAfterClose(Runnable helper) {
		afterClose = helper;
	}

	//---- button events --------------------------------------------------------------------------

	/**
	 * Adds a {@link ButtonHandler} to the dialog.
	 *
	 * @param cb the listener
	 */
	public void addButtonListener(ButtonHandler cb) {
		if(listeners == null)
			listeners = new EventListenerList();
		listeners.add(ButtonHandler.class, cb);
	}

	/**
	 * Removes a {@link ButtonHandler} from the dialog.
	 *
	 * @param cb the listener
	 */
	public void removeButtonListener(ButtonHandler cb) {
		if(listeners != null)
			listeners.remove(ButtonHandler.class, cb);
	}

	/**
	 * EventListenerList stores class and listener pairs. They are walked from the last added; the
	 * first false vetoes, and the rest are not called.
	 */
	private boolean fireButtonPressed(int id) {
		if(listeners == null)
			return true;

		Object[] listenerList = listeners.getListenerList();
		for(int i = listenerList.length - 2; i >= 0; i -= 2) {
			if(listenerList[i] == ButtonHandler.class &&
				!((ButtonHandler)listenerList[i+1]).buttonPressed(this, id))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns the container used by the default implementation of {@link #createContent()}.
	 *
	 * @return the container used as content of the dialog
	 */
	public Container getDefaultContent() {
		// Created lazily, so the design-time factory gets a panel before initDialog.
		if(defaultContent == null) {
			defaultContent = new JPanel();
		}
		return defaultContent;
	}

	//---- ModelProvider --------------------------------------------------------------------------

	/**
	 * Returns the {@link ValidationMessages} object for this dialog.
	 *
	 * @return the {@link ValidationMessages} object for this dialog
	 */
	@Override
	public ValidationMessages getValidationMessages() {
		return validationMessages;
	}

	/**
	 * Finds the active {@link Window}.
	 * Tries the following (in the given order) to find the window:
	 * <ol>
	 * <li>passed owner component if it is a Window</li>
	 * <li>window ancestor of the passed owner component</li>
	 * <li>active window</li>
	 * </ol>
	 * Returns <code>null</code> if the found window is not visible.
	 *
	 * @param owner optional owner component
	 * @return the active window
	 */
	public static Window getActiveWindow(Component owner) {
		if(owner instanceof Window)
			return (Window)owner;

		Window activeWindow = (owner != null) ? SwingUtilities.windowForComponent(owner) : null;
		if(activeWindow == null) {
			KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
			activeWindow = kfm.getActiveWindow();
		}
		return (activeWindow != null && activeWindow.isVisible()) ? activeWindow : null;
	}

	/**
	 * Returns the title of the active window of given component (if it is a dialog or frame)
	 *
	 * @param component the component
	 * @return the title of the window, or <code>null</code> if there's no such window
	 */
	public static String getWindowTitle(Component component) {
		Window window = getActiveWindow(component);
		if(window instanceof Dialog)
			return ((Dialog)window).getTitle();
		if(window instanceof Frame)
			return ((Frame)window).getTitle();
		return null;
	}
}
