/*
 * Package-private class that declares no members at all.
 */
package com.garvodor;

class FormUtils2
{
}
