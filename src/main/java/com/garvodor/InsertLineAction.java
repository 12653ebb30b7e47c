package com.garvodor;

import com.garvodor.model.FormContainer;

import java.awt.event.ActionEvent;

public class InsertLineAction
	extends ActionBase
{
	final AbstractGridLayoutPolicy owner;
	private final boolean insertBefore;
	private final int lineIndex;
	private final int lineCount;
	private final CellConstraintRef constraint;
	private final CellConstraintRef altConstraint;

	boolean undoable = true;

	public InsertLineAction(AbstractGridLayoutPolicy owner, boolean insertBefore, int lineIndex, int lineCount,
							CellConstraintRef constraint, CellConstraintRef altConstraint) {
		super(owner, "insertLine");
		this.owner = owner;

		this.insertBefore = insertBefore;
		this.lineIndex = lineIndex;
		this.lineCount = lineCount;
		this.constraint = constraint;
		this.altConstraint = altConstraint;

		ActionTexts.addTexts(this, (insertBefore) ? ActionTexts.INSERT_COLUMN_BASE : ActionTexts.INSERT_ROW_BASE);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Does nothing unless the designer may be modified.
		if (!designer.canModify())
			return;

		// When undoable, owner.beginUpdate() runs before the grid changes and owner.endUpdate() after them.
		if (undoable)
			owner.beginUpdate();

		FormContainer container = owner.getRootContainer();

		// get cell constraint
		CellConstraintRef[] cellCons = new CellConstraintRef[lineCount];
		// With intelligap and without Shift, the constraints come from the drop helper; otherwise every
		// new line gets the same constraint.
		if (owner.isIntelligapEnabled() && (e.getModifiers() & ActionEvent.SHIFT_MASK) == 0) {
			DropIndexHelper helper = new DropIndexHelper(owner, insertBefore);
			CellConstraintRef[] c = helper.getDropActions(lineIndex, constraint, altConstraint);
			if (lineCount > 1) {
				// Repeats the helper's constraints to fill lineCount: 2 constraints and lineCount
				// 5 give c0, c1, c0, c1, c0. With lineCount 1 the helper's array is used as is, so
				// its length sets how many lines are inserted.
				for (int i = 0; i < cellCons.length; i += c.length)
					System.arraycopy(c, 0, cellCons, i, Math.min(c.length, cellCons.length - i));
			} else
				cellCons = c;
		} else {
			for (int i = 0; i < cellCons.length; i++)
				cellCons[i] = constraint;
		}

		// insertBefore true inserts columns, false inserts rows.
		if (insertBefore)
			owner.insertColumns(lineIndex, cellCons);
		else
			owner.insertRows(lineIndex, cellCons);

		ComponentUtils.insertGridCells(container, lineIndex, cellCons.length, owner.getDimensionFor(insertBefore));

		if (undoable)
			owner.endUpdate();
	}
}
