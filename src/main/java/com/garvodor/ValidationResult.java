package com.garvodor;

/**
 * Field value validation result.
 */
public interface ValidationResult
{
	/*
	 * severity
	 */
	int SEVERITY_NONE     = 0;
	/**
	 * Each severity is a distinct bit, and higher values mean more severe.
	 */
	int SEVERITY_INFO     = 1;
	int SEVERITY_WARNING  = 2;
	int SEVERITY_ERROR    = 4;
	int SEVERITY_CRITICAL = 8;


	/**
	 * The severity of the result
	 */
	int	getSeverity();

	/**
	 * Application specific code
	 */
	int	getCode();

	/**
	 * The text message
	 */
	String getMessage();

	/**
	 * The cause of the result
	 */
	Throwable getCause();

	/**
	 * Returns whether the result is valid.
	 */
	boolean	isValid();

	/**
	 * A ValidationResult may contain multiple ValidationResults.
	 */
	ValidationResult[] getChildren();
}
