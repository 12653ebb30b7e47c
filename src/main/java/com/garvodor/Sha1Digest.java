/*
 * Computes a SHA-1 hash. Input arrives as 4-byte big-endian words through processWord, and each
 * full 16-word block is compressed into five 32-bit chaining values by processBlock. processLength
 * writes the 64-bit message bit length into the last two words of the final block. doFinal calls
 * the inherited padMessage, emits the 20-byte result and resets all state, so the object can hash
 * a new message.
 */
package com.garvodor;

/**
 * Implementation of SHA-1.
 */
public class Sha1Digest
	extends DigestBase
{
    private static final int DIGEST_LENGTH = 20;

    private int h0, h1, h2, h3, h4; 
    
    /**
     * Holds 16 input words, which processBlock expands to 80; the buffer is cleared after every
     * block.
     */
    private int[] wordBuffer = new int[80];
    /**
     * Number of input words currently buffered, from 0 to 16.
     */
    private int wordCount;

    /**
     * Standard constructor
     */
    public Sha1Digest()
    {
            reset();
    }

    /**
     * Copy constructor.  This will copy the state of the provided
     * message digest.
     *
     * @param t message digest to copy from.
     */
    public Sha1Digest(Sha1Digest t)
    {
    	super(t);

        h0 = t.h0;
        h1 = t.h1;
        h2 = t.h2;
        h3 = t.h3;
        h4 = t.h4;

        // Copies all 80 words, so a partly filled block carries over to the copy.
        System.arraycopy(t.wordBuffer, 0, wordBuffer, 0, t.wordBuffer.length);
        
        wordCount = t.wordCount;        
    }

    @Override
    public int getDigestLength()
    {
            return DIGEST_LENGTH;
    }

    @Override
    protected void processWord(byte[] in, int inOff)
    {
        // Bytes 0x01, 0x02, 0x03 and 0x04 pack to 0x01020304. Masking with 0xff stops negative
        // bytes from sign-extending over the higher bits.
        wordBuffer[wordCount++] = (in[inOff] & 0xff) << 24
                | (in[inOff + 1] & 0xff) << 16
                | (in[inOff + 2] & 0xff) << 8
                | (in[inOff + 3] & 0xff);
        if (wordCount == 16) {
            processBlock();
        }
    }

    private void putInt(int i, byte[] out, int outOff)
    {
        out[outOff] = (byte)(i >>> 24);
        out[outOff + 1] = (byte)(i >>> 16);
        out[outOff + 2] = (byte)(i >>> 8);
        out[outOff + 3] = (byte)i;
    }

    @Override
    protected void processLength(long bitLength)
    {
        // Words 14 and 15 hold the length. If 15 words are already buffered, that block is
        // compressed first, and the length goes into a fresh, zeroed block.
        if (wordCount > 14) {
            processBlock();
        }

        wordBuffer[14] = (int)(bitLength >>> 32);
        // The mask is all ones, and the int cast keeps the low 32 bits; a 448-bit message
        // therefore stores 0 in word 14 and 448 in word 15.
        wordBuffer[15] = (int)(bitLength & ~0L);
    }

    @Override
    public int doFinal(byte[] out, int outOff)
    {
            padMessage();

            putInt(h0, out, outOff);
            putInt(h1, out, outOff + 4);
            putInt(h2, out, outOff + 8);
            putInt(h3, out, outOff + 12);
            putInt(h4, out, outOff + 16);

            // Resets after output, so the next input starts a new message.
            reset();

            return DIGEST_LENGTH;
    }
    
    /**
     * reset the chaining variables
     */
    @Override
    public void reset()
    {
        super.reset();

        //
        // initial values
        //        
        h0 = 0x67452301;
        h1 = 0xefcdab89;
        h2 = 0x98badcfe;
        h3 = 0x10325476;
        h4 = 0xc3d2e1f0;
        
        wordCount = 0;
        for (int i = 0; i != wordBuffer.length; i++) {
            wordBuffer[i] = 0;
        }
    }

    private int choose(int a, int b, int c)
    {
    	return (a & b) | ((~a) & c);
    }

    private int parity(int x, int y, int z)
    {
    	return x ^ y ^ z;
    }

    private int majority(int x, int y, int z)
    {
    	return (x & y) | (x & z) | (y & z);
    }

    private int rotateLeft(int x, int n)
    {
    	// n must be between 1 and 31; only 1, 5 and 30 are used.
    	return (x << n) | (x >>> (32-n));
    }

    @Override
    protected void processBlock()
	{
	    //
        // expand 16 word block into 80 word block.
        //
        for(int i = 16; i<=79; i++)
        {
            // Word i mixes words i-3, i-8, i-14 and i-16, then rotates the result left by 1, so
            // words 0 to 15 must already be filled.
            wordBuffer[i] = rotateLeft(wordBuffer[i-3] ^ wordBuffer[i-8] ^ wordBuffer[i-14] ^ wordBuffer[i-16], 1);
        }

        //
        // set up working variables.
        //
        int a = h0;
        int b = h1;
        int c = h2;
        int d = h3;
        int e = h4;

        // The four 20-round stages differ only in their mixing function and added constant.
        for (int j=0; j<=19; j++)
        {
            int t = rotateLeft(a, 5) + choose(b, c, d) + e + wordBuffer[j] + 0x5a827999;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = t;
        }

        for (int j=20; j<=39; j++)
        {
            int t = rotateLeft(a, 5) + parity(b, c, d) + e + wordBuffer[j] + 0x6ed9eba1;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = t;
        }

        for (int j=40; j<=59; j++) 
        {
            int t = rotateLeft(a, 5) + majority(b, c, d) + e + wordBuffer[j] + 0x8f1bbcdc;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = t;
        }

        for (int j=60; j<=79; j++)
        {
            int t = rotateLeft(a, 5) + parity(b, c, d) + e + wordBuffer[j] + 0xca62c1d6;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = t;
        }            

        // int addition wraps modulo 2^32, as the chaining step requires.
        h0 +=a;
        h1 +=b;
        h2 +=c;
        h3 +=d;
        h4 +=e;
        
        //
        // reset start of the buffer.
        //        
        wordCount = 0;
        // Zeroing keeps any words that the next block leaves unwritten at 0 when it is compressed.
        for (int i = 0; i != wordBuffer.length; i++) {
            wordBuffer[i] = 0;
        }
    }
}
