package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Base64 decoding (CLDC has none): the channel tag's img attribute carries its image bytes so.
 */
public final class ByteCodec {
    private static final String ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    /**
     * Decodes Base64 text. Characters outside the alphabet (line breaks, spaces) are skipped and
     * the first '=' ends the data; missing padding is allowed.
     */
    public static byte[] decode(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 3 / 4);
        int bits = 0;
        int count = 0;
        for (int i = 0; i < data.length && data[i] != '='; i++) {
            int value = ALPHABET.indexOf((char) data[i]);
            if (value != -1) {
                bits = bits << 6 | value;
                if (++count == 4) {
                    out.write(bits >> 16);
                    out.write(bits >> 8);
                    out.write(bits);
                    count = 0;
                }
            }
        }
        // 3 characters left carry 2 bytes, 2 characters 1 byte.
        if (count == 3) {
            out.write(bits >> 10);
            out.write(bits >> 2);
        } else if (count == 2) {
            out.write(bits >> 4);
        }
        return out.toByteArray();
    }
}
