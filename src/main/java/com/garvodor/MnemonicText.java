package com.garvodor;

/**
 * Tuple of a text, its mnemonic and optionally mnemonic index.
 */
public class MnemonicText {
    public String text;
    public char mnemonic;
    /**
     * Optional position of the mnemonic character within text.
     */
    public int index;
    public boolean unambiguous;
}
