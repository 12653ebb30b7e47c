package com.garvodor;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.zip.CRC32;

//---- class LicenseKey ---------------------------------------------------------

/** A license consists of the license text, a "-----" separator line and the signature.
  * The license text is parsed into the license data (ManifestParser) */
public final
class LicenseKey
{
	public static final long TIME_SCALE = 3;

	private final ManifestParser licenseData;
	private final boolean userBound;
	private final boolean demoLicense;
	private final int checksum;

	/** The main constructor: parses & validates the key */
	public LicenseKey(byte[] license, byte[][] decodedSignature)
		throws LicenseException
	{
		//Decode all parts of the signature
		byte[][] decodedSignatureBin = new byte[decodedSignature.length][];
		for (int i = 0; i < decodedSignature.length; i++)
			if (decodedSignature[i].length > 1)
				decodedSignatureBin[i] = Base64.decode(decodedSignature[i]);
			else //Assume numeric if length is 1 (regardless of byte value)
				decodedSignatureBin[i] = new byte[] { decodedSignature[i][0] };

		int type = verifyKeyParts(license, decodedSignatureBin);
		userBound = (type == 3);
		demoLicense = (type == 2);

		try {
			licenseData = new ManifestParser(license);
		} catch (Exception ex) {
			throw new LicenseException(256, 1);
		}

		CRC32 crc = new CRC32();
		for (byte b : license)
			if	(b != '\n' && b != '\r')
				crc.update(b);
		checksum = (int) crc.getValue();
	}

	//--- Getters ----------------------------------------------------------------
	public ManifestParser getLicenseData() {
		return licenseData;
	}

	public boolean isUserBound() {
		return userBound;
	}

	public boolean isDemoLicense() {
		return demoLicense;
	}

	/** CRC32 of the license text, line breaks excluded */
	public int getChecksum() {
		return checksum;
	}

	//--- Static utils -----------------------------------------------------------

	//--- Text methods ---
	public static String describeLicense(ManifestParser manifest) {
		String userId = (manifest != null) ? manifest.getHeader0() : null,
			   custName = (manifest != null) ? manifest.getHeader1() : null;
		if (custName == null)
			custName = userId;

		if (custName != null)
			return StringTable.getFormattedString(
					//Show user & display name iff they're not identical
					custName.equals(userId)
						? 270
						: 271, custName, userId);
		else
			return StringTable.getString(269);
	}

	/* Performs a date-based validation of the current license.
	 * 
	 * Returns 0 if the license has no expiry date, the days left + 1 if it is valid,
	 * and -1 otherwise. message[0] receives the resulting message.
	 * 
	 * The license is valid if the install date <= today <= the expiry date.
	 */
	public int validateLicense(String selUserName, VersionNumber selVersion, long installDate,
			boolean isUserKey, String[] message)
	{
		if (licenseData == null) {
			message[0] = StringTable.getString(256);
			return -1;
		}

		final long expiry = licenseData.getHeader6Time();
		if (expiry == 0)
			return 0;

		final long firstInvalidDate = FileDateUtils.dayStart(expiry),
				firstValidDate = FileDateUtils.dayStart(installDate),
				time = FileDateUtils.currentDayStart();

		//Validate time
		if (time > firstInvalidDate || firstValidDate > firstInvalidDate || time < firstValidDate) {
			message[0] = StringTable.getFormattedString(257,
					FileDateUtils.formatDate(firstInvalidDate),
					FileDateUtils.formatDate(time), isUserKey ? 1 : 0, userBound ? 1 : 0);
			if (userBound && !isUserKey)
				message[0] += StringTable.getFormattedString(259);
			return -1;
		}

		//User-bound license: validate user before accepting validity status
		String expectedUserName = licenseData.getHeader5();
		if (userBound && !matchesUserName(selUserName, selVersion, expectedUserName)) {
			message[0] = StringTable.getFormattedString(263,
					expectedUserName, selUserName + "" + selVersion.getShortVersion());
			return -1;
		}

		//0d0h => 1
		int daysLeft = (int)( FileDateUtils.dayNumber(firstInvalidDate)
								-FileDateUtils.dayNumber(time)    );
		message[0] = StringTable.getFormattedString(258,
				Integer.valueOf(daysLeft), Integer.valueOf(isUserKey ? 1 : 0), Integer.valueOf(userBound ? 1 : 0));
		if (userBound)
			message[0] += StringTable.getFormattedString(259);
		return daysLeft + 1;
	}

