/*
 * Global switch for debug output: println writes to standard output only while the static is_debug
 * flag is true.
 */
package com.solnolix.lib.debug;

public class DebugInfo {
    ///Variable that is used to trigger debug
    public static boolean is_debug = false;
    public static String coef = "";
    public static String tick_tac = "";
    public static String offset = "";

    public static String dft = "";


    public static void println(String msg){
        if (is_debug){
            System.out.println(msg);
        }
    }
}
