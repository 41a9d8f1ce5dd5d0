/*
 * Read and write access to a card key's byte buffers, in two pairs addressed by offset.
 */
package gallera;

public interface ShortBuffer extends CardKeyBase {
    short readShort(byte[] buffer, short offset);

    void writeShort(byte[] buffer, short offset, short value);

    short readShortAt(byte[] buffer, short offset);

    void writeShortAt(byte[] buffer, short offset, short value);
}
