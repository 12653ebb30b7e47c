/*
 * Adds an actionPerformed event handler to the Java source file beside the designer's form file,
 * in the class named by the component's JavaCodeGenerator.className auxiliary property. The name
 * is read once in the constructor. If it is absent, the action is disabled. Generator failures
 * appear in an information dialog titled with the action name.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

/**
 * Generate code for the given event in an existing class.
 */
public class GenerateCodeAction
	extends DesignerAction
{
	private final FormDesignerPanel designer;
	private final String className;

	public GenerateCodeAction(FormDesignerPanel designer, FormComponent comp ) {
		this.designer = designer;

		Messages2.setActionMessages(this, Messages2.MSG_ACTION_BASE);

		className = comp.getAuxiliaryPropertyString( "JavaCodeGenerator.className", null );
		if( className == null )
			setEnabled( false );
	}

	@Override
	public void actionPerformed( final ActionEvent e ) {
		SourceFile sourceFile = designer.getFile();

		// The target is the sibling file with the form file's base name and a .java extension.
		String sourceName = StringUtil.removeExtension( sourceFile.getName() ) + ".java"; //NON-NLS
		SourceFile targetFile = sourceFile.getParent().getChild( sourceName );

		try {
			// The handler method is named actionPerformed and takes one parameter, given by the
			// fully qualified ActionEvent class name.
			FormGlobals.getContext().getValueApplier().createEventHandler( designer.getModel(), targetFile, className, "actionPerformed", new String[] { ActionEvent.class.getName() } ); //NON-NLS
		} catch( FormException ex ) {
			MessageDialog.showInformation( null, (String) getValue( NAME ), ex.getMessage() );
		}
	}
}
