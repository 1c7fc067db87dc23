package unnamed;

import java.util.Vector;

public class Log {
    public Log() {
        new Vector();
        new Vector();
    }

    public final void flush() {}

    public final void write(String text) {}
}
