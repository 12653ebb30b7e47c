/*
 * Represents one open form in the workspace's tabbed pane, holding its file, last seen file
 * timestamp, and the designer with its side panels. The designer and panels are built at once when
 * a model is passed in, or later by ensureLoaded. Saving serializes the model into memory before
 * writing the file, then saves resource bundles and may regenerate the Java source.
 * checkFileChanged reloads after outside edits, asking first when changes are unsaved. closeForm
 * unregisters the file and disposes the panels.
 */
package com.garvodor;

import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormSaver;
import com.garvodor.runtime.MultiException;

import java.awt.BorderLayout;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JComponent;

//---- class FormTab ------------------------------------------------------

class FormTab
	extends JComponent
	implements FormHandle
{
	/**
	 * Never null after construction; an untitled form gets the relative file untitled.jfd until it
	 * is first saved.
	 */
	File file;
	/**
	 * File timestamp seen at load or last save; checkFileChanged compares it with the disk to
	 * detect outside edits.
	 */
	long lastModified;
	/**
	 * Tab-level flag set by the constructor and cleared after a successful save; isModified ORs it
	 * with the designer's own state.
	 */
	boolean modified;
	boolean untitled;

	/**
	 * Null until a model is loaded and again after closeForm; the tree, properties and bindings
	 * panels and errorLog share this lifetime.
	 */
	FormDesignerPanel designer;
	ComponentTreePanel componentTreePanel;
	PropertiesViewPanel propertiesViewPanel;
	FormBindingsPanel bindingsPanel;
	ErrorLogDialog errorLog;

	boolean closed;

	final DesignWorkspace owner;

FormTab( DesignWorkspace owner, File file, boolean modified, FormModel formModel )
{
	this.owner = owner;
	untitled = (file == null);
	if( untitled ) {
		file = new File( "untitled.jfd" );
	}
	this.file = file;
	this.modified = modified;

	setLayout( new BorderLayout() );

	// create form designer
	if( formModel != null )
		initDesigner( formModel );

	// register file
	if( !untitled ) {
		lastModified = file.lastModified();
		FormGlobals.getContext().registerFileSaver( new FileResource( file ), this );
	}
}

@Override
public FormDesignerPanel getFormDesigner() {
	return designer;
}

@Override
public SourceFile getSourceFile() {
	return new FileResource( file );
}

/**
 * Returns true at once for a loaded tab after restoring its class loader. Otherwise it loads the
 * file and returns false when loadFormModel yields null.
 */
boolean ensureLoaded() {
	if (designer != null) {
		designer.restoreClassLoaderIfNeeded();
		return true;
	}

	FormModel formModel = owner.loadFormModel( file );
	if( formModel == null )
		return false;

	// the form is as the file is now (it may have changed since the tab was made)
	lastModified = file.lastModified();
	initDesigner( formModel );
	return true;
}

private void initDesigner( FormModel formModel ) {
	FormElement context = FormGlobals.getContext()
			.wrapProject(owner.project);

	designer = new FormDesignerPanel(context);
	designer.setLookAndFeel(LookAndFeelManager.getActiveLaf());
	errorLog = new ErrorLogDialog(designer);

	// Untitled forms pass a null file resource to the designer model.
	designer.setDesignerModel(new FormDesignerModel(context,
			!untitled ? new FileResource(file) : null,
			formModel));
	componentTreePanel = new ComponentTreePanel(designer);
	propertiesViewPanel = new PropertiesViewPanel(designer);
	bindingsPanel = new FormBindingsPanel(designer);

	designer.addPropertyChangeListener( "uiToolkit", e -> owner.updateActionStates() );

	// A modified change re-renders the tab title, adding or dropping the leading asterisk, before
	// refreshing action states.
	designer.addPropertyChangeListener( "modified", e -> {
		updateTabTitle();
		owner.updateActionStates();
	} );

	errorLog.addPropertyChangeListener( "showErrorLog", e -> owner.showErrorLog() );

	add( designer, BorderLayout.CENTER );
}



//---- tab title ----------------------------------------------------------

String getTabTitle()
{
	String name = file.getName();

	// remove extension
	int ext = name.lastIndexOf( '.' );
	// For Login.jfd this gives Login followed by five spaces; a name without a dot is used whole.
	return (ext < 0 ? name : name.substring( 0, ext )) + "     ";
}

Icon getTabIcon()
{
	 return IconLoader.getIcon("com/garvodor/common/resources/objects/form.png");
}

String getFilePath()
{
	return file.getAbsolutePath();
}



//---- changed/saved/closed handling --------------------------------------

void checkFileChanged() {
	// An unloaded tab is skipped here, since ensureLoaded reads the current file and timestamp
	// when it loads.
	if (lastModified == file.lastModified() || designer == null) {
		return;
	}

	// form was modified by another program: told once a change, also when the in-memory form is
	// kept or the file fails to load
	lastModified = file.lastModified();

	// An unmodified form reloads without asking; a modified one reloads only if the user agrees.
	if( isModified() &&
		!MessageDialog.showYesNoQuestionFormatted(this, "File Changed",
			"Form \"{0}\" has been changed in memory and on the file system. Do you want to load the changed file and loose in-memory changes?",
			file.getName()))
		return;

	FormModel formModel = owner.loadFormModel( file );
	if( formModel == null )
		return;

	// The reloaded model matches the disk, so it is marked unmodified.
	designer.getDesignerModel().setModel( formModel );
	designer.getDesignerModel().setModified( false );
}

boolean saveIfModified() {
	if (!isModified()) {
		return true;
	}

	// Busy is reset in finally, so an exception in doSave still clears it.
	FormGlobals.getContext().setBusy( true );
	try {
		return doSave( false );
	} finally {
		FormGlobals.getContext().setBusy( false );
	}
}

boolean saveAs() {
	FormGlobals.getContext().setBusy( true );
	try {
		return doSave(true);
	} finally {
		FormGlobals.getContext().setBusy( false );
	}
}

/**
 * saveAs forces the file chooser even for a titled form. Returns false on cancel, a read-only
 * target, a serialization or write failure, or a bundle save failure.
 */
private boolean doSave(boolean saveAs) {
	FormModel formModel = designer.getModel();
	FormI18nManager bundleSaver = designer.getI18nManager();
	// Captured before modified is cleared below, so action states are still refreshed when it was
	// set.
	boolean saveModifier = modified;

	// select new file if saving as a new form
	if( untitled || saveAs ) {
		if (saveAs && !untitled && bundleSaver.isEnabled()) {
			MessageDialog.showWarning( this, null,
				"Sorry, \"Save As\" is not yet supported for forms that use resource bundles. " +
				"This will be fixed until the final release." );
			return false;
		}

		File oldFile = file;

		boolean checkClass = FormCodeUtils.isGenerateCodeEnabledInEditor( designer );
		File[] files = FileDialogFactory.create()
			.withPreferences( PreferencesHolder.getPreferences(), "filechooser" )
			.withTitle(ResourceStrings.getString(saveAs ? 523 : 522))
			.withMultiSelection( false )
			.withFileFilter( new ProjectFileFilter() )
			.withValidator( file1 -> {
				// With code generation on, the base name must be a Java identifier, as
				// generateJava names the Java file after it. For example, My Form.jfd is rejected
				// and MyForm.jfd passes; null accepts the file.
				if (!checkClass)
					return null;

				String name = file1.getName();
				int ext = name.lastIndexOf('.');
				// ext > 0 leaves a name starting with a dot, such as .jfd, unchanged.
				if (ext > 0)
					name = name.substring(0, ext);
				if (!IdentifierUtil.isJavaIdentifier(name))
					return ResourceStrings.getFormattedString(524, name);

				return null;
			} )
			.showSaveDialog( this );
		if( files.length == 0 )
			return false; // cancel
		file = files[ 0 ];
		untitled = false;

		// unregister old file source
		FormGlobals.getContext().unregisterFileSaver( new FileResource( oldFile ), this );

		// update file source of designer
		designer.setFile( new FileResource( file ) );

		owner.recentFiles.addRecent( file.getAbsolutePath() );

		updateTabTitle();
	}

	if( file.exists() && !file.canWrite() ) {
		MessageDialog.showInformation( this,
			ResourceStrings.getString( 522 ),
			ResourceStrings.getFormattedString( 525, file.getName() ) );
		return false;
	}

	// generate form file
	ByteArrayOutputStream out = new ByteArrayOutputStream( 20 * 1024 );
	try {
		FormSaver.save( formModel, out );
	} catch( MultiException ex ) {
		designer.logMultiException( ex );
		MessageDialog.showInformation(this, ResourceStrings.getString( 522 ), ResourceStrings.getFormattedString(526, file.getAbsoluteFile()));
		return false;
	}

	// write form file
	try( FileOutputStream fileOut = new FileOutputStream( file ) ) {
		out.writeTo( fileOut );
	} catch( IOException ex ) {
		MessageDialog.showInformation(this, ResourceStrings.getString( 522 ), ResourceStrings.getFormattedString(527, file.getAbsoluteFile(), ex.getLocalizedMessage()));
		return false;
	}
	// Refreshed after writing so checkFileChanged does not treat this save as an outside edit.
	lastModified = file.lastModified();
	FormGlobals.getContext().registerFileSaver( new FileResource( file ), this );

	modified = false;
	updateTabTitle();

	// update resource bundle
	try {
		// A bundle failure returns false even though the form file was already written and
		// modified cleared.
		bundleSaver.saveDirtyBundles();
	} catch (MultiException e) {
		designer.logMultiException( e );
		MessageDialog.showInformation(this, ResourceStrings.getString( 522 ), ResourceStrings.getString( 528 ));
		return false;
	}

	if( saveModifier || saveAs )
		owner.updateActionStates();

	designer.setModified(false);

	// update Java file
	generateJava(true);

	return true;
}

/**
 * afterSave picks the message variants and suppresses the hint that an explicit generate shows.
 */
void generateJava(boolean afterSave) {
	if (!FormCodeUtils.isGenerateCodeEnabledInEditor( designer ))
		return;

	if (modified) {
		MessageDialog.showInformation(this,
			ResourceStrings.getString( 515 ),
			ResourceStrings.getString( 517 ));
		return;
	}

	// generate Java file
	GeneratorContext codeGenerator = FormTextWriter.createWriter( designer.getBeanInfoResolver(), designer.getProject() );
	String typeName = StringUtil.removeExtension( file.getName() );
	// The Java file sits in the form file's directory and takes its base name.
	File javaFile = new File( file.getParentFile(), typeName + ".java" );

	// check whether Java file is writable
	if( javaFile.exists() && !javaFile.canWrite() ) {
		String message = afterSave ? ResourceStrings.getString( 519 )
				: ResourceStrings.getString( 518 );
		MessageDialog.showInformationFormatted( this, ResourceStrings.getString( 515 ),
			message, file.getName(), javaFile.getName() );
		return;
	}

	// create Java file
	try {
		codeGenerator.generateFile( designer.getModel(),
			designer.getCodeGenerator(), new FileResource( javaFile ) );

		// show optional hint
		if(!afterSave)
			ModelAwareComponent.showGenerateHint( owner.generateJavaCodeButton, new FileResource( javaFile ) );
	} catch( CodeGenerationException ex ) {
		String message = afterSave ? ResourceStrings.getString( 514 )
				: ResourceStrings.getString( 513 );
		MessageDialog.showErrorWithException( this, null,
			MessageFormat.format( message, file.getName(), ex.getMessage() ), ex );
	}
}

boolean closeIfAllowed()
{
	if( !confirmClose() )
		return false;

	closeForm();
	return true;
}

/**
 * Also works for a never-loaded tab: the disposal block is skipped, but the file is still
 * unregistered and the tab removed.
 */
void closeForm()
{
	closed = true;

	// unregister file source
	FormGlobals.getContext().unregisterFileSaver( new FileResource( file ), this );

	// dispose
	if( designer != null ) {
		owner.previewMenu.attachEditor( designer );

		designer.dispose();
		componentTreePanel.dispose();
		propertiesViewPanel.dispose();
		bindingsPanel.dispose();
		// The references are nulled so isModified and checkFileChanged treat the tab as unloaded.
		designer.getDesignerModel().dispose();
		designer = null;
		componentTreePanel = null;
		propertiesViewPanel = null;
		bindingsPanel = null;
		errorLog = null;
	}

	owner.tabbedPane.remove(this);
}

boolean confirmClose()
{
	if( isModified() ) {
		int res = MessageDialog.showYesNoCancelOptionsFormatted( this, "Save Form", "Form \"{0}\" has been modified. Save changes?", file.getName() );
		// A result of 3 saves and aborts the close if saving fails; 1 cancels the close; any other
		// result closes without saving.
		if( res == 3 ) {
			if( !saveIfModified() )
				return false;
		} else if( res == 1 )
			return false;
	}
	return true;
}

boolean isModified()
{
	return (designer != null && designer.isModified()) || modified;
}

private void updateTabTitle()
{
	// The index is looked up each time rather than stored, because it depends on the tab's current
	// position.
	int index = owner.tabbedPane.indexOfComponent( this );
	owner.tabbedPane.setTitleAt( index, (isModified() ? "* " : "") + getTabTitle() );
	owner.tabbedPane.setIconAt( index, getTabIcon() );
	owner.tabbedPane.setToolTipTextAt( index, getFilePath() );
}
}
