package com.oblevex.justinmobile.obscured;

/**
 * One tag/length/value item; the length is derived from the value instead of being stored.
 */
public class TlvRecord {

    /**
     * The tag class
     */
    private Asn1TagClass tagClass;

    /**
     * The tag type
     */
    private Asn1Encoding tagType;

    /**
     * The tag number
     */
    private long tagNumber;

    /**
     * The value
     */
    private byte[] value;

    /**
     * <p>Constructor for TlvRecord.</p>
     * <p>The tag class and type will be automatically set to "private" and "primitive" respectively</p>
     *
     * @param tagNumber the tag number
     * @param value     the value
     */
    public TlvRecord(long tagNumber, byte[] value) {
        // Class and type default to Private and Primitive, which suits short application-specific
        // tags.
        this(Asn1TagClass.Private, Asn1Encoding.Primitive, tagNumber, value);
    }

    /**
     * <p>Constructor for TlvRecord.</p>
     *
     * @param tagClass  the tag class
     * @param tagType   the tag type
     * @param tagNumber the tag number
     * @param value     the value
     */
    public TlvRecord(Asn1TagClass tagClass, Asn1Encoding tagType, long tagNumber, byte[] value) {
        this.tagClass = tagClass;
        this.tagType = tagType;
        this.tagNumber = tagNumber;
        this.value = value;
    }

    /**
     * <p>Get the length of the value.</p>
     *
     * @return the length
     */
    public int getLength() {
        // Throws NullPointerException if the record was built with a null value.
        return value.length;
    }

    /**
     * <p>Get the tag number.</p>
     *
     * @return the tag number
     */
    public long getTag() {
        return tagNumber;
    }

    /**
     * <p>Get the tag class.</p>
     *
     * @return the tag class
     */
    public Asn1TagClass getTagClass() {
        return tagClass;
    }

    /**
     * <p>Get the tag type.</p>
     *
     * @return the tag type
     */
    public Asn1Encoding getTagType() {
        return tagType;
    }

    /**
     * <p>Get the value.</p>
     *
     * @return the value
     */
    public byte[] getValue() {
        // Returns the stored array itself, so changes made by the caller are visible in this
        // record.
        return value;
    }
}
