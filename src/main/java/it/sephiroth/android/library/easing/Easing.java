/*
 * An easing curve: maps elapsed time to a value from start over a change of end within duration,
 * easing out or in and out.
 */
package it.sephiroth.android.library.easing;

public interface Easing {
    double easeOut(double time, double start, double end, double duration);

    double easeInOut(double time, double start, double end, double duration);
}
