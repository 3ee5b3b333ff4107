package me.Entity303.YouNeedAToken.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.Entity303.YouNeedAToken.Main.ynat;

public class Names {

	private static String[] pArts;

	public static String DisconnectTokenName;

	public static String EnterTokenName;

	private static String[] mEssages;

	public static String MenuName;

	private static int[] cHars;

	static {
		initCHars();
		initPArts();
		initMEssages();
		// Each name is the config value under a decoded key, with every match of mEssages[1]
		// replaced by mEssages[2]. replaceAll reads the first as a regex and treats '$' and '\' as
		// special in the second. A null from any decode makes this throw, and the class fails to
		// load.
		EnterTokenName = ynat.getCfg().getString(mEssages[cHars[0]])
				.replaceAll(mEssages[cHars[1]],
						mEssages[cHars[2]]);
		DisconnectTokenName = ynat.getCfg().getString(mEssages[cHars[3]])
				.replaceAll(mEssages[cHars[4]],
						mEssages[cHars[5]]);
		MenuName = ynat.getCfg().getString(mEssages[cHars[6]])
				.replaceAll(mEssages[cHars[7]],
						mEssages[cHars[8]]);
	}

	// Constant table used by the rest of the class
	private static void initCHars() {
		// This is an identity table where cHars[n] equals n, so pArts needs at least 18 parts.
		cHars = new int[18];
		cHars[0] = 0;
		cHars[1] = 1;
		cHars[2] = 2;
		cHars[3] = 3;
		cHars[4] = 4;
		cHars[5] = 5;
		cHars[6] = 6;
		cHars[7] = 7;
		cHars[8] = 8;
		cHars[9] = 9;
		cHars[10] = 10;
		cHars[11] = 11;
		cHars[12] = 12;
		cHars[13] = 13;
		cHars[14] = 14;
		cHars[15] = 15;
		cHars[16] = 16;
		cHars[17] = 17;
	}

	// The encoded parts are taken from the source file name, between 'ä' and 'ü', separated by 'ö'
	private static void initPArts() {
		pArts = new Exception().getStackTrace()[cHars[0]]
				.getFileName()
				.substring(
						new Exception().getStackTrace()[cHars[0]]
								.getFileName()
								.indexOf('ä') + cHars[1],
						new Exception().getStackTrace()[cHars[0]]
								.getFileName()
								.lastIndexOf('ü'))
				.split("ö");
	}

	private static void initMEssages() {
		// There are nine slots, three groups of key, pattern and replacement, which the static
		// block reads in that order.
		mEssages = new String[cHars[9]];
		mEssages[cHars[0]] = xorDecode(pArts[cHars[0]], pArts[cHars[1]]);
		mEssages[cHars[1]] = xorDecode(pArts[cHars[2]], pArts[cHars[3]]);
		mEssages[cHars[2]] = xorDecode(pArts[cHars[4]], pArts[cHars[5]]);
		mEssages[cHars[3]] = decryptBlowfish(pArts[cHars[6]], pArts[cHars[7]]);
		mEssages[cHars[4]] = decryptDes(pArts[cHars[8]], pArts[cHars[9]]);
		mEssages[cHars[5]] = decryptBlowfish(pArts[cHars[10]], pArts[cHars[11]]);
		mEssages[cHars[6]] = xorDecode(pArts[cHars[12]], pArts[cHars[13]]);
		mEssages[cHars[7]] = decryptBlowfish(pArts[cHars[14]], pArts[cHars[15]]);
		mEssages[cHars[8]] = decryptDes(pArts[cHars[16]], pArts[cHars[17]]);
		// The parts are not kept once decoded, since the static block only needs mEssages.
		pArts = null;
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
		char[] hars = string.toCharArray();
		// k, i and y start at 0 and step together, so the char at index n is XORed with key char n
		// mod key length. With a key of length 3, index 4 uses key[1]. An empty key throws
		// ArithmeticException unless the decoded text is empty too.
		for (int k = cHars[0], i = k, len = hars.length, y = k; isLessThan(y,
				len); k++, i++, y++) {
			final char character = hars[i];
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
			// Only the first 8 of the 16 MD5 bytes are kept, which is the DES key size.
			final SecretKeySpec secretKey = new SecretKeySpec(
					Arrays.copyOf(
							MessageDigest.getInstance("MD5")
									.digest(key.getBytes(StandardCharsets.UTF_8)),
							cHars[8]),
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

}
