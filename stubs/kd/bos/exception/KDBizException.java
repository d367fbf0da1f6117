/* Stand-in for the host platform (kd.bos): a business error; one built from a message alone gets the code "bos.bizerror". */
package kd.bos.exception;

public class KDBizException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final ErrorCode errorCode;

    public KDBizException(String message) {
        super(message);
        this.errorCode = new ErrorCode("bos.bizerror", message);
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
