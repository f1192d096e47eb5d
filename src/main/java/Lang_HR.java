/**
 * Croatian counterparts of the Lang_EN strings under the same field names, with one field per
 * label, option and end-of-game message.
 */
class Lang_HR
{
	
	public static String _strTribeEvo1 = "TribeEvo bodovi";
	public static String _strTribeEvo2 = "TribeEvo opcije";

	public static String _strIgraCanvas1 = "Snaga: ";
	public static String _strIgraCanvas2 = "Smjer: ";

	public static String _strIzbor1 = "Izlaz";
	public static String _strIzbor2 = "Igraj";
	public static String _strIzbor3 = "Opcije";

	public static String _strKraj1 = "Izlaz";
	public static String _strKraj2 = "Igraj";
	public static String _strKraj3 = "Cestitke, pobjedili ste!";
	public static String _strKraj4 = "Na zalost, izgubili ste...";

	public static String _strOptions1 = "Tezina:";
	public static String _strOptions2 = "Lako";
	public static String _strOptions3 = "Normalno";
	public static String _strOptions4 = "Tesko";
	public static String _strOptions5 = "Zvuk:";
	public static String _strOptions6 = "Ukljucen";
	public static String _strOptions7 = "Iskljucen";
	public static String _strOptions8 = "Nazad";
}
