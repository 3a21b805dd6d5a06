/*
 * Two static methods that take a name or tag and a string.
 */
package com.symedor.zipunzip.utils.strings;

public class StringOps {

    public static void logValue(String name, String value){

    }

    public static void logMessage(String tag, String message){

    }

}
