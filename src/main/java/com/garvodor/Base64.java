/*
 * Encodes bytes as Base64 using the alphabet in ENCODE_TABLE with '=' padding, and decodes such
 * text back into a byte array or onto an output stream. encode converts three input bytes at a
 * time, then writes the one or two leftover bytes as a final padded group. decode and decodeInto
 * map characters through DECODE_TABLE and convert every full group except the last in a loop. They
 * then decode the final four characters separately, based on where '=' appears. decodeString runs
 * decodeInto against an in-memory stream.
 */
package com.garvodor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64
{
    /**
     * The position of each character in this array is its 6-bit digit value, 0 to 63.
     */
    private static final byte[] ENCODE_TABLE = {
        'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P',
        'Q','R','S','T','U','V','W','X','Y','Z',
        'a','b','c','d','e','f','g','h','i','j','k','l','m','n','o','p',
        'q','r','s','t','u','v','w','x','y','z',
        '0','1','2','3','4','5','6','7','8','9',
        '+','/'
    };

    public static byte[] encode( byte[] b ) {
        byte[] a2;

        // This is the count of leftover input bytes (0, 1 or 2), not the number of '=' signs; any
        // leftover still fills one whole 4-character group. Example: 5 input bytes give padding 2
        // and an output of 4 * (1 + 1) = 8 bytes.
        int  padding = b.length % 3;
        if( padding == 0 )
            a2 = new byte[4 * b.length/3];
        else
            a2 = new byte[4 * (b.length/3 + 1 )];
        
        // encode 3 bytes at a time
        int a = 0, a2Index = 0;
        for( ; a < b.length - padding; a2Index += 4, a += 3 ) {
            // Masking with 0xff turns the signed byte into 0..255, so the unsigned shifts below
            // bring in no sign bits.
            int b0 = b[ a ] & 0xff;
            int b1 = b[ a + 1 ] & 0xff;
            int b2 = b[ a + 2 ] & 0xff;
            
            a2[ a2Index ] =     ENCODE_TABLE[ (b0 >>> 2) & 0x3f ];
            a2[ a2Index + 1 ] = ENCODE_TABLE[ (b0 << 4 | b1 >>> 4) & 0x3f ];
            a2[ a2Index + 2 ] = ENCODE_TABLE[ (b1 << 2 | b2 >>> 6) & 0x3f ];
            a2[ a2Index + 3 ] = ENCODE_TABLE[ b2 & 0x3f ];
        }
        
        // add padding if necessary
        switch( padding )
        {
            // Two leftover bytes give three digits and one '='. Example: "Ma" (77, 97) yields
            // digits 19, 22 and 4, written as "TWE=".
            case 2: {
                int b0 = b[ b.length - 2 ] & 0xff;
                int b1 = b[ b.length - 1 ] & 0xff;
                int b2 = ( b0 << 4 | b1 >>> 4) & 0x3f;
                int b3 =  ( b1 << 2 ) & 0x3f;
    
                a2[ a2.length - 4 ] = ENCODE_TABLE[(b0 >>> 2) & 0x3f];
                a2[ a2.length - 3 ] = ENCODE_TABLE[ b2 ];
                a2[ a2.length - 2 ] = ENCODE_TABLE[ b3 ];
                a2[ a2.length - 1 ] = '=';
    
                break;
            }
              
            case 1: {
                int b0 = b[ b.length - 1 ] & 0xff;
                int b1 = (b0 >>> 2) & 0x3f;
                int b2 = (b0 << 4) & 0x3f;
    
                a2[ a2.length - 4 ] = ENCODE_TABLE[ b1 ];
                a2[ a2.length - 3 ] = ENCODE_TABLE[ b2 ];
                a2[ a2.length - 2 ] = '=';
                a2[ a2.length - 1 ] = '=';
    
                break;
            }
        }
        
        return a2;
    }
    
    /**
     * Maps ASCII codes back to digit values. Characters outside the alphabet, '=' included, stay
     * 0, and a code above 127 is outside the array.
     */
    private static final byte[] DECODE_TABLE = new byte[ 128 ];
    static  {
        for( int i = 'A'; i <= 'Z'; i++ )
            DECODE_TABLE[i] = (byte) (i - 'A');
        for( int i = 'a'; i <= 'z'; i++ )
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        for( int i = '0'; i <= '9'; i++ )
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        DECODE_TABLE[ '+' ] = 62;
        DECODE_TABLE[ '/' ] = 63;
    }
    
    /**
     * Expects at least one complete 4-character group and no whitespace. The output size comes
     * from the trailing '=' signs before any decoding: "TWE=" has one '=', giving (4 / 4 - 1) * 3
     * + 2 = 2 bytes.
     */
    public static byte[] decode( byte[] b ) {
        byte[] result;
        
        if( b[ b.length - 2 ] == '=' )
            result = new byte[ (b.length / 4 - 1) * 3 + 1 ];
        else if( b[ b.length - 1 ] == '=' ) 
            result = new byte[ (b.length / 4 - 1) * 3 + 2 ];
        else
            result = new byte[ b.length / 4 * 3 ];
        
        int a = 0, b2Index = 0;
        // Stops before the last group, which the branches below always decode, whether or not it
        // ends in '='.
        for( ; a < b.length - 4; a += 4, b2Index += 3 ) {
            byte b0 = DECODE_TABLE[ b[a] ];
            byte b1 = DECODE_TABLE[ b[a+1] ];
            byte b2 = DECODE_TABLE[ b[a+2] ];
            byte b3 = DECODE_TABLE[ b[a+3] ];
            
            // The four 6-bit digits of a group are repacked into three 8-bit bytes; the (byte)
            // cast drops bits shifted past the low eight.
            result[ b2Index ] =     (byte)(b0 << 2 | b1 >> 4);
            result[ b2Index + 1 ] = (byte)(b1 << 4 | b2 >> 2);
            result[ b2Index + 2 ] = (byte)(b2 << 6 | b3);
        }
        
        // decode padding
        if( b[ b.length - 2 ] == '=' ) {
            byte b0 = DECODE_TABLE[ b[b.length-4] ];
            byte b1 = DECODE_TABLE[ b[b.length-3] ];
            
            result[ result.length - 1 ] = (byte)(b0 << 2 | b1 >> 4);
        } else if( b[ b.length - 1 ] == '=' ) {
            byte b0 = DECODE_TABLE[ b[b.length-4] ];
            byte b1 = DECODE_TABLE[ b[b.length-3] ];
            byte b2 = DECODE_TABLE[ b[b.length-2] ];
            
            result[ result.length - 2 ] = (byte)(b0 << 2 | b1 >> 4);
            result[ result.length - 1 ] = (byte)(b1 << 4 | b2 >> 2);
        } else {
            byte b0 = DECODE_TABLE[ b[b.length-4] ];
            byte b1 = DECODE_TABLE[ b[b.length-3] ];
            byte b2b = DECODE_TABLE[ b[b.length-2] ];
            byte b3 = DECODE_TABLE[ b[b.length-1] ];
            
            result[ result.length - 3 ] = (byte)(b0 << 2 | b1 >> 4);
            result[ result.length - 2 ] = (byte)(b1 << 4 | b2b >> 2);
            result[ result.length - 1 ] = (byte)(b2b << 6 | b3);
        }
        
        return result;
    }
    
    
    private static boolean isWhitespace( char ch ) {
        return  ch == '\n' || ch == '\r' || ch == '\t' || ch == ' ';
    }
    
    public static byte[] decodeString( String s ) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            decodeInto( s, bo );
        } catch( IOException ex ) {
            throw new RuntimeException( "exception decoding base64 string: " + ex );
        }
        return bo.toByteArray();
    }
    
    /**
     * Returns the number of bytes written to bo. Trailing whitespace is trimmed first, so the
     * padding checks see the real final group.
     */
    public static int decodeInto( String s, OutputStream bo )
            throws IOException
    {
        int newLen = 0;

        // skip white space at end
        int len = s.length();
        while( len > 0 && isWhitespace( s.charAt( len - 1 ) ) )
            len--;
        
        // decode 4 characters at a time
        int s2Index = 0;
        for( ; s2Index < len - 4; s2Index += 4 ) {
            // Only a whitespace character at the start of a group is tested here, and the loop
            // still advances by four after skipping it.
            if( isWhitespace( s.charAt( s2Index ) ) )
                continue;
        
            byte b0 = DECODE_TABLE[ s.charAt(s2Index) ];
            byte b1 = DECODE_TABLE[ s.charAt(s2Index+1) ];
            byte b2 = DECODE_TABLE[ s.charAt(s2Index+2) ];
            byte b3 = DECODE_TABLE[ s.charAt(s2Index+3) ];
            
            bo.write( (byte)(b0 << 2 | b1 >> 4) );
            bo.write( (byte)(b1 << 4 | b2 >> 2) );
            bo.write( (byte)(b2 << 6 | b3) );
            newLen += 3;
        }
            
        // decode padding
        if( s.charAt( len - 2 ) == '=' ) {
            byte b0 = DECODE_TABLE[ s.charAt(len-4) ];
            byte b1 = DECODE_TABLE[ s.charAt(len-3) ];
            
            bo.write( (byte)(b0 << 2 | b1 >> 4) );
            newLen++;
        } else if( s.charAt( len - 1 ) == '=' ) {
            byte b0 = DECODE_TABLE[ s.charAt(len-4) ];
            byte b1 = DECODE_TABLE[ s.charAt(len-3) ];
            byte b2 = DECODE_TABLE[ s.charAt(len-2) ];
            
            bo.write( (byte)(b0 << 2 | b1 >> 4) );
            bo.write( (byte)(b1 << 4 | b2 >> 2) );
            newLen += 2;
        } else {
            byte b0 = DECODE_TABLE[ s.charAt(len-4) ];
            byte b1 = DECODE_TABLE[ s.charAt(len-3) ];
            byte b2 = DECODE_TABLE[ s.charAt(len-2) ];
            byte b3 = DECODE_TABLE[ s.charAt(len-1) ];

            bo.write( (byte)(b0 << 2 | b1 >> 4) );
            bo.write( (byte)(b1 << 4 | b2 >> 2) );
            bo.write( (byte)(b2 << 6 | b3) );
            newLen += 3;
        }
        
        return newLen;
    }
}
