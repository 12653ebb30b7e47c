/*
 * Maps each command-line mode to the literal string that selects it on the command line.
 */
package com.garvodor;

public enum CommandLineMode {
    GENERATE("generate"),
    EXTERNALIZE("i18n-externalize"),
    CONVERT_JFD("convert-jfd"),
    CONVERT_LAYOUT("convert-layout"),
    REENCODE_MIGLAYOUT_CONSTRAINTS("reencode-miglayout-constraints");

    /**
     * Set once per constant from its constructor argument, for example "convert-jfd" for
     * CONVERT_JFD.
     */
    public final String commandLineName;

    CommandLineMode(String commandLineName) {
        this.commandLineName = commandLineName;
    }
}
