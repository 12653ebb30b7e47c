/*
 * Edits a project's file and description on one page of the project dialog. The constructor takes
 * the project from the element's client property and builds the fields. The file field is editable
 * only while the project has no file, and reset loads the description. apply writes the trimmed
 * file name, made absolute, only for such a new project, and stores a blank description as null.
 * isModified compares the same trimmed values with the project, so it and apply agree on what
 * counts as a change. Preferences are only stored and returned.
 */
package com.garvodor;

import java.io.File;
import java.util.Objects;
import java.util.prefs.Preferences;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.miginfocom.swing.MigLayout;

/**
 * The general page of the project dialog: project file and description.
 */
public class GeneralPanel
	extends JPanel
	implements SelectionCommands, PreferencesProvider
{
	private final ProjectFile project;
	private Preferences preferences;

	public GeneralPanel( FormElement formProject ) {
		// The client property keyed by ProjectFile.class must hold a ProjectFile, or the cast
		// fails.
		project = (ProjectFile) formProject.getClientProperty( ProjectFile.class );
		// The fields must exist before the project's values are put into them below.
		initComponents();

		File file = project.getFile();
		fileField.setText( (file != null) ? file.getAbsolutePath() : "" );
		// a new project gets its file here (ProjectDialog saves it there)
		fileField.setEditable( file == null );
		// A read-only project still shows its description, but it cannot be edited.
		descriptionArea.setEditable( !project.isReadOnly() );
		reset();
	}

	@Override
	public Preferences getPreferences() {
		return preferences;
	}

	@Override
	public void setPreferences( Preferences preferences ) {
		this.preferences = preferences;
	}

	/** Stores the file of a new project and the description into the project. */
	@Override
	public boolean apply() {
		// A blank name leaves the project without a file; a relative name is resolved against the
		// working directory by getAbsoluteFile.
		if( fileField.isEditable() && !getFileName().isEmpty() )
			project.setFile( new File( getFileName() ).getAbsoluteFile() );
		String description = getDescription();
		// A stored null reads back as "" through Objects.toString in reset and isModified.
		project.setDescription( description.isEmpty() ? null : description );
		return true;
	}

	@Override
	public boolean cancel() {
		return true;
	}

	@Override
	public boolean isModified() {
		// Any name typed for a new project counts as a change. Example: a stored null description
		// and an area holding "  " compare "" with "", so nothing is modified.
		return (fileField.isEditable() && !getFileName().isEmpty())
			|| !getDescription().equals( Objects.toString( project.getDescription(), "" ) );
	}

	@Override
	public boolean canRestoreDefaults() {
		return false;
	}

	@Override
	public void restoreDefaults() {
	}

	/** Discards edits by reloading the stored description. */
	@Override
	public void reset() {
		descriptionArea.setText( Objects.toString( project.getDescription(), "" ) );
	}

	private String getFileName() {
		return fileField.getText().trim();
	}

	private String getDescription() {
		return descriptionArea.getText().trim();
	}

	private void initComponents() {
		MnemonicLabel fileLabel = new MnemonicLabel();
		fileField = new HintTextField();
		MnemonicLabel descriptionLabel = new MnemonicLabel();
		descriptionArea = new JTextArea();

		// The third row grows and fills, so the description takes all the height that is left.
		setLayout( new MigLayout( "insets 0", "[][grow,fill]", "[][][grow,fill]" ) );

		fileLabel.setTextWithMnemonic( "Project &file:" );
		fileLabel.setLabelFor( fileField );
		add( fileLabel, "cell 0 0" );
		add( fileField, "cell 1 0" );

		descriptionLabel.setTextWithMnemonic( "&Description:" );
		descriptionLabel.setLabelFor( descriptionArea );
		// The description label and its scroll pane span both columns.
		add( descriptionLabel, "cell 0 1 2 1" );
		descriptionArea.setRows( 5 );
		descriptionArea.setLineWrap( true );
		descriptionArea.setWrapStyleWord( true );
		add( new JScrollPane( descriptionArea ), "cell 0 2 2 1,grow" );
	}

	private HintTextField fileField;
	private JTextArea descriptionArea;
}
