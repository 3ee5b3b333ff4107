package me.Entity303.YouNeedAToken.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.Entity303.YouNeedAToken.Main.ynat;

import org.bukkit.ChatColor;

/**
 * Loads plugin text and permission settings from the configuration, using config keys that are not
 * stored as plain literals but rebuilt when the class loads. The static block fills intTable
 * first, because every other step indexes into it. It then splits a stack frame's file name into
 * pieces, and decodes those pieces in pairs (encoded text plus secret) into decodedStrings.
 * reloadAll later looks up each Messages, Permissions and Names value in ynat's configuration by
 * one of those decoded keys.
 */
public class Special {

    /**
     * Integer constants, each computed from an expression, that the rest of the class uses as
     * array indexes, the colour-code character and the cipher mode; it must be filled before
     * anything else reads it.
     */
    private static int[] intTable;
    /**
     * Pieces of the file name that act as encoded texts and secrets; initDecodedStrings sets it to
     * null once it has used them.
     */
    private static String[] fileNameParts;
    /**
     * Decoded configuration keys, read by reloadAll; each slot is null if its decoding failed.
     */
    private static String[] decodedStrings;

    static {
        // This order is required: fileNameParts indexes intTable, and initDecodedStrings reads
        // both.
        initIntTable();
        initFileNameParts();
        initDecodedStrings();
    }

    private static void initIntTable() {
        int index = 0;
        intTable = new int[27];
        intTable[index++] = (53 + 104 - 141 + 144 ^ 13 + 102 - 4 + 23); // &

        int offset = 16 ^ 51 ^ (115 ^ 70);

        intTable[index++] = offset & (86 + 60 - 68 + 65 ^ 150 + 10 - 28 + 21 ^ -" ".length()); // index 0 -> prefix
        intTable[index++] = " ".length();
        intTable[index++] = "  ".length();
        intTable[index++] = "   ".length();
        intTable[index++] = (25 + 28 - -128 + 3 ^ 15 + 7 - -148 + 18);
        intTable[index++] = 174 ^ 171;
        intTable[index++] = 115 ^ 117;
        intTable[index++] = "   ".length() ^ (72 ^ 76);
        intTable[index++] = (14 ^ 27 ^ (70 ^ 91));
        intTable[index++] = (15 + 0 - -68 + 105 ^ 42 + 79 - 56 + 116);
        intTable[index++] = (143 + 63 - 64 + 36 ^ 76 + 54 - 63 + 117);
        intTable[index++] = 180 ^ 191;
        intTable[index++] = (9 ^ 26 ^ (170 ^ 181));
        intTable[index++] = 141 + 58 - 146 + 106 ^ 130 + 105 - 166 + 77;
        intTable[index++] = (15 ^ 10 ^ (16 ^ 27));
        intTable[index++] = (62 ^ 96 ^ (65 ^ 16));
        intTable[index++] = 26 ^ 19 ^ (61 ^ 36);
        intTable[index++] = (32 + 104 - 110 + 120 ^ 106 + 61 - 106 + 70);
        intTable[index++] = (186 ^ 168);
        intTable[index++] = (224 ^ 180 ^ (232 ^ 175));
        intTable[index++] = (2 + 16 - -63 + 71 ^ 13 + 87 - -28 + 12);
        intTable[index++] = (2 ^ 106 ^ (214 ^ 171));
        intTable[index++] = (45 ^ 59);
        intTable[index++] = (26 ^ 44 ^ (14 ^ 47));
        intTable[index++] = (172 ^ 180);
        intTable[index++] = (5 + 132 - 7 + 25 ^ 16 + 84 - 86 + 116);
    }

    private static void initFileNameParts() {
        // Takes a stack frame of a fresh exception and reads its recorded source file name; if the
        // frame has no file name, this throws during class loading.
        String fileName = new Exception().getStackTrace()[intTable[1]].getFileName();
        // Cuts the name at offsets from intTable before it is split into the pieces that
        // initDecodedStrings pairs up.
        fileName = fileName.substring(fileName.indexOf("") + intTable[2], fileName.lastIndexOf(""));
        fileNameParts = fileName.split("");
    }

