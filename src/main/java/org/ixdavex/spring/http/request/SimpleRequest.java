/*
 * Copies the headers of a servlet request or a Spring WebRequest into one Spring HttpHeaders
 * object, so exception handling reads headers the same way from either source. The copy happens
 * once at construction, so later changes to the source request are not seen.
 */
package org.ixdavex.spring.http.request;

import java.util.Enumeration;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.HttpHeaders;
import org.springframework.web.context.request.WebRequest;

public class SimpleRequest {
    private HttpHeaders headers = new HttpHeaders();

    public SimpleRequest() {
    }

    public SimpleRequest(HttpServletRequest request) {
        this();
        copyHeaders(request);
    }

    public SimpleRequest(WebRequest request) {
        this();
        copyHeaders(request);
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public void setHeaders(HttpHeaders headers) {
        this.headers = headers;
    }

    private void copyHeaders(HttpServletRequest request) {
        Enumeration<String> names = request.getHeaderNames();
        while (names.hasMoreElements()) {
            String name = names.nextElement();
            // Only the first value of each header name is copied, so repeated headers lose their
            // later values.
            headers.add(name, request.getHeader(name));
        }
    }

    private void copyHeaders(WebRequest request) {
        Iterator<String> names = request.getHeaderNames();
        while (names.hasNext()) {
            String name = names.next();
            headers.add(name, request.getHeader(name));
        }
    }
}
