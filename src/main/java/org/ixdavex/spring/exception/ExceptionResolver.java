/*
 * Contract for turning an exception into a status, headers and body written straight to a servlet
 * response.
 */
package org.ixdavex.spring.exception;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface ExceptionResolver {
    void resolveException(Exception ex, HttpServletRequest request, HttpServletResponse response)
            throws IOException;
}
