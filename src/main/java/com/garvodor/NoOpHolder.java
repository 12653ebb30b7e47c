/*
 * Empty package-private class with no fields, constructors or methods.
 */
package com.garvodor;

class NoOpHolder {}
