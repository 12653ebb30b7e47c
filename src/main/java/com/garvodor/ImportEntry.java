package com.garvodor;

/**
 * An import declaration of a parsed source file: the imported name and its line number.
 */
class ImportEntry
{
  String importName;
  int lineNumber;
}
