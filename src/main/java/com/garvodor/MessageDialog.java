package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import net.miginfocom.layout.PlatformDefaults;
import net.miginfocom.layout.UnitValue;
import net.miginfocom.swing.MigLayout;

/**
 * Message dialog for information, warning, error, etc.
 */
public class MessageDialog
	extends FormDialog
{
	public static final int NO_ICON = 0;
	public static final int INFORMATION_ICON = 1;
	public static final int WARNING_ICON = 2;
	public static final int ERROR_ICON = 3;
	public static final int QUESTION_ICON = 4;

	/** Button texts of the options (see StringKeys). */
	static final String OK = OK_TEXT;
	static final String CANCEL = CANCEL_TEXT;
	static final String CLOSE = CLOSE_TEXT;
	static final String YES = YES_TEXT;
	static final String NO = NO_TEXT;

	static final UnitValue maxWidth = new UnitValue( 350, UnitValue.LPX, null );
	static final UnitValue maxHeight = new UnitValue( 72, UnitValue.LPY, null );

	private JLabel iconLabel;
	private JComponent contentComponent;
	private Object message;
	private final String[] options;
	private final int defaultOptionIndex;
	private JButton[] optionButtons;
	boolean wrapText = true;

	/**
	 * Used to determine whether to use look&feel specific icons instead of application icons.
	 */
	private static boolean useSystemIcons;

	/**
	 * @return true if OK; false if Cancel or other
	 */
	public static boolean showOkCancel( Component parent, String title, Object message ) {
		return showDialog( parent, title, message, NO_ICON, new String[] { OK, CANCEL }, 0, 1 ) == 0;
	}
	public static boolean showOkCancelWithListener( Component parent, String title, Object message, ButtonHandler buttonListener ) {
		return showDialogWithListener( parent, title, message, NO_ICON, new String[] { OK, CANCEL }, 0, 1, buttonListener ) == 0;
	}
	public static boolean showOkCancelFormatted( Component parent, String title, String pattern, Object... arguments ) {
		return showOkCancel( parent, title, MessageFormat.format( pattern, arguments ) );
	}

	public static void showInformation( Component parent, String title, Object message ) {
		showDialog( parent, title, message, INFORMATION_ICON, new String[] { OK }, 0, 0 );
	}
	public static void showInformationFormatted( Component parent, String title, String pattern, Object... arguments ) {
		showInformation( parent, title, MessageFormat.format( pattern, arguments ) );
	}

	public static void showErrorWithException( Component parent, String title, String message, Throwable exception ) {
		// Without an exception there is nothing to show, so a plain information dialog is used
		// instead.
		if( exception == null ) {
			showInformation( parent, title, message );
			return;
		}
		showDialogWithListener( parent, title, message.concat( ErrorStrings.getString( ErrorStrings.STACK_TRACE_HINT ) ), ERROR_ICON,
			new String[] { OK, ErrorStrings.getString( ErrorStrings.STACK_TRACE_BUTTON ) }, 0, 0,
			( dialog, option ) -> {
				// Only the second button is handled here; it opens the stack trace and returns
				// false, while other buttons return true.
				if( option != 1 )
					return true;
				showException( dialog, exception );
				return false;
			} );
	}

	public static void showException( Component parent, Throwable exception ) {
		StringWriter out = new StringWriter( 2000 );
		exception.printStackTrace( new PrintWriter( out ) );
		String errorText = out.toString();

		JTextArea textArea = new CodeTextArea( out.toString(), 20, 80 );
		textArea.setEditable( false );
		textArea.setTabSize( 4 );

		// The null option splits the bar, putting copy on the left and OK on the right. OK, at
		// index 2, is both default and escape. Copy returns false after filling the clipboard.
		showDialogWithListener( parent, ErrorStrings.getString( ErrorStrings.STACK_TRACE_TITLE ), new JScrollPane( textArea ), NO_ICON,
			new String[] { ErrorStrings.getString( ErrorStrings.COPY_TO_CLIPBOARD ), null, OK }, 2, 2,
			( dialog, option ) -> {
				if( option != 0 )
					return true;
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents( new StringSelection( errorText ), null );
				return false;
			} );
	}

	public static void showWarning( Component parent, String title, Object message ) {
		showDialog( parent, title, message, WARNING_ICON, new String[] { OK }, 0, 0 );
	}
	public static void showWarningFormatted( Component parent, String title, String pattern, Object... arguments ) {
		showWarning( parent, title, MessageFormat.format( pattern, arguments ) );
	}

	public static void showError( Component parent, String title, Object message ) {
		showDialog( parent, title, message, ERROR_ICON, new String[] { OK }, 0, 0 );
	}
	public static void showErrorFormatted( Component parent, String title, String pattern, Object... arguments ) {
		showError( parent, title, MessageFormat.format( pattern, arguments ) );
	}

	/**
	 * @return true if OK; false if Cancel or other
	 */
	public static boolean showOkCancelQuestion( Component parent, String title, Object message ) {
		return showDialog( parent, title, message, QUESTION_ICON, new String[] { OK, CANCEL }, 0, 1 ) == 0;
	}
	public static boolean showOkCancelQuestionFormatted( Component parent, String title, String pattern, Object... arguments ) {
		return showOkCancelQuestion( parent, title, MessageFormat.format( pattern, arguments ) );
	}

	/**
	 * Like {@link #showOkCancelQuestion(Component, String, Object)},
	 * but with "Yes" instead of "OK" and "No" instead of "Cancel".
	 *
	 * @return true if Yes; false if No or other
	 */
	public static boolean showYesNoQuestion( Component parent, String title, Object message ) {
		return showDialog( parent, title, message, QUESTION_ICON, new String[] { YES, NO }, 0, 1 ) == 0;
	}
	public static boolean showYesNoQuestionFormatted( Component parent, String title, String pattern, Object... arguments ) {
		return showYesNoQuestion( parent, title, MessageFormat.format( pattern, arguments ) );
	}

	/**
	 * @return 3 if yes; 4 if no; 1 if cancel or other
	 */
	public static int showYesNoCancel( Component parent, String title, Object message ) {
		// Maps button index to result: 0 gives 3, 1 gives 4, and 2 or any other value gives 1.
		switch( showDialog( parent, title, message, QUESTION_ICON, new String[] { YES, NO, CANCEL }, 0, 2 ) ) {
			case 0: return 3;
			case 1: return 4;
			case 2: return 1;
		}
		return 1;
	}
	public static int showYesNoCancelFormatted( Component parent, String title, String pattern, Object... arguments ) {
		return showYesNoCancel( parent, title, MessageFormat.format( pattern, arguments ) );
	}

	/**
	 * Yes/No/Cancel options whose buttons get other texts and order on Mac OS X.
	 */
	private static final String[] YES_NO_CANCEL_OPTIONS = new String[] { YES, NO, CANCEL };

	/**
	 * Like {@link #showYesNoCancel(Component, String, Object)},
	 * but with Mac OS X specific button texts and order.
	 *
	 * @return 3 if yes; 4 if no; 1 if cancel or other
	 */
	public static int showYesNoCancelOptions( Component parent, String title, Object message ) {
		switch( showDialog( parent, title, message, QUESTION_ICON, YES_NO_CANCEL_OPTIONS, 0, 2 ) ) {
			case 0: return 3;
			case 1: return 4;
			case 2: return 1;
		}
		return 1;
	}
	public static int showYesNoCancelOptionsFormatted( Component parent, String title, String pattern, Object... arguments ) {
		return showYesNoCancelOptions( parent, title, MessageFormat.format( pattern, arguments ) );
	}

	public static void showFailure( Component parent, String title, String subject, ValidationResult result ) {
		if( title == null )
			title = ErrorStrings.getString( ErrorStrings.PROBLEM_TITLE );
		String message;
		if( subject == null )
			message = result.getMessage();
		else
			message = ErrorStrings.getFormattedString( ErrorStrings.PROBLEM_MESSAGE, subject, result.getMessage() );
		int icon = ERROR_ICON;
		// A warning gives a warning icon and an info an information icon; anything else gives the
		// error icon.
		if( result.getSeverity() == ValidationResult.SEVERITY_WARNING )
			icon = WARNING_ICON;
		else if( result.getSeverity() == ValidationResult.SEVERITY_INFO )
			icon = INFORMATION_ICON;
		showDialog( parent, title, message, icon, new String[] { OK }, 0, 0 );
	}

	/**
	 * Show dialog. This method returns when the dialog was closed.
	 *
	 * @return  index of the button that was pressed
	 */
	public static int showDialog(
		Component parent, String title, Object message, int messageType,
		String[] options, int defaultOption, int escapeButtonId )
	{
		return showDialogWithListener( parent, title, message, messageType, options, defaultOption, escapeButtonId, null );
	}

	/**
	 * Show dialog. This method returns when the dialog was closed.
	 *
	 * @param buttonListener to be called when a dialog button was pressed; may be null
	 * @return  index of the button that was pressed
	 */
	public static int showDialogWithListener(
		Component parent, String title, Object message, int messageType,
		String[] options, int defaultOption, int escapeButtonId,
		ButtonHandler buttonListener )
	{
		MessageDialog dlg = new MessageDialog( parent, title, message, messageType, options, defaultOption, escapeButtonId );
		if( buttonListener != null )
			dlg.addButtonListener( buttonListener );
		return dlg.showAndGetResult();
	}

	public MessageDialog(
		Component parent, String title, Object message, int messageType,
		String[] options, int defaultOption, int escapeButtonId )
	{
		super( parent );

		if( title != null )
			setTitle( title );
		this.options = options;
		defaultOptionIndex = defaultOption;
		// defaultOption must index a non-null entry of options; the focus code dereferences that
		// button.
		setEscapeButtonId( escapeButtonId );

		// set help topic
		if( message instanceof HelpIdProvider )
			setHelpId( ((HelpIdProvider)message).getHelpId() );

		// The message is needed only while initDialog() builds the content. It is nulled
		// afterwards so the dialog does not keep it.
		this.message = message;
		initDialog();
		this.message = null;

		// layout icon and message depending on type
		setIconForType( messageType );

		// Deferred until the dialog is shown. Focus moves to the default button only if nothing
		// has focus or another bar button has it; content fields keep their focus.
		runWhenVisible( () -> {
			EventQueue.invokeLater( () -> {
				// set default button
				JButton defaultButton = optionButtons[defaultOptionIndex];
				Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
				if( focusOwner == null ||
					 (focusOwner != defaultButton && SwingUtilities.isDescendingFrom( focusOwner , getSouthComponent() )) )
				{
					defaultButton.requestFocus();
				}
				setDefaultButton( defaultButton );
			} );
		} );
	}

	private void setIconForType( int messageType ) {
		switch( messageType ) {
			case INFORMATION_ICON:
				iconLabel.setIcon( useSystemIcons
					? UIManager.getIcon( "OptionPane.informationIcon" )
					: IconLoader.getIcon( "com/formdev/toolkit/resources/dialog/information.png" ) );
				break;
			case WARNING_ICON:
				iconLabel.setIcon( useSystemIcons
					? UIManager.getIcon( "OptionPane.warningIcon" )
					: IconLoader.getIcon( "com/formdev/toolkit/resources/dialog/warning.png" ) );
				break;
			case ERROR_ICON:
				iconLabel.setIcon( useSystemIcons
					? UIManager.getIcon( "OptionPane.errorIcon" )
					: IconLoader.getIcon( "com/formdev/toolkit/resources/dialog/error.png" ) );
				break;
			case QUESTION_ICON:
				iconLabel.setIcon( useSystemIcons
					? UIManager.getIcon( "OptionPane.questionIcon" )
					: IconLoader.getIcon( "com/formdev/toolkit/resources/dialog/question.png" ) );
				break;
			case NO_ICON:
			default:
				iconLabel.setVisible( false );
				break;
		}
	}

	@Override
	protected JComponent createContent() {
		// create panel
		JPanel content = new DialogContentPanel( this, new MigLayout( "insets 0,hidemode 3", "[]0[grow]" ), false );

		// create message
		int messageLines = addMessage( content, message );
		// The icon spans all message rows, and at least one row is needed for it.
		if( messageLines == 0 )
			messageLines = 1; //for icon

		// create icon
		iconLabel = new JLabel();
		content.add( iconLabel, "cell 0 0 1 "+messageLines+",aligny top,gapright unrel" );

		// create extra component
		contentComponent = createExtraComponent();
		if( contentComponent != null )
			content.add( contentComponent, "cell 0 "+messageLines+" 2 1,pushy,grow" );

		return content;
	}

	/** @return number of lines */
	private int addMessage( JPanel content, Object message ) {
		// ensure that message is not null and wrap Components in an Object[]
		if( message instanceof Component ) {
			message = new Object[] { (Component) message };
			wrapText = false;
		} else if( !(message instanceof String) && !(message instanceof Object[]) )
			message = String.valueOf( message );

		if( message instanceof String ) {
			LabelTextArea messageComp = new LabelTextArea();
			messageComp.setText( (String) message );
			content.add( messageComp, "cell 1 0,growx,aligny top" );
			return 1;
		}

		if( message instanceof Object[] ) {
			Object[] messageComps = (Object[]) message;
			// Each element gets row i. Elements that are neither String nor Component are skipped
			// but still use a row, as the returned length counts them.
			for( int i = 0; i < messageComps.length; i++ ) {
				Component comp = null;
				if( messageComps[i] instanceof String )
					comp = new LabelTextArea( (String) messageComps[i] );
				else if( messageComps[i] instanceof Component )
					comp = (Component) messageComps[i];

				if( comp != null ) {
					net.miginfocom.layout.CC cc = new net.miginfocom.layout.CC().cell( 1, i );
					// Panels, scroll panes and color choosers push and fill both ways; text
					// components only widen.
					if( comp instanceof JPanel || comp instanceof JScrollPane || comp instanceof JColorChooser )
						cc.pushY();
					if( comp instanceof LabelTextArea || comp instanceof JTextComponent || comp instanceof JPanel ||
						 comp instanceof JScrollPane || comp instanceof JColorChooser )
						cc.growX();
					if( comp instanceof LabelTextArea || comp instanceof JPanel || comp instanceof JScrollPane || comp instanceof JColorChooser )
						cc.growY();
					content.add( comp, cc );
				}
			}
			return messageComps.length;
		}

		// Reached only for an empty array, which yields 0 rows.
		return 0;
	}

	/**
	 * Called by {@link #createContent()} to create an extra component.
	 * This implementation does nothing and returns null.
	 * <p>
	 * To be implemented by subclasses.
	 *
	 * @return extra component or null
	 */
	protected JComponent createExtraComponent() {
		return null;
	}

	@Override
	protected void addButtons( ButtonBarBuilder builder ) {
		// create option buttons
		optionButtons = new JButton[options.length];
		// Null options get no button, so the button indices stay equal to option indices.
		for( int i = 0; i < options.length; i++ )
			optionButtons[i] = (options[i] != null) ? createButton( i, options[i] ) : null;

		// create button bar
		if( options == YES_NO_CANCEL_OPTIONS && PlatformDefaults.getCurrentPlatform() == PlatformDefaults.MAC_OSX ) {
			// in order to avoid "Yes, No, Cancel" on Mac OS X modify the button texts and order the buttons
			optionButtons[0].setText( ErrorStrings.getString( ErrorStrings.SAVE ) );
			optionButtons[1].setText( ErrorStrings.getString( ErrorStrings.DONT_SAVE ) );

			builder.pushRight();
			builder.addButton( optionButtons[1] );
			builder.gap( "20" );
			builder.addButton( optionButtons[2] );
			builder.gapRelated();
			builder.addButton( optionButtons[0] );
			focusLater( optionButtons[0] );
		} else {
			int alignLeft = 0;
			for( int i = 0; i < options.length; i++ ) {
				// a null option separates the buttons before it from the following ones
				if( options[i] == null ) {
					layoutButtonRange( builder, alignLeft, i - 1, true );
					alignLeft = i + 1;

					builder.pushRight();
					builder.gapRelated();
				}
			}
			// With no null option, leading glue right-aligns all buttons.
			if( alignLeft == 0 )
				builder.pushRight();
			layoutButtonRange( builder, alignLeft, options.length - 1, false );
		}
	}

	private void layoutButtonRange( ButtonBarBuilder builder, int from, int to, boolean separately ) {
		if( separately ) {
			for( int i = from; i <= to; i++ ) {
				if( i > from )
					builder.gapRelated();
				builder.addButton( optionButtons[i] );
			}
		} else {
			// The gridded group gets equal-width buttons; an empty range (from > to) gives an
			// empty array.
			JButton[] buttons = new JButton[to - from + 1];
			System.arraycopy( optionButtons, from, buttons, 0, buttons.length );
			builder.addButtons( buttons );
		}
	}

	@Override
	protected JButton findButton( int buttonId ) {
		// Out-of-range IDs and null options both give null.
		return (optionButtons != null && buttonId >= 0 && buttonId < optionButtons.length)
			? optionButtons[buttonId]
			: null;
	}

	@Override
	protected void dispatchButton( int buttonId ) {
		// 9 is the help button
		if( buttonId != 9 )
			close( buttonId );
		else
			super.dispatchButton( buttonId );
	}

	/**
	 * Gets whether to use system icons.
	 * @return	whether to use system icons
	 */
	public static boolean isUseSystemIcons() {
		return useSystemIcons;
	}

	/**
	 * Sets whether to use system icons.
	 * @param useSystem	whether to use system icons
	 */
	public static void setUseSystemIcons( boolean useSystem ) {
		useSystemIcons = useSystem;
	}
}
