/*
 * Defines a runtime exception that carries an HTTP status and a code-and-message body for an error
 * response. One constructor takes a ready body, one builds the body from a code and message, and
 * one wraps a cause with an empty body and no status. The status can be replaced after
 * construction, while the body reference stays fixed.
 */
package org.ixdavex.spring.exception.http;

import org.springframework.http.HttpStatus;

public class HttpException extends RuntimeException {
    private final Info body;
    private HttpStatus status;

    public HttpException(Info info, HttpStatus status) {
        // The exception message is taken from the body, so getMessage matches the body's message,
        // and info must not be null here.
        super(info.getMessage());
        this.body = info;
        this.status = status;
    }

    public HttpException(String code, String message, HttpStatus status) {
        this(new Info(code, message), status);
    }

    /**
     * The status stays null until setStatus is called, and the body has a null code and message.
     */
    public HttpException(Throwable cause) {
        super(cause);
        this.body = new Info(null, null);
    }

    public Info getBody() {
        return body;
    }

    public HttpStatus getStatus() {
        return status;
    }

    public void setStatus(HttpStatus status) {
        this.status = status;
    }

    /**
     * Mutable pair whose fields appear in the JSON error body as "code" and "message", as the
     * tests expect.
     */
    public static class Info {
        private String code;
        private String message;

        public Info(String code, String message) {
            this.code = code;
            this.message = message;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
