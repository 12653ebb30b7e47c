package com.garvodor;

import java.io.IOException;
import java.io.Reader;

//---- class StreamTokenizerLite ------------------------------------------

class StreamTokenizerLite
{
    private Reader reader = null;
    private char buffer[] = new char[80];
    /**
     * Either the lookahead character left by the previous token, a negative value after end of
     * input, or one of the two sentinels below. Both sentinels lie far above any char value, so
     * they cannot clash with real input.
     */
    private int pendingChar = Integer.MAX_VALUE;
    private static final int NEED_CHAR = Integer.MAX_VALUE;
    /**
     * Set after a '\r' is returned as an end of line, so the next call can drop a following '\n'
     * and count CRLF as one line.
     */
    private static final int CR_PENDING = Integer.MAX_VALUE - 1;
    private boolean pushedBack;
    private int lineNumber = 1;
    private int tokenStartOffset;
    /**
     * Starts at -1 because read() increments before reading, making the first character offset 0.
     */
    private int offset = -1;
    private boolean slashStarComments = false;
    
    /**
     * Indexed by character code, so every setter must be given codes 0 to 255. Characters from 256
     * up are always treated as word characters by nextToken.
     */
    private final byte charTypes[] = new byte[256];
    private static final byte WHITESPACE_BIT = 0x01;
    private static final byte WORD_BIT       = 0x04;
    private static final byte QUOTE_BIT      = 0x08;
    
    int ttype = TT_NOTHING;
    
    static final int EOF= -1;
    static final int EOL = '\n';
    
    static final int TT_WORD = -3;
    static final int TT_NOTHING = -4;
    
    String sval;
    
    StreamTokenizerLite(Reader reader) {
        this.reader = reader;
        
        
        // Defaults
        setWordChars('a', 'z');
        setWordChars('A', 'Z');
        setWordChars('0', '9');
        // Quote characters are set after the whitespace range and then assign a plain QUOTE_BIT,
        // replacing any earlier class for those characters.
        setWordChars(160, 255);
        setWhitespaceChars(0, ' ');
        setQuoteChar('"');
        setQuoteChar('\'');
        setWordChars('_', '_');
        setWordChars('.', '.');
        setWordChars('*', '*');
        setWordChars('-', '-');
        setSlashStarComments(true);
    }
    
    void  setEolSignificant(boolean flag) {
        // With true, codes 0 to ' ' become whitespace, which still includes '\r' and '\n'. With
        // false, spaces and control codes turn into ordinary single-character tokens and only '\r'
        // and '\n' stay whitespace. In both cases nextToken reports '\r' and '\n' as end-of-line
        // tokens whenever they are classed as whitespace.
        if (flag) {
            setWhitespaceChars(0, ' ');
        } else {
            setOrdinaryChars(0, ' ');
            setWhitespaceChars('\r', '\r');
            setWhitespaceChars('\n', '\n');
        }
    }
    
    void setWordChars(int start, int end) {
        while (start <= end) {
            // Adds the word bit without clearing other bits. The whitespace, ordinary and quote
            // setters instead overwrite the whole class.
            charTypes[start++] |= WORD_BIT;
        }
    }
   
    void setWhitespaceChars(int start, int end) {
        while (start <= end) {
            charTypes[start++] = WHITESPACE_BIT;
        }
    }
    
    void setOrdinaryChars(int start, int end) {
        while (start <= end) {
            charTypes[start++] = 0;
        }
    }
    
    void setQuoteChar(int quoteChar) {
        charTypes[quoteChar] = QUOTE_BIT;
    }
    
    void setSlashStarComments(boolean flag) {
        slashStarComments = flag;
    }
    
