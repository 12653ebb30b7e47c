package com.garvodor;

import javax.swing.Icon;
import javax.swing.JToggleButton;

//class TextToggleButton ////////////////////////////////////////////////////////
//
/**
* A toggle button that supports either showing or hiding the text of the
* button.
*/

class TextToggleButton
    extends JToggleButton
{
    final PalettePanel host;
    //constructors ///////////////////////////////////////////////////////////////
    /**
    * Creates an toggle button that supports hiding or showing text.
    */
    TextToggleButton(PalettePanel host) {
        // set before super() because updateUI() already uses it
        this.host = host;
        super();
    }

    /**
    * Creates an toggle button that supports hiding or showing text.
    */
    TextToggleButton(PalettePanel host, String text, Icon icon) {
        // Same as above: updateUI() runs inside super() and reads host.
        this.host = host;
        super(text, icon);
    }

    @Override
    public void setText(String text) {
        boolean showText = host.isShowItemNames();
        super.setText(showText ? text : null);
        // The full text is kept so refreshText() can show it again when item names are turned back
        // on.
        putClientProperty("text", text);
        ButtonUtils.applyRaisedBorder(this,showText);
    }

    void refreshText() {
        boolean showText = host.isShowItemNames();
        super.setText(showText ? (String)getClientProperty("text") : null);
        ButtonUtils.applyRaisedBorder(this,showText);
    }

    @Override
    public void updateUI() {
	    	// Called from the JToggleButton constructor, which is why host is assigned before
	    	// super().
	    	setUI(host.getLafCacheB());
    }
}
