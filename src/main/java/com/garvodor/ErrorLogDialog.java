/*
 * Collects log records into a table, fed by a handler that the constructor creates and registers
 * with the designer. addRecords appends each batch to the table model, updates the enabled state
 * of the copy-all, clear and record-properties actions, fires the showErrorLog property change and
 * later selects the new rows. copyToClipboard, clear, showRecordDialog and selectSourceComponents
 * all work on the table's records. selectSourceComponents maps the source method name of each
 * selected record to a form component and selects those components in the designer.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.util.HashSet;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Shows error log messages in a table.
 */
public class ErrorLogDialog
	extends JPanel
	implements DialogFrameContent
{
	/**
	 * Fired with null old and new values each time a non-empty batch of records is added.
	 */
	public static final String SHOW_ERROR_LOG_PROPERTY = "showErrorLog";

	/**
	 * A single formatter shared by all instances, used both for one record and for the copy-all
	 * text.
	 */
	static final SimpleFormatter formatter = new SimpleFormatter();

	private final FormDesignerPanel designer;
	final JTable table;
	final LogRecordTableModel model;

	private Handler logHandler;

	final ActionStub copyAllAction;
	final ClearLogAction clearAction;
	final LogRecordPropertiesAction recordPropertiesAction;

	public ErrorLogDialog(FormDesignerPanel designer) {
		super(new BorderLayout());

		this.designer = designer;

		// One listener object receives the table's mouse events, the table's selection changes and
		// the scroll pane's mouse events.
		final TableMouseListener listener = new TableMouseListener(this);

		copyAllAction = new ActionStub(this);
		clearAction = new ClearLogAction(this);
		recordPropertiesAction = new LogRecordPropertiesAction(this);

		model = new LogRecordTableModel();
		table = new JTable(model);
		BaseTable.configure(table);
		// The row height is computed by BaseTable.rowHeight here, and again in updateUI and
		// addNotify.
		table.setRowHeight(BaseTable.rowHeight(table));
		table.setDefaultRenderer(Object.class, new FormTableCellRenderer());
		table.addMouseListener(listener);
		table.getSelectionModel().addListSelectionListener(listener);
		final TableColumnModel cm = table.getColumnModel();
		// Preferred widths for the three columns are 50, 250 and 150 before ScaleUtils scaling.
		cm.getColumn(0).setPreferredWidth(ScaleUtils.scale(50));
		cm.getColumn(1).setPreferredWidth(ScaleUtils.scale(250));
		cm.getColumn(2).setPreferredWidth(ScaleUtils.scale(150));
		final JTableHeader tableHeader = table.getTableHeader();
		tableHeader.setDefaultRenderer(new HeaderCellRenderer());
		tableHeader.setReorderingAllowed(false);

		JScrollPane scrollPane = createScrollPane(table);
		// While the table is empty, the viewport shows the no-errors text.
		PaintingViewport.setPlaceholderText(scrollPane, DesignerStrings.getString(DesignerStrings.noErrorsLabel));
		scrollPane.addMouseListener(listener);

		add(scrollPane, BorderLayout.CENTER);

		// Registering the handler here means the designer's log reaches this panel from
		// construction on.
		designer.setLogHandler(getLogHandler());
	}

	protected JScrollPane createScrollPane(final JComponent view) {
		return FormGlobals.getContext().getViewHost().findScrollPane(view);
	}

	@Override
	public void updateUI() {
		super.updateUI();
		// The JPanel constructor calls updateUI before the table field is assigned, which is why
		// the null check is needed.
		if (table != null) {
			BaseTable.configure(table);
			table.setRowHeight(BaseTable.rowHeight(table));
		}
	}

	@Override
	public void addNotify() {
		table.setRowHeight(BaseTable.rowHeight(table));
		super.addNotify();
	}

	@Override
	public void configureFrame(DialogFrame dialog) {
		dialog.setTitle(DesignerStrings.getString(DesignerStrings.errorLogTitle));
		dialog.setIcon(IconLoader.load(DesignerStrings.getString(DesignerStrings.errorLogIcon)));
	}

	@Override
	public ActionGroup getToolBarActions() {
		return new ActionGroup(new Action[] {copyAllAction, clearAction,
			null, recordPropertiesAction});
	}

	public SharedAction getCopyAllAction() { return copyAllAction; }
	public SharedAction getClearAction() { return clearAction; }
	public SharedAction getSelectSourceAction() { return recordPropertiesAction; }

	/**
	 * Gets the log handler of this panel, creating it on first use.
	 */
	public Handler getLogHandler() {
		// Built once and kept, so later calls return the same handler that was passed to the
		// designer.
		if (logHandler == null) {
			logHandler = new BufferingLogHandler(this);
		}
		return logHandler;
	}

	void addRecords(LogRecord[] records)
	{
		// An empty batch changes nothing and fires no event.
		if (records.length == 0) {
			return;
		}

		// Read before the model grows, so it is the index of the first new row. With 3 rows and 2
		// new records, the later selection covers rows 3 to 4.
		final int firstNewRow = table.getRowCount();

		model.addRecords(records);

		updateActionStates();

		// notify listeners that log records were added
		firePropertyChange(SHOW_ERROR_LOG_PROPERTY, null, null);

		// select and reveal the new rows later on the event dispatch thread
		EventQueue.invokeLater(() -> {
			// Read when the queued task runs, so rows added in the meantime by another batch are
			// also included.
			final int lastNewRow = table.getRowCount() - 1;
			table.setRowSelectionInterval(firstNewRow, lastNewRow);
			// Scrolls the union of the first and last new cells into view, which reveals as much
			// of the new block as fits.
			table.scrollRectToVisible(
					table.getCellRect(firstNewRow, 0, true)
							.union(table.getCellRect(lastNewRow, 0, true)));
		});
	}

	/**
	 * Format log record(s) to a string and place it into the clipboard.
	 *
	 * @param record null to copy all records; or the selected record to copy
	 */
	void copyToClipboard(LogRecord record)
	{
		final String text;
		// With null, every model row is formatted and each one is followed by a newline.
		if (record != null) {
			text = formatter.format(record);
		} else {
			final StringBuilder sb = new StringBuilder(1000);
			for (int i = 0, n = model.getRowCount(); i < n; i++) {
				sb.append(formatter.format(model.getRecord(i)));
				sb.append('\n');
			}
			text = sb.toString();
		}

			final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			// Removes every carriage return, so only line feeds remain.
			final String cleanText = text.replaceAll("\r", ""); // clean up CRLF

			final StringSelection selection = new StringSelection(cleanText);
			// No clipboard owner is passed, so this panel gets no notice when the contents are
			// replaced.
			clipboard.setContents(selection, null);
	}

	public void clear() {
		// Updating the action states afterwards disables copy-all and clear once the log is empty.
		model.clear();
		updateActionStates();
	}

	public boolean isEmpty() {
		return model.getRowCount() == 0;
	}

	final void showRecordDialog(int row)
	{
		// Builds a new detail panel on each call and opens it at the given row.
		final ErrorLogPanel panel = new ErrorLogPanel(this);
		panel.showRecord(row);
		MessageDialog.showDialog(this,
				DesignerStrings.getString(DesignerStrings.errorPropertiesTitle),
				panel,
				0,
				new String[] {MessageDialog.CLOSE},
				0, 0);
	}

	final void updateActionStates()
	{
		// Copy-all and clear need at least one record; the properties action needs at least one
		// selected row.
		final boolean enabled = model.getRowCount() > 0;
		copyAllAction.setEnabled(enabled);
		clearAction.setEnabled(enabled);

		recordPropertiesAction.setEnabled(table.getSelectedRowCount() > 0);
	}

	final void selectSourceComponents()
	{
		final int[] rows = table.getSelectedRows();
		if (rows.length == 0) {
			return;
		}

		final FormModel formModel = designer.getModel();

		// A set, so several records from the same method add its component only once.
		final HashSet<FormComponent> components = new HashSet<>();
		for (int row : rows) {
			// The selected view row indices are used directly as model indices.
			final String sourceMethodName = model.getRecord(row).getSourceMethodName();
			if (sourceMethodName != null) {
				// Records without a source method name, or whose name matches no form component,
				// are skipped.
				final FormComponent component = formModel.getFormComponent(sourceMethodName);
				if (component != null) {
					components.add(component);
				}
			}
		}
		// If nothing matched, the designer's selection is left unchanged.
		if (components.isEmpty()) {
			return;
		}

		designer.selectComponents(components.toArray(new FormComponent[components.size()]), true);
		// Passes the designer's resulting selection to setSelection after selectComponents has
		// run.
		designer.setSelection(designer.getSelectedComponents());
	}

	@Override
	public void requestFocus() {
		// Focus is given to the table instead of the panel.
		table.requestFocus();
	}
}
