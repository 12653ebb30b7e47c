/*
 * A SearchField for a PropertiesViewPanel whose border, reset on each updateUI, is empty without
 * margins, else LabelBorder(3, 3, 3, 3).
 */
package com.garvodor;

import javax.swing.BorderFactory;
import javax.swing.plaf.BorderUIResource;

class BorderedComponent
	extends SearchField
{
	final PropertiesViewPanel owner;

	BorderedComponent( PropertiesViewPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void updateUI() {
		super.updateUI();

		setBorder( new BorderUIResource( !isMarginEnabled() ? BorderFactory.createEmptyBorder()
			  : new LabelBorder( 3, 3, 3, 3 ) ) );
	}
}
