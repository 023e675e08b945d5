/*
 * Collects formatted log lines in one of two in-memory buffers and writes them to a file on a
 * dedicated handler thread. Callers reach bufferLine through println, which appends to the active
 * buffer. Once that buffer's character count reaches the configured buffer size, scheduleFlush
 * posts message 1024, and the worker's handleMessage runs flushBuffers. flushBuffers swaps the
 * active and pending buffers, so new lines go into the other buffer while the pending one is
 * copied through the shared char array into an append-mode FileWriter. The writer is opened lazily
 * and reopened when the configured file changes; shutdown closes it and quits the thread.
 */
package com.tencent.open.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class FileLogWriter extends BaseLogger implements Handler.Callback {

    /*
     * 文件名
     */
    private File logFile;

    /*
     * 文本输出流
     */
    private FileWriter fileWriter;

    private LogConfig config;
    /*
     * 日志缓存
     */
    private volatile LogBuffer bufferA;
    private volatile LogBuffer bufferB;
    /**
     * activeBuffer receives lines from any calling thread and pendingBuffer is the one drained on
     * the worker; each always refers to one of bufferA and bufferB.
     */
    private volatile LogBuffer activeBuffer;
    private volatile LogBuffer pendingBuffer;

    /**
     * Set only on the worker thread while a flush runs, so a second flush request that arrives
     * meanwhile returns at once.
     */
    private volatile boolean flushing;

    private HandlerThread thread;
    private Handler handler;
    /**
     * Scratch array sized from config.getBufferSize() and reused on every flush, so the file is
     * written in chunks of at most that many characters.
     */
    private char[] charBuffer;

    /*
     * 将log写入指定参数的文件中
     */
    public FileLogWriter(int levelFlags, boolean toLogcat, LogFormatter formatter, LogConfig aConfig) {
        super(levelFlags, toLogcat, formatter);
        AppMethodBeat.i(21490);
        flushing = false;
        setConfig(aConfig);
        bufferA = new LogBuffer();
        bufferB = new LogBuffer();
        activeBuffer = bufferA;
        pendingBuffer = bufferB;
        // The config must already be set here, because both this allocation and openWriter read
        // it.
        charBuffer = new char[config.getBufferSize()];
        // Opens the file up front; if that fails, fileWriter stays null and the next flush tries
        // again.
        openWriter();

        // init WorkThread
        this.thread = new HandlerThread(aConfig.getName(), config.getPriority());
        if (thread != null) {
            thread.start();
        }
        // The handler exists only when the thread is alive and has a looper; scheduleFlush relies
        // on it.
        if (thread.isAlive() && thread.getLooper() != null) {
            handler = new Handler(thread.getLooper(), this);
        }
        AppMethodBeat.o(21490);
    }

    public FileLogWriter(LogConfig config) {
        this(LogConstants.LEVEL_FLAGS, true, LogFormatter.INSTANCE, config);
    }

    /*
     * 通知工作线程写入文件
     */
    public void scheduleFlush() {
        AppMethodBeat.i(21491);
        // Removing a queued flush before posting a new one merges repeated requests, so several
        // appends crossing the threshold before the worker runs cause a single flush.
        if (handler.hasMessages(1024)) {
            handler.removeMessages(1024);
        }
        handler.sendEmptyMessage(1024);
        AppMethodBeat.o(21491);
    }

    /*
     * 关闭文件输出 退出工作线程
     */
    public void shutdown() {
        AppMethodBeat.i(21492);
        // Runs on the worker after any flush already queued, so the lines still buffered are
        // written and the file is not closed under a running flush.
        handler.post(new Runnable() {
            @Override
            public void run() {
                flushBuffers();
                closeWriter();
                thread.quit();
            }
        });
        AppMethodBeat.o(21492);
    }


    @Override
    protected void println(int level, Thread thread, long timeMillis, String tagName, String msg, Throwable thr) {
        AppMethodBeat.i(21493);
        bufferLine(getFormatter().format(level, thread, timeMillis, tagName, msg, thr));
        AppMethodBeat.o(21493);
    }

    /*
     * 缓存log，当超过了指定大小 写入磁盘
     */
    protected void bufferLine(String line) {
        AppMethodBeat.i(21494);
        // Appends under the same lock as swapBuffers, so a line lands either in the buffer that is
        // about to be written or in the fresh one, never in one already written and then cleared.
        synchronized (this) {
            activeBuffer.append(line);
        }

        // The threshold counts characters, not bytes. For example, with a buffer size of 100,
        // lines of 60 and 50 characters request a flush on the second append, when the total
        // reaches 110.
        if (activeBuffer.getSize() >= getConfig().getBufferSize()) {
            scheduleFlush();
        }
        AppMethodBeat.o(21494);
    }

    @Override
    public boolean handleMessage(Message msg) {
        AppMethodBeat.i(21495);
        // Other message codes are ignored but still reported as handled.
        if (msg.what == 1024) {
            flushBuffers();
        }
        AppMethodBeat.o(21495);
        return true;
    }

    /*
     * 写入文件 保护式写入
     */
    private void flushBuffers() {
        AppMethodBeat.i(21496);
        // Only the worker thread may write, so the file writer and charBuffer are used from one
        // thread on this path.
        if (Thread.currentThread() != thread) {
            AppMethodBeat.o(21496);
            return;
        }

        if (flushing) {
            AppMethodBeat.o(21496);
            return;
        }

        flushing = true;
        // Swapping first lets callers keep appending to the fresh active buffer while the old one
        // is written out.
        swapBuffers();

        try {
            // writer the pending buffer
            pendingBuffer.writeTo(openWriter(), charBuffer);
        } catch (IOException e) {
            // Exception Ignore
        } catch (Throwable e) {
            // On an unexpected error, the pending buffer is still emptied before the error is
            // rethrown.
            pendingBuffer.clear();
            AppMethodBeat.o(21496);
            throw e;
        }
        pendingBuffer.clear();

        flushing = false;
        AppMethodBeat.o(21496);
    }

    /*
     * 获取文件输出流
     * 如果修改了路径/文件名 则重置文件输出流
     */
    private Writer openWriter() {
        AppMethodBeat.i(21497);
        File f = getConfig().getFile();
        // Reopens when the configured file differs from the one in use or when no writer exists
        // yet; if getFile() returns null, the current writer is returned unchanged.
        if (f != null && !f.equals(logFile) || fileWriter == null && f != null) {
            logFile = f;
            closeWriter();
            try {
                // Append mode keeps earlier log content in the file.
                fileWriter = new FileWriter(logFile, true);
            } catch (IOException e) {
                AppMethodBeat.o(21497);
                return null;
            }
        }
        FileWriter writer = fileWriter;
        AppMethodBeat.o(21497);
        return writer;
    }

    /*
     * 关闭文件输出
     */
    private void closeWriter() {
        AppMethodBeat.i(21498);
        try {
            if (fileWriter != null) {
                // Flushing before close pushes characters still held by the FileWriter to disk; an
                // IOException is only printed.
                fileWriter.flush();
                fileWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(21498);
    }

    /*
     * 交换正在工作的缓存 与 备用缓存
     */
    private void swapBuffers() {
        // Swaps by identity: whichever buffer is active becomes pending and the other becomes
        // active, so after every swap the two fields refer to different buffers.
        synchronized (this) {
            if (activeBuffer == bufferA) {
                activeBuffer = bufferB;
                pendingBuffer = bufferA;
            } else {
                activeBuffer = bufferA;
                pendingBuffer = bufferB;
            }
        }
    }

    public LogConfig getConfig() {
        return config;
    }

    public void setConfig(LogConfig config) {
        this.config = config;
    }
}
