package unnamed;

/**
 * Computes MD5 hashes. The instance keeps its chaining state, bit count and 64-byte block in
 * fields, so concurrent calls on one instance share them. Each digest call resets the fields
 * before and after use.
 */
public final class Md5Digest {
    /**
     * State of this MessageDigest.
     */
    private long[] state;

    /**
     * Number of bits this MessageDigest has processed so far.
     */
    private long[] bitCount;
    /**
     * Pre-processing buffer for this MessageDigest.
     */
    private byte[] buffer;
    private char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * The arrays hold four 32-bit chaining words, the bit count, and one 64-byte block.
     */
    public Md5Digest() {
        state = new long[4];
        bitCount = new long[2];
        buffer = new byte[64];
    }

    public final String hexDigest(final String data) {
        // getBytes() uses the platform default charset, so non-ASCII text can hash differently
        // where that default differs.
        byte[] byteString = data.getBytes();
        // Always 32 lowercase hex characters, two for each of the 16 digest bytes.
        return this.toHex(this.engineDigest(byteString));
    }

    /**
     * Resets this instance, updates it with the specified <code>byte</code>
     * array and finalizes it.
     * <p/>
     * <p/> The instance is reset again afterwards, and the hash is returned
     * as an array of 16 <code>byte</code>s.
     *
     * @param stringToDigest buffer with data to be processed
     * @return array of 16 <code>byte</code> hash for processed data.
     */
    private byte[] engineDigest(byte[] stringToDigest) {

        byte[] digest = new byte[16];
        int remainingLength = stringToDigest.length;
        int byteOffset = 0;

        // Update this MessageDigest instance with the new data provided

        update:
        {
            byte remainingData[] = stringToDigest;
            int remainingDataLength = remainingLength;
            // Reset first, so every call starts from the initial chaining values no matter what an
            // earlier call left behind.
            reset();
            long previousCount = bitCount[0];
            // Count is kept in bits. Example: 100 bytes adds 800.
            bitCount[0] = previousCount + (remainingDataLength << 3);
            if (bitCount[0] < previousCount) {
                bitCount[1]++;
            }
            bitCount[1] += remainingDataLength >> 29;
            int byteOffset1;
            // Offset of bytes already waiting in the block, taken from the count before this
            // update. It is zero right after reset().
            if ((byteOffset1 = (int) ((previousCount >> 3) & 0x3F)) != 0) {
                byteOffset1 = (int) ((64L - byteOffset1) & 0xFFFFFFFFL);
                if (remainingDataLength < byteOffset1) {
                    copyBytes(buffer, byteOffset1, remainingData, 0,
                            remainingDataLength);
                    break update;
                }
                copyBytes(buffer, byteOffset1, remainingData, 0, byteOffset1);

                transformBlock();

                remainingDataLength -= byteOffset1;
                byteOffset = byteOffset1;
            }

            // Each full 64-byte block is copied into the block buffer and compressed. Example: 100
            // bytes gives one block, with 36 bytes left over.
            while (remainingDataLength >= 64) {
                copyBytes(buffer, 0, remainingData, byteOffset, 64);

                transformBlock();
                byteOffset += 64;
                remainingDataLength -= 64;
            }
            // The remainder (0 to 63 bytes) stays at the start of the block, where padding
            // continues.
            copyBytes(buffer, 0, remainingData, byteOffset,
                    remainingDataLength);
        }
        // This local "buffer" is the digest output and hides the field. The padding code below
        // reaches the block only through this.buffer.
        byte[] buffer = digest;
        {
            // Bytes in the partial block, which is the byte count mod 64. Example: 800 bits gives
            // 100 bytes, so the offset is 36.
            int currentByteOffset = (int) ((bitCount[0] >> 3) & 0x3F);

            // Padding always begins with one 0x80 byte, even when the input is empty.
            this.buffer[currentByteOffset] = (byte) 0x80;
            currentByteOffset++;
            int remainingLen;
            // The last 8 bytes of a block hold the length. If fewer than 8 remain after the 0x80,
            // this block is zero-filled and compressed, and the length goes into a fresh zeroed
            // block. Example: 60 data bytes put 0x80 at 60, zero 61..63, then a second block is
            // zeroed from 0 to 55.
            if ((remainingLen = 64 - currentByteOffset) < 8) {
                fillZeros(this.buffer, currentByteOffset, (byte) 0, remainingLen);
                transformBlock();
                fillZeros(this.buffer, 0, (byte) 0, 56);
            } else {
                // Example: 3 data bytes put 0x80 at 3, and 52 zeros fill 4..55.
                fillZeros(this.buffer, currentByteOffset, (byte) 0,
                        remainingLen - 8);
            }
            // Bit length, low byte first: bitCount[0]'s low 32 bits in 56..59, then bitCount[1]'s
            // low 32 bits in 60..63.
            this.buffer[56] = (byte) (bitCount[0] & 0xFF);
            this.buffer[57] = (byte) ((bitCount[0] >> 8) & 0xFF);
            this.buffer[58] = (byte) ((bitCount[0] >> 16) & 0xFF);

            this.buffer[59] = (byte) ((bitCount[0] >> 24) & 0xFF);

            this.buffer[60] = (byte) (bitCount[1] & 0xFF);
            this.buffer[61] = (byte) ((bitCount[1] >> 8) & 0xFF);
            this.buffer[62] = (byte) ((bitCount[1] >> 16) & 0xFF);

            this.buffer[63] = (byte) ((bitCount[1] >> 24) & 0xFF);

            this.transformBlock();

            // remainingLength is reused as the word index. Each chaining word is written low byte
            // first, so state[0] fills digest[0..3].
            for (remainingLength = 0; remainingLength < 4; remainingLength++) {
                buffer[remainingLength << 2] = (byte) (state[remainingLength] &
                        0xFFL);
                buffer[(remainingLength << 2) + 1] = (byte) ((state[remainingLength] >> 8) &
                        0xFFL);
                buffer[(remainingLength << 2) + 2] = (byte) ((state[remainingLength] >> 16) &
                        0xFFL);
                buffer[(remainingLength << 2) + 3] = (byte) ((state[remainingLength] >> 24) &
                        0xFFL);
            }

            // Resets only the fields. The returned digest array is not touched afterwards.
            reset();
        }
        return digest;
    }

