/*
 * Signals a 403 Forbidden; every constructor passes the 403 status, using the shared forbidden
 * code unless a code or Info is given.
 */
package org.ixdavex.spring.exception.http;

import org.ixdavex.spring.Constants;
import org.springframework.http.HttpStatus;

public class ForbiddenException extends HttpException {
    private static String errorCode = Constants.ERR_FORBIDDEN;
    private static String errorMessage = "Forbidden";
    private static HttpStatus errorStatus = HttpStatus.FORBIDDEN;

    public ForbiddenException(Info info) {
        super(info, errorStatus);
    }

    public ForbiddenException() {
        super(errorCode, errorMessage, errorStatus);
    }

    /**
     * Keeps the shared code but replaces the default "Forbidden" text.
     */
    public ForbiddenException(String message) {
        super(errorCode, message, errorStatus);
    }

    public ForbiddenException(String code, String message) {
        super(code, message, errorStatus);
    }
}
