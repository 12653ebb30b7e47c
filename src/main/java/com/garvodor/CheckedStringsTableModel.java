/*
 * Builds a five-column table of the string entries found under the form model's root, so each
 * entry can be ticked and then written to a bundle. In key mode the rows are translatable
 * properties and the value column reads each property; otherwise the rows are messages resolved
 * for the current locale. The rows are sorted once in the constructor and paired by index with the
 * selected flags, which are the only editable cells. Changing the prefix or locale only refires
 * the table; applyChanges walks the ticked rows and writes their entries.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;

import java.util.Arrays;
import java.util.Locale;

import javax.swing.table.AbstractTableModel;

class CheckedStringsTableModel
	extends AbstractTableModel
{
	private final static int COL_SELECTED = 0;
	private final static int COL_NAME = 1;
	private final static int COL_PROPERTY = 2;
	private final static int COL_VALUE = 3;
	private final static int COL_KEY = 4;

	private final boolean useKeys;
	private final FormI18nManager resolver;
	private String keyPrefix = "";
	private Locale locale;

	/**
	 * Sorted once in the constructor and never reordered, so a row index addresses the same
	 * binding here and in selected.
	 */
	private KeyBinding[] rows;
	/**
	 * One flag per row, at the same index as rows; applyChanges skips every row whose flag is
	 * false.
	 */
	final boolean[] selected;

	CheckedStringsTableModel( boolean useKeys, FormDesignerPanel formDesignerEditor, String keyPrefix, Locale locale ) {
		this.useKeys = useKeys;
		this.resolver = formDesignerEditor.getI18nManager();
		this.keyPrefix = keyPrefix;
		this.locale = locale;

		// collect rows
		if (useKeys)
			this.rows = ValueUtils.collectTranslatableProperties( resolver.getModel().getRoot(), "", formDesignerEditor.getBeanInfoResolver(), formDesignerEditor.getProject() );
		else
			this.rows = ValueUtils.collectMessages( resolver.getModel().getRoot(), true);

		// sort rows
		Arrays.sort( rows, (r1, r2) -> {
			// sort by component name first
			int result = ValueUtils.getComponentName(r1.target).compareToIgnoreCase(
				ValueUtils.getComponentName(r2.target));
			if (result != 0)
				return result;

			// then sort by property name
			return r1.propertyName.compareToIgnoreCase(r2.propertyName);
		} );

		// Allocated after sorting so its length matches rows, and filled with true so every entry
		// starts ticked.
		this.selected = new boolean[rows.length];
		Arrays.fill( selected, true );
	}

	void setKeyPrefix( String prefix ) {
		this.keyPrefix = prefix;
		// The key column is built from the prefix, so all rows are refreshed rather than a single
		// cell.
		fireTableDataChanged();
	}

	void setLocale( Locale locale ) {
		this.locale = locale;
		fireTableDataChanged();
	}

	@Override
	public String getColumnName( int column ) {
		// Column 0 falls to the default and gets null, so the checkbox column has no header text.
		switch (column) {
			case COL_NAME: return LocalizationStrings.getString(LocalizationStrings.COLUMN_COMPONENT);
			case COL_PROPERTY: return LocalizationStrings.getString(LocalizationStrings.COLUMN_PROPERTY);
			case COL_VALUE: return LocalizationStrings.getString(LocalizationStrings.COLUMN_VALUE);
			case COL_KEY: return LocalizationStrings.getString(LocalizationStrings.COLUMN_KEY);
			default: return null;
		}
	}

	@Override
	public Class<?> getColumnClass( int column ) {
		// Reporting Boolean for column 0 lets JTable render and edit that column as a checkbox.
		return column == 0 ? Boolean.class : String.class;
	}

	@Override
	public int getColumnCount() {
		return 5;
	}

	@Override
	public int getRowCount() {
		return rows.length;
	}

	@Override
	public Object getValueAt( int row, int column ) {
		KeyBinding binding = rows[row];

		switch (column) {
			case COL_SELECTED:
				return selected[row];

			case COL_NAME:
				return binding.target;

			case COL_PROPERTY: {
				// Appends any array index to the property name, e.g. "items" with index 2 gives
				// "items[2]", then qualifies it with the layout's simple class name or the
				// binding's source path when those are present.
				String key = binding.propertyName;
				if (binding.arrayIndex >= 0)
					key += "[" + binding.arrayIndex + "]";

				if (binding.target instanceof FormLayoutConstraints) {
					FormLayoutManager layout = ((FormLayoutConstraints)binding.target).getLayout();
					if (layout != null) {
						Class<?> layoutClass = layout.getLayoutClass();
						if (layoutClass != null)
							key = StringUtil.qualifiedLabel(key, StringUtil.simpleNameOf(layoutClass.getName())).toString();
					}
				} else if (binding.target instanceof FormBinding) {
					String sourcePath = ((FormBinding)binding.target).getSourcePath();
					if (sourcePath != null)
						key = StringUtil.qualifiedLabel(key, sourcePath).toString();
				}
				return key;
			}

			case COL_VALUE:
				// Key mode reads the live property; a negative arrayIndex means a single string,
				// otherwise the whole string array is formatted.
				if (useKeys) {
					Object value = binding.target.getProperty( binding.propertyName );
					return binding.arrayIndex < 0
						? ValueUtils.getStringValue( binding.propertyName, value )
						: ValueUtils.formatStringArray( ValueUtils.getStringArrayValue( binding.propertyName, value ) );
				} else {
					try {
						if (binding.message instanceof FormMessage)
							return resolver.getMessage( (FormMessage) binding.message, locale );
						else if (binding.message instanceof FormMessageArray) {
							FormMessageArray array = (FormMessageArray) binding.message;
							int size = array.getLength();

							String[] retVal = new String[size];
							for(int idx = 0; idx < size; ++idx)
								retVal[idx] = resolver.getMessage( array.getMessage( idx ), locale );
							return ValueUtils.formatStringArray( retVal );
						}
						// neither message nor message array: show the key
					} catch (FormattedException ex) {
						return ValueUtils.quoteMissingKey(ex.getMessage());
					}
				}

			case COL_KEY:
				String key;
				// Key mode shows the prefix joined to the stored key, the same join that
				// applyChanges writes.
				if (useKeys)
					key = ValueUtils.joinWithSeparator(keyPrefix, binding.key, resolver.getProject() );
				else
					key = binding.message.getKey();

				// An array row shows its key with a range suffix, e.g. key "items" and index 3
				// give "items.[1...3]".
				if (binding.arrayIndex >= 0)
					return key + ".[1..." + binding.arrayIndex + "]";
				return key;
		}

		return null;
	}

	@Override
	public void setValueAt( Object value, int row, int column ) {
		// Only column 0 is editable, so the incoming value is the checkbox's Boolean.
		selected[row] = (Boolean) value;
		fireTableCellUpdated(row, column);
	}

	@Override
	public boolean isCellEditable( int row, int column ) {
		return column == 0;
	}

	/**
	 * Fetches the bundle and fallback bundle for the current locale once, then writes each ticked
	 * row. In key mode the key is prefixed, made unique through the generator and stored back into
	 * binding.key before writing; otherwise the message is written as is.
	 */
	void applyChanges() {
		LocalizedStrings bundle = resolver.getBundle((String) null, locale );
		LocalizedStrings fallbackBundle = resolver.getFallbackBundle((String) null, locale);
		UniqueNameGenerator nameGenerator =  useKeys ? resolver.createUA() : null;
		for (int row = 0; row < rows.length; row++) {
			if (!selected[row])
				continue;

			KeyBinding binding = rows[row];

			if (useKeys) {
				// change key
				binding.key = ValueUtils.joinWithSeparator(keyPrefix, binding.key, resolver.getProject());

				// translate key
				binding.key = ValueUtils.makeKeyUnique(binding.key, nameGenerator);

				// write key and default value
				ValueUtils.writeEntry(binding, resolver, bundle, fallbackBundle, "TODO" );
			} else {
				// write key and value
				ValueUtils.writeMessageEntry( binding, resolver, bundle );
			}
		}
	}
}
