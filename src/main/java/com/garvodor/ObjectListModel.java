/*
 * A DefaultListModel of plain objects that also implements FormEventHook.
 */
package com.garvodor;

import javax.swing.DefaultListModel;

class ObjectListModel extends DefaultListModel<Object> implements FormEventHook {
}
