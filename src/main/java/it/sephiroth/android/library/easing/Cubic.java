/*
 * Cubic ease-out and ease-in-out curves that map elapsed time to a value running from
 * start to start+end, with end used as the total change.
 */
package it.sephiroth.android.library.easing;

// Cubic easing curves
public class Cubic implements Easing {
    @Override
    public double easeOut(double time, double start, double end, double duration) {
        return end * ((time = time / duration - 1) * time * time + 1) + start;
    }

    @Override
    public double easeInOut(double time, double start, double end, double duration) {
        double time1;
        // Time is scaled to half-durations, so below 1 it eases in and from 1 to 2 it eases out;
        // at time=duration the result is end/2*(0+2)+start, which is start+end.
        return (time = time / (duration / 2)) < 1 ? end / 2 * time * time * time + start : end / 2 * ((time1 = time - 2) * time1 * time1 + 2) + start;
    }
}
