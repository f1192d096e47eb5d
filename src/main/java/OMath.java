/**
 * Math helper held by the Chooser; nothing is called on it yet.
 */
public class OMath {
}
