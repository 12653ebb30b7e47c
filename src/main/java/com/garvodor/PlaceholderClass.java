package com.garvodor;

/**
 * Empty placeholder class.
 */
class PlaceholderClass
{
}
