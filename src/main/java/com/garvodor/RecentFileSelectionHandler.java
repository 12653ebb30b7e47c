/*
 * List model over a recent-files list; selecting a file opens it as a form in the workspace. Its
 * action text comes from the reopen-form menu strings.
 */
package com.garvodor;

import java.io.File;

public class RecentFileSelectionHandler extends FileListModel {

    private final DesignWorkspace workspace;

    public RecentFileSelectionHandler(DesignWorkspace workspace, RecentList<String> recentList){
        super(recentList);
        this.workspace = workspace;
        MenuStrings.configureAction(this, MenuStrings.REOPEN_FORM);
    }

    @Override
    protected void onFileSelected(File file) {
        workspace.openForm(file, true);
    }
}
