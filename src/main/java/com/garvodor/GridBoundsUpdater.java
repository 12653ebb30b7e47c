package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.util.HashMap;
import java.util.Map;

/**
 * Optimize grid bounds for components that align with neighbor components.
 */
class GridBoundsUpdater
{
	/**
	 * Handles only constraints flagged with "gridBoundsChanged" and clears each flag it processes.
	 */
	static void updateGridBounds( FormContainer container ) {
		HashMap<ConstraintGroup, ConstraintGroup> gridHash = null; // build lazy

		for( Map.Entry<?, ?> e : container.getLayout() ) {
			FormLayoutConstraints constraints = (FormLayoutConstraints) e.getValue();

			// skip constraints whose grid bounds did not change
			if( constraints.getClientProperty( "gridBoundsChanged" ) == null )
				continue;
			constraints.putClientProperty( "gridBoundsChanged", null );

			FormBounds newConstraints = (FormBounds) constraints.getClientProperty( "gridBounds" );
			FormBounds oldConstraints = (FormBounds) constraints.getClientProperty( "gridBoundsOld" );
			// The map is built from old bounds, so the lookup uses the old origin when one is
			// present.
			if( oldConstraints == null )
				oldConstraints = newConstraints;

			// build map which groups constraints by the origin cell of their grid bounds
			if( gridHash == null )
				gridHash = buildGridMap( container );

			// find all neighbor constraints
			ConstraintGroup rc = new ConstraintGroup( oldConstraints.x, oldConstraints.y, constraints );
			rc = gridHash.get( rc );
			if( rc != null && rc.allConstraints != null ) {
				// check whether component align with neighbors at one of its corners
				boolean allTopLeft = true;
				boolean allBottomLeft = true;
				boolean allTopRight = true;
				boolean allBottomRight = true;
				// Each flag stays true only if every member of the group shares that corner with
				// the new bounds.
				for( FormLayoutConstraints cc : rc.allConstraints ) {
					FormBounds nCon = (FormBounds) cc.getClientProperty( "gridBounds" );
					allTopLeft = allTopLeft && nCon.x == newConstraints.x && nCon.y == newConstraints.y;
					allBottomLeft = allBottomLeft && nCon.x == newConstraints.x
						&& (nCon.y+nCon.height) == (newConstraints.y+newConstraints.height);
					allTopRight = allTopRight && (nCon.x+nCon.width) == (newConstraints.x+newConstraints.width)
						&& nCon.y == newConstraints.y;
					allBottomRight = allBottomRight && (nCon.x+nCon.width) == (newConstraints.x+newConstraints.width)
						&& (nCon.y+nCon.height) == (newConstraints.y+newConstraints.height);
				}
				if( allTopLeft || allBottomLeft || allTopRight || allBottomRight ) {
					// give neighbor components the same grid bounds as this component
					for( FormLayoutConstraints cc : rc.allConstraints ) {
						if( cc == constraints )
							continue;

						ConstraintConverter.setCellBounds( cc, newConstraints );
						// The neighbor now takes its bounds from this component, so clearing its
						// flag keeps it from being processed again.
						cc.putClientProperty( "gridBoundsChanged", null );
					}
				}
			}

			// cleanup
			constraints.putClientProperty( "gridBoundsOld", null );
		}
	}

	/**
	 * Returns a map which groups all constraints by the origin cell
	 * of their grid bounds.
	 *
	 * Prefers the "gridBoundsOld" client property and falls back to
	 * the "gridBounds" client property.
	 */
	private static HashMap<ConstraintGroup,ConstraintGroup> buildGridMap( FormContainer container ) {
		// The extra capacity of 5 leaves headroom beyond the component count.
		HashMap<ConstraintGroup,ConstraintGroup> gridHash = new HashMap<>( container.getComponentCount() + 5 );

		for( Map.Entry<?, ?> e : container.getLayout() ) {
			FormLayoutConstraints c = (FormLayoutConstraints) e.getValue();

			FormBounds gridBounds = (FormBounds) c.getClientProperty( "gridBoundsOld" );
			if( gridBounds == null )
				gridBounds = (FormBounds) c.getClientProperty( "gridBounds" );
			if( gridBounds == null )
				continue;

			ConstraintGroup rc1 = new ConstraintGroup( gridBounds.x, gridBounds.y, c );
			ConstraintGroup rc2 = gridHash.get( rc1 );
			if( rc2 != null )
				rc2.addConstraint( c );
			else
				gridHash.put( rc1, rc1 );
		}
		return gridHash;
	}
}
