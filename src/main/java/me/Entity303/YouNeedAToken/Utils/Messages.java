package me.Entity303.YouNeedAToken.Utils;

/** The texts sent to players and senders, colour codes translated. */
public class Messages {

	public static String prefix;

	public static String TokenNeeded;

	public static String NoPerms;

	public static String ReloadedConfig;

	public static String Disconnected;

	public static String joinSpawnSet;

	public static String endSpawnSet;

	public static String onlyPlayers;

	public static String noJoinSpawn;

	public static String noEndSpawn;

	static {
		// Special.reloadAll assigns every text above from the config.
		Special.reloadAll();
	}

}
