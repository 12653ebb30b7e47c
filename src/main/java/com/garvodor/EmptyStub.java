/*
 * Empty package-private class that declares no fields, methods or constructors.
 */
package com.garvodor;

class EmptyStub {
}
