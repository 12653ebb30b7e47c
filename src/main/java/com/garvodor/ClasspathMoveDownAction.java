/*
 * Moves the selected classpath entries down one place and keeps them selected. The work is wrapped
 * in a value-adjusting bracket so listeners see a single change.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClasspathMoveDownAction
	extends AbstractAction
{
	final ClasspathPanel owner;

	ClasspathMoveDownAction(
		final ClasspathPanel owner
	) {
		super();
		this.owner = owner;
	}

	@Override
	public void
	actionPerformed(
		final ActionEvent ev
	) {
		owner.classpathList
			.setValueIsAdjusting(true);

		final int[] selection =
			owner.classpathList
				.getSelectedIndices();
		final int lastGapIdx =
			ListEditorPanel
				.findLastGap(
					selection,
					owner.listModel.size()
				);
		// The adjusting flag must be reset on this early return as well, or it would stay on.
		if (lastGapIdx < 0) {
			owner.classpathList
				.setValueIsAdjusting(false);
			return;
		}

		// Works from the last entry back to the first. For a b c d e with selection 1 and 2, c
		// moves first, then b, giving a d b c e; going forward would pick up b again and give a c
		// d b e.
		for (int i = lastGapIdx; i >= 0; i--) {
			final String item =
					owner.listModel
						.remove(
							selection[i]
						);
			owner.listModel
				.add(
					selection[i] + 1,
					item
				);
		}
		// Only entries 0 to lastGapIdx moved, so only their indices shift by one.
		for (int i = 0; i <= lastGapIdx; i++)
			selection[i]++;

		owner.classpathList
			.setSelectedIndices(
				selection
			);
		owner.classpathList
			.setValueIsAdjusting(false);
	}
}
