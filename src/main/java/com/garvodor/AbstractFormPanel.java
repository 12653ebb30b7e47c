/*
 * Base for selectable form panels that are made sensitive as soon as they are constructed.
 */
package com.garvodor;

public abstract class AbstractFormPanel extends SelectableComponent
{
    protected AbstractFormPanel() {
        super();
        setSensitive(true);
    }


}
