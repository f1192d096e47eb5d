import javax.microedition.lcdui.Font;

class GlobalVar
{
	// dali je u emulatoru ili na pravom mobitelu
	public static String mobType="emulator";
	
	public static String Nokia="nokia";
	public static String Emulator="emulator";	
	
	public static byte compLevel=3;
	public static boolean sound=true;
	
	public static Lang_EN lng;// Language;
	
	/**
	 * Fonts are read by the canvases' paint methods, so they must be set before any canvas draws.
	 */
	public static Font maliFont;
	public static Font srednjiFont;
	public static Font velikiFont;

}