	/** Simplified validation for a user key's time limit (if present).
	 * @return 0 if there is no limit, the days left until the limit expires + 1, or -1 */
	public static int validateTimeLimit(long limit, long startdate, String[] message) {
		if (limit < 0) {
			message[0] = StringTable.getString(256);
			return -1;
		} else if (limit == 0)
			return 0;

		final long firstInvalidDate = FileDateUtils.dayStart(limit),
				firstValidDate = FileDateUtils.dayStart(startdate),
				time = FileDateUtils.currentDayStart();

		//Validate time
		if (time > firstInvalidDate || firstValidDate > firstInvalidDate || time < firstValidDate) {
			message[0] = StringTable.getFormattedString(257,
					FileDateUtils.formatDate(firstInvalidDate),
					FileDateUtils.formatDate(time), 0 /* isUser*/, 1);
			return -1;
		} else {
			int daysLeft = (int)( FileDateUtils.dayNumber(firstInvalidDate)
									- FileDateUtils.dayNumber(time) );
			message[0] = StringTable.getFormattedString(258, 
					Integer.valueOf(daysLeft), Integer.valueOf(0 /* isUser*/), Integer.valueOf(1));
			return daysLeft + 1;
		}
	}

	/* Returns true if no user name is expected, or if the expected user name is
	 * the selected user name followed by a valid version that is not newer
	 * than selVersion.
	 */
	private boolean matchesUserName(String selUserName, VersionNumber selVersion, String expectedUserName)
	{
		if (expectedUserName == null) return true;
		if (!expectedUserName.startsWith(selUserName + " ")) return false;

		String expectedVersion = expectedUserName.substring(selUserName.length() + 1).trim();
		 return (VersionNumber.isValid(expectedVersion) && selVersion.compareVersion(new VersionNumber(expectedVersion)) >= 0);
	}

	/**
	* Checks that the build date of the product is not after the upgrade date of the license.
	* If it is, returns 1 and stores an error message in message.
	*/
	public int checkUpgradeDate(ActionSource src, boolean isUserKey, String[] message) {
		if (licenseData == null) {
			message[0] = StringTable.getString(256);
			return -1;
		}

		//No upgrade date => no limit
		final long expiryDate = licenseData.getHeader7Time();
		if (expiryDate == 0) return 0;

		long fileDate = src.getCurrentDate();
		if (fileDate <= expiryDate) return 0;

		message[0] = StringTable.getFormattedString(260,
			src.getProductName(), src.getCurrentVersion(), FileDateUtils.formatDate(expiryDate),
			FileDateUtils.formatDate(fileDate), isUserKey ? 1 : 0);
		return 1;
	}

	/** Selects the message to show for a license that is not activated.
	* Returns false if there is nothing to show.
	*/
	public boolean checkLicenseStatus(ActionSource src, String[] message) {
		if (src.getManifest() == null)
			return false; //No license
		else if (src.isRemoteActive())
			return false; //Activated OK - abort call
		//Show expiry iff license has end time & still possible
		final long expiryDate = src.getUpgradeDate();
		final long time = FileDateUtils.currentDayStart();
		if (expiryDate != 0 && time > expiryDate)
			return false;

		message[0] = StringTable.getFormattedString(
			(expiryDate != 0)
				? 261
				: 262
		);
        return true;
	}

	//--- Navigation + Crypto ----------------------------------------------------

