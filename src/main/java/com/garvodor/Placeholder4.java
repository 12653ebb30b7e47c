/*
 * Empty package-private class with no fields, methods or behavior.
 */
package com.garvodor;

class Placeholder4 {
}
