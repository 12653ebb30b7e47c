package com.garvodor;

/**
 * Holds a name together with an int index, with no behavior.
 */
class ImportEntry
{
  String name;
  int index;
}
