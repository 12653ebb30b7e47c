/*
 * Exposes a form's configuration, layout manager, host component and active state, and accepts its
 * source file.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import javax.swing.JComponent;

public interface LayoutHost
{
	AbstractFormConfig getFormConfig();

	FormLayoutManager getLayoutManager();

	JComponent getHostComponent();

	boolean isActive();

	void setSourceFile( SourceFile sourceFile );
}
