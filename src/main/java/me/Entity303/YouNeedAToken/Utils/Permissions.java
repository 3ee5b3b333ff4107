package me.Entity303.YouNeedAToken.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.Entity303.YouNeedAToken.Main.ynat;

public class Permissions {

	private static String[] pArts;

	private static int[] cHars;

	public static String Reload;

	private static String[] pErmissionNodes;

	public static String setEndSpawn;

	public static String setJoinSpawn;

	static {
		// initCHars runs first even though it is defined last, because every later step indexes
		// cHars.
		initCHars();
		initPArts();
		initPErmissionNodes();
		// Each permission is the config value stored under a decoded key. A null decode is passed
		// straight to getString.
		Reload = ynat.getCfg().getString(pErmissionNodes[cHars[0]]);
		setJoinSpawn = ynat.getCfg().getString(pErmissionNodes[cHars[1]]);
		setEndSpawn = ynat.getCfg().getString(pErmissionNodes[cHars[2]]);
	}

	// The encoded parts are taken from the source file name, between 'ä' and 'ü', separated by 'ö'
	private static void initPArts() {
		// Frame 0 is this method, so the name is this class's recorded source file. A missing 'ü'
		// makes substring throw during class loading.
		pArts = new Exception().getStackTrace()[cHars[0]]
				.getFileName()
				.substring(new Exception().getStackTrace()[cHars[0]]
						.getFileName().indexOf('ä') + cHars[1],
						new Exception().getStackTrace()[cHars[0]]
								.getFileName().lastIndexOf('ü'))
				.split("ö");
	}

	private static void initPErmissionNodes() {
		// The three slots are filled from pArts 0 to 5 as message and key pairs, so at least six
		// parts are needed.
		pErmissionNodes = new String[cHars[3]];
		pErmissionNodes[cHars[0]] = decryptDes(pArts[cHars[0]], pArts[cHars[1]]);
		pErmissionNodes[cHars[1]] = xorDecode(pArts[cHars[2]], pArts[cHars[3]]);
		pErmissionNodes[cHars[2]] = decryptBlowfish(pArts[cHars[4]], pArts[cHars[5]]);
		// The parts are dropped once decoded.
		pArts = null;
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
		char[] hars = string.toCharArray();
		// All three counters move together, so char n is XORed with key char n mod key length.
		// With a key of length 2, index 3 uses key[1]. An empty key divides by zero on the first
		// char.
		for (int k = cHars[0], i = k, len = hars.length, y = k; isLessThan(
				y, len); k++, i++, y++) {
			final char character = hars[i];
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
			// cHars[2] is 2, which Cipher treats as DECRYPT_MODE.
			cipher.init(cHars[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(final String message, final String key) {
		try {
			// cHars[6] is 8, not 6, so the digest is cut to the 8 bytes a DES key takes.
			final SecretKeySpec secretKey = new SecretKeySpec(
					Arrays.copyOf(
							MessageDigest.getInstance("MD5")
									.digest(key.getBytes(StandardCharsets.UTF_8)),
							cHars[6]),
					"DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(cHars[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (final Exception ignored) {
			ignored.printStackTrace();
			return null;
		}
	}

	// Constant table used by the rest of the class
	private static void initCHars() {
		cHars = new int[7];
		cHars[0] = 0;
		cHars[1] = 1;
		cHars[2] = 2;
		cHars[3] = 3;
		cHars[4] = 4;
		cHars[5] = 5;
		// Index 6 breaks the identity pattern, and decryptDes relies on it being 8.
		cHars[6] = 8;
	}

}