    /**
     * Sets <code>numBytes</code> elements of <code>array1</code>, starting
     * at <code>start</code>, to zero.
     *
     * @param array1   the array to be filled.
     * @param start    the index of the first element in <code>array1</code>
     *                 to fill.
     * @param filler   not used; the elements are always set to zero.
     * @param numBytes the number of elements of <code>array1</code> to
     *                 fill.
     */
    private static void fillZeros(byte array1[], int start, byte filler,
                                  int numBytes) {
        // Clears from start + numBytes - 1 down to start. A count of zero writes nothing.
        start += numBytes;
        for (int i = start; i-- > start - numBytes;) {
            array1[i] = 0;
        }
    }

    /**
     * Copies <code>length</code> bytes from <code>source</code> into
     * <code>dest</code>.
     *
     * @param dest    the array to be copied to.
     * @param destpos the starting array element in <code>dest</code>.
     * @param source  the array to be copied.
     * @param srcpos  the starting array element in <code>source</code>.
     * @param length  the number of elements of <code>source</code> to copy
     */
    private static void copyBytes(byte dest[], int destpos, byte source[],
                                  int srcpos, int length) {
        // Indexes out of range throw ArrayIndexOutOfBoundsException partway through, after some
        // bytes are already copied.
        for (int i = 0; i < length; i++) {
            dest[destpos + i] = source[srcpos + i];
        }
    }

    /**
     * This static method reads four <code>bytes</code> out of a
     * <code>byte</code> array, considered to be in little-endian order, at
     * word index <code>offset</code> and returns them as a 32 bit word.
     */
    private static long readWordLE(byte[] data, int offset) {
        // offset counts 4-byte words, so word 1 reads bytes 4..7. Each mask removes the sign
        // extension of negative bytes. For example, byte 0x80 widens to -128, and without the mask
        // it would set every higher bit.
        return ((
                ((long) data[(offset << 2)] & 0xFFL) |
                        (((long) data[(offset << 2) + 1] << 8) & 0xFF00L) |
                        (((long) data[(offset << 2) + 2] << 16) & 0xFF0000L) |
                        (((long) data[(offset << 2) + 3] << 24) & 0xFF000000L)
        ) & 0xFFFFFFFFL);
    }

    /**
     * Resets this instance for performing the digest operation.
     */
    private void reset() {
        // The four initial MD5 chaining words.
        state[0] = 0x67452301L;
        state[1] = 0xefcdab89L;
        state[2] = 0x98badcfeL;
        state[3] = 0x10325476L;

        bitCount[0] = bitCount[1] = 0L;
    }

    /**
     * Auxiliary function that takes three 32 bit words and returns a 32 bit
     * result, choosing bits of c or d by the bits of b. The first round uses
     * it directly, the second round with permuted arguments.
     */
    private static long funcF(long b, long c, long d) {
        // Masked to 32 bits so values above that from unmasked inputs never spread.
        return (d ^ (b & (c ^ d))) & 0xFFFFFFFFL;
    }

    /**
     * Auxiliary function used by the third round: the XOR of three 32 bit
     * words.
     */
    private static long funcG(long b, long c, long d) {
        return (b ^ c ^ d) & 0xFFFFFFFFL;
    }

