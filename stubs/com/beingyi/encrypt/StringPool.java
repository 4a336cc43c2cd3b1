/*
 * Declares public static string fields, each set to an empty string here, for other code to read
 * by name.
 */
package com.beingyi.encrypt;

/**
 * Stand-in for the app's table of hidden strings, which this project does not hold: every entry
 * is an empty placeholder.
 */
public class StringPool {

    public static String poolString120 = "";
    public static String poolString07 = "";
    public static String poolString167 = "";
    public static String poolString08 = "";
    public static String poolString202 = "";
    public static String poolString75 = "";
    public static String poolString16 = "";
    public static String poolString159 = "";
    public static String poolString129 = "";
    public static String poolString50 = "";
    public static String poolString138 = "";
    public static String poolString06 = "";
    public static String poolString108 = "";
    public static String poolString70 = "";
    public static String poolString152 = "";
    public static String poolString103 = "";
    public static String poolString02 = "";
    public static String poolString174 = "";
    public static String poolString157 = "";
    public static String poolString90 = "";
    public static String poolString91 = "";
    public static String CtuwsˆˈˎˏˈᵎˊʼⁱⁱʼᵎˏˎᴵˆˋʿˎʾﹳﹳᵢˏיʼˉˎـˉstSXW = "";
    public static String QequjˎᴵـᐧﹳﹶﾞﾞˋⁱˊﾞﾞˏʼᴵˋʿᐧיˈـˆﹳﾞᐧˊʿʼtFcLd = "";
    public static String EckLVˉʾᵔˑᵔˈᵎᵎˆʽˈـʽﹳᵔʽٴˑˎᵢᵢﾞᵎˎᴵʿᴵⁱⁱᵔqfcwy = "";
}
