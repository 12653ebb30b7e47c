/*
 * Editor panel for one custom-code property of a form component. It shows the property's short
 * description, a code text area loaded from the owner's text value, an overview label, and an
 * Insert Variable button that opens a placeholder menu just below itself. Saving the edited text
 * is left to the CodeEditorFocusListener attached to the area. The text area auto-indents: after a
 * typed newline, the panel copies the ended line's leading tabs onto the new line. The overview
 * label's HTML is a MessageFormat template, filled at construction with the component name and
 * class and with colour tags around the edited property's section.
 */
package com.garvodor;

import com.garvodor.model.FormAuxiliaryProperties;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;

import net.miginfocom.swing.MigLayout;

/**
 * Panel used to edit custom code properties.
 */
class CodeEditorPanel
	extends JPanel
	implements DocumentListener
{
	final PropertyContext owner;

	CodeEditorPanel( PropertyContext owner ) {
		this.owner = owner;

		// Must run first, because it creates the labels, text area and button that the following
		// lines use.
		initComponents();

		// restore saved editor size
		Dimension dim = ScaleUtils.scale( PreferencesUtil.getDimension( ColorScheme.getPreferences(), "codeditor.size", null ) );
		// The saved size is optional; without one, the preferred size computed by the layout
		// stays.
		if( dim != null )
			setPreferredSize( dim );

		descriptionLabel.setText( owner.descriptor.getShortDescription() );
		codeArea.setText( owner.getAsText() );
		codeArea.addFocusListener( new CodeEditorFocusListener( this, owner ) );

		// Registered after setText, so loading the initial text does not pass through
		// insertUpdate.
		codeArea.getDocument().addDocumentListener( this );

		// create variable menu when button is clicked
		insertVariableButton.addActionListener( e -> new PlaceholderMenu( owner, codeArea )
			.show( insertVariableButton, 0, insertVariableButton.getHeight() ) );

		// update overview
		updateOverview();
	}

	/**
	 * Fills the overview template's placeholders: {0} and {1} get the component's name and simple
	 * class name, and each pair from {2}/{3} through {12}/{13} wraps one section heading. Relies
	 * on initComponents having already put the template text into the label.
	 */
	private void updateOverview() {
		String propertyName = owner.descriptor.getName();

		String overviewTemplate = overviewLabel.getText();

		Object[] args = new Object[14];
		args[0] = "label1";
		args[1] = "JLabel";

		FormObject formObject = owner.getComponentContext().getFormObject();
		// Without a FormAuxiliaryProperties form object there is no component to name, so the
		// defaults label1 and JLabel stay.
		if( formObject instanceof FormAuxiliaryProperties ) {
			FormComponent formComponent = ((FormAuxiliaryProperties)formObject).getComponent();
			args[0] = formComponent.getName();
			args[1] = StringUtil.simpleNameOf( formComponent.getClassName() );
		}

		// highlight the edited custom code property
		for( int i = 2; i < args.length; i += 2 ) {
			// Only the pair whose index belongs to the edited property gets colour tags; every
			// other pair becomes empty strings, so its placeholders vanish. Example: for
			// JavaCodeGenerator.postCreateCode, i is 6, so {6} and {7} wrap Post-Creation Code in
			// a font tag.
			if( (i == 2 && propertyName == "JavaCodeGenerator.preCreateCode") ||
				(i == 4 && propertyName == "JavaCodeGenerator.customCreateCode") ||
				(i == 6 && propertyName == "JavaCodeGenerator.postCreateCode") ||
				(i == 8 && propertyName == "JavaCodeGenerator.preInitCode") ||
				(i == 10 && propertyName == "JavaCodeGenerator.postInitCode") ||
				(i == 12 && propertyName == "JavaCodeGenerator.variableAnnotations") )
			{
				args[i] = "<font color=#CC3200>";
				args[i + 1] = "</font>";
			} else {
				args[i] = "";
				args[i + 1] = "";
			}
		}

		String overview = MessageFormat.format( overviewTemplate, args );
		overviewLabel.setText( overview );
	}

	//---- DocumentListener ---------------------------------------------------

	@Override
	public void changedUpdate( DocumentEvent e ) {}

	@Override
	public void insertUpdate( DocumentEvent e ) {
		try {
			Document doc = e.getDocument();
			int offset = e.getOffset();
			int length = e.getLength();

			// Auto-indent reacts only to an insertion of exactly one newline; ordinary characters
			// and multi-character inserts such as pastes return at once.
			if( length != 1 ||
				!doc.getText( e.getOffset(), e.getLength() ).equals( "\n" ) )
			  return;

			// The inserted newline belongs to the line it ended, so the paragraph at its offset is
			// the previous line, whose tabs are copied.
			Element para = ((PlainDocument)doc).getParagraphElement( e.getOffset() );
			int paraStart = para.getStartOffset();
			String line = doc.getText( paraStart, para.getEndOffset() - paraStart );

			// Counts only leading tab characters; spaces are not carried over. Example: for a line
			// of two tabs followed by foo, tabs becomes 2 and two tabs go after the newline.
			int tabs = 0;
			while( tabs < line.length() && line.charAt( tabs ) == '\t' )
				tabs++;
			if( tabs == 0 )
				return;

			String newLineId = line.substring( 0, tabs );
			// Deferred because a Swing document may not be changed while it is notifying its
			// listeners; offset + length is the position just after the new newline.
			EventQueue.invokeLater( () -> {
				try {
					doc.insertString( offset + length, newLineId, null );
				} catch( BadLocationException ex ) {
					// ignore
				}
			} );
		} catch( BadLocationException ex ) {
			// ignore
		}
    }

	@Override
	public void removeUpdate( DocumentEvent e ) {}

	//---- initComponents -------------------------------------------------

	private void initComponents() {
		descriptionLabel = new JLabel();
		JScrollPane scrollPane1 = new JScrollPane();
		codeArea = new CodeTextArea();
		overviewLabel = new JLabel();
		insertVariableButton = new MnemonicButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			"[grow,fill]",
			"[center]" +
			"[grow,fill]para" +
			"[center]"));

		//---- descriptionLabel ----
		add(descriptionLabel, "cell 0 0");

		//======== scrollPane1 ========
		{

			//---- codeArea ----
			codeArea.setColumns(60);
			codeArea.setRows(10);
			codeArea.setTabSize(4);
			codeArea.setLargeFont(true);
			scrollPane1.setViewportView(codeArea);
		}
		add(scrollPane1, "cell 0 1");

		//---- overviewLabel ----
		overviewLabel.setText("<html>\nCustom code overview:\n<p style=\"font-family: monospace; margin-left: 10\">\n...<br>\n<b>{2}&lt;Pre-Creation Code&gt;{3}</b><br>\n<b>{12}&lt;Variable annotations&gt;{13}</b><br>\n{1} {0} = <b>{4}&lt;Custom Creation Code&gt;{5}</b><br>\n<b>{6}&lt;Post-Creation Code&gt;{7}</b><br>\n...<br>\n<b>{8}&lt;Pre-Initialization Code&gt;{9}</b><br>\n{0}.setSomeProperty(someValue);<br> <b>{10}&lt;Post-Initialization Code&gt;{11}</b><br>\n...\n</p>\n</html>");
		// The overview label and the insert button share cell 0 2, with the label at the left and
		// the button at the right top.
		add(overviewLabel, "cell 0 2,alignx left,growx 0");

		//---- insertVariableButton ----
		insertVariableButton.setTextWithMnemonic("Insert &Variable");
		insertVariableButton.setIcon(IconLoader.getIcon("com/formdev/toolkit/resources/popup_arrow.png"));
		insertVariableButton.setHorizontalTextPosition(SwingConstants.LEADING);
		insertVariableButton.setPopupStyle(true);
		add(insertVariableButton, "cell 0 2,align right top,grow 0 0");
	}

	private JLabel descriptionLabel;
	CodeTextArea codeArea;
	private JLabel overviewLabel;
	private MnemonicButton insertVariableButton;
}
