/*
 * Holds one shared mutable static string, initialised to the text "null" rather than a null
 * reference.
 */
package app.reboot.defaults;

public class Defaults {

	public static String placeholder = "null";

}
