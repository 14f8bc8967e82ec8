/*
 * Static screen settings shared across the program, starting as a 360 by 640 screen and design
 * size at scale 2.
 */
package app.menu2;

public final class ScreenConfig {

	public static int scale = 2;
	public static int screenWidth = 360;
	public static int screenHeight = 640;

	public static int designWidth = 360;
	public static int designHeight = 640;

	public static int offsetX, offsetY;

	public static boolean fullScreen = true;
	public static boolean debugMode = false;

	public ScreenConfig() {
	}

}
