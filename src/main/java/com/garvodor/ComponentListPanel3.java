/*
 * Panel with three stacked rows: a header label, a titled content area and a footer label, with
 * texts looked up by StringTable ids. populate builds a PropertyPanel from the given entries,
 * shows it for the manifest parser, then titles the content area and puts the panel in its centre.
 */
package com.garvodor;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

class ComponentListPanel3 extends JPanel
{
	private JLabel headerLabel;
	private JPanel contentPanel;
	private JLabel footerLabel;

	ComponentListPanel3() {
		buildUi();

		headerLabel.setText( StringTable.getString( 1024 ) );
		footerLabel.setText( StringTable.getString( 1026 ) );
	}

	/**
	 * The content area's title is set here, not in the constructor, so it appears only once
	 * populate has run.
	 */
	final void populate( ManifestParser manifestParser, NamedValue2[] componentNodes ) {
		PropertyPanel propertiesPanel = new PropertyPanel();
		propertiesPanel.setBorder( EmptyInsetsBorder.PANEL_BORDER );
		propertiesPanel.setEntries( componentNodes );
		propertiesPanel.showProperties( manifestParser );

		contentPanel.setBorder( new TitledBorder( StringTable.getString( 1025 ) ) );
		contentPanel.add(propertiesPanel, BorderLayout.CENTER);
	}

	private void buildUi() {
		headerLabel = new JLabel();
		contentPanel = new JPanel();
		footerLabel = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			"[250:n,grow,fill]",
			"[center]"+
				"para[center]"+
				"para[center]"));
		add(headerLabel, "cell 0 0");

		//======== contentPanel ========
		{
			contentPanel.setLayout(new BorderLayout());
		}
		add(contentPanel, "cell 0 1");
		add(footerLabel, "cell 0 2");
	}
}
