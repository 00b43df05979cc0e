/*
 * Holds the dotted error codes put into error bodies and the header name that turns on debug
 * messages.
 */
package org.ixdavex.spring;

public interface Constants {
    String ERR_INTERNAL_SERVER_ERROR = "000.000.000";

    String ERR_RESOURCE_NOT_FOUND = "000.000.001";
    String ERR_UNAUTHORIZED = "000.000.002";
    String ERR_BAD_REQUEST = "000.000.003";
    String ERR_FORBIDDEN = "000.000.004";

    String HEADER_DEBUG = "Debug";
}
