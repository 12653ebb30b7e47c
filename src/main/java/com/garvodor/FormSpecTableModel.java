/*
 * Backs a five-column Swing table that edits an ordered list of JGoodies FormSpec entries, either
 * column specs or row specs as chosen by the constructor flag. Only the spec and alignment cells
 * are editable. An edit replaces the whole spec in the list rather than changing it. Edits,
 * inserts, removals and moves each fire the matching table event so attached views refresh.
 */
package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.FormSpec.DefaultAlignment;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Size;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for editing {@link FormSpec} arrays.
 */
class FormSpecTableModel
	extends AbstractTableModel
{
	private final ArrayList<FormSpec> specs = new ArrayList<FormSpec>();
	private final boolean columns;

	FormSpecTableModel(FormSpec[] specs, boolean flag) {
		this.specs.ensureCapacity(specs.length);
		for (FormSpec spec : specs) {
			this.specs.add(spec);
		}
		columns = flag;
	}

	/**
	 * Copies into a ColumnSpec or RowSpec array, so callers receive the concrete array type for
	 * the orientation being edited.
	 */
	FormSpec[] toSpecArray() {
		int size = specs.size();
		if (columns) {
			return specs.toArray(new ColumnSpec[size]);
		} else {
			return specs.toArray(new RowSpec[size]);
		}
	}

	@Override
	public String getColumnName(int column) {
		return FormSpecColumns.columnNames[column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return FormSpecColumns.columnClasses[column];
	}

	@Override
	public int getColumnCount() {
		return 5;
	}

	@Override
	public int getRowCount() {
		return specs.size();
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == 1 || column == 2;
	}

	@Override
	public Object getValueAt(int row, int column) {
		FormSpec spec = specs.get(row);
		switch (column) {
			case 0:
				// Column 0 shows a 1-based position rather than a stored value.
				return row + 1;
			case 1:
				return spec;
			case 2:
				return spec.getDefaultAlignment();
			case 3:
				return FormSpecCoder.encodeSize(spec.getSize(), true);
			case 4:
				return new Double(spec.getResizeWeight());
		}
		return null;
	}

	@Override
	public void setValueAt(Object newval, int row, int column) {
		FormSpec spec = specs.get(row);
		FormSpec newspec = null;
		switch (column) {
			case 1:
				// Column 1 receives a NamedValue2 wrapping the chosen spec, and that spec replaces
				// the row as is.
				newspec = (FormSpec) ((NamedValue2) newval).value;
				break;
			case 2:
				// An alignment change builds a new spec that keeps the old size and resize weight.
				newspec = createSpec((DefaultAlignment) newval, spec.getSize(), spec.getResizeWeight());
				break;
		}
		// Any other column leaves newspec null, so the list is unchanged and no event fires.
		if (newspec != null) {
			specs.set(row, newspec);
			fireTableRowsUpdated(row, row);
		}
	}

	private FormSpec createSpec(DefaultAlignment align, Size size, double weight) {
		if (columns) {
			return new ColumnSpec(align, size, weight);
		} else {
			return new RowSpec(align, size, weight);
		}
	}

	FormSpec getSpec(int i) {
		return specs.get(i);
	}

	void setSpec(int i, FormSpec spec) {
		specs.set(i, spec);
		fireTableRowsUpdated(i, i);
	}

	void insertSpec(int i, FormSpec spec) {
		specs.add(i, spec);
		fireTableRowsInserted(i, i);
	}

	void removeSpecs(int i, int j) {
		// Removes from the upper index downward so each removal leaves the lower indices still to
		// be removed in place. The range i..j is inclusive.
		for (int k = j; k >= i; k--) {
			specs.remove(k);
		}
		fireTableRowsDeleted(i, j);
	}

	// moves the specs i..j (inclusive) up by one row
	void moveSpecsUp(int i, int j) {
		// Each pass swaps k with k-1, which carries the spec above the range down to position j.
		// Example with i=2, j=3: [a,b,c,d] becomes [a,c,b,d], then [a,c,d,b]. This needs i of at
		// least 1.
		for (int k = i; k <= j; k++) {
			FormSpec temp = specs.get(k - 1);
			specs.set(k - 1, specs.get(k));
			specs.set(k, temp);
		}
		fireTableRowsUpdated(i - 1, j);
	}

	// moves the specs i..j (inclusive) down by one row
	void moveSpecsDown(int i, int j) {
		// Works from the bottom so the spec below the range rises to position i. Example with i=1,
		// j=2: [a,b,c,d] becomes [a,b,d,c], then [a,d,b,c]. This needs j+1 to be below the list
		// size.
		for (int k = j; k >= i; k--) {
			FormSpec temp = specs.get(k + 1);
			specs.set(k + 1, specs.get(k));
			specs.set(k, temp);
		}
		fireTableRowsUpdated(i, j + 1);
	}
}
