/*
 * Stand-in for the AutoSize marker: a screen that implements it keeps the system's own density.
 */
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