    int nextToken() throws IOException {
        // A pushed-back token is returned again without reading. Its sval survives too, because
        // the reset below is skipped.
        if (pushedBack) {
            pushedBack = false;
            return ttype;
        }
        
        final byte types[] = charTypes;
        int ch, type;
        
        sval = null;
        
        int c = pendingChar;
        // A negative lookahead means the previous token ended at end of input, so a fresh read is
        // attempted.
        if (c < 0)
            c = NEED_CHAR;
        
        if (c == CR_PENDING) {
            c = read();
            if (c < 0)
                return ttype = EOF;
            if (c == '\n')
                c = NEED_CHAR;
        }
        
        if (c == NEED_CHAR) {
            c = read();
            if (c < 0)
                return ttype = EOF;
        }
            
        ttype = c;
        pendingChar = NEED_CHAR;
        
        // Codes 256 and above count as word characters. The loop below returns '\n' for either
        // line break, and '\r' also sets CR_PENDING.
        type = (c < 256) ? types[c] : WORD_BIT;
        while ((type & WHITESPACE_BIT) != 0) {
            if (c == '\r') {
                lineNumber++;
                pendingChar = CR_PENDING;
                return ttype = '\n';
            } else if (c == '\n') {
                lineNumber++;
                return ttype = '\n';
            }
            c = read();
            if (c < 0)
                return ttype = EOF;
            
            type = (c < 256) ? types[c] : WORD_BIT;
        }
        
        if ((type & WORD_BIT) != 0) {
            // offset now points at the word's first character, since it is the last one read.
            tokenStartOffset = offset;
            
            int len = 0;
            do {
                if (len >= buffer.length) {
                    char newBuffer[] = new char[buffer.length * 2];
                    System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
                    buffer = newBuffer;
                }
                buffer[len++] = (char) c;
                c = read();
                
                // End of input is treated as whitespace so the loop stops. The terminating
                // character, or -1, is kept in pendingChar for the next call.
                type = (c < 0 ) ? WHITESPACE_BIT : ((c < 256) ? types[c] : WORD_BIT);
            } while ((type & WORD_BIT) != 0);
            
            pendingChar = c;
            sval = new String(buffer, 0, len);
            return ttype = TT_WORD;
        }
        
        if ((type & QUOTE_BIT) != 0) {
            ttype = c;
            
            int len = 0;
            c = read();
            // A string ends at its matching quote, a line break or end of input, and only the
            // matching quote is consumed.
            while (c >= 0 && c != ttype && c != '\n' && c != '\r') {
                int d;
                if (c == '\\') {
                    d = c = read();
                    if (c >= '0' && c <= '7') {
                        c -= '0';
                        d = read();
                        if ('0' <= d && d <= '7') {
                            c = (c << 3) + (d - '0');
                            d = read();
                            // Up to three octal digits. A third digit is taken only while the
                            // value so far is at most 037, which keeps the result within 0377. For
                            // example, "\101": c becomes 1, then 8, then 65, giving 'A'. d always
                            // holds the character after the escape, to become c next round.
                            if ('0' <= d && d <= '7' && c <= 037) {
                                c = (c << 3) + (d - '0');
                                d = read();
                            }
                        }
                    } else {
                        switch (c) {
                            case 'a':
                                c = 0x7;
                                break;
                            case 'b':
                                c = 0x8;
                                break;
                            case 'f':
                                c = 0xC;
                                break;
                            case 'n':
                                c = 0xA;
                                break;
                            case 'r':
                                c = 0xD;
                                break;
                            case 't':
                                c = 0x9;
                                break;
                            case 'v':
                                c = 0xB;
                                break;
                        }
                        // Any other escaped character, such as \" or \\, is kept literally.
                        d = read();
                    }
                } else {
                    d = read();
                }
                
                if (len >= buffer.length) {
                    char newBuffer[] = new char[buffer.length * 2];
                    System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
                    buffer = newBuffer;
                }
                buffer[len++] = (char) c;
                
                c = d;
            }
            // An unterminated string keeps its line break or end-of-input marker as lookahead, so
            // the next call still reports it. The returned ttype is the quote character, and sval
            // holds the decoded contents.
            pendingChar = (c == ttype) ? NEED_CHAR : c;
            
            sval = new String(buffer, 0, len);
            return ttype;
        }
        
        if (c == '/' && slashStarComments) {
            ch = read();
            if (ch == '*' && slashStarComments) {
                // skip comment
                int prevc = 0;
                // Runs until a '/' directly follows a '*'. A '\r' counts one line and immediately
                // reads the next character, so a CRLF pair adds only one. End of input inside the
                // comment ends tokenizing with EOF.
                while ((c=read()) != '/' || prevc != '*') {
                    if(c == '\r') {
                        lineNumber++;
                        c = read();
                    } else if(c == '\n') {
                        lineNumber++;
                    }
                    if (c < 0) {
                        return ttype = EOF;
                    }
                    prevc = c;
                }
                // The comment produces no token, so scanning restarts for the token after it.
                return nextToken();
            } else {
                // The character after a lone '/' is not lost; it becomes the lookahead for the
                // next call.
                pendingChar = ch;
                return ttype = '/';
            }
        }

        tokenStartOffset = offset;
        return ttype = c;
    }
        
    private int read() throws IOException {
        // Incremented even when end of input is read, so offset can run one past the last real
        // character.
        offset++;
        return reader.read();
    }
    
    void pushBack() {
        // Ignored before the first token, since there is nothing to repeat.
        if (ttype != TT_NOTHING) {
            pushedBack = true;
        }
    }
    
    int getLineNumber() {
        return lineNumber;
    }
    
    int getOffset() {
        // Offset of the last character read, which after a word or a lone '/' is the lookahead
        // character, not the token's end.
        return offset;
    }
    
    int getTokenStartOffset() {
        return tokenStartOffset;
    }
}