	/** Verifies the license against the sub-keys of the signature.
	  * A one-byte entry before a sub-key gives the license type that is returned
	  * when that sub-key validates the license. */
	private static int verifyKeyParts(byte[] license, byte[][] decodedSig)
		throws LicenseException
	{
		//Split the license text from its signature at the "-----" separator line
		final byte[][] securizedTexts;
		try {
			securizedTexts = splitPayload(license);
		} catch (Exception ex) {
			throw new LicenseException(256, 7);
		}
		byte[] keyDer = securizedTexts[0],
			   signature = securizedTexts[1];

		LicenseException lastEx = null;
		for (int oldestSubKeyValid = 0; oldestSubKeyValid < decodedSig.length;
							oldestSubKeyValid++)
		{
			if (decodedSig[oldestSubKeyValid].length == 1)
				continue; //Extra data

			try {
				//Each sub-key consists of the key data and its SHA1
				byte[][] unserializedKeyParts = decodeSignedPair(decodedSig[oldestSubKeyValid]);
				byte[] keyType = unserializedKeyParts[0],
					   sha1 = unserializedKeyParts[1];

				//Only use sub-keys whose kind fits the signature format
				if (isStandardKey(keyType) && !isLegacyKey(signature)
					|| isPaidKey(keyType) && isNotLegacyKey(signature))
						continue;

				verifyDigest(keyType, sha1);

				final Marker3 innerMarker = parseKey(keyType);

				//Then validate the signature of the license text
				if (innerMarker instanceof OwnedModelNode)
					verifySignature(keyDer, signature, innerMarker);
				else
					verifyMacTag(keyDer, signature, innerMarker);

				//Report the license type stored before the sub-key
				return		oldestSubKeyValid > 0
						&& decodedSig[oldestSubKeyValid - 1].length == 1
							? decodedSig[oldestSubKeyValid - 1][0]
							: 0;
			} catch (Exception ex) {
				//Still try to validate the other sub-keys when one is corrupted
				//Return the first exception
				if (lastEx == null && ex instanceof LicenseException)
					lastEx = (LicenseException) ex;
			}
		}

		throw (lastEx != null)
			? lastEx
			: new LicenseException(256, 2);
	}

	private static void verifyDigest(byte[] keyType, byte[] sha1StoredInLicense)
		throws LicenseException
	{
		Sha1Digest digest = new Sha1Digest();
		digest.update(keyType, 0, keyType.length);

		final byte[] sha1 = new byte[digest.getDigestLength()];
		digest.doFinal(sha1, 0);

		if (!java.util.Arrays.equals(sha1StoredInLicense, sha1))
			throw new LicenseException(256, 3);
	}

	private static Marker3 parseKey(byte[] keyType) {
		if (isPaidKey(keyType)) {
			final byte[][] multiFrames = decodeFourParts(keyType);
			return new OwnedModelNode(new BigInteger(multiFrames[0]),
				new ComponentTriple(new BigInteger(multiFrames[1]),
									new BigInteger(multiFrames[2]),
									new BigInteger(multiFrames[3]) ));
		} else if (isStandardKey(keyType)) {
			final byte[][] twoFrames = decodeKeyPair(keyType);
			return new FormEventPair(false,
					new BigInteger(twoFrames[0]),
					new BigInteger(twoFrames[1]));
		} else
			throw new IllegalArgumentException();
	}

	private static boolean isPaidKey(byte[] keyType) {
		return keyType[0] == 112;
	}

	private static boolean isStandardKey(byte[] keyType) {
		return keyType[0] == 113;
	}

	private static byte[][] decodeSignedPair(byte[] sig) {
		final int[] aux = new int[] { 1 };
		final byte[] frame1 = readXorBlock(sig, aux, (byte) 67),
								frame2 = readXorBlock(sig, aux, (byte) 56);
		return new byte[][] { frame1, frame2 };
	}

	private static byte[][] decodeFourParts(byte[] sig) {
		final int[] aux = new int[] { 1 };
		byte[] frame1 = readXorBlock(sig, aux, (byte) 18),
			   frame2 = readXorBlock(sig, aux, (byte) 52),
			   frame3 = readXorBlock(sig, aux, (byte) 86),
			   frame4 = readXorBlock(sig, aux, (byte) 120);
		return new byte[][] { frame1, frame2, frame3, frame4 };
	}

	private static byte[][] decodeKeyPair(byte[] decodedSig) {
		final int[] aux = new int[] { 1 };
		byte[] frame1 = readXorBlock(decodedSig, aux, (byte) 18),
			   frame2 = readXorBlock(decodedSig, aux, (byte) 52);
		return new byte[][] { frame1, frame2 };
	}

	private static byte[] readXorBlock(byte[] data, int[] aux, byte xor1st) {
		byte[] binData = new byte[readUnsignedShort(data, aux)];
		for (int i = aux[0], j = 0; j < binData.length; )
			binData[j++] = (byte)(data[i++] ^ xor1st);
		aux[0] = aux[0] + binData.length;
		return binData;
	}

