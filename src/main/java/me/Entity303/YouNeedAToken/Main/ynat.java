/*
 * Runs a token gate for players: each player in a waiting list is checked every tick for a paper
 * item whose display name is an unused token, and on a match the token is marked used and the
 * player is moved on. A static initializer builds the string table that supplies the config paths,
 * command names and plugin lookups, then loads the YAML file into a shared configuration. onEnable
 * starts a countdown that sets the started flag, and the per-tick check does nothing until that
 * flag is set. It also registers the commands and listeners, and fills the token map from the
 * configuration after a short delay. The static lists and map are shared with the command and
 * listener classes, and reloadTokens lets them rebuild the token map.
 */
package me.Entity303.YouNeedAToken.Main;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.Entity303.YouNeedAToken.Commands.COMMAND_setendspawn;
import me.Entity303.YouNeedAToken.Commands.COMMAND_setjoinspawn;
import me.Entity303.YouNeedAToken.Commands.COMMAND_youneedatokenreload;
import me.Entity303.YouNeedAToken.Listener.CommandListener;
import me.Entity303.YouNeedAToken.Listener.InteractListener;
import me.Entity303.YouNeedAToken.Listener.InventoryClickListener;
import me.Entity303.YouNeedAToken.Listener.InventoryCloseListener;
import me.Entity303.YouNeedAToken.Listener.ItemDropListener;
import me.Entity303.YouNeedAToken.Listener.ItemPickUpListener;
import me.Entity303.YouNeedAToken.Listener.JoinListener;
import me.Entity303.YouNeedAToken.Listener.MoveListener;
import me.Entity303.YouNeedAToken.Utils.Messages;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Plugin entry point; all shared state is static, so the other classes reach it through the class
 * name rather than an instance.
 */
