/*
 * Carries download settings across a parcel; at present only the thread count. A new instance
 * starts at 20 threads, and an unparcelled one restores whatever value was written.
 */
package com.ixleria.downLoad;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class IxleriaDownloadConfiguration implements Parcelable{
    private int threadCount;

    public int getThreadCount() {
        return threadCount;
    }

    /**
     * Accepts any int and does no check for zero or negative counts.
     */
    public void setThreadCount(int threadCounr) {
        this.threadCount = threadCounr;
    }

    /**
     * One-line summary of the settings, for the log.
     */
    public String getDescription() {
        return "threadCount:" + threadCount;
    }

    public IxleriaDownloadConfiguration() {
        threadCount = 20;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(26219);
        // This is the only value written, so the reader must read exactly one int, as the Parcel
        // constructor does.
        dest.writeInt(this.threadCount);
        AppMethodBeat.o(26219);
    }

    protected IxleriaDownloadConfiguration(Parcel in) {
        AppMethodBeat.i(26218);
        this.threadCount = in.readInt();
        AppMethodBeat.o(26218);
    }

    /**
     * Android looks this field up by name when unparcelling a configuration.
     */
    public static final Creator<IxleriaDownloadConfiguration> CREATOR = new Creator<IxleriaDownloadConfiguration>() {
        @Override
        public IxleriaDownloadConfiguration createFromParcel(Parcel source) {
            AppMethodBeat.i(26215);
            IxleriaDownloadConfiguration configuration = new IxleriaDownloadConfiguration(source);
            AppMethodBeat.o(26215);
            return configuration;
        }

        @Override
        public IxleriaDownloadConfiguration[] newArray(int size) {
            return new IxleriaDownloadConfiguration[size];
        }
    };
}
