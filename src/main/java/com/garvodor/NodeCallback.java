/*
 * Callback that receives an array of component nodes and a wholeContainer flag.
 */
package com.garvodor;

interface NodeCallback {
    void handle(ComponentNode[] nodes, boolean wholeContainer);
}
