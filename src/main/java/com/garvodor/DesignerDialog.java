package com.garvodor;

import java.awt.Component;

import javax.swing.JButton;

/**
 * Abstraction of a dialog with title, default button, actions and content.
 */
public interface DesignerDialog
{
    String getTitle();

    void setTitle(String title);

    /**
     * Getter and setter for the button that acts as the dialog's default.
     */
    JButton getDefaultButton();

    void setDefaultButton(JButton b);

    /**
     * Each setter supplies the Runnable for that dialog action.
     */
    void setOkAction(Runnable action);

    void setCancelAction(Runnable action);

    void setHelpAction(Runnable action);

    void display();

    void close();

    void pack();

    void bringToFront();

    void setContent(Component component);
}
