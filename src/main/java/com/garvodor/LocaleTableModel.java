package com.garvodor;

import java.util.Locale;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over locales. Subclasses define ordering, lookup by row or cell, used keys and
 * editability.
 */
abstract class LocaleTableModel extends AbstractTableModel {
	abstract void setUsedKeysOnly(boolean b);
	abstract int addLocale(Locale l1, Locale l2);
	abstract int removeLocale(Locale l);
	abstract Locale[] getLocales();
	abstract Locale getLocaleAt(int row);
	abstract boolean isKeyUsed(int row);
	abstract Locale getLocaleAt(int row, int column);
	abstract void refreshLocales();
}
