/*
 * Turns any exception into a JSON error response. Spring's WebRequest path and the servlet-level
 * resolveException both wrap the request in a SimpleRequest and then dispatch. HttpException
 * subclasses keep their own status and body, two Spring error types become 400, and all others
 * become 500. A Debug header puts the exception's own message into the body.
 */
package org.ixdavex.spring.exception;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.ixdavex.spring.Constants;
import org.ixdavex.spring.exception.http.BadRequestException;
import org.ixdavex.spring.exception.http.HttpException;
import org.ixdavex.spring.exception.http.InternalServerException;
import org.ixdavex.spring.http.request.SimpleRequest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConversionException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.context.request.WebRequest;

public abstract class RestExceptionHandler implements ExceptionResolver {
    /**
     * Set true in a subclass to print the stack trace of each handled HttpException, including
     * wrappers built in handleUnknownException.
     */
    protected boolean printExceptionStackTrace = false;

    protected HttpHeaders getResponseHeaders() {
        HttpHeaders headers = new HttpHeaders();
        if (!headers.containsKey(HttpHeaders.CONTENT_TYPE)) {
            headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
        }
        return headers;
    }

    // Debug header accepts "1" or "true"
    private boolean isDebuggingEnabled(SimpleRequest request) {
        // Lookup ignores header-name case; the trimmed value is compared case-sensitively, so "
        // true " passes, "TRUE" fails, and "01" passes as it parses to 1.
        if (request.getHeaders().containsKey(Constants.HEADER_DEBUG)) {
            String headerDebug = request.getHeaders().getFirst(Constants.HEADER_DEBUG).trim();
            if (headerDebug.compareTo("true") == 0) {
                return true;
            }
            try {
                // Empty or non-numeric values give false.
                return headerDebug.compareTo("") != 0 && Integer.parseInt(headerDebug) == 1;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    protected ResponseEntity<Object> handleHttpException(HttpException ex, SimpleRequest request) {
        // Debug mode overwrites the body's message in place; otherwise the body keeps the message
        // set at construction.
        if (request != null && isDebuggingEnabled(request) && ex.getMessage() != null) {
            ex.getBody().setMessage(ex.getMessage());
        }
        return handleHttpException(ex);
    }

    protected ResponseEntity<Object> handleHttpException(HttpException ex) {
        if (printExceptionStackTrace) {
            ex.printStackTrace();
        }
        return new ResponseEntity<>(ex.getBody(),
            getResponseHeaders(), ex.getStatus());
    }

    public ResponseEntity<Object> handleException(Exception ex, HttpServletRequest request) {
        return handleException(ex, new SimpleRequest(request));
    }

    @ExceptionHandler({Exception.class})
    public ResponseEntity<Object> handleException(Exception ex, WebRequest request) {
        return handleException(ex, new SimpleRequest(request));
    }

    public ResponseEntity<Object> handleException(Exception ex, SimpleRequest request) {
        if (ex instanceof HttpException) {
            return handleHttpException((HttpException) ex, request);
        }
        return handleUnknownException(ex, request);
    }

    protected ResponseEntity<Object> handleUnknownException(Exception ex, SimpleRequest request) {
        // Unreadable message bodies and invalid arguments become 400, with the conversion error
        // text or the binding-error list as message.
        if (ex instanceof HttpMessageConversionException) {
            return handleHttpException(new BadRequestException(ex.getMessage()), request);
        }
        if (ex instanceof MethodArgumentNotValidException) {
            return handleHttpException(new BadRequestException(
                    ((MethodArgumentNotValidException) ex).getBindingResult().getAllErrors().toString()),
                    request);
        }
        // Everything else becomes a 500 carrying the generic internal error code and message.
        return handleHttpException(new InternalServerException(ex), request);
    }

    @Override
    public void resolveException(Exception ex, HttpServletRequest request, HttpServletResponse response) throws IOException {
        ResponseEntity<Object> entity = handleException(ex, request);
        // Status and headers go out before the body, as a servlet response can't change them once
        // committed.
        response.setStatus(entity.getStatusCodeValue());
        // Only the first value of each header is kept.
        Map<String, String> headers = entity.getHeaders().toSingleValueMap();
        for (Map.Entry<String, String> header: headers.entrySet()) {
            response.setHeader(header.getKey(), header.getValue());
        }
        // A fresh default mapper writes the body as JSON into the response writer.
        ObjectMapper om = new ObjectMapper();
        om.writeValue(response.getWriter(), entity.getBody());
    }
}
