/*
 * Maps a short icon key such as "red" to a launcher activity alias class name and to an icon
 * resource, using three parallel arrays in which one index links a key, an alias name and an icon.
 * Both lookups scan linearly and compare with equals, so a null key never matches.
 */
package app.reboot;

import com.velnemex.quickreboot.R;

public class AliasTable {

	public int[] iconResIds = {
			R.mipmap.ic_launcher,
			R.mipmap.ic_launcher_bg,
			R.mipmap.ic_launcher_red,
			R.mipmap.ic_launcher_orange,
			R.mipmap.ic_launcher_yellow,
			R.mipmap.ic_launcher_green,
			R.mipmap.ic_launcher_cyan,
			R.mipmap.ic_launcher_blue,
			R.mipmap.ic_launcher_purple};

	public String[] aliasNames = {
			"QRMainBase",
			"QRMainBlueGrey",
			"QRMainRed",
			"QRMainOrange",
			"QRMainYellow",
			"QRMainGreen",
			"QRMainCyan",
			"QRMainBlue",
			"QRMainPurple"};

	public String[] aliasKeys = {
			"default",
			"bluegrey",
			"red",
			"orange",
			"yellow",
			"green",
			"cyan",
			"blue",
			"purple"};

	/**
	 * Returns null for an unknown key; for example, "cyan" sits at index 6 and yields the aliases
	 * package name followed by "QRMainCyan".
	 */
	public String aliasFor(String alias) {
		for (int index = 0; index < aliasNames.length; index++) {
			if (aliasKeys[index].equals(alias)) {
				return "com.velnemex.quickreboot.activities.aliases." + aliasNames[index];
			}
		}
		return null;
	}

	public int iconFor(String alias) {
		for (int index = 0; index < aliasKeys.length; index++) {
			if (aliasKeys[index].equals(alias)) {
				return iconResIds[index];
			}
		}
		// An unknown key falls back to the base launcher icon at index 0.
		return iconResIds[0];
	}

}
