package com.garvodor;

import javax.swing.JPanel;

class TitledPanel
	extends JPanel
	implements Marker2
{
	TitledPanel(
		String title
	) {
		// Only the border carries the title. No layout is set, so JPanel's default FlowLayout
		// applies.
		setBorder(
			new TitleBorder(title)
		);
	}
}
