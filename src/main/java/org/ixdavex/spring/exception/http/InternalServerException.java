/*
 * Signals a 500 error with the shared internal error code; most constructors pass the status to
 * HttpException, while the cause constructor sets code, message and status afterwards.
 */
package org.ixdavex.spring.exception.http;

import org.ixdavex.spring.Constants;
import org.springframework.http.HttpStatus;

public class InternalServerException extends HttpException {
    private static String errorCode = Constants.ERR_INTERNAL_SERVER_ERROR;
    private static String errorMessage = "An error has been occurred";
    private static HttpStatus errorStatus = HttpStatus.INTERNAL_SERVER_ERROR;

    public InternalServerException(Info info) {
        super(info, errorStatus);
    }

    public InternalServerException() {
        super(errorCode, errorMessage, errorStatus);
    }

    public InternalServerException(String code, String message) {
        super(code, message, errorStatus);
    }

    public InternalServerException(String message) {
        super(errorCode, message, errorStatus);
    }

    /**
     * Wraps an unexpected exception: the generic code and message are set on the body after
     * construction, so the cause's own text is not shown unless the debug header copies
     * getMessage() in.
     */
    public InternalServerException(Throwable cause) {
        super(cause);
        getBody().setCode(errorCode);
        getBody().setMessage(errorMessage);
        setStatus(errorStatus);
    }
}
