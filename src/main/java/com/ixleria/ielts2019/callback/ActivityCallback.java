/*
 * Receiver for EventMessage objects delivered to an activity.
 */
package com.ixleria.ielts2019.callback;

import com.ixleria.ielts2019.event.EventMessage;

public interface ActivityCallback {

    void onMessage(EventMessage message);
}
