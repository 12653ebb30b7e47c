/*
 * Shows the JVM system properties as a two-column name and value table, with the keys sorted once
 * when the model is built.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.Properties;

import javax.swing.table.AbstractTableModel;

class SystemPropertiesTableModel
	extends AbstractTableModel
{
	private final Properties properties;
	private final String[] propertyKeys;

	SystemPropertiesTableModel()
	{
		// The live system Properties object is kept, so values are looked up at display time,
		// while the key list stays as it was built.
		properties=System.getProperties();
		propertyKeys=properties.keySet().toArray(new String[properties.size()]);
		// Sorting puts the rows in alphabetical order, so "java.version" comes before "os.name".
		Arrays.sort(propertyKeys);
	}

	@Override
	public String getColumnName(int column)
	{
		return((column==0)?MenuStrings.getString(MenuStrings.ABOUT_NAME_LABEL):MenuStrings.getString(MenuStrings.ABOUT_VALUE_LABEL));
	}

	@Override
	public int getColumnCount()
	{
		return(2);
	}

	@Override
	public int getRowCount()
	{
		return(propertyKeys.length);
	}

	@Override
	public Object getValueAt(int rowIndex,int columnIndex)
	{
		String propertyKey=propertyKeys[rowIndex];

		if(columnIndex==0)
		{
			return(propertyKey);
		}

		String propertyValue=properties.getProperty(propertyKey);
		return(StringUtil.escapeJavaString(propertyValue));
	}
}
