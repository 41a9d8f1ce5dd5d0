/*
 * Converts a tag table between a map keyed by ByteCode and a BER TLV byte stream. encode writes
 * response-derived tags as plain TLVs. It wraps every other tag in a GENERAL_PURPOSE TLV whose
 * value is an access-flag byte followed by the encoded tag. decode reverses this, seeding the two
 * control tags and requiring the three mandatory ones. encode never writes the special tags
 * CONTROL_ONE, CONTROL_TWO and SELECT_TAG, and decode never takes them from input.
 */
package com.oblevex.justinmobile.obscured;

import static com.oblevex.justinmobile.obscured.ByteCode.CONTROL_ONE;
import static com.oblevex.justinmobile.obscured.ByteCode.CONTROL_TWO;
import static com.oblevex.justinmobile.obscured.ByteCode.GENERAL_PURPOSE;
import static com.oblevex.justinmobile.obscured.ByteCode.MANDATORY_ONE;
import static com.oblevex.justinmobile.obscured.ByteCode.MANDATORY_THREE;
import static com.oblevex.justinmobile.obscured.ByteCode.MANDATORY_TWO;
import static com.oblevex.justinmobile.obscured.ByteCode.SELECT_TAG;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TagTableCodec {
    private static Logger log = LoggerFactory.getLogger(TagTableCodec.class);
    /**
     * Matched by byte content with Arrays.equals, not by reference.
     */
    private static List<byte[]> specialTags = Arrays.asList(CONTROL_ONE, CONTROL_TWO, SELECT_TAG);

    // Encodes the tag table as a hex string
    public static String encode(Map<ByteCode, TagEntry> fullTagTable) {
        BerCodec codec = new BerCodec();
        List<TlvRecord> mainTagTable = new ArrayList<TlvRecord>();
        Set<ByteCode> keys = fullTagTable.keySet();
        List<ByteCode> list1 = new ArrayList<ByteCode>(keys);
        // Sorting the keys, which relies on ByteCode being Comparable, makes the output
        // independent of the map's iteration order.
        Collections.sort(list1);

        for (ByteCode key : list1) {
            TagEntry tag = fullTagTable.get(key);
            TlvRecord record;
            if (isSpecialTag(tag.getTagId().bytes)) {
                // SPECIAL TAGS cant go on the lock
                continue;
            } else if (tag.isFromResponse()) {
                // The tag bytes become the TLV's long tag number, and the value goes out
                // unchanged.
                record = new TlvRecord(ByteArrays.bytesToLong(tag.getTagId().bytes), tag.getValue());
                mainTagTable.add(record);
            } else {
                TlvRecord tagData = new TlvRecord(ByteArrays.bytesToLong(tag.getTagId().bytes), tag.getValue());
                List<TlvRecord> children = new ArrayList<TlvRecord>();
                children.add(tagData);
                byte[] encoded = codec.encodeAll(children);
                // Access rights are ORed into one byte; for example, WRITABLE and READABLE give
                // 0x08 | 0x04 = 0x0C.
                byte flags = 0;
                for (AccessRight a : tag.getAccessRights()) {
                    flags |= a.bitMask;
                }
                // The result is the flags byte followed by the inner TLV, for example 0x0C and
                // then the inner tag, length and value bytes.
                byte[] with6dHead = ByteArrays.prepend(flags, encoded);
                // Wrapped in a general purpose tag, prefixed by the access flags
                record = new TlvRecord(ByteArrays.bytesToLong(GENERAL_PURPOSE), with6dHead);
                mainTagTable.add(record);
            }
        }

        byte[] knownEncoded = codec.encodeAll(mainTagTable);
        return ByteArrays.bytesToHex(knownEncoded);
    }

    // Decodes the tag table; the mandatory tags must be present
    public static Map<ByteCode, TagEntry> decode(byte[] tagTableTlvs) throws JustinException {

        Map<ByteCode, TagEntry> returnedTags = new ConcurrentHashMap<ByteCode, TagEntry>();
        BerCodec codec = new BerCodec();
        List<TlvRecord> mainTagTable;
        // Any failure to parse the outer stream becomes JustinException(402).
        try {
            mainTagTable = codec.decodeAll(tagTableTlvs);
        } catch (Exception e1) {
            throw new JustinException(402);
        }

        // Control one and control two are added always
        List<AccessRight> rights = new ArrayList<AccessRight>();
        rights.add(AccessRight.WRITABLE);
        rights.add(AccessRight.WRITE_WITHOUT_SECURITY);
        ByteCode cn2 = new ByteCode(CONTROL_TWO);
        TagEntry tcn2 = new TagEntry(cn2, new byte[0], rights, false);
        returnedTags.put(cn2, tcn2);

        rights = new ArrayList<AccessRight>();
        rights.add(AccessRight.WRITABLE);
        rights.add(AccessRight.WRITE_WITHOUT_SECURITY);
        ByteCode cn1 = new ByteCode(CONTROL_ONE);
        TagEntry tcn1 = new TagEntry(cn1, new byte[0], rights, false);
        returnedTags.put(cn1, tcn1);

        for (int i = 0; i < mainTagTable.size(); i++) {
            TlvRecord t = mainTagTable.get(i);
            // A fresh list for each record keeps entries from sharing their rights; mandatory tags
            // keep the list empty.
            rights = new ArrayList<AccessRight>();
            byte[] longToBytes = ByteArrays.longToBytes(t.getTag());
            // The long tag is turned back into bytes and trimmed so it compares against the short
            // tag constants.
            byte[] cleanedTag = stripLeadingZeros(longToBytes);
            if (isSpecialTag(cleanedTag)) {
                // special tags cant be returned by card
            } else if (Arrays.equals(cleanedTag, MANDATORY_ONE)) {
                // Mandatory tags are marked fromResponse, so encode writes them back as plain TLVs
                // instead of wrapping them.
                ByteCode bc = new ByteCode(MANDATORY_ONE);
                TagEntry tea = new TagEntry(bc, t.getValue(), rights, true);
                returnedTags.put(bc, tea);
            } else if (Arrays.equals(cleanedTag, MANDATORY_TWO)) {
                ByteCode bc = new ByteCode(MANDATORY_TWO);
                TagEntry tea = new TagEntry(bc, t.getValue(), rights, true);
                returnedTags.put(bc, tea);
            } else if (Arrays.equals(cleanedTag, MANDATORY_THREE)) {
                ByteCode bc = new ByteCode(MANDATORY_THREE);
                TagEntry tea = new TagEntry(bc, t.getValue(), rights, true);
                returnedTags.put(bc, tea);
            } else if (Arrays.equals(cleanedTag, GENERAL_PURPOSE)) {
                // Any exception in this block, including an empty value or a 402 from the nested
                // decode, is logged and the record is skipped, so a bad general purpose entry
                // never fails the whole decode.
                byte[] value = t.getValue();
                try {

                    byte b0 = value[0];

                    // Each flag bit maps to one right, tested from 0x20 downward; for example,
                    // 0x0C yields WRITABLE and then READABLE.
                    if ((b0 & AccessRight.WRITE_WITHOUT_SECURITY.bitMask) == AccessRight.WRITE_WITHOUT_SECURITY.bitMask) {
                        rights.add(AccessRight.WRITE_WITHOUT_SECURITY);
                    }
                    if ((b0 & AccessRight.READ_WITHOUT_SECURITY.bitMask) == AccessRight.READ_WITHOUT_SECURITY.bitMask) {
                        rights.add(AccessRight.READ_WITHOUT_SECURITY);
                    }
                    if ((b0 & AccessRight.WRITABLE.bitMask) == AccessRight.WRITABLE.bitMask) {
                        rights.add(AccessRight.WRITABLE);
                    }
                    if ((b0 & AccessRight.READABLE.bitMask) == AccessRight.READABLE.bitMask) {
                        rights.add(AccessRight.READABLE);
                    }
                    if ((b0 & AccessRight.REMOVE_IF_ABSENT.bitMask) == AccessRight.REMOVE_IF_ABSENT.bitMask) {
                        rights.add(AccessRight.REMOVE_IF_ABSENT);
                    }
                    if ((b0 & AccessRight.OVERWRITE_IF_PRESENT.bitMask) == AccessRight.OVERWRITE_IF_PRESENT.bitMask) {
                        rights.add(AccessRight.OVERWRITE_IF_PRESENT);
                    }
                    List<TlvRecord> child;
                    try {
                        // The nested TLVs start after the flags byte, at index 1.
                        child = codec.decodeAllFrom(value, 1);
                    } catch (Exception e) {
                        throw new JustinException(402);
                    }
                    // Only a wrapper holding exactly one TLV is used; empty wrappers and wrappers
                    // with several records are ignored.
                    if (child.size() == 1) {
                        TlvRecord gpIn = child.get(0);
                        ByteCode bc = new ByteCode(stripLeadingZeros(ByteArrays.longToBytes(gpIn.getTag())));
                        if (!isSpecialTag(stripLeadingZeros(ByteArrays.longToBytes(gpIn.getTag())))) {
                            boolean anyMatch = false;
                            // Matches by ByteCode equality; a key already in the map keeps its
                            // first entry, so later duplicates are ignored.
                            for (ByteCode bi : returnedTags.keySet()) {
                                if (bi.equals(bc)) {
                                    anyMatch = true;
                                    break;
                                }
                            }
                            // A wrapped mandatory tag is ignored, because mandatory tags count
                            // only as plain top-level TLVs.
                            if (!Arrays.equals(bc.bytes, MANDATORY_ONE)
                                    && !Arrays.equals(bc.bytes, MANDATORY_TWO)
                                    && !Arrays.equals(bc.bytes, MANDATORY_THREE)
                                    && !anyMatch) {
                                // fromResponse is false here, so encode wraps the tag again with
                                // the same rights.
                                TagEntry tea = new TagEntry(bc, gpIn.getValue(), rights, false);
                                returnedTags.put(bc, tea);
                            }
                        }
                    }
                } catch (Exception ex) {
                    log.error("Error adding general purpose tags", ex);
                }

            }
        }

        // Falta si no lo ha devuelto
        if (!returnedTags.containsKey(new ByteCode(MANDATORY_ONE))
                || !returnedTags.containsKey(new ByteCode(MANDATORY_TWO))
                || !returnedTags.containsKey(new ByteCode(MANDATORY_THREE))) {
            throw new JustinException(402);
        }
        return returnedTags;
    }

    /**
     * Removes from the set returned by tags.getTags() each key whose bytes equal a special tag.
     */
    public static void removeSpecialTags(KeyData.LockKey tags) {
        Set<ByteCode> tagTable = tags.getTags();
        for (ByteCode k : tagTable) {
            for (int i = 0; i < specialTags.size(); i++) {
                if (Arrays.equals(specialTags.get(i), k.bytes)) {
                    tagTable.remove(k);
                    break;
                }
            }
        }
    }

    public static void addSelectTag(KeyData.LockKey tags, int vmNumber) {
        // The select tag is only added for VM 1
        if (vmNumber != 1) {
            return;
        }
        // The entry is readable and holds the single byte 0x01, the VM number; encode skips it
        // because SELECT_TAG is special.
        List<AccessRight> accessRights = new ArrayList<AccessRight>();
        accessRights.add(AccessRight.READABLE);
        ByteCode bc = new ByteCode(SELECT_TAG);
        TagEntry tae = new TagEntry(bc, new byte[]{(byte) vmNumber}, accessRights, false);
        tags.addTag(tae);
    }

    /**
     * Stops at the first match and compares contents, so a tag with extra leading zero bytes does
     * not match.
     */
    private static boolean isSpecialTag(byte[] tag) {
        boolean isSpecialTag = false;
        for (int i = 0; i < specialTags.size() && !isSpecialTag; i++) {
            if (Arrays.equals(specialTags.get(i), tag)) {
                isSpecialTag = true;
            }
        }
        return isSpecialTag;
    }

    /**
     * Returns the bytes from the first non-zero byte onward, so {00,00,9F,1A} gives {9F,1A}; an
     * all-zero or empty input gives the single byte {0}.
     */
    private static byte[] stripLeadingZeros(byte[] longToBytes) {
        int i;
        for (i = 0; i < longToBytes.length; i++) {
            byte b = longToBytes[i];
            if (b != 0) {
                break;
            }
        }

        if (i == longToBytes.length) {
            return new byte[]{0};
        } else {
            int length = longToBytes.length - i;
            byte[] newValue = new byte[length];
            System.arraycopy(longToBytes, i, newValue, 0, length);
            return newValue;
        }
    }
}
