/*
 * An exception carrying an errorMessage and a numeric errorCode alongside the normal message and
 * cause. The code defaults to 0 unless a code constructor or setErrorCode sets it.
 */
package net.ixleria.lib.net;

public class IxleriaException extends Exception {

    private String errorMessage;
    private int errorCode;

    public IxleriaException() {
        super();
    }

    public IxleriaException(String message) {
        super(message);
        errorMessage = message;
    }
    /**
     * Chaining to this(message) sets both the Exception message and errorMessage before the code
     * is stored.
     */
    public IxleriaException(int code,String message){
        this(message);
        errorCode = code;
    }

    public IxleriaException(String message, Throwable cause) {
        super(message, cause);
        errorMessage = message;
    }
    public IxleriaException(int code,String message, Throwable cause) {
        this(message,cause);
        errorCode = code;
    }

    /**
     * With a null cause errorMessage stays null; otherwise it is the cause's toString, which
     * includes the cause's class name.
     */
    public IxleriaException(Throwable cause) {
        super(cause);
        if(cause!=null){
            errorMessage = cause.toString();
        }
    }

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
}
