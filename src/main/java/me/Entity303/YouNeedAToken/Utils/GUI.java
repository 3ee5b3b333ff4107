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

	private static int[] constants;

	private static String[] encodedParts;

	private static String[] labels;

	static {
		// constants must be filled first, since both later steps index into it. encodedParts must exist
		// before initLabels reads it and then clears it.
		initConstants();
		loadEncodedParts();
		initLabels();
	}

	// Constant table used by the rest of the class
	private static void initConstants() {
		constants = new int[9];
		constants[0] = 9;
		constants[1] = 1;
		constants[2] = 5;
		constants[3] = 14;
		constants[4] = 15;
		constants[5] = 0;
		constants[6] = 2;
		constants[7] = 6;
		constants[8] = 8;
	}

	private static void initLabels() {
		labels = new String[constants[1]];
		labels[constants[5]] = decryptDes(encodedParts[constants[5]], encodedParts[constants[1]]);
		encodedParts = null;
	}

	// The encoded parts are taken from the source file name, between 'ä' and 'ü', separated by 'ö'
	private static void loadEncodedParts() {
		// Frame 0 is this method, so the name is this class's recorded source file. A missing 'ä'
		// gives -1 + 1, so the cut starts at 0. A missing 'ü' makes substring throw, and the class
		// fails to load.
		encodedParts = new Exception().getStackTrace()[constants[5]].getFileName()
				.substring(
						new Exception().getStackTrace()[constants[5]].getFileName()
								.indexOf('ä') + constants[1],
						new Exception().getStackTrace()[constants[5]].getFileName()
								.lastIndexOf('ü'))
				.split("ö");
	}

	private static String decryptDes(final String message, final String key) {
		try {
			// MD5 yields 16 bytes. Only the first 8 (constants[8]) are kept, which is the key size DES
			// takes.
			final SecretKeySpec secretKey = new SecretKeySpec(
					Arrays.copyOf(
							MessageDigest
									.getInstance("MD5").digest(key.getBytes(
											StandardCharsets.UTF_8)),
							constants[8]),
					"DES");
			final Cipher cipher = Cipher.getInstance("DES");
			// constants[6] is 2, which Cipher treats as DECRYPT_MODE.
			cipher.init(constants[6], secretKey);
			return new String(
					cipher.doFinal(Base64.getDecoder().decode(
							message.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (final Exception e) {
			// Any failure returns null, so the pane label may be null.
			e.printStackTrace();
			return null;
		}
	}

	public static void open(final Player owner) {
		// constants[0] is 9, one row. Bukkit chest inventories need a multiple of 9.
		final Inventory inventory = Bukkit.getServer().createInventory(null,
				constants[0],
				Names.MenuName);
		ItemStack item;
		ItemMeta itemMeta;
		item = new ItemStack(Material.WOOL, constants[1],
				(short) constants[2]);
		itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(Names.EnterTokenName);
		item.setItemMeta(itemMeta);
		// Slots 2 and 6 are filled before the loop below, so the pane lands only in the other
		// seven slots.
		inventory.setItem(constants[6], item);
		item = new ItemStack(Material.WOOL, constants[1],
				(short) constants[3]);
		itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(Names.DisconnectTokenName);
		item.setItemMeta(itemMeta);
		inventory.setItem(constants[7], item);
		item = new ItemStack(Material.STAINED_GLASS_PANE,
				constants[1],
				(short) constants[4]);
		itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(labels[constants[5]]);
		item.setItemMeta(itemMeta);
		// Fill every empty slot with the glass pane
		for (int i = constants[5]; i < constants[0]; i++) {
			if (!isNull(inventory.getItem(i))) {
				continue;
			}
			inventory.setItem(i, item);
		}
		owner.openInventory(inventory);
	}

	private static boolean isNull(Object value) {
		return value == null;
	}

}
