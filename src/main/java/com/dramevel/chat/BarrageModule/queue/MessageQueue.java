/*
 * A double-ended list of chat messages backed by a LinkedList. pushBack appends, pushFront lets a
 * message jump ahead, and pop or peek read from the head. It has no synchronization of its own, so
 * callers must guard concurrent use.
 */
package com.dramevel.chat.BarrageModule.queue;

import com.dramevel.chat.modle.ChatMessageModle;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.LinkedList;

public class MessageQueue {
    private LinkedList<ChatMessageModle> messages;

    public MessageQueue() {
        AppMethodBeat.i(40416);
        messages = new LinkedList<>();
        AppMethodBeat.o(40416);
    }

    public void clear(){
        AppMethodBeat.i(40417);
        messages.clear();
        AppMethodBeat.o(40417);
    }

    public boolean isEmpty() {
        AppMethodBeat.i(40418);
        boolean empty = messages.isEmpty();
        AppMethodBeat.o(40418);
        return empty;
    }

    public void pushBack(ChatMessageModle msg) {
        AppMethodBeat.i(40419);
        messages.addLast(msg);
        AppMethodBeat.o(40419);
    }

    public void pushFront(ChatMessageModle msg) {
        AppMethodBeat.i(40420);
        messages.addFirst(msg);
        AppMethodBeat.o(40420);
    }

    public Object pop() {
        AppMethodBeat.i(40421);
        // On an empty queue pop returns this String instead of a message, so callers must check
        // isEmpty before casting the result.
        String msgObject = "队列为空";
        if (!messages.isEmpty()) {
            AppMethodBeat.o(40421);
            return messages.removeFirst();
        } else {
            AppMethodBeat.o(40421);
            return msgObject;
        }
    }

    public int getSize() {
        AppMethodBeat.i(40422);
        int size = messages.size();
        AppMethodBeat.o(40422);
        return size;
    }

    public Object peek() {
        AppMethodBeat.i(40423);
        // getFirst throws NoSuchElementException when the queue is empty, unlike pop.
        Object msgObject = messages.getFirst();
        AppMethodBeat.o(40423);
        return msgObject;
    }
}
