/*
 * Settings implementation that also carries an owner and an expiry time, both stored once in the
 * constructor and returned by plain getters.
 */
package app.model;

public class TimedSettings implements Settings {

    public final long expiry;
    public final Owner owner;
    public final Range range;
    public final Flag flag;

    public TimedSettings(
            long expiry,
            Owner owner,
            Range range,
            Flag flag,
            int alpha,
            int beta) {
        this.expiry = expiry;
        this.owner = owner;
        this.range = range;
        this.flag = flag;
    }

    @Override
    public Flag getFlag() {
        return flag;
    }

    @Override
    public Range getRange() {
        return range;
    }

    public Owner getOwner() {
        return owner;
    }

    public long getExpiry() {
        return expiry;
    }

    /**
     * Strictly before: with expiry 1000, a now of 1000 is not expired and 1001 is; the caller must
     * pass now in the same unit as expiry.
     */
    public boolean isExpired(long now) {
        return expiry < now;
    }
}
