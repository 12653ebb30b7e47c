package com.garvodor;

import javax.swing.SwingUtilities;

class ValueCommitTask implements Runnable
{
	final BackgroundTask editor;
	final Runnable task;
	ValueCommitTask( BackgroundTask editor, Runnable task ) {
		this.editor = editor;
		this.task = task;
	}
	@Override
	public void run() {
		// The runner is cleared even if computing fails. An exception also skips the follow-up
		// task.
		try {
			editor.setValue( editor.computeResult() );
		} finally {
			editor.runner.clear();
		}

		SwingUtilities.invokeLater( task );
	}
}
