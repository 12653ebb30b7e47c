/*
 * Panel drawn with a titled border that shows the given title.
 */
package com.garvodor;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

class TitledPanel
	extends JPanel
	implements StandInComponent
{
	TitledPanel(
		String title
	) {
		setBorder(
			new TitledBorder(title)
		);
	}
}
