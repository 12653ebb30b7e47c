/*
 * Checks a signature by hashing the message with SHA-1 and comparing that hash with the digest
 * recovered from the signature. Callers run init with a key, then update for each chunk of the
 * message, then verify. init resets the hash, so one verifier can check several messages in turn.
 */
package com.garvodor;

import java.util.Arrays;

/**
 * Verifier for PKCS#1 1.5 signatures with SHA-1 digest.
 */
class MessageSignatureVerifier {
    private final ByteChecksum digest;
    private final ChangeListener2 signer;

    MessageSignatureVerifier() {
        digest = new Sha1Digest();
        signer = new PaddedCipher(new FieldElementCodec());
    }


    void init(Marker3 key) {
        digest.reset();
        signer.notifyChange(false, (FormNotification) key);
    }


    void update(byte[] buf, int offset, int length) {
        digest.updateRange(buf, offset, length);
    }


    boolean verify(byte[] signature, int offset, int length) {
        // The computed hash is written into a buffer sized by digest.getValue().
        byte[] digest2 = new byte[digest.getValue()];
        digest.checksumOf(digest2, 0);
        byte[] digest1;
        try {
            digest1 = decodeDigestInfo(signer.transform(signature, offset, length));
        } catch (Exception e) {
            return false;
        }
        return Arrays.equals(digest1, digest2);
    }

    /*
     * Performs PKCS#1 1.5 EMSA decoding of DigestInfo.
     */
    private static byte[] decodeDigestInfo(byte[] digitalSignature) {
        final byte[] DER_OID_SHA1 = { (byte) 48, 33, (byte) 48, 9, 6, 5, (byte) 43, 14, 3, 2,
                (byte) 26, 5, 0, 4, 20 // SEQUENCE {
        // AlgorithmIdentifier ::= SEQUENCE {
        // OBJECT IDENTIFIER sha1 (1.3.14.3.2.26)
        // NULL
        // }
        // digest OCTET STRING
        };

        int prefixLength = DER_OID_SHA1.length;
        byte[] digestInfo = digitalSignature;
        /*
         * Check content and length of decoded DigestInfo.
         */
        if (digestInfo.length != prefixLength + 20) {
            throw new IllegalArgumentException();
        }

        for (int i = 0; i < prefixLength; i++) {
            if (digestInfo[i] != DER_OID_SHA1[i]) {
                throw new IllegalArgumentException();
            }
        }
        /*
         * Return checksum component of decoded DigestInfo.
         */
        byte[] digest = new byte[20];
        // The 20 bytes after the prefix are the digest returned for comparison.
        System.arraycopy(digestInfo, prefixLength, digest, 0, digest.length);
        return digest;
    }
}
