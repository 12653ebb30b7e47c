package com.garvodor;

/**
 * Declares an empty class with no members.
 */
class ReservedPlaceholder
{
}
