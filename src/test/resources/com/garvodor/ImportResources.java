/*
 * Declares an empty public subclass of JPanel among the test resources.
 */
package com.garvodor;

public class ImportResources extends javax.swing.JPanel {
}
