package me.Entity303.YouNeedAToken.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.Entity303.YouNeedAToken.Main.ynat;

public class Permissions {

	private static String[] encodedParts;

	private static int[] constants;

	public static String Reload;

	private static String[] configKeys;

	public static String setEndSpawn;

	public static String setJoinSpawn;

	static {
		// initConstants runs first even though it is defined last, because every later step indexes
		// constants.
		initConstants();
		loadEncodedParts();
		initConfigKeys();
		// Each permission is the config value stored under a decoded key. A null decode is passed
		// straight to getString.
		Reload = ynat.getCfg().getString(configKeys[constants[0]]);
		setJoinSpawn = ynat.getCfg().getString(configKeys[constants[1]]);
		setEndSpawn = ynat.getCfg().getString(configKeys[constants[2]]);
	}

	// The encoded parts are taken from the source file name, between 'ä' and 'ü', separated by 'ö'
	private static void loadEncodedParts() {
		// Frame 0 is this method, so the name is this class's recorded source file. A missing 'ü'
		// makes substring throw during class loading.
		encodedParts = new Exception().getStackTrace()[constants[0]]
				.getFileName()
				.substring(new Exception().getStackTrace()[constants[0]]
						.getFileName().indexOf('ä') + constants[1],
						new Exception().getStackTrace()[constants[0]]
								.getFileName().lastIndexOf('ü'))
				.split("ö");
	}

	private static void initConfigKeys() {
		// The three slots are filled from encodedParts 0 to 5 as message and key pairs, so at least six
		// parts are needed.
		configKeys = new String[constants[3]];
		configKeys[constants[0]] = decryptDes(encodedParts[constants[0]], encodedParts[constants[1]]);
		configKeys[constants[1]] = xorDecode(encodedParts[constants[2]], encodedParts[constants[3]]);
		configKeys[constants[2]] = decryptBlowfish(encodedParts[constants[4]], encodedParts[constants[5]]);
		// The parts are dropped once decoded.
		encodedParts = null;
	}

	private static boolean isLessThan(int value, int threshold) {
		return value < threshold;
	}

	private static String xorDecode(final String base64, final String key) {
		final String string = new String(
				Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		final StringBuilder stringBuilder = new StringBuilder();
		char[] chars = key.toCharArray();
		char[] textChars = string.toCharArray();
		// All three counters move together, so char n is XORed with key char n mod key length.
		// With a key of length 2, index 3 uses key[1]. An empty key divides by zero on the first
		// char.
		for (int k = constants[0], i = k, len = textChars.length, y = k; isLessThan(
				y, len); k++, i++, y++) {
			final char character = textChars[i];
			stringBuilder.append((char) (character ^ chars[k % chars.length]));
		}
		return String.valueOf(stringBuilder);
	}

	private static String decryptBlowfish(final String message, final String key) {
		try {
			// Blowfish uses the whole 16-byte MD5 digest as its key.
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
			// constants[6] is 8, not 6, so the digest is cut to the 8 bytes a DES key takes.
			final SecretKeySpec secretKey = new SecretKeySpec(
					Arrays.copyOf(
							MessageDigest.getInstance("MD5")
									.digest(key.getBytes(StandardCharsets.UTF_8)),
							constants[6]),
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

	// Constant table used by the rest of the class
	private static void initConstants() {
		constants = new int[7];
		constants[0] = 0;
		constants[1] = 1;
		constants[2] = 2;
		constants[3] = 3;
		constants[4] = 4;
		constants[5] = 5;
		// Index 6 breaks the identity pattern, and decryptDes relies on it being 8.
		constants[6] = 8;
	}

}