    /**
     * Re-reads every setting, so it can be called again after the configuration changes; each
     * value is looked up under the decoded key in its slot.
     */
    public static void reloadAll() {
        // Colour codes are translated with the character in intTable[0], so the stored config text
        // can use that character in place of the section sign.
        Messages.prefix = ChatColor.translateAlternateColorCodes((char) intTable[0],
                ynat.getCfg().getString(decodedStrings[intTable[1]]));
        Messages.TokenNeeded = ChatColor.translateAlternateColorCodes((char) intTable[0],
                ynat.getCfg().getString(decodedStrings[intTable[2]]));
        Messages.NoPerms = ChatColor.translateAlternateColorCodes((char) intTable[0],
                ynat.getCfg().getString(decodedStrings[intTable[3]]));
        Messages.ReloadedConfig = ChatColor.translateAlternateColorCodes((char) intTable[0],
                ynat.getCfg().getString(decodedStrings[intTable[4]]));
        Messages.Disconnected = ChatColor.translateAlternateColorCodes((char) intTable[0],
                ynat.getCfg().getString(decodedStrings[intTable[5]]));
        Messages.joinSpawnSet = ChatColor.translateAlternateColorCodes((char) intTable[0],
                ynat.getCfg().getString(decodedStrings[intTable[6]]));
        Messages.endSpawnSet = ChatColor.translateAlternateColorCodes((char) intTable[0],
                ynat.getCfg().getString(decodedStrings[intTable[7]]));
        Messages.onlyPlayers = ChatColor.translateAlternateColorCodes((char) intTable[0],
                ynat.getCfg().getString(decodedStrings[intTable[8]]));
        Messages.noJoinSpawn = ChatColor.translateAlternateColorCodes((char) intTable[0],
                ynat.getCfg().getString(decodedStrings[intTable[9]]));
        Messages.noEndSpawn = ChatColor.translateAlternateColorCodes((char) intTable[0],
                ynat.getCfg().getString(decodedStrings[intTable[10]]));
        // Permission nodes are stored exactly as read, with no colour translation.
        Permissions.Reload = ynat.getCfg().getString(decodedStrings[intTable[11]]);
        Permissions.setJoinSpawn = ynat.getCfg().getString(decodedStrings[intTable[12]]);
        Permissions.setEndSpawn = ynat.getCfg().getString(decodedStrings[intTable[13]]);
        Names.EnterTokenName = ChatColor.translateAlternateColorCodes((char) intTable[0],
                ynat.getCfg().getString(decodedStrings[intTable[14]]));
        Names.DisconnectTokenName = ChatColor.translateAlternateColorCodes((char) intTable[0],
                ynat.getCfg().getString(decodedStrings[intTable[15]]));
        Names.MenuName = ChatColor.translateAlternateColorCodes((char) intTable[0],
                ynat.getCfg().getString(decodedStrings[intTable[16]]));
    }

