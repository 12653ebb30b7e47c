/*
 * Declares a package-private class with no members.
 */
package com.garvodor;

class ConstantsHolder
{
}
