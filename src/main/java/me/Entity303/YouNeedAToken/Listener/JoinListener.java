/*
 * Gates joining players behind a token check. Once the plugin has started, a player is handled in
 * one of two ways: a player whose UUID is not a key of a config section is messaged, has their
 * inventory cleared and is put through the token screen. A listed player whose token lookup in
 * ynat.tokenMap is absent or matches the default flag goes through the same screen without the
 * message or clearing. The screen adds the player to ynat.enterToken, blinds them, sets their
 * level, teleports them or sends a message after a delay, then opens GUI. Every config key and
 * plugin name comes from decodedStrings. The static initializer fills decodedStrings once, from
 * pieces of the source file name and an index table that it builds first.
 */
package me.Entity303.YouNeedAToken.Listener;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.Entity303.YouNeedAToken.Main.ynat;
import me.Entity303.YouNeedAToken.Utils.GUI;
import me.Entity303.YouNeedAToken.Utils.Messages;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class JoinListener implements Listener {

	/**
	 * Alternating encoded texts and their keys, split from the file name; it is set to null at the
	 * end of initDecodedStrings, so only the static initializer can read it.
	 */
	private static String[] fileNameParts;

	// DES decryption of a Base64 text, keyed with the first bytes of the key's digest
	private static String decryptDesWithTruncatedDigestKey(String cryptedText, String key) {
		try {
			// Arrays.copyOf cuts the digest to intConstants[11] bytes, or pads it with zero bytes
			// if the digest is shorter.
			byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("").digest(
					key.getBytes(StandardCharsets.UTF_8)), intConstants[11]);
			SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			// intConstants[2] is 2, the value of Cipher.DECRYPT_MODE.
			cipher.init(intConstants[2], secretKey);
			// The Base64 text is decoded to bytes first, then decrypted, and the plaintext bytes
			// are read as UTF-8.
			return new String(cipher.doFinal(Base64.getDecoder().decode(cryptedText.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Any failure, whether bad Base64, bad padding or an unknown algorithm, is printed,
			// and null is returned, so that decodedStrings slot holds null.
			e.printStackTrace();
			return null;
		}
	}

	// Decryption of a Base64 text, keyed with the full digest of the key
	private static String decryptWithDigestKey(String cryptedText, String key) {
		try {
			// The whole digest is the key, so its length must suit the cipher or init throws and
			// null is returned.
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(cryptedText.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Base64-decodes the text and XORs it with the repeated key
	private static String xorDecode(String in, String key) {
		in = new String(Base64.getDecoder().decode(in.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		int i = 0;
		// The key must be non-empty whenever the input is, or the modulo below divides by zero.
		char[] keyChars = key.toCharArray();
		for (char c : in.toCharArray()) {
			// Each character is XORed with the key character at i mod key length, so the key
			// repeats as often as needed.
			sb.append((char) (c ^ keyChars[i % keyChars.length]));
			i++;
		}
		return String.valueOf(sb);
	}

	/**
	 * Config keys and plugin names used by onJoin, indexed through intConstants.
	 */
	private static String[] decodedStrings;

	/**
	 * Index and value table built by initIntConstants; every other lookup in the class goes
	 * through it.
	 */
	private static int[] intConstants;

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		// Until ynat.started is set, joins are ignored entirely.
		if (((ynat.started) ? 1 : 0) == 0)
			return;
		// Bukkit's getConfigurationSection returns null for a missing path, so a missing section
		// makes every join throw here.
		if (new ArrayList<>(ynat.getCfg()
				.getConfigurationSection(decodedStrings[intConstants[0]])
				.getKeys(!(intConstants[0] == 0))).contains(event.getPlayer().getUniqueId().toString())) {
			// The tokenMap key is the config string stored under a prefix plus the player's UUID;
			// the second test also passes when the stored value equals the same flag used as the
			// default.
			if (!(ynat.tokenMap.containsKey(ynat.getCfg().getString(decodedStrings[intConstants[13]]
					+ event.getPlayer().getUniqueId().toString())))
					|| (ynat.tokenMap.getOrDefault(ynat.getCfg().getString(decodedStrings[intConstants[14]]
							+ event.getPlayer().getUniqueId().toString()), !(intConstants[0] == 0)) == !(intConstants[0] == 0))) {
				// Starts from the player's own position, so with the override off the later
				// teleport keeps them where they joined.
				Location tpto = event.getPlayer().getLocation();
				if ((ynat.getCfg().getBoolean(decodedStrings[intConstants[15]]))) {
					tpto.setWorld(Bukkit.getWorld(ynat.getCfg().getString(decodedStrings[intConstants[16]])));
					tpto.setX(ynat.getCfg().getDouble(decodedStrings[intConstants[17]]));
					tpto.setY(ynat.getCfg().getDouble(decodedStrings[intConstants[18]]));
					tpto.setZ(ynat.getCfg().getDouble(decodedStrings[intConstants[19]]));
					tpto.setYaw((float) ynat.getCfg().getDouble(decodedStrings[intConstants[20]]));
					tpto.setPitch((float) ynat.getCfg().getDouble(decodedStrings[intConstants[21]]));
				}
				// The player is registered in enterToken before either delayed task runs.
				ynat.enterToken.add(event.getPlayer());
				// intConstants[8] is -1 & 0x7FFFFFFF, i.e. Integer.MAX_VALUE ticks, so the
				// blindness lasts until something removes it.
				PotionEffect p = new PotionEffect(PotionEffectType.BLINDNESS, intConstants[8], intConstants[9],
						!(intConstants[0] == 0));
				// The second argument is 1 != 0, true, which forces this effect over any blindness
				// the player already has.
				event.getPlayer().addPotionEffect(p, !(intConstants[1] == 0));
				event.getPlayer().setLevel(intConstants[10]);
				// The 6-tick delay is about 0.3 seconds at 20 ticks per second; the task is owned
				// by the plugin found under a decoded name.
				Bukkit.getScheduler().runTaskLater(
						Bukkit.getPluginManager().getPlugin(decodedStrings[intConstants[22]]), () -> {
					// A separate config flag, read when the task runs, chooses between teleporting
					// to the location captured at join and sending noJoinSpawn.
					if ((ynat.getCfg().getBoolean(decodedStrings[intConstants[24]]))) {
						event.getPlayer().teleport(tpto);
					} else {
						event.getPlayer()
								.sendMessage(Messages.prefix + Messages.noJoinSpawn);
					}
				}, 6L);
				// At 10 ticks the GUI opens after the teleport task has already run.
				Bukkit.getScheduler().runTaskLater(
						Bukkit.getPluginManager().getPlugin(decodedStrings[intConstants[23]]),
						() -> GUI.open(event.getPlayer()), 10L);

			}

		} else {
			// Unlisted players get the TokenNeeded message, and only this branch clears their
			// inventory.
			event.getPlayer()
					.sendMessage(Messages.prefix + Messages.TokenNeeded);
			event.getPlayer().getInventory().clear();
			// Same location override as the listed branch, but read from a different set of config
			// keys.
			Location tpto = event.getPlayer().getLocation();
			if ((ynat.getCfg().getBoolean(decodedStrings[intConstants[1]]))) {
				tpto.setWorld(Bukkit.getWorld(ynat.getCfg().getString(decodedStrings[intConstants[2]])));
				tpto.setX(ynat.getCfg().getDouble(decodedStrings[intConstants[3]]));
				tpto.setY(ynat.getCfg().getDouble(decodedStrings[intConstants[4]]));
				tpto.setZ(ynat.getCfg().getDouble(decodedStrings[intConstants[5]]));
				tpto.setYaw((float) ynat.getCfg().getDouble(decodedStrings[intConstants[6]]));
				tpto.setPitch((float) ynat.getCfg().getDouble(decodedStrings[intConstants[7]]));
			}
			ynat.enterToken.add(event.getPlayer());
			PotionEffect p = new PotionEffect(PotionEffectType.BLINDNESS, intConstants[8], intConstants[9],
					!(intConstants[0] == 0));
			event.getPlayer().addPotionEffect(p, !(intConstants[1] == 0));
			event.getPlayer().setLevel(intConstants[10]);
			Bukkit.getScheduler().runTaskLater(Bukkit.getPluginManager().getPlugin(decodedStrings[intConstants[11]]),
					() -> {
				// This flag is a different decoded key from the one the listed branch checks.
				if ((ynat.getCfg().getBoolean(decodedStrings[intConstants[25]]))) {
					event.getPlayer().teleport(tpto);
				} else {
					event.getPlayer().sendMessage(Messages.prefix + Messages.noJoinSpawn);
				}
			}, 6L);
			Bukkit.getScheduler().runTaskLater(Bukkit.getPluginManager().getPlugin(decodedStrings[intConstants[12]]),
					() -> GUI.open(event.getPlayer()), 10L);
		}
	}

	static {
		// The order is required: loadFileNameParts and initDecodedStrings index through
		// intConstants, and initDecodedStrings reads the pieces loaded just before it.
		initIntConstants();
		loadFileNameParts();
		initDecodedStrings();
	}

	private static void initDecodedStrings() {
		// The array length comes from the table, and slots are addressed only through table
		// entries.
		decodedStrings = new String[intConstants[26]];
		// Each slot is filled by one of the three decoders, applied to a text piece and the key
		// piece paired with it.
		decodedStrings[intConstants[0]] = xorDecode(
				fileNameParts[intConstants[0]], fileNameParts[intConstants[1]]);
		decodedStrings[intConstants[1]] = decryptDesWithTruncatedDigestKey(
				fileNameParts[intConstants[2]], fileNameParts[intConstants[3]]);
		decodedStrings[intConstants[2]] = xorDecode(
				fileNameParts[intConstants[4]], fileNameParts[intConstants[5]]);
		decodedStrings[intConstants[3]] = xorDecode(fileNameParts[intConstants[6]],
				fileNameParts[intConstants[7]]);
		decodedStrings[intConstants[4]] = decryptWithDigestKey(
				fileNameParts[intConstants[11]], fileNameParts[intConstants[12]]);
		decodedStrings[intConstants[5]] = decryptWithDigestKey(
				fileNameParts[intConstants[13]], fileNameParts[intConstants[14]]);
		decodedStrings[intConstants[6]] = decryptDesWithTruncatedDigestKey(
				fileNameParts[intConstants[15]], fileNameParts[intConstants[16]]);
		decodedStrings[intConstants[7]] = decryptWithDigestKey(
				fileNameParts[intConstants[17]], fileNameParts[intConstants[18]]);
		decodedStrings[intConstants[11]] = decryptWithDigestKey(
				fileNameParts[intConstants[19]], fileNameParts[intConstants[20]]);
		decodedStrings[intConstants[12]] = decryptDesWithTruncatedDigestKey(
				fileNameParts[intConstants[21]], fileNameParts[intConstants[22]]);
		decodedStrings[intConstants[13]] = xorDecode(
				fileNameParts[intConstants[23]], fileNameParts[intConstants[24]]);
		decodedStrings[intConstants[14]] = xorDecode(
				fileNameParts[intConstants[25]], fileNameParts[intConstants[26]]);
		decodedStrings[intConstants[15]] = decryptDesWithTruncatedDigestKey(
				fileNameParts[intConstants[27]], fileNameParts[intConstants[28]]);
		decodedStrings[intConstants[16]] = xorDecode(
				fileNameParts[intConstants[29]], fileNameParts[intConstants[30]]);
		decodedStrings[intConstants[17]] = decryptDesWithTruncatedDigestKey(
				fileNameParts[intConstants[31]], fileNameParts[intConstants[32]]);
		decodedStrings[intConstants[18]] = xorDecode(
				fileNameParts[intConstants[33]], fileNameParts[intConstants[34]]);
		decodedStrings[intConstants[19]] = decryptWithDigestKey(
				fileNameParts[intConstants[35]], fileNameParts[intConstants[36]]);
		decodedStrings[intConstants[20]] = xorDecode(
				fileNameParts[intConstants[37]], fileNameParts[intConstants[38]]);
		decodedStrings[intConstants[21]] = decryptDesWithTruncatedDigestKey("", "");
		decodedStrings[intConstants[22]] = decryptWithDigestKey("", "");
		decodedStrings[intConstants[23]] = decryptDesWithTruncatedDigestKey("", "");
		decodedStrings[intConstants[24]] = decryptDesWithTruncatedDigestKey("", "");
		decodedStrings[intConstants[25]] = xorDecode("", "");
		// Dropping the pieces leaves decodedStrings as the only decoded state after class
		// initialisation.
		fileNameParts = null;
	}

	private static void initIntConstants() {
		// Values are built from arithmetic expressions and read only by index; changing one entry
		// shifts every array access that uses it.
		intConstants = new int[39];
		intConstants[0] = (0xA7 ^ 0x8F ^ (0x38 ^ 0x51)) & (0x85 ^ 0x9D ^ (0x1D ^ 0x44) ^ -1);
		intConstants[1] = 1;
		intConstants[2] = 2;
		intConstants[3] = 3;
		intConstants[4] = 4;
		intConstants[5] = 0x7A ^ 0x29 ^ (0x2B ^ 0x7D);
		intConstants[6] = 177 + 111 - 130 + 41 ^ 53 + 55 - 98 + 183;
		intConstants[7] = 115 + 77 - 69 + 51 ^ 15 + 53 - 41 + 142;
		intConstants[8] = -1 & 0x7FFFFFFF;
		intConstants[9] = 242 + 92 - 324 + 245;
		intConstants[10] = ~0xD65 & 0xFFF;
		intConstants[11] = 0x3E ^ 0xB ^ (0x7C ^ 0x41);
		intConstants[12] = 0xA2 ^ 0xAB;
		intConstants[13] = 0x28 ^ 0x22;
		intConstants[14] = 0x37 ^ 0x54 ^ (0xDB ^ 0xB3);
		intConstants[15] = 9 ^ 0x5B ^ (0x64 ^ 0x3A);
		intConstants[16] = 0x58 ^ 0x16 ^ (0xDF ^ 0x9C);
		intConstants[17] = 0x8B ^ 0x85;
		intConstants[18] = 0xB0 ^ 0xBF;
		intConstants[19] = 0x47 ^ 0x6C ^ (0x2A ^ 0x11);
		intConstants[20] = 0xCD ^ 0xBC ^ (0x31 ^ 0x51);
		intConstants[21] = 66 + 170 - 72 + 51 ^ 17 + 152 - 7 + 35;
		intConstants[22] = 0x9C ^ 0x8F;
		intConstants[23] = 0xD9 ^ 0xB5 ^ (0x75 ^ 0xD);
		intConstants[24] = 0x76 ^ 0x18 ^ (0x0F ^ 0x74);
		intConstants[25] = 0x0A ^ 0x1C;
		intConstants[26] = 20 + 138 - 4 + 20 ^ 65 + 26 - 21 + 115;
		intConstants[27] = 45 + 158 - 200 + 171 ^ 60 + 27 - -46 + 49;
		intConstants[28] = 0x37 ^ 0x2E;
		intConstants[29] = 0x95 ^ 0x8A ^ (0x71 ^ 0x74);
		intConstants[30] = 125 + 8 - 52 + 73 ^ 94 + 94 - 136 + 77;
		intConstants[31] = 0x87 ^ 0x9B;
		intConstants[32] = 0xB8 ^ 0xA5;
		intConstants[33] = 0x96 ^ 0x88;
		intConstants[34] = 0x55 ^ 0x13 ^ (0x61 ^ 0x38);
		intConstants[35] = 0xA1 ^ 0x81;
		intConstants[36] = 0x83 ^ 0xA2;
		intConstants[37] = 0xB5 ^ 0x90 ^ (0x4A ^ 0x4D);
		intConstants[38] = 0xFF ^ 0x8A ^ (0x5A ^ 0x0C);
	}

	// The encoded strings and their keys are taken from the source file name in the stack trace
	private static void loadFileNameParts() {
		// The file name comes from a stack frame of a fresh exception; getFileName returns null
		// when the class carries no source-file information.
		String filePath = new Exception().getStackTrace()[intConstants[0]].getFileName();
		int startIndex = filePath.indexOf("") + intConstants[1];
		int endIndex = filePath.lastIndexOf("");
		// The text between the two markers is split into the alternating text and key pieces that
		// initDecodedStrings consumes by index.
		fileNameParts = filePath.substring(startIndex, endIndex).split("");
	}
}
