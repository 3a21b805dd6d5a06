package com.symedor.zipunzip.utils.strings;

public class StringOps {

    public static void combine(String str1, String str2){

    }

    public static void separate(String str1, String str2){

    }

}
