/*
 * Stand-in for Matisse's thumbnail loader; the system picker draws its own thumbnails.
 */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
