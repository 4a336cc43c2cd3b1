package com.beingyi.encrypt;

/**
 * Stand-in for the app's hidden-string decoder, which this project does not hold: it decodes
 * nothing and hands back the pooled text it is given, as it is.
 */
public class BYDecoder {

    public static String decode(String pooled, String key) {
        return pooled;
    }
}
