/*
 * Stand-in for the Tencent push SDK: the outcome of a registration.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
