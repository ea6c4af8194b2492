/*
 * Encodes bytes as Base64 text using the A–Z, a–z, 0–9, '+', '/' alphabet with '=' padding. The
 * static block fills encodeTable with that alphabet and decodeTable with the reverse mapping.
 * encode turns each full 3-byte group into 4 characters, then pads a 1- or 2-byte remainder.
 */
package app.http.util;

public class Base64Codec {
    public static final char[] encodeTable = new char[64];
    public static final byte[] decodeTable = new byte[128];

    public Base64Codec() {
    }

    public static String encode(byte[] data) {
        // A null input gives null, and an empty array gives an empty string.
        if (data == null) {
            return null;
        }
        // byteCount holds the input length in bits, tailBits the 0, 8 or 16 bits left after full
        // 24-bit groups, and charCount the number of full 3-byte groups; for example 5 bytes give
        // 40 bits, 1 group and 16 tail bits, so the array holds 8 chars.
        int byteCount = data.length * 8;
        if (byteCount == 0) {
            return "";
        }
        int tailBits = byteCount % 24;
        int charCount = byteCount / 24;
        char[] chars = new char[((tailBits != 0 ? (charCount + 1) : charCount) * 4)];

        int dataIndex = 0;
        int charIndex = 0;
        for (int n = 0; n < charCount; n++) {
            byte b1 = data[(dataIndex++)];
            byte b2 = data[(dataIndex++)];
            byte b3 = data[(dataIndex++)];

            // l keeps the low 4 bits of b2 and k the low 2 bits of b1; they become the high parts
            // of the third and second indices.
            byte l = (byte) (b2 & 0xF);
            byte k = (byte) (b1 & 0x3);

            // right shifts of negative bytes clear the sign-extended high bits
            byte val1 = (b1 & 0xFFFFFF80) == 0 ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ 0xC0);

            // Example: b2 = -1 (0xFF) shifts to -1, and XOR with 0xF0 leaves 0x0F, which is its
            // top 4 bits as an unsigned value.
            byte val2 = (b2 & 0xFFFFFF80) == 0 ? (byte) (b2 >> 4) : (byte) (b2 >> 4 ^ 0xF0);

            byte val3 = (b3 & 0xFFFFFF80) == 0 ? (byte) (b3 >> 6) : (byte) (b3 >> 6 ^ 0xFC);

            // The four indices are b1's top 6 bits, b1's low 2 with b2's top 4, b2's low 4 with
            // b3's top 2, and b3's low 6, so each lies in 0..63.
            chars[(charIndex++)] = encodeTable[val1];
            chars[(charIndex++)] = encodeTable[(val2 | k << 4)];
            chars[(charIndex++)] = encodeTable[(l << 2 | val3)];
            chars[(charIndex++)] = encodeTable[(b3 & 0x3F)];
        }

        // One leftover byte gives two characters plus two '=' pads; for example the byte 0x4D
        // gives indices 19 and 16, which is 'T' and 'Q', then "==".
        if (tailBits == 8) {
            byte b1 = data[dataIndex];
            byte k = (byte) (b1 & 0x3);
            byte val1 = (b1 & 0xFFFFFF80) == 0 ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ 0xC0);
            chars[(charIndex++)] = encodeTable[val1];
            chars[(charIndex++)] = encodeTable[(k << 4)];
            chars[(charIndex++)] = 61;
            chars[(charIndex++)] = 61;
        } else if (tailBits == 16) {
            byte b1 = data[dataIndex];
            byte b2 = data[(dataIndex + 1)];
            byte l = (byte) (b2 & 0xF);
            byte k = (byte) (b1 & 0x3);

            byte val1 = (b1 & 0xFFFFFF80) == 0 ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ 0xC0);

            byte val2 = (b2 & 0xFFFFFF80) == 0 ? (byte) (b2 >> 4) : (byte) (b2 >> 4 ^ 0xF0);

            chars[(charIndex++)] = encodeTable[val1];
            chars[(charIndex++)] = encodeTable[(val2 | k << 4)];
            chars[(charIndex++)] = encodeTable[(l << 2)];
            chars[(charIndex++)] = 61;
        }

        return new String(chars);
    }

    static {
        // Entries left at -1 mark ASCII codes outside the alphabet.
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = -1;
        }
        decodeTable[90] = 25;
        decodeTable[89] = 24;
        decodeTable[88] = 23;
        decodeTable[87] = 22;
        decodeTable[86] = 21;
        decodeTable[85] = 20;
        decodeTable[84] = 19;
        decodeTable[83] = 18;
        decodeTable[82] = 17;
        decodeTable[81] = 16;
        decodeTable[80] = 15;
        decodeTable[79] = 14;
        decodeTable[78] = 13;
        decodeTable[77] = 12;
        decodeTable[76] = 11;
        decodeTable[75] = 10;
        decodeTable[74] = 9;
        decodeTable[73] = 8;
        decodeTable[72] = 7;
        decodeTable[71] = 6;
        decodeTable[70] = 5;
        decodeTable[69] = 4;
        decodeTable[68] = 3;
        decodeTable[67] = 2;
        decodeTable[66] = 1;
        decodeTable[65] = 0;
        decodeTable[122] = 51;
        decodeTable[121] = 50;
        decodeTable[120] = 49;
        decodeTable[119] = 48;
        decodeTable[118] = 47;
        decodeTable[117] = 46;
        decodeTable[116] = 45;
        decodeTable[115] = 44;
        decodeTable[114] = 43;
        decodeTable[113] = 42;
        decodeTable[112] = 41;
        decodeTable[111] = 40;
        decodeTable[110] = 39;
        decodeTable[109] = 38;
        decodeTable[108] = 37;
        decodeTable[107] = 36;
        decodeTable[106] = 35;
        decodeTable[105] = 34;
        decodeTable[104] = 33;
        decodeTable[103] = 32;
        decodeTable[102] = 31;
        decodeTable[101] = 30;
        decodeTable[100] = 29;
        decodeTable[99] = 28;
        decodeTable[98] = 27;
        decodeTable[97] = 26;
        decodeTable[57] = 61;
        decodeTable[56] = 60;
        decodeTable[55] = 59;
        decodeTable[54] = 58;
        decodeTable[53] = 57;
        decodeTable[52] = 56;
        decodeTable[51] = 55;
        decodeTable[50] = 54;
        decodeTable[49] = 53;
        decodeTable[48] = 52;
        decodeTable[47] = 63;
        decodeTable[43] = 62;

        // Indices 0–25, 26–51 and 52–61 map to consecutive runs of uppercase letters, lowercase
        // letters and digits.
        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (char) (65 + i);
        }
        for (int i = 0; i <= 25; i++) {
            encodeTable[(26 + i)] = (char) (97 + i);
        }
        for (int i = 0; i <= 9; i++) {
            encodeTable[(52 + i)] = (char) (48 + i);
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }
}
