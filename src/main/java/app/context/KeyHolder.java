/*
 * Decodes one string when the class is initialized and keeps it in a public static field;
 * decodeKey can also be called directly to decode it again.
 */
package app.context;

import com.beingyi.encrypt.BYDecoder;
import com.beingyi.encrypt.StringPool;

import encoded.strings.keys.EncodedStringSource;

public class KeyHolder {

    public static String key = decodeKey();

    public static String decodeKey() {
        String s =  EncodedStringSource.keyForKey();
        return BYDecoder.decode(StringPool.poolString91,s);
    }

}
