/*
 * Reads big-endian booleans, bytes and ints from a byte array or stream through a DataInputStream,
 * catching every failure, end of input included, and returning false or zero instead, so a real
 * zero looks like truncated data.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

public class DataReader {
    public DataInputStream in;

    public DataReader(byte[] bytes) {
        in = new DataInputStream(new ByteArrayInputStream(bytes));
    }

    public DataReader(InputStream stream) {
        in = new DataInputStream(stream);
    }

    public final boolean readBoolean() {
        try {
            return in.readBoolean();
        } catch (Throwable t) {
            return false;
        }
    }

    public final byte readByte() {
        try {
            // The unsigned value 0 to 255 is cast back to a signed byte, so 200 comes back as -56.
            return (byte) in.readUnsignedByte();
        } catch (Throwable t) {
            return 0;
        }
    }

    public final int readInt() {
        try {
            return in.readInt();
        } catch (Throwable t) {
            return 0;
        }
    }
}
