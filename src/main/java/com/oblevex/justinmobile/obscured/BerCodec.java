/*
 * Encodes and decodes flat sequences of BER tag-length-value records. Decoding walks the byte
 * array one element at a time, and each step returns the offset where the next one starts. The
 * identifier byte gives class and form, readHighTagNumber with decodeReversed gives the tag
 * number, readLength with decodeUnsigned gives the content length, and readContent copies the
 * content. Encoding runs the reverse path for each record and concatenates the results. Content of
 * constructed records is kept as raw bytes and is not parsed into child records.
 */
package com.oblevex.justinmobile.obscured;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BerCodec {

    /**
     * Mask i selects the i-th 7-bit group of a four-byte value, counting from the least
     * significant end (bits 0-6, 7-13, 14-20, 21-27); encodeUnsigned spreads these groups into one
     * byte each.
     */
    private static List<byte[]> bitMasks = Arrays.asList(
        new byte[]{0, 0, 0, (byte)0x7f},
        new byte[]{0, 0, (byte)0x3f, (byte)0x80},
        new byte[]{0, (byte)0x1f, (byte)0xc0, 0},
        new byte[]{(byte)0xf, (byte)0xe0, 0, 0}
    );

    private byte[] getContentBytes(TlvRecord tlvRecord) {
        byte[] contentBytes = tlvRecord.getValue();
        return contentBytes;
    }

    private static byte tagClassBits(Asn1TagClass tagClass) {
        // Shifts the class code into bits 7-6 of the identifier byte; the mask drops anything
        // above two bits.
        return (byte) ((tagClass.getCode() << 6) & 0xC0);
    }

    private static byte tagFormBits(Asn1Encoding tagType) {
        return (byte) ((tagType.getCode() << 5) & 0b100000);
    }

    private int nextPowerOfTwo(int i) {
        // Rounds up to a power of two using logarithms: 1 gives 1, 3 gives 4 and 5 gives 8, while
        // 0 gives 0 because log(0) is negative infinity.
        return (int) Math.pow(2, Math.ceil(Math.log(i) / Math.log(2)));
    }

    private long decodeUnsigned(byte[] bytes) {
        int n = nextPowerOfTwo(bytes.length);

        int pad = n - bytes.length;

        byte[] extended = bytes;
        // Left-pads with zero bytes so the value keeps its magnitude, for example three length
        // bytes become four with a leading 0x00.
        if (pad > 0) {
            extended = new byte[bytes.length + pad];
            System.arraycopy(bytes, 0, extended, pad, bytes.length);
        }

        return BitUtils.bytesToLong(extended);
    }

    private Pair2<byte[],Integer> readLength(byte[] tlvString, int from) {
        if (from < 0 || from >= tlvString.length) {
            throw new IllegalArgumentException("Truncated TLV length");
        }

        int offset = from + 1;

        byte firstLengthByte = tlvString[from];
        byte lengthSimple = (byte) (firstLengthByte & 0x7f);

        // Bit 7 clear means short form: the low seven bits are the length itself, so 0x05 is a
        // length of 5.
        boolean singleByte = (((firstLengthByte & 0x80)>>7) == 0);

        if (singleByte) {
            return new Pair2<>(new byte[]{ lengthSimple }, offset);
        } else {
            // Long form: the low seven bits count the length bytes that follow, so 0x82 0x01 0x2C
            // yields the bytes 0x01 0x2C and an offset three past from.
            byte lengthTotalLengthBytes = lengthSimple;
            if (lengthTotalLengthBytes > tlvString.length - offset) {
                throw new IllegalArgumentException("Truncated TLV length");
            }
            byte[] lengthBytes = new byte[lengthTotalLengthBytes];
            for (int i = 0; i < lengthTotalLengthBytes; i++) {
                lengthBytes[i] = tlvString[offset++];
            }
            return new Pair2<>(lengthBytes, offset);
        }
    }

    private Pair2<byte[],Integer> readContent(byte[] tlvString, long length, int from) {
        // This bounds check also keeps the later int cast from overflowing, since length can be no
        // larger than the bytes remaining.
        if (from < 0 || from > tlvString.length || length < 0 || length > tlvString.length - from) {
            throw new IllegalArgumentException("Invalid TLV content length");
        }

        int lengthInt = (int)length;

        int offset = from + lengthInt;

        byte[] contentBytes = Arrays.copyOfRange(tlvString, from, offset);

        return new Pair2<>(contentBytes, offset);
    }

    private Asn1TagClass parseTagClass(byte b) {
        // Masking after the shift removes sign extension, so the value is always 0 to 3 and the
        // switch always returns.
        byte bTagClass = (byte)((b>>6)&0x3);

        switch(bTagClass) {
            case 0: return Asn1TagClass.Universal;
            case 1: return Asn1TagClass.Application;
            case 2: return Asn1TagClass.ContextSpecific;
            case 3: return Asn1TagClass.Private;
        }

        throw new IllegalArgumentException("this should never happen.");
    }

    private Asn1Encoding parseTagForm(byte b) {
        byte bTagForm = (byte)((b>>5)&0x1);
        return (bTagForm == 0) ? Asn1Encoding.Primitive : Asn1Encoding.Constructed;
    }

    private static byte[] newZeroBytes(int len) {
        byte[] zeros = new byte[len];
        Arrays.fill(zeros, (byte)0x00);

        return zeros;
    }

    /**
     * Only the low 32 bits of l are used. Example: tag 200 (0x000000C8) has group 0 equal to 0x48
     * and group 1 equal to the single bit 0x80. Shifting group 1 left by one moves that bit to
     * 0x0100, giving 0x00 0x00 0x01 0x48, with one 7-bit group per byte and bit 7 clear in each.
     */
    private static byte[] encodeUnsigned(long l) {
        byte[] longBytes = BitUtils.intToBytes((int)l);

        byte[] result = newZeroBytes(longBytes.length);

        for (int i = 0; i < longBytes.length; i++) {
            byte[] bitMasked = BitUtils.bitAnd(longBytes, bitMasks.get(i));
            byte[] shifted = BitUtils.shiftBitsLeft(bitMasked, i);
            result = BitUtils.bitOr(shifted, result);
        }

        return result;
    }

    private byte[] encodeLength(TlvRecord tlvRecord) {
        int lengthInt = tlvRecord.getValue().length;
        byte[] lengthBytes = toBytes(lengthInt);
        byte[] encoded = wrapLength(lengthBytes);

        return encoded;
    }

    private byte[] wrapLength(byte[] length) {
        byte[] stripped = stripLeadingZeros(length);
        // A length of zero strips to nothing and is written as the single byte 0x00.
        if (stripped.length == 0) {
            return new byte[]{0};
        }

        // Lengths below 128 fit the one-byte short form; 128 and above use long form, so 300
        // becomes 0x82 0x01 0x2C.
        if (stripped.length == 1 && (stripped[0] & 0xff) < 0b10000000) {
            return new byte[]{stripped[0]};
        }

        byte marker = (byte)(0b10000000 | ((byte)stripped.length));

        return ByteArrays.concat(
            new byte[]{ marker },
            stripped
        );
    }

    /**
     * Reverses encodeUnsigned: the byte i places from the end is shifted right by i bits, which
     * closes the gaps between 7-bit groups. Example: 0x01 0x48 becomes 0x00 0x48 OR 0x00 0x80,
     * which is 0x00 0xC8, tag 200. A single short-form tag byte passes through unchanged.
     */
    private long decodeReversed(byte[] bytes) {
        byte[] result = new byte[bytes.length];

        int bytesIndex = bytes.length - 1;
        for (int i = 0; i < bytes.length; ++i,--bytesIndex) {
            byte[] temp = new byte[bytes.length];
            temp[bytesIndex] = bytes[bytesIndex];

            byte[] shifted = BitUtils.shiftBitsRight(temp, i);
            result = BitUtils.bitOr(shifted, result);
        }

        int n = nextPowerOfTwo(result.length);

        int pad = n - result.length;

        byte[] extended = result;

        if (pad > 0) {
            extended = new byte[result.length + pad];
            System.arraycopy(result, 0, extended, pad, result.length);
        }

        return BitUtils.bytesToLong(extended);
    }

    private Pair2<TlvRecord,Integer> decodeElement(byte[] tlvString, int from) {
        // tryDecodeElement has already checked that from is below the array length before this
        // read.
        Asn1TagClass tagClass = parseTagClass(tlvString[from]);
        Asn1Encoding tagType = parseTagForm(tlvString[from]);

        Pair2<byte[], Integer> tagPair = readHighTagNumber(tlvString, from);
        int tagOffset = tagPair.getSecond();
        byte[] tagHighBytes = tagPair.getFirst();

        long tagNumber = decodeReversed(tagHighBytes);

        Pair2<byte[], Integer> lenPair = readLength(tlvString, tagOffset);
        int lenOffset = lenPair.getSecond();
        byte[] lenBytes = lenPair.getFirst();

        byte[] contentBytes;

        long lenLong = decodeUnsigned(lenBytes);
        Pair2<byte[], Integer> contentPair = readContent(tlvString, lenLong, lenOffset);
        int contentOffset = contentPair.getSecond();
        contentBytes = contentPair.getFirst();

        TlvRecord record = new TlvRecord(tagClass, tagType, tagNumber, contentBytes);

        // The second value is the number of bytes consumed, from the tag through the content, not
        // an absolute offset; decodeRange adds it to its own offset.
        return new Pair2<>(record, contentOffset - from);
    }

    private byte[] toBytes(int l) {
        return BitUtils.intToBytes(l);
    }

    private byte[] encodeElement(TlvRecord tlvRecord) {
        byte[] tagBytes = encodeTag(tlvRecord);
        byte[] lengthBytes = encodeLength(tlvRecord);
        byte[] contentBytes = getContentBytes(tlvRecord);

        int encodedLength = tagBytes.length + lengthBytes.length + contentBytes.length;
        int offset = 0;

        byte[] result = newZeroBytes(encodedLength);

        System.arraycopy(tagBytes, 0, result, offset, tagBytes.length);
        offset += tagBytes.length;

        System.arraycopy(lengthBytes, 0, result, offset, lengthBytes.length);
        offset += lengthBytes.length;

        System.arraycopy(contentBytes, 0, result, offset, contentBytes.length);

        return result;
    }

    private byte[] concatBytes(List<byte[]> input) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        for (byte[] bytes : input) {
            outputStream.write(bytes, 0, bytes.length);
        }

        return outputStream.toByteArray();
    }

    private static byte[] encodeHighTagNumber(byte[] input) {
        byte[] stripped = stripLeadingZeros(input);

        if (stripped.length == 0) {
          return new byte[]{0};
        }

        // Tag numbers 0 to 30 fit in the identifier byte's low five bits; 31 (0x1f) is reserved as
        // the escape to the multi-byte form.
        if (stripped.length == 1 && stripped[0] <= 0x1e) {
            return new byte[]{ stripped[0] };
        }

        // Multi-byte form: every group except the last gets bit 7 set as a continuation flag, and
        // a 0x1f byte is prepended, so tag 200 becomes 0x1f 0x81 0x48.
        for (int i = 0; i < stripped.length - 1; i++) {
            stripped[i] |= 0x80;
        }

        stripped[stripped.length - 1] = (byte)(stripped[stripped.length - 1] & 0x7f);

        return ByteArrays.prepend((byte)0x1f, stripped);
    }

    private Pair2<byte[],Integer> readHighTagNumber(byte[] input, int position) {
        int p = position;

        if (p < 0 || p >= input.length) {
            throw new IllegalArgumentException("Truncated TLV tag");
        }

        // Low five bits of the identifier byte; any value other than 0x1f is the tag number
        // itself, and only one byte is consumed.
        byte tag = (byte) (input[p++] & 0x1f);

        if (tag != 0x1f) {
            return new Pair2<>(new byte[]{ tag }, p);
        }

        List<Byte> tagParts = new ArrayList<>();

        // Collects the following bytes with bit 7 removed until one has bit 7 clear; reaching the
        // end before that throws.
        do {
            if (p >= input.length) {
                throw new IllegalArgumentException("Truncated TLV tag");
            }
            tagParts.add((byte)(input[p++] & 0x7f));
        }
        while ((((input[p - 1] >> 7) & 0x1) == 1));

        byte[] result = new byte[tagParts.size()];

        for (int i = 0; i < result.length; i++) {
            result[i] = tagParts.get(i);
        }

        return new Pair2<>(result, p);
    }

    private static byte[] encodeTag(TlvRecord tlvRecord) {
        byte bTagClass = tagClassBits(tlvRecord.getTagClass());
        byte bTagForm = tagFormBits(tlvRecord.getTagType());

        byte[] encodedTagNumber = encodeUnsigned(tlvRecord.getTag());
        byte[] highEncoded = encodeHighTagNumber(encodedTagNumber);

        // ORs class and form into the first byte; in multi-byte form that byte is 0x1f, so its tag
        // bits stay intact.
        highEncoded[0] = (byte)(bTagClass | highEncoded[0]);
        highEncoded[0] = (byte)(bTagForm | highEncoded[0]);

        return highEncoded;
    }

    private static byte[] stripLeadingZeros(byte[] data) {
        int index = -1;

        for (int i = 0; i < data.length; i++) {
            if (data[i] != 0) {
                index = i;
                break;
            }
        }

        byte[] result;
        if (index != -1) {
            result = Arrays.copyOfRange(data, index, data.length);
        } else {
            result = new byte[0];
        }

        return result;
    }

    private Pair2<Boolean,Pair2<TlvRecord,Integer>> tryDecodeElement(byte[] tlvString, int from) {
        // Reaching or passing the end of the input is how decodeRange knows to stop, not an error;
        // truncated tags, lengths or content throw IllegalArgumentException instead.
        if (from >= tlvString.length) {
            return new Pair2<>(false, new Pair2<>(null, 0));
        } else {
            Pair2<TlvRecord,Integer> record = decodeElement(tlvString, from);
            return new Pair2<>(true, record);
        }
    }

    public List<TlvRecord> decodeAll(byte[] encoded) {
        return this.decodeRange(encoded, 0, -1);
    }

    public List<TlvRecord> decodeAllFrom(byte[] encoded, int from) {
        return this.decodeRange(encoded, from, -1);
    }

    /**
     * Decodes consecutive top-level elements starting at from. An n above zero caps how many are
     * read, and zero or a negative n means read to the end of the array. Each element consumes at
     * least two bytes, so the loop always advances.
     */
    public List<TlvRecord> decodeRange(byte[] encoded, int from, int n) {
        List<TlvRecord> result = new ArrayList<>();
        int offset = from;

        while (true) {
            if (n > 0 && n == result.size())
                break;

            Pair2<Boolean, Pair2<TlvRecord, Integer>> ret = tryDecodeElement(encoded, offset);

            if (!ret.getFirst())
                break;

            int readLength = ret.getSecond().getSecond();
            TlvRecord tlvRecord = ret.getSecond().getFirst();

            offset += readLength;
            result.add(tlvRecord);
        }

        return result;
    }

    /**
     * Encodes the records in list order and concatenates them; an empty list yields an empty
     * array.
     */
    public byte[] encodeAll(List<TlvRecord> tlvRecords) {
        List<byte[]> encodedElements = new ArrayList<>();
        for (int i = 0; i < tlvRecords.size(); i++) {
            byte[] encodedElement = encodeElement(tlvRecords.get(i));
            encodedElements.add(encodedElement);
        }
        return concatBytes(encodedElements);
    }
}