	private static int readUnsignedShort(byte[] input, int[] aux) {
		//Big endian
		return ((input[aux[0]++] & 0xFF) << 8) + (input[aux[0]++] & 0xFF);
	}

	private static void verifySignature(byte[] keyDer, byte[] sigBin, Marker3 decryptionKey)
		throws LicenseException
	{
		//Calc the "main" SHA
		Sha1Digest digest = new Sha1Digest();
		digest.update(keyDer, 0, keyDer.length);

		final byte[] sha1 = new byte[digest.getDigestLength()];
		digest.doFinal(sha1, 0);

		final BigInteger[] signature = readKeyParts(sigBin);

		final GfCipher cipher = new GfCipher();
		cipher.notifyChange(false, decryptionKey);
		if (!cipher.matchFrames(sha1, signature[0], signature[1]))
			throw new LicenseException(256, 4);
	}

	private static void verifyMacTag(byte[] keyDer, byte[] sigAndMac, Marker3 decryptionKey)
		throws LicenseException
	{
		final MessageSignatureVerifier verifier = new MessageSignatureVerifier();
		verifier.init(decryptionKey);
		verifier.update(keyDer, 0, keyDer.length);
		//The first 4 bytes of the signature are not part of the tag
		if (!verifier.verify(sigAndMac, 4, sigAndMac.length - 4))
			throw new LicenseException(256, 5);
	}

	private static boolean isNotLegacyKey(byte[] decodedSignature) {
		return !isLegacyKey(decodedSignature);
	}

	private static boolean isLegacyKey(byte[] decodedSignature) {
		return    decodedSignature[0] == 'm'
			   && decodedSignature[1] == 'Z'
			   && decodedSignature[2] == '#'
			   && decodedSignature[3] == '_';
	}

	private static byte[][] splitPayload(byte[] license) {
		//Collect the license text up to the separator line, without line breaks
		final byte[] filteredLicense = new byte[license.length];
		int count = 0, separator = -1;
		for (int i = 0;
			 i < license.length;
			 i++)
		{
			if (isSeparatorAt(license, i)) {
				separator = i; break;
			}

			if (  license[i] != '\n' && license[i] != '\r')
				filteredLicense[count++] = license[i];
		}
		final byte[] fullLicense = new byte[count];
		System.arraycopy(filteredLicense, 0, fullLicense, 0, fullLicense.length);

		//Skip the separator and the following line breaks; the rest is the signature
		int i = separator + "-----".length();
		for (;
			 license[i] == '\r' || license[i] == '\n';
			 i++)
			continue;
		byte[] binSig = Base64.decode(decodeHex(license, i, license.length - i));

		return new byte[][] { fullLicense, binSig };
	}

	private static boolean isSeparatorAt(byte[] stream, int index) {
		return	index > 0
			   && (stream[index - 1] == '\n' || stream[index - 1] == '\r')
			   && stream[0 + index] == '-'
			   && stream[1 + index] == '-'
			   && stream[2 + index] == '-'
			   && stream[3 + index] == '-'
			   && stream[4 + index] == '-'
			   && (stream[5 + index] == '\n' || stream[5 + index] == '\r');
	}

	private static final char[] DECODE_ALPHABET
		= new char[] { };

	private static byte[] decodeHex(byte[] data, int offset, int byteLength)
	{
		final byte[] decodeAlphabet = new byte[128];
		Arrays.fill(decodeAlphabet, (byte) -1);
		for (int i = 0; i < DECODE_ALPHABET.length; i++)
			decodeAlphabet[DECODE_ALPHABET[i]] = (byte) i;

		final int row = 16; int pos = 0;
		byte[] unpacked = new byte[byteLength >> 1];
		boolean init = true;
		int value = 0;
		final int end = offset + byteLength;
		for (int i = offset; i < end; i++) {
			if (data[i] == '\n' || data[i] == '\r') continue;

			//Two characters make one byte: high half first
			if (init) {
				value = row * decodeAlphabet[data[i]];
				init = false;
			} else {
				value += decodeAlphabet[data[i]];
				unpacked[pos++] = (byte) value;
				init = true;
			}
		}

		final byte[] trunc = new byte[pos];
		for (int i = 0; i < trunc.length; i++)
			trunc[i] = unpacked[i];

		return trunc;
	}

