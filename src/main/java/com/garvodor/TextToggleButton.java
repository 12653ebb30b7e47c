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
        super();
        this.host = host;
        // updateUI() and setText() already ran inside super(), before host was set
        updateUI();
        refreshText();
    }

    /**
    * Creates an toggle button that supports hiding or showing text.
    */
    TextToggleButton(PalettePanel host, String text, Icon icon) {
        // Same as above: updateUI() and setText() run inside super(), before host is set.
        super(text, icon);
        this.host = host;
        updateUI();
        refreshText();
    }

    @Override
    public void setText(String text) {
        // While super() runs, host is not yet set: the text is shown until refreshText().
        boolean showText = (host == null) || host.isShowItemNames();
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
    public boolean isFocusable() {
        // Never takes focus, so clicking it leaves the focus where it was (on the design canvas,
        // where Escape ends the add and marquee modes).
        return false;
    }

    @Override
    public void updateUI() {
	    	// Also called from the JToggleButton constructor, before host is set; the constructors
	    	// call it again.
	    	if (host != null)
	    		setUI(host.getLafCacheB());
    }
}
