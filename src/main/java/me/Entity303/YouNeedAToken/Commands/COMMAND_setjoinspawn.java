/*
 * Saves a player's current position as the join spawn. It first checks that the sender is a player
 * with the setJoinSpawn permission, then writes the world name, coordinates, yaw, pitch and a true
 * flag into ynat's config, saves it to cfgFile and re-reads that file 10 ticks later. The config
 * paths and the plugin name used for scheduling are built once at class load by the static
 * initializer. It fills constants, then splits parts out of the source file name, then decrypts
 * them into configKeys. That order is required because each step reads the array the previous step
 * filled.
 */
package me.Entity303.YouNeedAToken.Commands;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.Entity303.YouNeedAToken.Main.ynat;
import me.Entity303.YouNeedAToken.Utils.Messages;
import me.Entity303.YouNeedAToken.Utils.Permissions;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;

public class COMMAND_setjoinspawn implements CommandExecutor
{
    /**
     * Parts split out of the source file name. There must be at least 16, read in pairs by
     * initConfigKeys, and the array is set to null afterwards, so nothing may read it after class
     * initialization.
     */
    private static String[] encodedParts;
    /**
     * Eight decrypted strings: entries 0 to 6 are the config paths written by onCommand, and entry
     * 7 is the plugin name passed to getPlugin for the delayed reload. An entry is null if its
     * decryption threw.
     */
    private static String[] configKeys;
    /**
     * Index table filled by initConstants; every index into the other arrays goes through it.
     */
    private static int[] constants;

    static
    {
        initConstants();
        loadEncodedParts();
        initConfigKeys();
    }

    /**
     * Decrypts Base64 text with Blowfish, keyed by the 16-byte MD5 digest of the key string. Any
     * failure, such as bad Base64, bad padding or a missing algorithm, is printed and yields null.
     */
    private static String decryptBlowfish(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            // constants[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[2], keySpec);
            byte[] encryptedData = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encryptedData), StandardCharsets.UTF_8);
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    // Each entry is decoded from a pair of parts: the encoded text and its key.
    private static void initConfigKeys()
    {
        configKeys = new String[8];
        // constants[0]=1 and constants[1]=0 are swapped and every other entry equals its index, so
        // entry k is decoded from parts 2k and 2k+1: entry 0 from parts 0 and 1, entry 3 (DES)
        // from parts 6 and 7, entry 7 from parts 14 and 15.
        configKeys[constants[1]] = decryptXor(encodedParts[constants[1]], encodedParts[constants[0]]);
        configKeys[constants[0]] = decryptXor(encodedParts[constants[2]], encodedParts[constants[3]]);
        configKeys[constants[2]] = decryptBlowfish(encodedParts[constants[4]], encodedParts[constants[5]]);
        configKeys[constants[3]] = decryptDes(encodedParts[constants[6]], encodedParts[constants[7]]);
        configKeys[constants[4]] = decryptDes(encodedParts[constants[8]], encodedParts[constants[9]]);
        configKeys[constants[5]] = decryptXor(encodedParts[constants[10]], encodedParts[constants[11]]);
        configKeys[constants[6]] = decryptBlowfish(encodedParts[constants[12]], encodedParts[constants[13]]);
        configKeys[constants[7]] = decryptDes(encodedParts[constants[14]], encodedParts[constants[15]]);
        // After this the parts are gone, so this method can run only once, during class
        // initialization.
        encodedParts = null;
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        // isZero(x ? 1 : 0) is true exactly when x is false, so this branch takes senders that are
        // not players, which have no location to store.
        if (isZero(sender instanceof Player ? 1 : 0))
        {
            sender.sendMessage(Messages.prefix + Messages.onlyPlayers);
            // constants[0] is 1, so every path through onCommand returns true.
            return constants[0] != 0;
        }
        if (isZero(sender.hasPermission(Permissions.setJoinSpawn) ? 1 : 0))
        {
            sender.sendMessage(Messages.prefix + Messages.NoPerms);
            return constants[0] != 0;
        }
        // Writes the seven values in order under configKeys[0] to configKeys[6]; the last of them
        // is the boolean true.
        ynat.getCfg().set(configKeys[constants[1]], ((Player) sender).getLocation().getWorld().getName());
        ynat.getCfg().set(configKeys[constants[0]], ((Player) sender).getLocation().getX());
        ynat.getCfg().set(configKeys[constants[2]], ((Player) sender).getLocation().getY());
        ynat.getCfg().set(configKeys[constants[3]], ((Player) sender).getLocation().getZ());
        ynat.getCfg().set(configKeys[constants[4]], ((Player) sender).getLocation().getYaw());
        ynat.getCfg().set(configKeys[constants[5]], ((Player) sender).getLocation().getPitch());
        ynat.getCfg().set(configKeys[constants[6]], constants[0] != 0);
        try
        {
            // A failed save is only printed, and the values stay in the in-memory config: no reload
            // is scheduled to discard them, and the sender is not told that the spawn was set.
            ynat.getCfg().save(ynat.cfgFile);
        } catch (IOException e)
        {
            e.printStackTrace();
            return constants[0] != 0;
        }
        sender.sendMessage(Messages.prefix + Messages.joinSpawnSet);
        // After a successful save, cfgFile is loaded back into the config 10 ticks later, and a
        // failed load is only printed. The task is owned by the plugin named configKeys[7].
        Bukkit.getScheduler().runTaskLater(Bukkit.getPluginManager().getPlugin(configKeys[constants[7]]), () -> {
            try
            {
                ynat.getCfg().load(ynat.cfgFile);
            } catch (IOException | InvalidConfigurationException e)
            {
                e.printStackTrace();
            }
        }, 10L);
        return constants[0] != 0;
    }

    /**
     * Base64-decodes the text, then XORs each char with the key's chars in turn, wrapping around:
     * with a 3-char key, chars 0 to 4 use key chars 0, 1, 2, 0, 1. An empty key with non-empty
     * text throws ArithmeticException from the modulo by zero.
     */
    private static String decryptXor(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[1];
        for (char c : encoded.toCharArray())
        {
            result.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
        }
        return result.toString();
    }

    private static boolean isZero(int value)
    {
        return value == 0;
    }

    // The encoded strings are stored in the class's source file name, between 'ä' and 'ü', separated by 'ö'.
    private static void loadEncodedParts()
    {
        // Frame 0 of a new exception's stack trace is this method, so getFileName gives this
        // class's source file name. If that name contains no 'ü', lastIndexOf gives -1 and
        // substring throws.
        String fileName = new Exception().getStackTrace()[constants[1]].getFileName();
        encodedParts = fileName.substring(fileName.indexOf("ä") + constants[0], fileName.lastIndexOf("ü")).split("ö");
    }

    /**
     * Same flow as decryptBlowfish, but DES takes an 8-byte key, so only the first 8 bytes of the
     * MD5 digest are kept.
     */
    private static String decryptDes(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], keySpec);
            byte[] encryptedData = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encryptedData), StandardCharsets.UTF_8);
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only constants[0] and constants[1] differ from their index. constants[0] also serves as true
     * through != 0, and constants[2] as the cipher mode.
     */
    private static void initConstants()
    {
        constants = new int[16];
        constants[0] = 1;
        constants[1] = 0;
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
    }
}