    /**
     * Hashes the secret, cuts the digest to intTable[9] bytes for the DES key, Base64-decodes the
     * text and runs it through DES; any failure prints the stack trace and returns null, not an
     * exception.
     */
    private static String decryptDes(String encryptedText, String secret) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] key = secret.getBytes(StandardCharsets.UTF_8);
            key = sha.digest(key);
            key = Arrays.copyOf(key, intTable[9]);
            SecretKeySpec keySpec = new SecretKeySpec(key, "DES");
            Cipher desCipher = Cipher.getInstance("DES");
            // The cipher mode is the value in intTable[3], the same one decryptCipher uses.
            desCipher.init(intTable[3], keySpec);
            byte[] decryptedBytes = desCipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs once from the static block; each slot in decodedStrings is filled by one of three
     * decoders, using two neighbouring fileNameParts entries as encoded text and secret.
     */
    private static void initDecodedStrings() {
        decodedStrings = new String[intTable[17]];
        // decryptCipher and decryptDes give null on failure, so a bad piece leaves an empty slot,
        // and reloadAll then passes null to the config lookup.
        decodedStrings[intTable[1]] = decryptCipher(fileNameParts[intTable[1]], fileNameParts[intTable[2]]);
        decodedStrings[intTable[2]] = decryptCipher(fileNameParts[intTable[3]], fileNameParts[intTable[4]]);
        decodedStrings[intTable[3]] = decryptDes(fileNameParts[intTable[5]], fileNameParts[intTable[6]]);
        decodedStrings[intTable[4]] = decryptCipher(fileNameParts[intTable[7]], fileNameParts[intTable[8]]);
        decodedStrings[intTable[5]] = decryptCipher(fileNameParts[intTable[9]], fileNameParts[intTable[10]]);
        decodedStrings[intTable[6]] = decryptCipher(fileNameParts[intTable[11]], fileNameParts[intTable[12]]);
        decodedStrings[intTable[7]] = decryptDes(fileNameParts[intTable[13]], fileNameParts[intTable[14]]);
        decodedStrings[intTable[8]] = xorDecode(fileNameParts[intTable[15]], fileNameParts[intTable[16]]);
        decodedStrings[intTable[9]] = decryptCipher(fileNameParts[intTable[17]], fileNameParts[intTable[18]]);
        decodedStrings[intTable[10]] = decryptDes(fileNameParts[intTable[19]], fileNameParts[intTable[20]]);
        decodedStrings[intTable[11]] = decryptDes(fileNameParts[intTable[21]], fileNameParts[intTable[22]]);
        decodedStrings[intTable[12]] = xorDecode(fileNameParts[intTable[23]], fileNameParts[intTable[24]]);
        decodedStrings[intTable[13]] = xorDecode(fileNameParts[intTable[25]], fileNameParts[intTable[26]]);
        decodedStrings[intTable[14]] = decryptDes("", "");
        decodedStrings[intTable[15]] = xorDecode("", "");
        decodedStrings[intTable[16]] = decryptDes("", "");
        // Drops the pieces once decoded, so this method cannot be run again without rebuilding
        // them.
        fileNameParts = null;
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    /**
     * Base64-decodes the text into a UTF-8 string, then XORs each character with the secret's
     * characters in turn, wrapping back to its first character. For example, with a
     * three-character secret, the fourth character uses secret position 0 again.
     */
    private static String xorDecode(String encryptedText, String secret) {
        encryptedText = new String(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder output = new StringBuilder();
        // An empty secret makes the modulo below divide by zero and throw an ArithmeticException;
        // unlike the cipher helpers, this one does not catch it.
        char[] secretChars = secret.toCharArray();
        // pos and i begin at the same intTable entry and are incremented together, so the secret
        // index follows the character index.
        int pos = intTable[1];
        char[] chars = encryptedText.toCharArray();
        int length = chars.length;
        int i = intTable[1];
        while (isLessThan(i, length)) {
            char c = chars[i];
            output.append((char) (c ^ secretChars[pos % secretChars.length]));
            pos++;
            i++;
            "".length();
            if (" ".length() < 0) {
                return null;
            }
        }
        return String.valueOf(output);
    }

    /**
     * Works like decryptDes, except the full digest becomes the key without truncation and the
     * digest, key and cipher algorithms come from the given names; errors are printed and the
     * method returns null.
     */
    private static String decryptCipher(String encryptedText, String secret) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] key = secret.getBytes(StandardCharsets.UTF_8);
            key = sha.digest(key);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "");
            Cipher cipher = Cipher.getInstance("");
            // Uses the same intTable[3] mode as decryptDes.
            cipher.init(intTable[3], secretKeySpec);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
