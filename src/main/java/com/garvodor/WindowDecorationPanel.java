/*
 * Stands in for a top-level window in the designer: a panel with a drawn title border, an optional
 * menu bar on top and an empty content pane in the middle. The constructor listens to the window,
 * invokes an optional design-time method named by its bean info, and copies the title, resizable
 * state and, for frames, the icon into the border. propertyChange keeps the border in step with
 * later title, resizable and icon changes. dispose detaches the listener and disposes the window.
 */
package com.garvodor;

import com.garvodor.runtime.IntrospectorEx;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 * Panel that shows a top-level window in the designer, with a title bar
 * and a content pane for the window's content.
 */
public class WindowDecorationPanel extends JPanel implements TargetProvider, PropertyChangeListener {
	/**
	 * Property name whose changes replace the title bar icon.
	 */
	public static final String ICON_IMAGE_PROPERTY = "JFormDesigner.iconImage";

	final Class<?> targetClass;
	final Window window;
	private final WindowFrameBorder titleBar;
	private final WrapperPanel contentPanel;
	private JMenuBar menuBar;
	private final JPanel contentPane;

	static Component wrap(Window window) {
		return new WindowDecorationPanel(window);
	}

	WindowDecorationPanel(Window window) {
		super(new BorderLayout());

		targetClass = window.getClass();
		this.window = window;

		window.addPropertyChangeListener(this);
		try {
			// A no-argument method named by the bean info's design string is invoked on the
			// window; any failure, including a missing class, is ignored.
			String methodName = BeanInfoUtils.getDesignString(IntrospectorEx.getBeanInfoEx(targetClass));
			if (methodName != null)
				targetClass.getMethod(methodName).invoke(window);
		} catch (Exception | NoClassDefFoundError ex) {
			// ignore
		}

		contentPanel = new WrapperPanel(this);
		add(contentPanel, BorderLayout.CENTER);

		contentPane = new JPanel();
		contentPane.setOpaque(false);
		contentPanel.add(contentPane, BorderLayout.CENTER);

		// create titlebar and set title and icon
		if (window instanceof Dialog) {
			// Dialogs and frames get a title bar; any other window gets no border, and the title
			// getters fall back to fixed values.
			titleBar = new WindowFrameBorder(true);
			Dialog dialog = (Dialog) window;
			titleBar.setTitle(dialog.getTitle());
			// The title bar's active flag mirrors whether the window is resizable.
			titleBar.setActive(dialog.isResizable());
		} else if (window instanceof Frame) {
			titleBar = new WindowFrameBorder(false);
			Frame frame = (Frame) window;
			titleBar.setTitle(frame.getTitle());
			titleBar.setActive(frame.isResizable());
			titleBar.setIcon(frame.getIconImage());
		} else
			titleBar = null;

		if (titleBar != null)
			setBorder(titleBar);

		UiStyles.applyLayoutTweaks(window);
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// The title bar is a border rather than a child component, so it is told about
		// look-and-feel changes separately.
		if (titleBar != null)
			titleBar.updateUI();
	}

	/**
	 * Sets the menu bar in the top area under title bar.
	 *
	 * @param menuBar Menu bar to display, or null to have none.
	 */
	public void setMenuBar(JMenuBar menuBar) {
		// The old menu bar is removed first, so NORTH holds at most one.
		if (this.menuBar != null)
			remove(this.menuBar);

		this.menuBar = menuBar;

		if (menuBar != null)
			add(menuBar, BorderLayout.NORTH);
	}

	Container getContentPane() {
		return contentPane;
	}

	Window getWindow() {
		return window;
	}

	@Override
	public Object getTarget() {
		return window;
	}

	public Insets getContentInsets() {
		// For example, a 400x300 wrapper with the content pane at (10, 20) sized 380x260 gives
		// insets of top 20, left 10, bottom 20 and right 10.
		Rectangle panelBounds = contentPanel.getBounds();
		Rectangle contentBounds = contentPane.getBounds();
		return new Insets(contentBounds.y, contentBounds.x,
						  panelBounds.height - (contentBounds.y + contentBounds.height),
						  panelBounds.width - (contentBounds.x + contentBounds.width));
	}

    public String getTitle() {
        return titleBar != null ? titleBar.getTitle() : null;
    }

	public int getTitleJustification() {
		// Without a title bar the fallbacks are justification 2, offset 24, height 22 and the
		// panel's own font.
		return titleBar != null ? titleBar.getTitleJustification() : 2;
	}

    public Font getTitleFont() {
        return titleBar != null ? titleBar.getTitleFont() : getFont();
    }

	public int getTitleOffset() {
		return titleBar != null ? titleBar.getTitleOffset() : 24;
	}

	public int getTitleBarPreferredHeight() {
		return titleBar != null ? titleBar.getTitleHeight() : 22;
	}

	void dispose() {
		window.removePropertyChangeListener(this);
		window.dispose();
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		String name = e.getPropertyName();
		// Events without a property name carry nothing this panel shows.
		if (name == null)
			return;

		switch (name) {
			case "title":
				titleBar.setTitle((String) e.getNewValue());
				// Only the strip as tall as the border's top inset, where the title bar is drawn,
				// is repainted.
				repaint(0, 0, getWidth(), titleBar.getBorderInsets(this).top);
				break;

			case "resizable":
				titleBar.setActive((Boolean) e.getNewValue());
				repaint(0, 0, getWidth(), titleBar.getBorderInsets(this).top);
				break;

			case ICON_IMAGE_PROPERTY:
				titleBar.setIcon((Image) e.getNewValue());
				repaint(0, 0, getWidth(), titleBar.getBorderInsets(this).top);
				break;
		}
	}
}
