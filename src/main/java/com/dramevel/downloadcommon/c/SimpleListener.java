/*
 * Listener pairing a start callback with a stop callback.
 */
package com.dramevel.downloadcommon.c;

public interface SimpleListener {
  void onStart();
  void onStop();
}
