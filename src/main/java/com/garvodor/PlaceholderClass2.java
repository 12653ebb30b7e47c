package com.garvodor;

/**
 * Has no members; nothing in this file refers to it.
 */
class PlaceholderClass2 {
}
