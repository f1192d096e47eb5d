/**
 * English interface strings held as static fields, grouped by prefixes that name the screen using
 * them. GlobalVar.lng is declared with this type, and Lang_HR supplies Croatian text under
 * matching field names.
 */
class Lang_EN
{
	public static String _strTribeEvo1 = "TribeEvo score";
	public static String _strTribeEvo2 = "TribeEvo options";

	public static String _strIgraCanvas1 = "Power: ";
	public static String _strIgraCanvas2 = " Angle: ";

	public static String _strIzbor1 = "Exit";
	public static String _strIzbor2 = "Play";
	public static String _strIzbor3 = "Options";

	public static String _strKraj1 = "Exit";
	public static String _strKraj2 = "Play";
	public static String _strKraj3 = "Congratulations, you are the winner!";
	public static String _strKraj4 = "I'm sorry, but you lost... Hehe :)";

	public static String _strOptions1 = "Level:";
	public static String _strOptions2 = "Easy";
	public static String _strOptions3 = "Normal";
	public static String _strOptions4 = "Hard";
	public static String _strOptions5 = "Sound:";
	public static String _strOptions6 = "On";
	public static String _strOptions7 = "Off";

	public static String _strOptions8 = "Back";

}
