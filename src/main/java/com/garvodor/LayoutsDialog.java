/*
 * A new-form dialog whose content is a NewFormDialogPanel built in createContent. The getters,
 * refresh and ok all forward to that panel, so they need createContent to have run first. ok goes
 * on to the base dialog only when the panel accepts its input.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.Component;

import javax.swing.JComponent;

public class LayoutsDialog
        extends BaseDialog
        implements SourceProvider
{
	private final FormElement layoutSource;
	private final SourceFile sourceFile;

	@Override
	public String getDisplayName() {
		return null;
	}

	private NewFormDialogPanel panel;

	/**
	 * Constructor for LayoutsDialog
	 */
	public LayoutsDialog(Component parent, FormElement layoutSource, SourceFile sourceFile) {
		super(parent);

		// A null layoutSource is replaced by the context lookup before createContent hands it to
		// the panel.
		if (layoutSource == null) {
			layoutSource = FormGlobals.getContext().findElement(null);
		}
		this.layoutSource = layoutSource;
		this.sourceFile = sourceFile;

		setTitle(DesignerStrings.getString(DesignerStrings.newFormTitle));
		setTitleText(DesignerStrings.getString(DesignerStrings.newFormDescription));
		setMessageText(DesignerStrings.getString(DesignerStrings.newFormHint));
		setHelpId("layouts.index");
	}

	protected SourceFile getSourceFile() {
		return sourceFile;
	}

	public AbstractFormConfig getFormModel() {
		return panel.getSettings();
	}

	public FormLayoutManager getLayoutManager() {
		return panel.getLayoutManager();
	}

	public boolean isI18nEnabled() {
		return panel.isI18nEnabled();
	}

	public boolean isAutoExternalize() {
		return panel.isAutoExternalize();
	}

	public boolean isNoPrefix() {
		return panel.isNoPrefix();
	}

	public String getBundleName() {
		return panel.getBundleName();
	}

	public String getPrefix() {
		return panel.getPrefix();
	}

	public void refresh() {
		panel.updatePrefix();
	}

	@Override
	protected JComponent createContent() {
		panel = new NewFormDialogPanel(layoutSource, sourceFile, this);

		return panel;
	}

	@Override
	public void ok() {
		// Failed validation returns before super.ok, so the base dialog's OK handling does not
		// run.
		if( !panel.validateInput() )
			return;

		super.ok();
	}

	public HintTextField getBundleNameField() {
		return panel.getBundleNameField();
	}
}
