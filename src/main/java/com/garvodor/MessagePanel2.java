package com.garvodor;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A licence message: the icon and title of the source, with a link component below.
 */
class MessagePanel2
	extends JPanel
{
	MessagePanel2( ActionSource source, String iconName, JComponent link ) {
		super( new BorderLayout( 0, 6 ) );
		add( new JLabel( source.getTitle(), IconLoader.getIcon( iconName ), JLabel.LEADING ), BorderLayout.CENTER );
		if( link != null )
			add( link, BorderLayout.SOUTH );
	}
}
