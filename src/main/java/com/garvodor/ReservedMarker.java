/*
 * Declares an empty class with no members.
 */
package com.garvodor;

class ReservedMarker
{
}
