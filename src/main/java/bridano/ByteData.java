/*
 * Keeps its own copy of a byte range, so later writes to the source array do not reach it.
 */
package bridano;

final class ByteData {
    final byte[] bytes;

    private ByteData(byte[] bytes) {
        this.bytes = bytes;
    }

    static ByteData fromBytes(byte[] data, int offset, int length) {
        byte[] bytes = new byte[length];
        System.arraycopy(data, offset, bytes, 0, length);
        return new ByteData(bytes);
    }
}
