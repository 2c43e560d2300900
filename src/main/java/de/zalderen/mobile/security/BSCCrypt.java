package de.zalderen.mobile.security;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.AESFastEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Random;

/**
 * AES helpers built on Bouncy Castle, plus MD5 and SHA-256 digests and random strings.
 */
public class BSCCrypt {
	public static final int MODE_ECB = 0;
	public static final int MODE_CBC = 1;

	/**
	 * Verschlüsselt ein Byte-Array mit AES
	 * 
	 * @param string
	 *            Klartext
	 * @param key
	 *            Schlüssel
	 * @param Mode
	 *            MODE_ECB oder MODE_CBC
	 * @return verschlüsselte Daten oder null bei einem Fehler
	 */
	public static byte[] encode(byte[] string, byte[] key, int Mode) {

		return enDeCrypt(true, string, key, Mode);

	}

	/**
	 * Entschlüsselt ein Byte-Array mit AES
	 * 
	 * @param string
	 *            verschlüsselte Daten
	 * @param key
	 *            Schlüssel
	 * @param Mode
	 *            MODE_ECB oder MODE_CBC
	 * @return entschlüsselte Daten oder null bei einem Fehler
	 */
	public static byte[] decode(byte[] string, byte[] key, int Mode) {

		return enDeCrypt(false, string, key, Mode);

	}

	/**
	 * Berechnet einen MD5-Hash
	 * 
	 * @param string
	 *            Eingabedaten
	 * @return MD5-Hash
	 */
	public static byte[] getMD5Checksum(byte[] string) {
		// Hashes the whole array. The result is 16 bytes for MD5 and 32 bytes for SHA-256.
		MD5Digest MD5 = new MD5Digest();
		byte[] md5 = new byte[MD5.getDigestSize()];
		MD5.update(string, 0, string.length);
		MD5.doFinal(md5, 0);
		return md5;
	}

	/**
	 * Berechnet einen SHA-256-Hash
	 * 
	 * @param string
	 *            Eingabedaten
	 * @return SHA-256-Hash
	 */
	public static byte[] getSHA256Checksum(byte[] string) {
		SHA256Digest SHA256 = new SHA256Digest();
		byte[] sha256 = new byte[SHA256.getDigestSize()];
		SHA256.update(string, 0, string.length);
		SHA256.doFinal(sha256, 0);
		return sha256;
	}

	/**
	 * Ver- oder entschlüsselt ein Byte-Array mit AES
	 * 
	 * @param encrypt
	 *            true zum Verschlüsseln, false zum Entschlüsseln
	 * @param inbuf
	 *            Eingabedaten
	 * @param key
	 *            Schlüssel
	 * @param modus
	 *            MODE_ECB oder MODE_CBC
	 * @return Ergebnis oder null bei einem Fehler
	 */
	private static byte[] enDeCrypt(boolean encrypt, byte[] inbuf, byte[] key, int modus) {

		BufferedBlockCipher bbc = null;
		// Only MODE_ECB and MODE_CBC are handled. Any other value leaves bbc null, and init is
		// outside the try, so no null is returned.
		if (modus == MODE_ECB) {
			bbc = new PaddedBufferedBlockCipher(new AESFastEngine());
		} else if (modus == MODE_CBC) {
			bbc = new PaddedBufferedBlockCipher(new CBCBlockCipher(new AESFastEngine()));
		}

		// AES accepts only 16, 24 or 32 byte keys. Other lengths throw here, outside the try.
		bbc.init(encrypt, new KeyParameter(key));
		ByteArrayInputStream in = new ByteArrayInputStream(inbuf);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		// Sized for a full 1024-byte chunk plus held-back block data, so processBytes and doFinal
		// both fit.
		byte[] outBuffer = new byte[bbc.getOutputSize(buffer.length)];
		int len;

		try {
			// processBytes may write fewer bytes than it read, because the padded cipher holds
			// back the last block until doFinal.
			while ((len = in.read(buffer)) > -1) {
				len = bbc.processBytes(buffer, 0, len, outBuffer, 0);

				if (len > 0) {
					out.write(outBuffer, 0, len);
				}
			}

			// Adds padding when encrypting (20 bytes become 32, 16 become 32) and strips it when
			// decrypting. Bad padding or a wrong length throws and returns null.
			len = bbc.doFinal(outBuffer, 0);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		if (len > 0) {
			out.write(outBuffer, 0, len);
		}

		byte[] ret = out.toByteArray();

		try {
			in.close();
		} catch (Exception e) {
		}
		try {
			out.close();
		} catch (Exception e) {
		}

		return ret;
	}

	/**
	 * Erzeugt einen zufälligen String von gegebener Länge
	 * 
	 * @param stringLength
	 *            Länge des gewünschten Strings
	 * @param specialChars
	 *            Sollen Sonderzeichen verwendet werden (true)
	 * @return String mit gewünschter Länge
	 */
	public static String generateRandomString(int stringLength, boolean specialChars) {
		StringBuffer ret = new StringBuffer();
		Random rand = new SecureRandom();

		for (int i = 0; i < stringLength; ++i) {
			// Draws 33..126, i.e. printable ASCII without the space.
			byte nextByte = (byte) (rand.nextInt(127 - 33) + 33);
			// 0-9
			// A-Z
			// a-z
			if (!specialChars) {
				// Accepts only 0-9 (48-57), A-Z (65-90) and a-z (97-122). A rejected draw
				// decrements i and retries, so the length always equals stringLength.
				if ((nextByte > 47 && nextByte < 58) || (nextByte > 64 && nextByte < 91) || (nextByte > 96 && nextByte < 123)) {
					ret.append((char) nextByte);
				} else {
					--i;
				}
			} else {
				ret.append((char) nextByte);
			}

		}

		return ret.toString();
	}

}
