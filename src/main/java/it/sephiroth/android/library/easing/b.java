/*
 * An easing curve: maps elapsed time to a value from start over a change of end within duration,
 * easing out (a) or in and out (b).
 */
package it.sephiroth.android.library.easing;

public interface b {
    double a(double time, double start, double end, double duration);

    double b(double time, double start, double end, double duration);
}
