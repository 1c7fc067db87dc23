/*
 * Builds a big-endian byte array in memory by writing through a DataOutputStream into a
 * ByteArrayOutputStream, ignoring any write error. The toByteArray and size methods flush first,
 * so their results include every earlier write.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class DataWriter {
    public DataOutputStream out;
    public ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public DataWriter() {
        out = new DataOutputStream(buffer);
    }

    public final void writeBoolean(boolean value) {
        try {
            out.writeBoolean(value);
        } catch (Throwable t) {
        }
    }

    /**
     * Only the low eight bits are written, so 300 is stored as 44.
     */
    public final void writeByte(int value) {
        try {
            out.writeByte(value);
        } catch (Throwable t) {
        }
    }

    public final void writeInt(int value) {
        try {
            out.writeInt(value);
        } catch (Throwable t) {
        }
    }

    public final byte[] toByteArray() {
        try {
            out.flush();
            return buffer.toByteArray();
        } catch (Throwable t) {
            // On failure callers get null rather than an empty array.
            return null;
        }
    }

    public final int size() {
        try {
            out.flush();
            return buffer.size();
        } catch (Throwable t) {
            return 0;
        }
    }
}
