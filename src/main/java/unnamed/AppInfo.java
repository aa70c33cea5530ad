/*
 * Holds the version string that the about screen draws as its second line.
 */
package unnamed;

public final class AppInfo {
   public static String version = "Version 1.0.0";
}
