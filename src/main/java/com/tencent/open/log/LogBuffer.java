/*
 * Queue of log lines with a running character count; FileLogWriter uses one as each half of its
 * double buffer. append updates a ConcurrentLinkedQueue and an AtomicInteger separately, so each
 * stays consistent on its own, but the two are not updated as one step. writeTo streams the lines
 * through a char array supplied by the caller, and clear empties both the queue and the count.
 */
package com.tencent.open.log;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class LogBuffer implements Iterable<String> {

	/*
	 * 缓存工作队列
	 */
	private ConcurrentLinkedQueue<String> buffer = null;
	private AtomicInteger size = null;

	public LogBuffer() {
        AppMethodBeat.i(21528);
        buffer = new ConcurrentLinkedQueue<String>();
		size = new AtomicInteger(0);
        AppMethodBeat.o(21528);
	}

	public int append(String line) {
        AppMethodBeat.i(21529);
        // Returns the total character count after adding; for example, appending "abc" and then
        // "de" returns 3, then 5. A null line throws at length() before anything is added.
        int i = line.length();

		// put the line string at last position of buffer
		buffer.add(line);

		// increase the size of buffer
		int newSize = size.addAndGet(i);
        AppMethodBeat.o(21529);
        return newSize;
	}

	public void writeTo(Writer writer, char[] charBuffer) throws IOException {
        AppMethodBeat.i(21530);
        // With no writer or an empty scratch array, nothing is written and the queue is left
        // unchanged.
        if (writer == null || charBuffer == null || charBuffer.length == 0) {
            AppMethodBeat.o(21530);
            return;
        }

		int cLen = charBuffer.length;
		int cPos = 0;
		int cRemain = cLen;

		Iterator<String> lines = iterator();
		while (lines.hasNext()) {
			String line = lines.next();
			int lineLen = line.length();
			int lineOffset = 0;
			int lineRemain = lineLen;

			// Copies each line in pieces that fit the space left in charBuffer. For example, with
			// a 4-char buffer and lines "abc" and "defg", "abc" takes 3 chars and "d" fills the
			// buffer, so 4 chars are written; "efg" then remains and goes out in the final partial
			// write.
			while (lineRemain > 0) {
				int count = 0;
				if (cRemain > lineRemain) {
					count = lineRemain;
				} else {
					count = cRemain;
				}

				line.getChars(lineOffset, lineOffset + count, charBuffer, cPos);

				lineOffset += count;
				cPos += count;
				lineRemain -= count;
				cRemain -= count;

				// 字符缓冲区已满，整块写出
				if (cRemain == 0) {
					writer.write(charBuffer, 0, cLen);
					cRemain = cLen;
					cPos = 0;
				}
			}
		}

		if (cPos > 0) {
			writer.write(charBuffer, 0, cPos);
		}
		// Flushes the writer once after all lines; the queue itself is not cleared here, so
		// callers clear it.
		writer.flush();
        AppMethodBeat.o(21530);
	}

	public int getSize() {
        AppMethodBeat.i(21531);
        int i = size.get();
        AppMethodBeat.o(21531);
        return i;
	}

	public void clear() {
        AppMethodBeat.i(21532);
        buffer.clear();
		size.set(0);
        AppMethodBeat.o(21532);
	}

	@Override
	public Iterator<String> iterator() {
        AppMethodBeat.i(21533);
        // A ConcurrentLinkedQueue iterator does not throw when lines are appended during
        // iteration.
        Iterator<String> it = buffer.iterator();
        AppMethodBeat.o(21533);
		return it;
	}

}
