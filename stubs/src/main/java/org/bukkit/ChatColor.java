// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit;

public final class ChatColor {
    /** The character that starts a colour or format code in Minecraft's chat. */
    private static final char COLOR_CHAR = '\u00A7';
    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";

    private ChatColor() {
    }

    /** Replaces altColorChar by COLOR_CHAR wherever it is followed by a colour or format code. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) > -1) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }
}
