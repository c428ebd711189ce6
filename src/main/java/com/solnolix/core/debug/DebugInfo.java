package com.solnolix.core.debug;

//static container of some configuration variables which determines
//what information should be displayed (mostly use to debug)
public class DebugInfo {

    /**
     * While this is false, println prints nothing.
     */
    public final static boolean is_debug = false;

    /**
     * Mutable static strings shared by every caller.
     */
    public static String tick_tac = "";
    public static String dft = "";
    public static String coef = "";
    public static String offset = "";

    public static void println(String message) {
        if (is_debug) {
            System.out.println(message);
        }
    }
}
