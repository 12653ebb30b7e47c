/*
 * Creates a new form from a layout picked in a LayoutsDialog, with menu text and settings taken
 * from MenuStrings.NEW_FORM. The dialog is opened on the element that the global context finds
 * under the current project's name. It returns early unless the result is 0. Otherwise the chosen
 * layout's model opens as a new form, and its root is externalized when localization was enabled.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

import java.awt.event.ActionEvent;

public class ApplyTemplateAction extends WorkspaceAction {
    public ApplyTemplateAction(DesignWorkspace designWorkspace) {
        super(designWorkspace);
        MenuStrings.configureAction(this, MenuStrings.NEW_FORM);
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        LayoutsDialog layoutsDialog = new LayoutsDialog(
                context, FormGlobals.getContext().findElement(context.getProject().getName())
                ,null);
        layoutsDialog.setTitle(MenuStrings.getString(6));
        int result = layoutsDialog.showAndGetResult();
        // 0 = dialog confirmed
        if(result != 0) return;
        FormModel formModel = layoutsDialog.getFormModel().createModel();
        // newForm returns the designer panel, and the localization step below uses its model,
        // localization manager, toolkit support and project.
        FormDesignerPanel fdp = context.newForm(null, formModel);
        // With localization enabled, the empty locale is applied outside undo recording, so this
        // setup cannot be undone as an edit.
        if(layoutsDialog.isI18nEnabled()){
            fdp.getModel().runWithoutUndoRecording(
                    () -> {
                        fdp.getI18nManager()
                                .externalizeComponent(formModel.getRoot(), ValueUtils.EMPTY_LOCALE, fdp.getToolkitSupport(), fdp.getProject());
                    });
        }
    }
}
