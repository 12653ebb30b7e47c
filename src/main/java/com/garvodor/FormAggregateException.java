/*
 * Collects several ValidationResult causes under one status and raises its severity to the highest
 * severity among the causes added.
 */
package com.garvodor;

/**
 * Compound exception that collects multiple causes.
 *
 */
public class FormAggregateException
	extends Status
{
	/**
	 * Starts as NO_CHILDREN and is replaced by a larger array on each add, never changed in place.
	 */
	private ValidationResult[] causes = NO_CHILDREN;

	public FormAggregateException( ValidationResult[] causes, int code, String message, Throwable t ) {
		this( code, message, t );
		addCauses( causes );
	}

	public FormAggregateException( int code, String message, Throwable t ) {
		super( 0, code, message, t );
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public ValidationResult[] getChildren() {
		return causes;
	}

	public void addCause( ValidationResult cause ) {
		addCauses( new ValidationResult[] { cause } );
	}

	public void addCauses( ValidationResult[] moreCauses ) {
		// Appends by copying into a fresh array of the combined length, so an array returned
		// earlier by getChildren keeps its old contents.
		ValidationResult[] nc = new ValidationResult[causes.length + moreCauses.length];

		System.arraycopy( causes, 0, nc, 0, causes.length );
		System.arraycopy( moreCauses, 0, nc, causes.length, moreCauses.length );

		causes = nc;

		// update severity
		int severity = getSeverity();
		// Severity only rises: with a current severity of 2 and causes of 1 and 4, it becomes 4.
		for( ValidationResult cause : moreCauses ) {
			int s = cause.getSeverity();
			if( s > severity )
				severity = s;
		}
		setSeverity( severity );
	}
}
