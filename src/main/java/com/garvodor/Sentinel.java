/*
 * Declares an empty package-private class with no members.
 */
package com.garvodor;

class Sentinel {

}
