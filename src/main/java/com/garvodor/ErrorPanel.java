/*
 * A hyperlink label whose clicks open the event's action command as a URL through UrlOpener, and
 * which shows an error dialog with the message of any IOException. Every constructor delegates to
 * the matching HyperlinkLabel constructor and then calls init, so each instance gets the click
 * listener and is registered with the shared ToolTipManager.
 */
package com.garvodor;

import java.io.IOException;

import javax.swing.Icon;
import javax.swing.ToolTipManager;

/**
 * Hyperlink label that opens the clicked link's action command as a URL.
 */
public class ErrorPanel
    extends HyperlinkLabel
{
    public ErrorPanel() {
        init();
    }

    public ErrorPanel(String text) {
        super(text);
        init();
    }

    public ErrorPanel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
        init();
    }

    public ErrorPanel(Icon image) {
        super(image);
        init();
    }

    public ErrorPanel(Icon image, int horizontalAlignment) {
        super(image, horizontalAlignment);
        init();
    }

    public ErrorPanel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
        init();
    }

    private void init() {
        addClickListener(e -> {
            try {
                UrlOpener.openURL(e.getActionCommand());
            } catch(IOException ex) {
                MessageDialog.showError(ErrorPanel.this, null, ex.getMessage());
            }
        });
        ToolTipManager.sharedInstance().registerComponent(this);
    }
}
