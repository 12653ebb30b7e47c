/*
 * Displays one log record from the owning dialog's table: its date, source method, formatted
 * message and stack trace. showRecord is the single entry point; it selects and scrolls the table
 * row, fills every field from the record at that row and enables the previous/next buttons from
 * the row's position. The navigation buttons compute their target from the table's current
 * selection, and the copy button hands the record last shown by showRecord back to the dialog.
 */
package com.garvodor;

import java.awt.Insets;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Date;
import java.util.logging.LogRecord;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * Error log view panel with details.
 */
class ErrorLogPanel
	extends JPanel
	implements HelpIdProvider
{
	/**
	 * Set only by showRecord and read by the copy button, so it stays null until a record has been
	 * shown.
	 */
	private LogRecord currentRecord;

	final ErrorLogDialog owner;
	private MnemonicLabel dateLabel;
	private JLabel dateValue;
	private MnemonicButton previousButton;
	private MnemonicButton nextButton;
	private MnemonicButton copyButton;
	private MnemonicLabel componentLabel;
	private JLabel componentValue;
	private MnemonicLabel messageLabel;
	private JScrollPane messageScroll;
	private CodeTextArea messageArea;
	private MnemonicLabel stackTraceLabel;
	private JScrollPane stackTraceScroll;
	private CodeTextArea stackTraceArea;

	ErrorLogPanel( ErrorLogDialog owner ) {
		this.owner = owner;

		initComponents();

		// Targets are relative to whatever row the table has selected at click time, so a row the
		// user picks directly in the table also becomes the base for navigation.
		previousButton.addActionListener( e -> showRecord( owner.table.getSelectedRow() - 1 ) );
		nextButton.addActionListener( e -> showRecord( owner.table.getSelectedRow() + 1 ) );
		copyButton.addActionListener( e -> owner.copyToClipboard( currentRecord ) );
	}

	/**
	 * The same row index selects the table row and fetches the record from the model, so it must
	 * be valid in both; it is used unconverted for each.
	 */
	void showRecord( int row ) {
		// select row
		owner.table.setRowSelectionInterval( row, row );
		owner.table.scrollRectToVisible( owner.table.getCellRect( row, 0, true ) );

		LogRecord record = owner.model.getRecord( row );
		currentRecord = record;

		String sourceMethod = record.getSourceMethodName();

		// update UI
		dateValue.setText( MessageFormat.format( "{0,date} {0,time}", new Date( record.getMillis() ) ) ); //$NON-NLS-1$
		// The source method name fills the component field; when it is null the localized "none"
		// text is shown instead of an empty label.
		componentValue.setText( (sourceMethod != null) ? sourceMethod : DesignerStrings.getString( DesignerStrings.noneLabel ) );
		messageArea.setText( ErrorLogDialog.formatter.formatMessage( record ) );

		Throwable thrown = record.getThrown();
		if ( thrown != null ) {
			// The trace is printed into an in-memory writer that starts at 200 chars and grows as
			// needed; records without a throwable show the "none" text instead.
			StringWriter sw = new StringWriter( 200 );
			thrown.printStackTrace( new PrintWriter( sw ) );
			stackTraceArea.setText( sw.toString() );
		} else
			stackTraceArea.setText( DesignerStrings.getString( DesignerStrings.noneLabel ) );

		// scroll to top
		messageArea.select( 0, 0 );
		// Collapsing the selection to offset 0 moves the caret to the start, so the scroll panes
		// show the top of the new text rather than keeping the previous position.
		stackTraceArea.select( 0, 0 );

		// enable/disable previous/next buttons
		previousButton.setEnabled( row > 0 );
		// With 5 rows, row 0 disables previous and row 4 (5 - 1) disables next; a single row
		// disables both.
		nextButton.setEnabled( row < owner.model.getRowCount() - 1 );
	}

	@Override
	public String getHelpId() {
		return "ui.error_log_view";
	}

	private void initComponents() {
		dateLabel = new MnemonicLabel();
		dateValue = new JLabel();
		previousButton = new MnemonicButton();
		nextButton = new MnemonicButton();
		copyButton = new MnemonicButton();
		componentLabel = new MnemonicLabel();
		componentValue = new JLabel();
		messageLabel = new MnemonicLabel();
		messageScroll = new JScrollPane();
		messageArea = new CodeTextArea();
		stackTraceLabel = new MnemonicLabel();
		stackTraceScroll = new JScrollPane();
		stackTraceArea = new CodeTextArea();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			// columns
			"[][grow,fill][fill]",
			// rows
			"[center][center][]unrel"
				+ "[][grow,fill]" ) );

		//---- dateLabel ----
		dateLabel.setTextWithMnemonic( "Date:" ); //$NON-NLS-1$
		// Column 0 holds labels, column 1 the values and grows, column 2 the buttons; row 4 is the
		// only growing row.
		add( dateLabel, "cell 0 0" );
		add( dateValue, "cell 1 0" );

		//---- previousButton ----
		previousButton.setIcon( IconLoader.getIcon( "com/formdev/toolkit/resources/actions/nav_up.png" ) ); //$NON-NLS-1$
		previousButton.setToolBarButton( true );
		previousButton.setToolTipText( "Previous Error" ); //$NON-NLS-1$
		// flowy plus the 1x3 span stacks the three buttons vertically in column 2 beside the date,
		// component and message rows.
		add( previousButton, "flowy,cell 2 0 1 3" );

		//---- nextButton ----
		nextButton.setIcon( IconLoader.getIcon( "com/formdev/toolkit/resources/actions/nav_down.png" ) ); //$NON-NLS-1$
		nextButton.setToolBarButton( true );
		nextButton.setToolTipText( "Next Error" ); //$NON-NLS-1$
		add( nextButton, "cell 2 0 1 3,gapy 0" );

		//---- copyButton ----
		copyButton.setToolBarButton( true );
		copyButton.setIcon( IconLoader.getIcon( "com/formdev/toolkit/resources/actions/copy.png" ) ); //$NON-NLS-1$
		copyButton.setToolTipText( "Copy to clipboard" ); //$NON-NLS-1$
		add( copyButton, "cell 2 0 1 3" );

		//---- componentLabel ----
		componentLabel.setTextWithMnemonic( "Component:" ); //$NON-NLS-1$
		add( componentLabel, "cell 0 1" );
		add( componentValue, "cell 1 1" );

		//---- messageLabel ----
		messageLabel.setTextWithMnemonic( "Message:" ); //$NON-NLS-1$
		add( messageLabel, "cell 0 2" );

		//======== messageScroll ========
		{

			//---- messageArea ----
			messageArea.setRows( 3 );
			messageArea.setEditable( false );
			messageArea.setTabSize( 4 );
			messageArea.setLineWrap( true );
			messageArea.setWrapStyleWord( true );
			messageArea.setMargin( new Insets( 0, 3, 0, 3 ) );
			messageScroll.setViewportView( messageArea );
		}
		add( messageScroll, "cell 1 2" );

		//---- stackTraceLabel ----
		stackTraceLabel.setTextWithMnemonic( "Exception Stack Trace:" ); //$NON-NLS-1$
		// Spans columns 0 and 1 and sits at the bottom of row 3, which follows an unrelated gap,
		// so it rests directly on the stack trace area.
		add( stackTraceLabel, "cell 0 3 2 1,aligny bottom,growy 0" );

		//======== stackTraceScroll ========
		{

			//---- stackTraceArea ----
			stackTraceArea.setRows( 15 );
			stackTraceArea.setColumns( 80 );
			stackTraceArea.setEditable( false );
			stackTraceArea.setTabSize( 4 );
			stackTraceScroll.setViewportView( stackTraceArea );
		}
		// Spans all three columns in the growing row, so extra panel height goes to the stack
		// trace.
		add( stackTraceScroll, "cell 0 4 3 1" );
	}
}