public final class ynat
        extends JavaPlugin {
    /**
     * Configuration file whose folder and name come from strings[30] and strings[31]; it is read
     * and written at runtime by the save and load tasks.
     */
    public static File cfgFile;
    /**
     * Maps a token's display name to whether it is used: false means still redeemable, and true is
     * set once a player redeems it.
     */
    public static Map<String, Boolean> tokenMap;
    /**
     * Players whose inventories the per-tick task scans for a redeemable token.
     */
    public static List<Player> enterToken;
    /**
     * Players who have just redeemed a token; the per-tick task empties each inventory slot once
     * and then drops the player from this list.
     */
    public static List<Player> enteredToken;
    /**
     * Gates the per-tick task; it starts false and becomes true only when the startup countdown
     * reaches zero.
     */
    public static Boolean started;
    /**
     * Startup countdown in timer runs, starting at 10.
     */
    public static Integer startUp;
    private static String[] strings;
    private static String[] encodedStrings;
    private static FileConfiguration cfg;
    private static int[] intConstants;

    static {
        // The order is required: every later step indexes intConstants, and decodeStrings reads
        // the table that loadEncodedStrings fills and then discards it.
        initIntConstants();
        loadEncodedStrings();
        decodeStrings();
        enterToken = new ArrayList<>();
        enteredToken = new ArrayList<>();
        tokenMap = new HashMap<>();
        startUp = intConstants[10];
        started = intConstants[0] != 0;
        // The file path and the YAML load depend on strings already being decoded, so they come
        // last.
        cfgFile = new File(strings[intConstants[30]], strings[intConstants[31]]);
        cfg = YamlConfiguration.loadConfiguration(cfgFile);
    }

    // Base64-decodes the data, then XORs it with the key characters
    private static String decodeXor(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // The key index starts at zero and wraps by modulo; with a three-character key, data
        // character 4 is XORed with keyChars[1].
        int i = intConstants[0];
        for (char c : data.toCharArray()) {
            sb.append((char) (c ^ keyChars[i % keyChars.length]));
            ++i;
        }
        return String.valueOf(sb);
    }

    // Decrypts Base64 data with a key derived from the digest of the given key string
    private static String decryptCipher(String data, String key) {
        try {
            // Any exception, including an unavailable algorithm or a bad key or padding, is caught
            // below, so the matching strings slot becomes null instead of stopping class loading.
            SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // intConstants[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants[2], spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decrypts Base64 data with DES, using a key made from the first 8 bytes of the digest of the
     * key string; returns null after printing the trace on any failure.
     */
    private static String decryptDes(String data, String key) {
        try {
            // intConstants[8] is 8, so the digest is cut to the 8 bytes that a DES key takes.
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // The encoded string table is taken from the source file name recorded in the stack trace
    private static void loadEncodedStrings() {
        // Frame 0 is this method itself, so the name read is the one recorded for this class.
        String callerFile = new Exception().getStackTrace()[intConstants[0]].getFileName();
        int start = callerFile.indexOf("") + intConstants[1];
        int end = callerFile.lastIndexOf("");
        String internal = callerFile.substring(start, end);
        // The substring between the computed start and end positions is split into the pairs that
        // decodeStrings consumes.
        ynat.encodedStrings = internal.split("");
    }

    /**
     * Rebuilds the token map from the configuration file; enteredToken is left as it is, while
     * players waiting in enterToken are dropped.
     */
    public static void reloadTokens() {
        try {
            // The file is read at once on the calling thread, but the map is rebuilt 10 ticks
            // later on the main thread, where the per-tick task also reads it.
            ynat.getCfg().load(cfgFile);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
        Bukkit.getScheduler().runTaskLater(Bukkit.getPluginManager().getPlugin(strings[intConstants[0]]), () -> {
            enterToken.clear();
            tokenMap.clear();
            // getKeys(false) lists only the direct child keys of the section; each key is a token
            // name whose flag is read from the strings[29] prefix plus the key.
            for (String key : ynat.getCfg().getConfigurationSection(strings[intConstants[28]]).getKeys(intConstants[0] != 0)) {
                tokenMap.put(key, ynat.getCfg().getBoolean(String.valueOf(new StringBuilder().append(strings[intConstants[29]]).append(key))));
            }
        }, 10L);
    }

    public static FileConfiguration getCfg() {
        return cfg;
    }

    /**
     * Comparison helpers that the per-tick task uses for its tests; each returns the plain Java
     * result of its operator.
     */
    private static boolean isNotNull(Object out) {
        return out != null;
    }

    private static boolean isNonZero(int out) {
        return out != 0;
    }

    private static boolean isLessThanOrEqualZero(int out) {
        return out <= 0;
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    private static boolean isZero(int out) {
        return out == 0;
    }

    private static boolean isEqualInt(int left, int right) {
        return left == right;
    }

    private static boolean isSameRef(Object left, Object right) {
        return left == right;
    }

    public void onEnable() {
        this.saveDefaultConfig();
        // Countdown timer: the first run comes after 1 tick and then one every 10 ticks, off the
        // main thread.
        new BukkitRunnable() {
            private static int[] step;

            static {
                step = new int[1];
                step[0] = intConstants[1];
            }

            @Override
            public void run() {
                // Starting from 10, the ninth run brings startUp to 1 and reloads the
                // configuration, and the tenth brings it to 0, sets started to true and cancels,
                // about 91 ticks after enable.
                startUp = startUp - step[0];
                if (isEqualInt(startUp, step[0])) {
                    try {
                        getCfg().load(cfgFile);
                    } catch (IOException | InvalidConfigurationException e) {
                        e.printStackTrace();
                    }
                }
                if (isLessThanOrEqualZero(startUp)) {
                    // step[0] is 1, so this assigns true.
                    started = step[0] != 0;
                    this.cancel();
                }
            }
        }.runTaskTimerAsynchronously(Bukkit.getPluginManager().getPlugin(strings[intConstants[1]]), 1L, 10L);
        this.getCommand(strings[intConstants[2]]).setExecutor(new COMMAND_youneedatokenreload());
        this.getCommand(strings[intConstants[3]]).setExecutor(new COMMAND_setjoinspawn());
        this.getCommand(strings[intConstants[4]]).setExecutor(new COMMAND_setendspawn());
        Bukkit.getPluginManager().registerEvents(new ItemPickUpListener(), Bukkit.getPluginManager().getPlugin(strings[intConstants[5]]));
        Bukkit.getPluginManager().registerEvents(new ItemDropListener(), Bukkit.getPluginManager().getPlugin(strings[intConstants[6]]));
        Bukkit.getPluginManager().registerEvents(new JoinListener(), Bukkit.getPluginManager().getPlugin(strings[intConstants[7]]));
        Bukkit.getPluginManager().registerEvents(new MoveListener(), Bukkit.getPluginManager().getPlugin(strings[intConstants[8]]));
        Bukkit.getPluginManager().registerEvents(new InventoryClickListener(), Bukkit.getPluginManager().getPlugin(strings[intConstants[9]]));
        Bukkit.getPluginManager().registerEvents(new CommandListener(), Bukkit.getPluginManager().getPlugin(strings[intConstants[10]]));
        Bukkit.getPluginManager().registerEvents(new InteractListener(), Bukkit.getPluginManager().getPlugin(strings[intConstants[11]]));
        Bukkit.getPluginManager().registerEvents(new InventoryCloseListener(), Bukkit.getPluginManager().getPlugin(strings[intConstants[12]]));
        // Initial token load, delayed 10 ticks, with the same key and prefix scheme as
        // reloadTokens but taken from strings[26] and strings[27].
        Bukkit.getScheduler().runTaskLater(Bukkit.getPluginManager().getPlugin(strings[intConstants[13]]), () -> {
            for (String key : ynat.getCfg().getConfigurationSection(strings[intConstants[26]]).getKeys(intConstants[0] != 0)) {
                tokenMap.put(key, ynat.getCfg().getBoolean(String.valueOf(new StringBuilder().append(strings[intConstants[27]]).append(key))));
            }
        }, 10L);
        // Runs on the main thread with a delay of 1 tick and a period of 1 tick, checking every
        // online player each tick.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(Bukkit.getPluginManager().getPlugin(strings[intConstants[14]]), () -> Bukkit.getOnlinePlayers().forEach(player -> {
            if (isZero(started != false ? intConstants[1] : intConstants[0])) {
                return;
            }
            // This check comes before the token scan, so a player who redeems a token in this tick
            // has the inventory emptied on the next tick.
            if (isNonZero(enteredToken.contains(player) ? intConstants[1] : intConstants[0])) {
                for (int i = intConstants[0]; isLessThan(i, player.getInventory().getSize()); ++i) {
                    player.getInventory().setItem(i, null);
                    // The player leaves enteredToken only once the last slot, at index size minus
                    // one, has been set to null.
                    if (isEqualInt(i, player.getInventory().getSize() - intConstants[1])) {
                        enteredToken.remove(player);
                    }
                }
            }
            if (isNonZero(enterToken.contains(player) ? intConstants[1] : intConstants[0])) {
                for (int i = intConstants[0]; isLessThan(i, player.getInventory().getSize()); ++i) {
                    ItemStack itemStack = player.getInventory().getItem(i);
                    // Skips empty slots, items that are not PAPER, and items with no meta; only a
                    // named paper item can be a token.
                    if (!isNotNull(itemStack) || !isSameRef(itemStack.getType(), Material.PAPER) || !isNonZero(itemStack.hasItemMeta() ? intConstants[1] : intConstants[0])) continue;
                    ItemMeta meta = itemStack.getItemMeta();
                    // Matches when the display name is a key in tokenMap and its flag is false; a
                    // used token (true) or an unknown name is ignored.
                    if (isNonZero(meta.hasDisplayName() ? intConstants[1] : intConstants[0]) && isNonZero(tokenMap.containsKey(meta.getDisplayName()) ? intConstants[1] : intConstants[0]) && isZero(tokenMap.get(meta.getDisplayName()) != false ? intConstants[1] : intConstants[0])) {
                        // Clearing the inventory means later slots in the same scan are empty, so
                        // one scan redeems at most one token.
                        player.getInventory().clear();
                        player.setLevel(intConstants[0]);
                        enterToken.remove(player);
                        enteredToken.add(player);
                        player.removePotionEffect(PotionEffectType.BLINDNESS);
                        player.closeInventory();
                        // When the boolean at strings[15] is true, the player is sent to the
                        // location stored at strings[16] to strings[21] (world, x, y, z, yaw,
                        // pitch); otherwise the player only gets the noEndSpawn message.
                        if (isNonZero(getCfg().getBoolean(strings[intConstants[15]]) ? intConstants[1] : intConstants[0])) {
                            // Starting from the player's current location keeps its fields, and
                            // the world and each coordinate are then overwritten from config.
                            Location waypoint = player.getLocation();
                            waypoint.setWorld(Bukkit.getWorld(ynat.getCfg().getString(strings[intConstants[16]])));
                            waypoint.setX(ynat.getCfg().getDouble(strings[intConstants[17]]));
                            waypoint.setY(ynat.getCfg().getDouble(strings[intConstants[18]]));
                            waypoint.setZ(ynat.getCfg().getDouble(strings[intConstants[19]]));
                            waypoint.setYaw((float) ynat.getCfg().getDouble(strings[intConstants[20]]));
                            waypoint.setPitch((float) ynat.getCfg().getDouble(strings[intConstants[21]]));
                            player.teleport(waypoint);
                            // After the teleport, the block one below the target point is turned
                            // into an anvil.
                            waypoint.setY(waypoint.getY() - 1.0);
                            waypoint.getBlock().setType(Material.ANVIL);
                        } else {
                            player.sendMessage(String.valueOf(new StringBuilder().append(Messages.prefix).append(Messages.noEndSpawn)));
                        }
                        // Marks the token used in memory and in config, and records the token name
                        // under the strings[23] path plus the player's UUID.
                        tokenMap.put(meta.getDisplayName(), intConstants[1] != 0);
                        ynat.getCfg().set(String.valueOf(new StringBuilder().append(strings[intConstants[22]]).append(meta.getDisplayName())), intConstants[1] != 0);
                        ynat.getCfg().set(String.valueOf(new StringBuilder().append(strings[intConstants[23]]).append(player.getUniqueId().toString())), meta.getDisplayName());
                        // The save runs after 10 ticks and the reload after 20, so the reload
                        // reads back the file that the save has just written.
                        Bukkit.getScheduler().runTaskLater(Bukkit.getPluginManager().getPlugin(strings[intConstants[24]]), () -> {
                            try {
                                ynat.getCfg().save(cfgFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                                return;
                            }
                        }, 10L);
                        Bukkit.getScheduler().runTaskLater(Bukkit.getPluginManager().getPlugin(strings[intConstants[25]]), () -> {
                            try {
                                ynat.getCfg().load(cfgFile);
                            } catch (IOException | InvalidConfigurationException e) {
                                e.printStackTrace();
                                return;
                            }
                        }, 20L);
                    }
                }
            }
        }), 1L, 1L);
    }

    private static void decodeStrings() {
        // Holds 32 entries, one for each index from 0 to 31 used across the class.
        strings = new String[intConstants[32]];
        // Slots 0 to 15 each decode a pair from the table: data at index 2n and key at index 2n+1,
        // with the method chosen per slot.
        strings[intConstants[0]] = ynat.decodeXor(encodedStrings[intConstants[0]], encodedStrings[intConstants[1]]);
        ynat.strings[intConstants[1]] = ynat.decryptCipher(encodedStrings[intConstants[2]], encodedStrings[intConstants[3]]);
        ynat.strings[intConstants[2]] = ynat.decryptCipher(encodedStrings[intConstants[4]], encodedStrings[intConstants[5]]);
        ynat.strings[intConstants[3]] = ynat.decryptCipher(encodedStrings[intConstants[6]], encodedStrings[intConstants[7]]);
        ynat.strings[intConstants[4]] = ynat.decodeXor(encodedStrings[intConstants[8]], encodedStrings[intConstants[9]]);
        ynat.strings[intConstants[5]] = ynat.decodeXor(encodedStrings[intConstants[10]], encodedStrings[intConstants[11]]);
        ynat.strings[intConstants[6]] = ynat.decryptDes(encodedStrings[intConstants[12]], encodedStrings[intConstants[13]]);
        ynat.strings[intConstants[7]] = ynat.decryptDes(encodedStrings[intConstants[14]], encodedStrings[intConstants[15]]);
        ynat.strings[intConstants[8]] = ynat.decryptDes(encodedStrings[intConstants[16]], encodedStrings[intConstants[17]]);
        ynat.strings[intConstants[9]] = ynat.decryptDes(encodedStrings[intConstants[18]], encodedStrings[intConstants[19]]);
        ynat.strings[intConstants[10]] = ynat.decodeXor(encodedStrings[intConstants[20]], encodedStrings[intConstants[21]]);
        ynat.strings[intConstants[11]] = ynat.decodeXor(encodedStrings[intConstants[22]], encodedStrings[intConstants[23]]);
        ynat.strings[intConstants[12]] = ynat.decryptCipher(encodedStrings[intConstants[24]], encodedStrings[intConstants[25]]);
        ynat.strings[intConstants[13]] = ynat.decryptDes(encodedStrings[intConstants[26]], encodedStrings[intConstants[27]]);
        ynat.strings[intConstants[14]] = ynat.decryptDes(encodedStrings[intConstants[28]], encodedStrings[intConstants[29]]);
        ynat.strings[intConstants[15]] = ynat.decryptDes(encodedStrings[intConstants[30]], encodedStrings[intConstants[31]]);
        ynat.strings[intConstants[16]] = ynat.decryptCipher("", "");
        ynat.strings[intConstants[17]] = ynat.decryptCipher("", "");
        ynat.strings[intConstants[18]] = ynat.decryptDes("", "");
        ynat.strings[intConstants[19]] = ynat.decryptCipher("", "");
        ynat.strings[intConstants[20]] = ynat.decryptCipher("", "");
        ynat.strings[intConstants[21]] = ynat.decryptDes("", "");
        ynat.strings[intConstants[22]] = ynat.decodeXor("", "");
        ynat.strings[intConstants[23]] = ynat.decodeXor("", "");
        ynat.strings[intConstants[24]] = ynat.decodeXor("", "");
        ynat.strings[intConstants[25]] = ynat.decodeXor("", "");
        ynat.strings[intConstants[26]] = ynat.decodeXor("", "");
        ynat.strings[intConstants[27]] = ynat.decryptCipher("", "");
        ynat.strings[intConstants[28]] = ynat.decryptCipher("", "");
        ynat.strings[intConstants[29]] = ynat.decryptCipher("", "");
        ynat.strings[intConstants[30]] = ynat.decryptCipher("", "");
        ynat.strings[intConstants[31]] = ynat.decryptCipher("", "");
        // Drops the raw table once decoded; because of this, calling decodeStrings again without
        // first rerunning loadEncodedStrings would fail.
        encodedStrings = null;
    }

    /**
     * Fills 33 entries so that each one equals its own index; across the class, intConstants[n]
     * therefore reads as n, and for example intConstants[0] != 0 is false.
     */
    private static void initIntConstants() {
        intConstants = new int[33];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 2;
        intConstants[3] = 3;
        intConstants[4] = 4;
        intConstants[5] = 5;
        intConstants[6] = 6;
        intConstants[7] = 7;
        intConstants[8] = 8;
        intConstants[9] = 9;
        intConstants[10] = 10;
        intConstants[11] = 11;
        intConstants[12] = 12;
        intConstants[13] = 13;
        intConstants[14] = 14;
        intConstants[15] = 15;
        intConstants[16] = 16;
        intConstants[17] = 17;
        intConstants[18] = 18;
        intConstants[19] = 19;
        intConstants[20] = 20;
        intConstants[21] = 21;
        intConstants[22] = 22;
        intConstants[23] = 23;
        intConstants[24] = 24;
        intConstants[25] = 25;
        intConstants[26] = 26;
        intConstants[27] = 27;
        intConstants[28] = 28;
        intConstants[29] = 29;
        intConstants[30] = 30;
        intConstants[31] = 31;
        intConstants[32] = 32;
    }
}