	private static BigInteger[] readKeyParts(byte[] der)
	{
		int i = 0;
		i++; //SEQUENCE
		i++; //length
		i++; //INTEGER
		final byte[] frame1 = new byte[der[i++]];
		for (int j = 0; j < frame1.length; j++)
			frame1[j] = der[i++];

		i++; //INTEGER
		final byte[] frame2 = new byte[der[i++]];
		for (int j = 0; j < frame2.length; j++)
			frame2[j] = der[i++];
	
		return new BigInteger[] { new BigInteger(frame1),
								new BigInteger(frame2) };
	}

	/** Prefixes the data with a header: the byte 1, the header length and the
	 *  bytes returned by FileDateUtils.getSystemPropertyBytes(). */
	public static byte[] addKeyHeader(byte[] keyDer) {
		final byte[] keyHeader = FileDateUtils.getSystemPropertyBytes();
		final byte[] withHeader = new byte[2 + keyHeader.length + keyDer.length];
		withHeader[0] = 1;
		withHeader[1] = (byte) keyHeader.length;
			  int i = 2;
		for (byte b : keyHeader)
			 withHeader[i++] = b;
		for (byte b : keyDer)
			 withHeader[i++] = b;
		return withHeader;
	}

	/** Removes the header added by addKeyHeader; returns null if it doesn't match. */
	public static byte[] stripKeyHeader(byte[] withHeader) {
		if (withHeader == null)
			return null;
		final byte[] keyHeader = FileDateUtils.getSystemPropertyBytes();

		try {
			if (    withHeader[0] == 1
				 && keyHeader.length == withHeader[1])
			{
				for (int i = 0; i < keyHeader.length; i++)
					if (    keyHeader[i]
						 != withHeader[2 + i])
					{
						String enc = StringTable.getString(9);
						if (    !new String(keyHeader, enc).equalsIgnoreCase(
								new String(withHeader, 2, keyHeader.length, enc)) )
							return null;
						else break; //2 string-wise identical headers
					}
				final int offset = 2 + withHeader[1];
				final byte[] stripped = new byte[withHeader.length - offset];
				for (int i = 0; i < stripped.length; i++)
					stripped[i] = withHeader[offset + i];
				return stripped;
			} else
				return null;
		}
		catch (Exception ex) {
			return null;
		}
	}

	//--- Markers ----------------------------------------------------------------
	public static String getBeginMarker() {
		return StringTable.getString(266);
	}

	public static String getEndMarker() {
		return StringTable.getString(267);
	}

	public static String getDefaultMessage() {
		return StringTable.getString(268);
	}

	//--- Revocation ---
	/** Checks the serial number of the license against a revocation list.
	* Negative entries carry a day limit in their upper bits (see encodeExpiry).
	*/
	public static void checkRevokedIds(ManifestParser manifest, long[] revokedSerialNumbersMinus6) throws LicenseException {
		final String sSerial = manifest.getHeader4();
		if (sSerial == null) return;

		long serialMinus6 = Long.parseLong(sSerial) * 3;
		for (long revokedMinus6 : revokedSerialNumbersMinus6) {
			int legacyDays = 0;
			if (revokedMinus6 < 0) {
				//Unpack the day limit and the serial number
				legacyDays = (int) ((-revokedMinus6) >> 49) & (1024 - 1);
				revokedMinus6 = ((-revokedMinus6) & ~((~0L) << 49)) * 3;
			}

			if (serialMinus6 == (long) revokedMinus6) {
				if (Boolean.parseBoolean(manifest.getHeader(StringTable.getString(276)))) continue;

				if (legacyDays <= 0)
					throw new LicenseException(256, 6);

				final String tag = manifest.getHeader0();
				if (    tag != null
					 && tag.indexOf('#') >= 0)
				{
					try
					{
						if (Integer.parseInt(tag.substring(tag.indexOf('#') + 1)) >= legacyDays)
							throw new LicenseException(256, 8);
		     		} catch (NumberFormatException ex) {}
				}
			}
		}
	}

	/** Packs a serial number and a day limit into a negative revocation entry. */
	public static long encodeExpiry(long serialNumberMinus6, int deltaDays) {
		assert serialNumberMinus6 <= 562949953421311L;

		assert deltaDays <= (1024 - 1);
		return -((long) deltaDays << 49 | serialNumberMinus6);
	}

	//---------------------------------------------------------------------------
}
