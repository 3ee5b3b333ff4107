package me.Entity303.YouNeedAToken.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.Entity303.YouNeedAToken.Main.ynat;

public class Names {

	private static String[] encodedParts;

	public static String DisconnectTokenName;

	public static String EnterTokenName;

	private static String[] decodedStrings;

	public static String MenuName;

	private static int[] constants;

	static {
		initConstants();
		loadEncodedParts();
		initDecodedStrings();
		// Each name is the config value under a decoded key, with every match of decodedStrings[1]
		// replaced by decodedStrings[2]. replaceAll reads the first as a regex and treats '$' and '\' as
		// special in the second. A null from any decode makes this throw, and the class fails to
		// load.
		EnterTokenName = ynat.getCfg().getString(decodedStrings[constants[0]])
				.replaceAll(decodedStrings[constants[1]],
						decodedStrings[constants[2]]);
		DisconnectTokenName = ynat.getCfg().getString(decodedStrings[constants[3]])
				.replaceAll(decodedStrings[constants[4]],
						decodedStrings[constants[5]]);
		MenuName = ynat.getCfg().getString(decodedStrings[constants[6]])
				.replaceAll(decodedStrings[constants[7]],
						decodedStrings[constants[8]]);
	}

	// Constant table used by the rest of the class
	private static void initConstants() {
		// This is an identity table where constants[n] equals n, so encodedParts needs at least 18 parts.
		constants = new int[18];
		constants[0] = 0;
		constants[1] = 1;
		constants[2] = 2;
		constants[3] = 3;
		constants[4] = 4;
		constants[5] = 5;
		constants[6] = 6;
		constants[7] = 7;
		constants[8] = 8;
		constants[9] = 9;
		constants[10] = 10;
		constants[11] = 11;
		constants[12] = 12;
		constants[13] = 13;
		constants[14] = 14;
		constants[15] = 15;
		constants[16] = 16;
		constants[17] = 17;
	}

	// The encoded parts are taken from the source file name, between 'ä' and 'ü', separated by 'ö'
	private static void loadEncodedParts() {
		encodedParts = new Exception().getStackTrace()[constants[0]]
				.getFileName()
				.substring(
						new Exception().getStackTrace()[constants[0]]
								.getFileName()
								.indexOf('ä') + constants[1],
						new Exception().getStackTrace()[constants[0]]
								.getFileName()
								.lastIndexOf('ü'))
				.split("ö");
	}

	private static void initDecodedStrings() {
		// There are nine slots, three groups of key, pattern and replacement, which the static
		// block reads in that order.
		decodedStrings = new String[constants[9]];
		decodedStrings[constants[0]] = xorDecode(encodedParts[constants[0]], encodedParts[constants[1]]);
		decodedStrings[constants[1]] = xorDecode(encodedParts[constants[2]], encodedParts[constants[3]]);
		decodedStrings[constants[2]] = xorDecode(encodedParts[constants[4]], encodedParts[constants[5]]);
		decodedStrings[constants[3]] = decryptBlowfish(encodedParts[constants[6]], encodedParts[constants[7]]);
		decodedStrings[constants[4]] = decryptDes(encodedParts[constants[8]], encodedParts[constants[9]]);
		decodedStrings[constants[5]] = decryptBlowfish(encodedParts[constants[10]], encodedParts[constants[11]]);
		decodedStrings[constants[6]] = xorDecode(encodedParts[constants[12]], encodedParts[constants[13]]);
		decodedStrings[constants[7]] = decryptBlowfish(encodedParts[constants[14]], encodedParts[constants[15]]);
		decodedStrings[constants[8]] = decryptDes(encodedParts[constants[16]], encodedParts[constants[17]]);
		// The parts are not kept once decoded, since the static block only needs decodedStrings.
		encodedParts = null;
	}

	private static boolean isLessThan(int value, int threshold) {
		return value < threshold;
	}

	private static String xorDecode(final String base64, final String key) {
		// Bad Base64 throws here, because unlike the cipher helpers this method catches nothing.
		final String string = new String(
				Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		final StringBuilder stringBuilder = new StringBuilder();
		char[] chars = key.toCharArray();
		char[] textChars = string.toCharArray();
		// k, i and y start at 0 and step together, so the char at index n is XORed with key char n
		// mod key length. With a key of length 3, index 4 uses key[1]. An empty key throws
		// ArithmeticException unless the decoded text is empty too.
		for (int k = constants[0], i = k, len = textChars.length, y = k; isLessThan(y,
				len); k++, i++, y++) {
			final char character = textChars[i];
			stringBuilder.append((char) (character ^ chars[k % chars.length]));
		}
		return String.valueOf(stringBuilder);
	}

	private static String decryptBlowfish(final String message, final String key) {
		try {
			// The full 16-byte MD5 digest is the Blowfish key.
			final SecretKeySpec secretKey = new SecretKeySpec(
					MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)),
					"Blowfish");
			final Cipher cipher = Cipher.getInstance("Blowfish");
			// constants[2] is 2, which Cipher treats as DECRYPT_MODE.
			cipher.init(constants[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(final String message, final String key) {
		try {
			// Only the first 8 of the 16 MD5 bytes are kept, which is the DES key size.
			final SecretKeySpec secretKey = new SecretKeySpec(
					Arrays.copyOf(
							MessageDigest.getInstance("MD5")
									.digest(key.getBytes(StandardCharsets.UTF_8)),
							constants[8]),
					"DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
