package me.Entity303.YouNeedAToken.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/** For the menu */
public class GUI {

	private static int[] cHars;

	private static String[] pArts;

	private static String[] lAbels;

	static {
		// cHars must be filled first, since both later steps index into it. pArts must exist
		// before initLAbels reads it and then clears it.
		initCHars();
		initPArts();
		initLAbels();
	}

	// Constant table used by the rest of the class
	private static void initCHars() {
		cHars = new int[9];
		cHars[0] = 9;
		cHars[1] = 1;
		cHars[2] = 5;
		cHars[3] = 14;
		cHars[4] = 15;
		cHars[5] = 0;
		cHars[6] = 2;
		cHars[7] = 6;
		cHars[8] = 8;
	}

	private static void initLAbels() {
		lAbels = new String[cHars[1]];
		lAbels[cHars[5]] = decryptDes(pArts[cHars[5]], pArts[cHars[1]]);
		pArts = null;
	}

	// The encoded parts are taken from the source file name, between 'ä' and 'ü', separated by 'ö'
	private static void initPArts() {
		// Frame 0 is this method, so the name is this class's recorded source file. A missing 'ä'
		// gives -1 + 1, so the cut starts at 0. A missing 'ü' makes substring throw, and the class
		// fails to load.
		pArts = new Exception().getStackTrace()[cHars[5]].getFileName()
				.substring(
						new Exception().getStackTrace()[cHars[5]].getFileName()
								.indexOf('ä') + cHars[1],
						new Exception().getStackTrace()[cHars[5]].getFileName()
								.lastIndexOf('ü'))
				.split("ö");
	}

	private static String decryptDes(final String message, final String key) {
		try {
			// MD5 yields 16 bytes. Only the first 8 (cHars[8]) are kept, which is the key size DES
			// takes.
			final SecretKeySpec secretKey = new SecretKeySpec(
					Arrays.copyOf(
							MessageDigest
									.getInstance("MD5").digest(key.getBytes(
											StandardCharsets.UTF_8)),
							cHars[8]),
					"DES");
			final Cipher cipher = Cipher.getInstance("DES");
			// cHars[6] is 2, which Cipher treats as DECRYPT_MODE.
			cipher.init(cHars[6], secretKey);
			return new String(
					cipher.doFinal(Base64.getDecoder().decode(
							message.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (final Exception ignored) {
			// Any failure returns null, so the pane label may be null.
			ignored.printStackTrace();
			return null;
		}
	}

	public static void open(final Player owner) {
		// cHars[0] is 9, one row. Bukkit chest inventories need a multiple of 9.
		final Inventory inventory = Bukkit.getServer().createInventory(null,
				cHars[0],
				Names.MenuName);
		ItemStack item;
		ItemMeta itemMeta;
		item = new ItemStack(Material.WOOL, cHars[1],
				(short) cHars[2]);
		itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(Names.EnterTokenName);
		item.setItemMeta(itemMeta);
		// Slots 2 and 6 are filled before the loop below, so the pane lands only in the other
		// seven slots.
		inventory.setItem(cHars[6], item);
		item = new ItemStack(Material.WOOL, cHars[1],
				(short) cHars[3]);
		itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(Names.DisconnectTokenName);
		item.setItemMeta(itemMeta);
		inventory.setItem(cHars[7], item);
		item = new ItemStack(Material.STAINED_GLASS_PANE,
				cHars[1],
				(short) cHars[4]);
		itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(lAbels[cHars[5]]);
		item.setItemMeta(itemMeta);
		// Fill every empty slot with the glass pane
		for (int i = cHars[5]; i < cHars[0]; i++) {
			if (!isNull(inventory.getItem(i))) {
				continue;
			}
			inventory.setItem(i, item);
		}
		owner.openInventory(inventory);
	}

	private static boolean isNull(Object ok) {
		return ok == null;
	}

}
