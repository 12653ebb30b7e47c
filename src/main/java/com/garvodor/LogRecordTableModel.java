/*
 * Backs a log table with a growing list of LogRecords, shown as three columns: source method,
 * formatted message and exception summary. Rows are only appended in batches or removed all at
 * once, and each change fires the matching table event.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.logging.LogRecord;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for log records.
 *
 */
class LogRecordTableModel
	extends AbstractTableModel
{
	private static final int COLUMN_METHOD = 0;
	private static final int COLUMN_MESSAGE = 1;
	private static final int COLUMN_EXCEPTION = 2;
	private static final int COLUMN_UNUSED = 3;

	private final ArrayList<LogRecord> records = new ArrayList<LogRecord>();

	void addRecords( LogRecord[] records ) {
		// The insert event covers exactly the new rows. With 5 existing rows and 3 added, it fires
		// rows 5 to 7.
		int firstRow = this.records.size();

		this.records.ensureCapacity( firstRow + records.length );
		for( LogRecord record : records )
			this.records.add( record );

		fireTableRowsInserted( firstRow, this.records.size() - 1 );
	}

	void clear() {
		records.clear();
		fireTableDataChanged();
	}

	LogRecord getRecord( int rowIndex ) {
		return records.get( rowIndex );
	}

	@Override
	public String getColumnName( int columnIndex ) {
		switch( columnIndex ) {
			case COLUMN_METHOD:		return DesignerStrings.getString( DesignerStrings.componentColumn );
			case COLUMN_MESSAGE:	return DesignerStrings.getString( DesignerStrings.messageColumn );
			case COLUMN_EXCEPTION:	return DesignerStrings.getString( DesignerStrings.exceptionColumn );
			case COLUMN_UNUSED:	default:return null;
		}
	}

	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public int getRowCount() {
		return records.size();
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex ) {
		LogRecord rec = records.get( rowIndex );
		switch( columnIndex ) {
			case COLUMN_METHOD:
				return rec.getSourceMethodName();

			case COLUMN_MESSAGE:
				return ErrorLogDialog.formatter.formatMessage( rec );

			case COLUMN_EXCEPTION:
				Throwable thrown = rec.getThrown();
				if( thrown == null )
					return null;

				// Shows for example "IOException: disk full", or just the class name when the
				// exception has no message.
				String className = StringUtil.unqualifiedClassName( thrown.getClass() );
				String message = thrown.getMessage();
				return (message != null) ? className + ": " + message : className;
		}

		return null;
	}
}
