/*
 * Tracks time added toward a limit; accumulate reports when the total reaches it, and reset starts
 * the count over.
 */
package unnamed;

public class Cooldown {
    public int value;
    public int limit;
    
    public Cooldown(int time) {
        this.limit = time;
        this.value = 0;
    }

    public final boolean accumulate(int time) {
        this.value = this.value+time;
        // The total is not cleared here, so later calls stay true until reset.
        if (this.value >= this.limit)
            return true;

        return false;
    }
    
    public final void reset() {
        this.value = 0;
    }
    
    public final void setLimit(int limit) {
        this.limit = limit;
    }
}