    /**
     * Auxiliary function used by the fourth round; takes three 32 bit words
     * and returns a 32 bit result.
     */
    private static long funcH(long b, long c, long d) {
        return (c ^ (b | (~d))) & 0xFFFFFFFFL;
    }

    /**
     * One step of a round: adds a, b and d, rotates the 32 bit sum left by
     * shift bits and adds c.
     */
    private static long rotateStep(long a, long b, long c, long d, long shift) {
        // t is masked to 32 bits and is non-negative, so the right shift brings in zeros. Example:
        // t = 0x80000001 with shift 1 gives 0x00000003.
        long t = ((a + b + d) & 0xFFFFFFFFL);
        return ((((t << ((int) shift)) |
                (t >> ((int) (32 - shift)))) &
                0xFFFFFFFFL) + c) & 0xFFFFFFFFL;
    }

    /**
     * Compresses the 64-byte block into the chaining state in 64 steps, four rounds of 16. The a,
     * d, c, b update order and each step's word index, constant and shift must stay exactly as
     * written, or the hash changes.
     */
    private void transformBlock() {
        long a = state[0];
        long b = state[1];
        long c = state[2];
        long d = state[3];

        a = rotateStep(a, funcF(b, c, d), b, readWordLE(buffer, 0) + 3614090360L, 7L);

        d = rotateStep(d, funcF(a, b, c), a, readWordLE(buffer, 1) + 3905402710L, 12L);

        c = rotateStep(c, funcF(d, a, b), d, readWordLE(buffer, 2) + 606105819L, 17L);

        b = rotateStep(b, funcF(c, d, a), c, readWordLE(buffer, 3) + 3250441966L, 22L);

        a = rotateStep(a, funcF(b, c, d), b, readWordLE(buffer, 4) + 4118548399L, 7L);

        d = rotateStep(d, funcF(a, b, c), a, readWordLE(buffer, 5) + 1200080426L, 12L);

        c = rotateStep(c, funcF(d, a, b), d, readWordLE(buffer, 6) + 2821735955L, 17L);

        b = rotateStep(b, funcF(c, d, a), c, readWordLE(buffer, 7) + 4249261313L, 22L);

        a = rotateStep(a, funcF(b, c, d), b, readWordLE(buffer, 8) + 1770035416L, 7L);

        d = rotateStep(d, funcF(a, b, c), a, readWordLE(buffer, 9) + 2336552879L, 12L);

        c = rotateStep(c, funcF(d, a, b), d, readWordLE(buffer, 10) + 4294925233L, 17L);

        b = rotateStep(b, funcF(c, d, a), c, readWordLE(buffer, 11) + 2304563134L, 22L);

        a = rotateStep(a, funcF(b, c, d), b, readWordLE(buffer, 12) + 1804603682L, 7L);

        d = rotateStep(d, funcF(a, b, c), a, readWordLE(buffer, 13) + 4254626195L, 12L);

        c = rotateStep(c, funcF(d, a, b), d, readWordLE(buffer, 14) + 2792965006L, 17L);

        b = rotateStep(b, funcF(c, d, a), c, readWordLE(buffer, 15) + 1236535329L, 22L);

        // Second round: funcF with permuted arguments.
        a = rotateStep(a, funcF(d, b, c), b, readWordLE(buffer, 1) + 4129170786L, 5L);

        d = rotateStep(d, funcF(c, a, b), a, readWordLE(buffer, 6) + 3225465664L, 9L);

        c = rotateStep(c, funcF(b, d, a), d, readWordLE(buffer, 11) + 643717713L, 14L);

        b = rotateStep(b, funcF(a, c, d), c, readWordLE(buffer, 0) + 3921069994L, 20L);

        a = rotateStep(a, funcF(d, b, c), b, readWordLE(buffer, 5) + 3593408605L, 5L);

        d = rotateStep(d, funcF(c, a, b), a, readWordLE(buffer, 10) + 38016083L, 9L);

        c = rotateStep(c, funcF(b, d, a), d, readWordLE(buffer, 15) + 3634488961L, 14L);

        b = rotateStep(b, funcF(a, c, d), c, readWordLE(buffer, 4) + 3889429448L, 20L);

        a = rotateStep(a, funcF(d, b, c), b, readWordLE(buffer, 9) + 568446438L, 5L);

        d = rotateStep(d, funcF(c, a, b), a, readWordLE(buffer, 14) + 3275163606L, 9L);

        c = rotateStep(c, funcF(b, d, a), d, readWordLE(buffer, 3) + 4107603335L, 14L);

        b = rotateStep(b, funcF(a, c, d), c, readWordLE(buffer, 8) + 1163531501L, 20L);

        a = rotateStep(a, funcF(d, b, c), b, readWordLE(buffer, 13) + 2850285829L, 5L);

        d = rotateStep(d, funcF(c, a, b), a, readWordLE(buffer, 2) + 4243563512L, 9L);

        c = rotateStep(c, funcF(b, d, a), d, readWordLE(buffer, 7) + 1735328473L, 14L);

        b = rotateStep(b, funcF(a, c, d), c, readWordLE(buffer, 12) + 2368359562L, 20L);

        // Third round: funcG.
        a = rotateStep(a, funcG(b, c, d), b, readWordLE(buffer, 5) + 4294588738L, 4L);

        d = rotateStep(d, funcG(a, b, c), a, readWordLE(buffer, 8) + 2272392833L, 11L);

        c = rotateStep(c, funcG(d, a, b), d, readWordLE(buffer, 11) + 1839030562L, 16L);

        b = rotateStep(b, funcG(c, d, a), c, readWordLE(buffer, 14) + 4259657740L, 23L);

        a = rotateStep(a, funcG(b, c, d), b, readWordLE(buffer, 1) + 2763975236L, 4L);

        d = rotateStep(d, funcG(a, b, c), a, readWordLE(buffer, 4) + 1272893353L, 11L);

        c = rotateStep(c, funcG(d, a, b), d, readWordLE(buffer, 7) + 4139469664L, 16L);

        b = rotateStep(b, funcG(c, d, a), c, readWordLE(buffer, 10) + 3200236656L, 23L);

        a = rotateStep(a, funcG(b, c, d), b, readWordLE(buffer, 13) + 681279174L, 4L);

        d = rotateStep(d, funcG(a, b, c), a, readWordLE(buffer, 0) + 3936430074L, 11L);

        c = rotateStep(c, funcG(d, a, b), d, readWordLE(buffer, 3) + 3572445317L, 16L);

        b = rotateStep(b, funcG(c, d, a), c, readWordLE(buffer, 6) + 76029189L, 23L);

        a = rotateStep(a, funcG(b, c, d), b, readWordLE(buffer, 9) + 3654602809L, 4L);

        d = rotateStep(d, funcG(a, b, c), a, readWordLE(buffer, 12) + 3873151461L, 11L);

        c = rotateStep(c, funcG(d, a, b), d, readWordLE(buffer, 15) + 530742520L, 16L);

        b = rotateStep(b, funcG(c, d, a), c, readWordLE(buffer, 2) + 3299628645L, 23L);

        // Fourth round: funcH.
        a = rotateStep(a, funcH(b, c, d), b, readWordLE(buffer, 0) + 4096336452L, 6L);

        d = rotateStep(d, funcH(a, b, c), a, readWordLE(buffer, 7) + 1126891415L, 10L);

        c = rotateStep(c, funcH(d, a, b), d, readWordLE(buffer, 14) + 2878612391L, 15L);

        b = rotateStep(b, funcH(c, d, a), c, readWordLE(buffer, 5) + 4237533241L, 21L);

        a = rotateStep(a, funcH(b, c, d), b, readWordLE(buffer, 12) + 1700485571L, 6L);

        d = rotateStep(d, funcH(a, b, c), a, readWordLE(buffer, 3) + 2399980690L, 10L);

        c = rotateStep(c, funcH(d, a, b), d, readWordLE(buffer, 10) + 4293915773L, 15L);

        b = rotateStep(b, funcH(c, d, a), c, readWordLE(buffer, 1) + 2240044497L, 21L);

        a = rotateStep(a, funcH(b, c, d), b, readWordLE(buffer, 8) + 1873313359L, 6L);

        d = rotateStep(d, funcH(a, b, c), a, readWordLE(buffer, 15) + 4264355552L, 10L);

        c = rotateStep(c, funcH(d, a, b), d, readWordLE(buffer, 6) + 2734768916L, 15L);

        b = rotateStep(b, funcH(c, d, a), c, readWordLE(buffer, 13) + 1309151649L, 21L);

        a = rotateStep(a, funcH(b, c, d), b, readWordLE(buffer, 4) + 4149444226L, 6L);

        d = rotateStep(d, funcH(a, b, c), a, readWordLE(buffer, 11) + 3174756917L, 10L);

        c = rotateStep(c, funcH(d, a, b), d, readWordLE(buffer, 2) + 718787259L, 15L);

        b = rotateStep(b, funcH(c, d, a), c, readWordLE(buffer, 9) + 3951481745L, 21L);

        // These sums are not masked. Higher bits never reach the output, because every step masks
        // to 32 bits and the digest keeps only the low four bytes of each word.
        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;

    }

    private String toHex(final byte[] b) {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < b.length; i++) {
            // & 0xFF keeps negative bytes from giving a negative index. Example: byte -1 becomes
            // 255, written "ff".
            sb.append(hexDigits[(b[i] & 0xFF) / 16]);
            sb.append(hexDigits[(b[i] & 0xFF) % 16]);
        }
        return sb.toString();
    }


}
