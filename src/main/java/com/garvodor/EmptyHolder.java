package com.garvodor;

/**
 * Empty class with no members and no behavior of its own.
 */
class EmptyHolder {
}
