/*
 * A request failure that carries the underlying exception as its cause, which RequestObserver
 * turns into a message by the cause's type.
 */
package net.ixleria.lib.net;

class KooThrowable extends Throwable {
    KooThrowable(Throwable cause) {
        super(cause);
    }
}
