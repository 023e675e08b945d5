/*
 * Download error that holds a numeric code and a message, usable both as a thrown exception and as
 * the parcelable value that DownLoadRecord.fail receives. Constructors that take a message copy it
 * into errorMessage as well as into the Throwable message. Those that take only a cause, or
 * nothing, leave errorMessage null and errorCode zero.
 */
package com.ixleria.downLoad;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 下载出错的自定义展示
 */
public class IxleriaDownloadException extends Exception implements Parcelable{

    /**
     * 错误码
     */
    private int errorCode;
    /**
     * 错误信息
     */
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public IxleriaDownloadException() {
        super();
    }

    public IxleriaDownloadException(String message) {
        super(message);
        errorMessage = message;
    }

    public IxleriaDownloadException(int errorCode, String message) {
        // Delegating to this(message) keeps errorMessage and the Throwable message equal; the code
        // is assigned afterwards.
        this(message);
        this.errorCode = errorCode;
    }

    public IxleriaDownloadException(String message, Throwable cause) {
        super(message, cause);
        errorMessage = message;
    }

    public IxleriaDownloadException(int errorCode, String message, Throwable cause) {
        this(message, cause);
        this.errorCode = errorCode;
    }

    /**
     * errorMessage stays null here, even though Throwable derives its own message from the cause.
     */
    public IxleriaDownloadException(Throwable cause) {
        super(cause);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(26225);
        // The message goes before the code, and the Parcel constructor reads them back in that
        // same order.
        dest.writeString(this.errorMessage);
        dest.writeInt(this.errorCode);
        AppMethodBeat.o(26225);
    }

    /**
     * Rebuilds only the two fields. The Throwable message, the cause and the stack trace are not
     * carried, so getMessage on the copy does not come from the parcel.
     */
    protected IxleriaDownloadException(Parcel in) {
        AppMethodBeat.i(26224);
        this.errorMessage = in.readString();
        this.errorCode = in.readInt();
        AppMethodBeat.o(26224);
    }

    public static final Parcelable.Creator<IxleriaDownloadException> CREATOR = new Parcelable.Creator<IxleriaDownloadException>() {
        @Override
        public IxleriaDownloadException createFromParcel(Parcel source) {
            AppMethodBeat.i(26221);
            IxleriaDownloadException exception = new IxleriaDownloadException(source);
            AppMethodBeat.o(26221);
            return exception;
        }

        @Override
        public IxleriaDownloadException[] newArray(int size) {
            return new IxleriaDownloadException[size];
        }
    };

    @Override
    public String toString() {
        AppMethodBeat.i(26226);
        // Built from the two fields rather than getMessage, so an exception made from a cause
        // alone prints its errorMessage as null.
        String text = "errorCode:"+errorCode+"  errorMessage" +errorMessage;
        AppMethodBeat.o(26226);
        return text;
    }
}
