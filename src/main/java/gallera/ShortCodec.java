/*
 * Card key view that writes and reads a block at an offset.
 */
package gallera;

public interface ShortCodec extends KeyHolder, KeyComponent {
    public void writeShortBlock(byte[] buffer, short offset, short value);

    short readShortBlock(byte[] buffer, short offset);
}
