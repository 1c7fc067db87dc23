/*
 * Both methods are empty, so writes and flushes have no effect.
 */
package unnamed;

public class Log {
    public final void flush() {}

    public final void write(String text) {}
}
