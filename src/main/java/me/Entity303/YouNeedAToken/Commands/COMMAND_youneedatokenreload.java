/*
 * Restarts the plugin's startup sequence for a sender with the Reload permission. It resets
 * ynat.startUp to 10 and ynat.started to false and empties both token collections. It then starts
 * an asynchronous timer that counts startUp down, reloading the config, the tokens and Special at
 * set values, and schedules a reply 120 ticks later. The plugin names for both scheduled tasks are
 * decrypted at class load, in the fixed order constants, file-name parts, names, because each step
 * reads what the previous one filled.
 */
package me.Entity303.YouNeedAToken.Commands;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.Entity303.YouNeedAToken.Main.ynat;
import me.Entity303.YouNeedAToken.Utils.Messages;
import me.Entity303.YouNeedAToken.Utils.Permissions;
import me.Entity303.YouNeedAToken.Utils.Special;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.scheduler.BukkitRunnable;

public class COMMAND_youneedatokenreload implements CommandExecutor
{
    /**
     * Parts from the source file name: at least 4 are read, and the array is nulled after
     * initPluginNames.
     */
    private static String[] encodedParts;
    private static int[] constants;
    /**
     * Entry 0 owns the countdown timer and entry 1 the delayed reply; an entry is null if its
     * decryption failed.
     */
    private static String[] pluginNames;

    static
    {
        initConstants();
        loadEncodedParts();
        initPluginNames();
    }

    private static String decryptBlowfish(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            // constants[3] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[3], keySpec);
            byte[] encryptedData = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encryptedData), StandardCharsets.UTF_8);
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static void initConstants()
    {
        // Here the indices are not their own positions: constants[2]=0 is the first index,
        // constants[0]=1 the second, then constants[3]=2 and constants[4]=3. constants[1]=10 is
        // the countdown start.
        constants = new int[5];
        constants[0] = 1;
        constants[1] = 10;
        constants[2] = 0;
        constants[3] = 2;
        constants[4] = 3;
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        if (isZero(sender.hasPermission(Permissions.Reload) ? 1 : 0))
        {
            sender.sendMessage(Messages.prefix + Messages.NoPerms);
            return constants[0] != 0;
        }
        // ynat.started stays false until the countdown reaches 0.
        ynat.startUp = constants[1];
        ynat.started = constants[2] != 0;
        // Both token collections stay empty from here until the timer calls ynat.reloadTokens.
        ynat.enteredToken.clear();
        ynat.enterToken.clear();
        // Counts down every 10 ticks: reloads the config at 2, the tokens at 1 and finishes at 0.
        new BukkitRunnable()
        {
            private static int[] intConstants;

            static
            {
                initIntConstants();
            }

            private static boolean isNotPositive(int value)
            {
                return value <= 0;
            }

            // With startUp set to 10, the first run at tick 1 leaves 9, and runs follow every 10
            // ticks. So the config reloads at tick 71 and the tokens at tick 81, and at tick 91
            // started becomes true (intConstants[0] is 1) and the task cancels itself.
            public void run()
            {
                // startUp is a static field on ynat shared with other code, and this task reads
                // and writes it off the main server thread.
                ynat.startUp = ynat.startUp - intConstants[0];
                if (isEqual(ynat.startUp, intConstants[1]))
                {
                    try
                    {
                        ynat.getCfg().load(ynat.cfgFile);
                    } catch (IOException | InvalidConfigurationException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (isEqual(ynat.startUp, intConstants[0]))
                {
                    ynat.reloadTokens();
                }
                // Using <= 0 rather than == 0 also ends the task if startUp was already 0 or below
                // when this run began.
                if (isNotPositive(ynat.startUp))
                {
                    ynat.started = intConstants[0] != 0;
                    Special.reloadAll();
                    cancel();
                }
            }

            private static void initIntConstants()
            {
                intConstants = new int[2];
                intConstants[0] = 1;
                intConstants[1] = 2;
            }

            private static boolean isEqual(int a, int b)
            {
                return a == b;
            }
        }.runTaskTimerAsynchronously(Bukkit.getPluginManager().getPlugin(pluginNames[constants[2]]), 1L, 10L);
        // The reply is sent at tick 120, after the countdown ends at tick 91, by a task on the
        // plugin named pluginNames[1]. It is sent even if a reload step printed an error.
        Bukkit.getScheduler().runTaskLater(Bukkit.getPluginManager().getPlugin(pluginNames[constants[0]]), () -> sender.sendMessage(Messages.prefix + Messages.ReloadedConfig), 120L);
        // Every path returns true.
        return constants[0] != 0;
    }

    private static boolean isZero(int value)
    {
        return value == 0;
    }

    // The encoded strings are stored in the class's source file name, between 'ä' and 'ü', separated by 'ö'.
    private static void loadEncodedParts()
    {
        // Frame 0 is this method itself, so the file name is this class's own source file name.
        String fileName = new Exception().getStackTrace()[constants[2]].getFileName();
        encodedParts = fileName.substring(fileName.indexOf("ä") + constants[0], fileName.lastIndexOf("ü")).split("ö");
    }

    private static void initPluginNames()
    {
        pluginNames = new String[2];
        pluginNames[constants[2]] = decryptBlowfish(encodedParts[constants[2]], encodedParts[constants[0]]);
        pluginNames[constants[0]] = decryptXor(encodedParts[constants[3]], encodedParts[constants[4]]);
        encodedParts = null;
    }

    /**
     * Base64-decodes the text, then XORs char i with key char i mod the key length, starting at
     * key index constants[2]=0.
     */
    private static String decryptXor(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[2];
        for (char c : encoded.toCharArray())
        {
            result.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
        }
        return result.toString();
    }
}
