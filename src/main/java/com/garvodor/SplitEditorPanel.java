/*
 * Stacks a component tree panel above a properties panel in a vertical split pane that fills this
 * panel; both are built from the same designer panel.
 */
package com.garvodor;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The split editor panel
 */
public class SplitEditorPanel
    extends JPanel
{
	private final JSplitPane splitPane;
	private final ComponentTreePanel firstPanel;
	private final PropertiesViewPanel secondPanel;

	public SplitEditorPanel(FormDesignerPanel designPanel) {
		super(new BorderLayout());
		firstPanel = new ComponentTreePanel(designPanel);
		secondPanel = new PropertiesViewPanel(designPanel);

		// The top and bottom order follows the order of the constructor arguments.
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, firstPanel, secondPanel);
		splitPane.setResizeWeight(0.5); // distribute extra space equally

		add(splitPane, BorderLayout.CENTER);
	}
}
