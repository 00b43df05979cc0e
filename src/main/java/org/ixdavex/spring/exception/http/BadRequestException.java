/*
 * Signals a 400 Bad Request with the shared bad-request code; each constructor fills in a code and
 * message or a prepared Info, and passes the 400 status to HttpException.
 */
package org.ixdavex.spring.exception.http;

import org.ixdavex.spring.Constants;
import org.springframework.http.HttpStatus;

public class BadRequestException extends HttpException {
    private static String errorCode = Constants.ERR_BAD_REQUEST;
    private static String errorMessage = "Bad Request";
    private static HttpStatus errorStatus = HttpStatus.BAD_REQUEST;

    public BadRequestException(Info info) {
        super(info, errorStatus);
    }

    public BadRequestException() {
        super(errorCode, errorMessage, errorStatus);
    }

    public BadRequestException(String message) {
        super(errorCode, message, errorStatus);
    }

    /**
     * A caller-supplied code replaces the shared one while the status stays 400.
     */
    public BadRequestException(String code, String message) {
        super(code, message, errorStatus);
    }
}
