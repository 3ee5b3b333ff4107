/*
 * Keeps players who have no accepted token held in place until they enter one, by reacting to
 * every player move event once the plugin's started flag is set. A static initializer fills an
 * index table, splits the class's source file name into encoded parts and decodes them into the
 * config paths and plugin name that onMove looks up. On a player's first move without a token,
 * onMove clears their inventory, can teleport them to a configured spot, blinds them, adds them to
 * ynat.enterToken and opens the token GUI. Later move events see them in ynat.enterToken and snap
 * them back to their previous position, reopening the menu if it was closed.
 */
package me.Entity303.YouNeedAToken.Listener;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.Entity303.YouNeedAToken.Main.ynat;
import me.Entity303.YouNeedAToken.Utils.GUI;
import me.Entity303.YouNeedAToken.Utils.Messages;
import me.Entity303.YouNeedAToken.Utils.Names;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class MoveListener implements Listener {
    /**
     * Decoded config paths and plugin name, 18 slots filled once during class initialization and
     * only read afterwards.
     */
    private static String[] strings;
    /**
     * Raw parts cut from the source file name, paired as (encoded text, key); released to null
     * once decodeStrings has used them.
     */
    private static String[] encodedParts;
    /**
     * Lookup table of 39 ints: most entries are array indices, while entries 8, 9 and 10 hold the
     * values onMove passes to the potion effect and to setLevel.
     */
    private static int[] constants;
    
    static {
        // The order is required: loadEncodedParts and decodeStrings both index through constants,
        // and decodeStrings reads the parts that loadEncodedParts splits out.
        initConstants();
        loadEncodedParts();
        decodeStrings();
    }
    
    private static void decodeStrings() {
        // Fills every slot from 0 to 17; each call takes the next two parts in order, so 36 parts
        // (indices 0 to 35) must be present, or class initialization fails with an index error.
        MoveListener.strings = new String[MoveListener.constants[21]];
        MoveListener.strings[MoveListener.constants[0]] = xorDecrypt(MoveListener.encodedParts[MoveListener.constants[0]], MoveListener.encodedParts[MoveListener.constants[1]]);
        MoveListener.strings[MoveListener.constants[1]] = desDecrypt(MoveListener.encodedParts[MoveListener.constants[2]], MoveListener.encodedParts[MoveListener.constants[3]]);
        MoveListener.strings[MoveListener.constants[2]] = xorDecrypt(MoveListener.encodedParts[MoveListener.constants[4]], MoveListener.encodedParts[MoveListener.constants[5]]);
        MoveListener.strings[MoveListener.constants[3]] = xorDecrypt(MoveListener.encodedParts[MoveListener.constants[6]], MoveListener.encodedParts[MoveListener.constants[7]]);
        // Slot numbers skip from 7 to entries 11 and up because constants 8 to 10 are not index
        // values, so slot 4 comes from constants[11] and constants[12], which are parts 8 and 9.
        MoveListener.strings[MoveListener.constants[4]] = xorDecrypt(MoveListener.encodedParts[MoveListener.constants[11]], MoveListener.encodedParts[MoveListener.constants[12]]);
        MoveListener.strings[MoveListener.constants[5]] = blowfishDecrypt(MoveListener.encodedParts[MoveListener.constants[13]], MoveListener.encodedParts[MoveListener.constants[14]]);
        MoveListener.strings[MoveListener.constants[6]] = xorDecrypt(MoveListener.encodedParts[MoveListener.constants[15]], MoveListener.encodedParts[MoveListener.constants[16]]);
        MoveListener.strings[MoveListener.constants[7]] = xorDecrypt(MoveListener.encodedParts[MoveListener.constants[17]], MoveListener.encodedParts[MoveListener.constants[18]]);
        MoveListener.strings[MoveListener.constants[11]] = blowfishDecrypt(MoveListener.encodedParts[MoveListener.constants[19]], MoveListener.encodedParts[MoveListener.constants[20]]);
        MoveListener.strings[MoveListener.constants[12]] = xorDecrypt(MoveListener.encodedParts[MoveListener.constants[21]], MoveListener.encodedParts[MoveListener.constants[22]]);
        MoveListener.strings[MoveListener.constants[13]] = blowfishDecrypt(MoveListener.encodedParts[MoveListener.constants[23]], MoveListener.encodedParts[MoveListener.constants[24]]);
        MoveListener.strings[MoveListener.constants[14]] = desDecrypt(MoveListener.encodedParts[MoveListener.constants[25]], MoveListener.encodedParts[MoveListener.constants[26]]);
        MoveListener.strings[MoveListener.constants[15]] = desDecrypt(MoveListener.encodedParts[MoveListener.constants[27]], MoveListener.encodedParts[MoveListener.constants[28]]);
        MoveListener.strings[MoveListener.constants[16]] = xorDecrypt(MoveListener.encodedParts[MoveListener.constants[29]], MoveListener.encodedParts[MoveListener.constants[30]]);
        MoveListener.strings[MoveListener.constants[17]] = desDecrypt(MoveListener.encodedParts[MoveListener.constants[31]], MoveListener.encodedParts[MoveListener.constants[32]]);
        MoveListener.strings[MoveListener.constants[18]] = blowfishDecrypt(MoveListener.encodedParts[MoveListener.constants[33]], MoveListener.encodedParts[MoveListener.constants[34]]);
        MoveListener.strings[MoveListener.constants[19]] = xorDecrypt(MoveListener.encodedParts[MoveListener.constants[35]], MoveListener.encodedParts[MoveListener.constants[36]]);
        MoveListener.strings[MoveListener.constants[20]] = xorDecrypt(MoveListener.encodedParts[MoveListener.constants[37]], MoveListener.encodedParts[MoveListener.constants[38]]);
        // After this line the parts are no longer reachable, so nothing can call decodeStrings a
        // second time.
        MoveListener.encodedParts = null;
    }
    
    private static boolean isZero(final int value) {
        return value == 0;
    }
    
    /**
     * Entries 0 to 7 equal their own index, and entries 11 to 38 equal their index minus 3, which
     * lets decodeStrings walk the parts in pairs while keeping the slots contiguous.
     */
    private static void initConstants() {
        (MoveListener.constants = new int[39])[0] = 0;
        MoveListener.constants[1] = 1;
        MoveListener.constants[2] = 2;
        MoveListener.constants[3] = 3;
        MoveListener.constants[4] = 4;
        MoveListener.constants[5] = 5;
        MoveListener.constants[6] = 6;
        MoveListener.constants[7] = 7;
        MoveListener.constants[8] = Integer.MAX_VALUE;
        MoveListener.constants[9] = 255;
        MoveListener.constants[10] = 666;
        MoveListener.constants[11] = 8;
        MoveListener.constants[12] = 9;
        MoveListener.constants[13] = 10;
        MoveListener.constants[14] = 11;
        MoveListener.constants[15] = 12;
        MoveListener.constants[16] = 13;
        MoveListener.constants[17] = 14;
        MoveListener.constants[18] = 15;
        MoveListener.constants[19] = 16;
        MoveListener.constants[20] = 17;
        MoveListener.constants[21] = 18;
        MoveListener.constants[22] = 19;
        MoveListener.constants[23] = 20;
        MoveListener.constants[24] = 21;
        MoveListener.constants[25] = 22;
        MoveListener.constants[26] = 23;
        MoveListener.constants[27] = 24;
        MoveListener.constants[28] = 25;
        MoveListener.constants[29] = 26;
        MoveListener.constants[30] = 27;
        MoveListener.constants[31] = 28;
        MoveListener.constants[32] = 29;
        MoveListener.constants[33] = 30;
        MoveListener.constants[34] = 31;
        MoveListener.constants[35] = 32;
        MoveListener.constants[36] = 33;
        MoveListener.constants[37] = 34;
        MoveListener.constants[38] = 35;
    }
    
    /**
     * Called by Bukkit for each player move; ynat.enterToken acts as the "already locked" set, so
     * the setup branch below runs once per lock and the freeze branch handles every move after it.
     */
    @EventHandler
    public void onMove(final PlayerMoveEvent event) {
        // Does nothing at all while ynat.started is false.
        if (isZero(ynat.started.booleanValue() ? 1 : 0)) {
            return;
        }
        // Cancels the movement by teleporting back to the event's starting position rather than
        // cancelling the event.
        if ((ynat.enterToken.contains(event.getPlayer()) ? 1 : 0) != 0x0) {
            event.getPlayer().teleport(event.getFrom());
            // The menu is reopened both when no inventory view is reported and when the open
            // view's title differs from Names.MenuName, ignoring case, so closing the token menu
            // brings it straight back.
            if (isNotNull(event.getPlayer().getOpenInventory())) {
                if (isZero(event.getPlayer().getOpenInventory().getTitle().equalsIgnoreCase(Names.MenuName) ? 1 : 0)) {
                    GUI.open(event.getPlayer());
                }
            } else {
                GUI.open(event.getPlayer());
            }
        }
        // A player locked by the branch above is still in the set, so this check keeps the setup
        // from repeating on their later moves.
        if (isZero(ynat.enterToken.contains(event.getPlayer()) ? 1 : 0)) {
            // The map key is the config string stored under the decoded path plus the player's
            // UUID; a missing key means the player has no token entry.
            if (isZero(ynat.tokenMap.containsKey(ynat.getCfg().getString(MoveListener.strings[MoveListener.constants[0]] + event.getPlayer().getUniqueId().toString())) ? 1 : 0)) {
                event.getPlayer().sendMessage(Messages.prefix + Messages.TokenNeeded);
                event.getPlayer().getInventory().clear();
                // The teleport to a configured world, coordinates, yaw and pitch runs only when
                // the decoded boolean setting is true.
                if ((ynat.getCfg().getBoolean(MoveListener.strings[MoveListener.constants[1]]) ? 1 : 0) != 0x0) {
                    final Location location = event.getPlayer().getLocation();
                    location.setWorld(Bukkit.getWorld(ynat.getCfg().getString(MoveListener.strings[MoveListener.constants[2]])));
                    location.setX(ynat.getCfg().getDouble(MoveListener.strings[MoveListener.constants[3]]));
                    location.setY(ynat.getCfg().getDouble(MoveListener.strings[MoveListener.constants[4]]));
                    location.setZ(ynat.getCfg().getDouble(MoveListener.strings[MoveListener.constants[5]]));
                    location.setYaw((float)ynat.getCfg().getDouble(MoveListener.strings[MoveListener.constants[6]]));
                    location.setPitch((float)ynat.getCfg().getDouble(MoveListener.strings[MoveListener.constants[7]]));
                    event.getPlayer().teleport(location);
                    // Runs after the teleport on the same mutable Location, so lowering Y by 1.0
                    // targets the block under the player's feet without moving them; for example,
                    // a configured Y of 64.0 places the anvil at Y 63.
                    location.setY(location.getY() - 1.0);
                    location.getBlock().setType(Material.ANVIL);
                }
                // Adding the player here is what routes all later move events into the freeze
                // branch.
                ynat.enterToken.add(event.getPlayer());
                // The PotionEffect arguments are duration constants[8] (Integer.MAX_VALUE ticks),
                // amplifier constants[9] (255) and ambient false; addPotionEffect is then called
                // with force true so this effect is applied even when the player already has
                // blindness.
                final PotionEffect potionEffect = new PotionEffect(PotionEffectType.BLINDNESS, MoveListener.constants[8], MoveListener.constants[9], ((MoveListener.constants[0] != 0) ? 1 : 0) != 0);
                event.getPlayer().addPotionEffect(potionEffect, ((MoveListener.constants[1] != 0) ? 1 : 0) != 0);
                // Sets the player's experience level to constants[10].
                event.getPlayer().setLevel(MoveListener.constants[10]);
                // Opens the GUI 10 server ticks later under the plugin looked up by the decoded
                // name; the lambda captures the event's player.
                Bukkit.getScheduler().runTaskLater(Bukkit.getPluginManager().getPlugin(MoveListener.strings[MoveListener.constants[11]]), () -> GUI.open(event.getPlayer()), 10L);
            }
            else if (isZero(ynat.tokenMap.get(ynat.getCfg().getString(MoveListener.strings[MoveListener.constants[12]] + event.getPlayer().getUniqueId().toString())).booleanValue() ? 1 : 0)) {
                // This branch is reached when a token entry exists but its Boolean value is false,
                // and it repeats the same lock-down steps using its own set of decoded paths.
                event.getPlayer().sendMessage(Messages.prefix + Messages.TokenNeeded);
                event.getPlayer().getInventory().clear();
                if ((ynat.getCfg().getBoolean(MoveListener.strings[MoveListener.constants[13]]) ? 1 : 0) != 0x0) {
                    final Location location = event.getPlayer().getLocation();
                    location.setWorld(Bukkit.getWorld(ynat.getCfg().getString(MoveListener.strings[MoveListener.constants[14]])));
                    location.setX(ynat.getCfg().getDouble(MoveListener.strings[MoveListener.constants[15]]));
                    location.setY(ynat.getCfg().getDouble(MoveListener.strings[MoveListener.constants[16]]));
                    location.setZ(ynat.getCfg().getDouble(MoveListener.strings[MoveListener.constants[17]]));
                    location.setYaw((float)ynat.getCfg().getDouble(MoveListener.strings[MoveListener.constants[18]]));
                    location.setPitch((float)ynat.getCfg().getDouble(MoveListener.strings[MoveListener.constants[19]]));
                    event.getPlayer().teleport(location);
                    location.setY(location.getY() - 1.0);
                    location.getBlock().setType(Material.ANVIL);
                }
                ynat.enterToken.add(event.getPlayer());
                final PotionEffect potionEffect = new PotionEffect(PotionEffectType.BLINDNESS, MoveListener.constants[8], MoveListener.constants[9], ((MoveListener.constants[0] != 0) ? 1 : 0) != 0);
                event.getPlayer().addPotionEffect(potionEffect, ((MoveListener.constants[1] != 0) ? 1 : 0) != 0);
                event.getPlayer().setLevel(MoveListener.constants[10]);
                Bukkit.getScheduler().runTaskLater(Bukkit.getPluginManager().getPlugin(MoveListener.strings[MoveListener.constants[20]]), () -> GUI.open(event.getPlayer()), 10L);
            }
        }
    }
    
    /**
     * Derives an 8-byte DES key from the first 8 bytes of the key text's 16-byte MD5 digest, then
     * decrypts the Base64 input and reads the result as UTF-8.
     */
    private static String desDecrypt(final String encoded, final String k) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(k.getBytes(StandardCharsets.UTF_8)), MoveListener.constants[11]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(Cipher.DECRYPT_MODE, key);
            return new String(instance.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            // Any failure, such as bad Base64, a padding error or a wrong key, prints the trace
            // and yields null for that slot instead of stopping class initialization.
            e.printStackTrace();
            return null;
        }
    }
    
    private static boolean isNotNull(final Object value) {
        return value != null;
    }
    
    // The encoded string parts are stored in the class's source file name, between "\u00e4" and "\u00fc", separated by "\u00f6".
    private static void loadEncodedParts() {
        // Stack frame 0 is this method's own frame, so getFileName gives the name of the source
        // file this class was compiled from.
        final String fileName = new Exception().getStackTrace()[MoveListener.constants[0]].getFileName();
        // Adding 1 skips the opening marker, and lastIndexOf takes the final closing marker; if
        // either marker is absent, substring gets an end of -1 and throws.
        MoveListener.encodedParts = fileName.substring(fileName.indexOf("\u00e4") + MoveListener.constants[1], fileName.lastIndexOf("\u00fc")).split("\u00f6");
    }
    
    private static boolean isLessThan(final int a, final int b) {
        return a < b;
    }
    
    /**
     * Base64-decodes the input into a UTF-8 string, then XORs each character with the key
     * character at the same position modulo the key length.
     */
    private static String xorDecrypt(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder result = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = MoveListener.constants[0];
        final char[] charArray = encoded.toCharArray();
        final int length = charArray.length;
        int i = MoveListener.constants[0];
        while (isLessThan(i, length)) {
            final char c = charArray[i];
            // keyIndex always equals i, so with a 3-character key the character at index 4 is
            // XORed with keyChars[1].
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(result);
    }
    
    /**
     * Uses the full 16-byte MD5 digest of the key text as the Blowfish key, with the same Base64
     * and UTF-8 handling as desDecrypt and the same null on failure.
     */
    private static String blowfishDecrypt(final String encoded, final String k) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(k.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher instance = Cipher.getInstance("Blowfish");
            // The mode argument is the int 2, which is the value of Cipher.DECRYPT_MODE.
            instance.init("  ".length(), key);
            return new String(instance.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
