/*
 * Tests RestExceptionHandler through a standalone MockMvc whose controller throws a
 * ForbiddenException, throws an IllegalStateException, or echoes a validated JSON map, and also
 * calls resolveException directly. The tests check four behaviours. An HttpException keeps its own
 * status and body. Unreadable or rejected request bodies become 400 responses with code
 * 000.000.003. Any other exception becomes a 500 with a fixed body. A Debug header of "true" or
 * "1" puts the exception's text into that body instead.
 */
package org.ixdavex.spring.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.util.Map;

import org.ixdavex.spring.exception.http.ForbiddenException;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

class RestExceptionHandlerTest {
    /**
     * Body expected for an unhandled exception when no debug header is accepted.
     */
    private static final String INTERNAL = "{\"code\":\"000.000.000\",\"message\":\"An error has been occurred\"}";

    @ControllerAdvice
    static class Advice extends RestExceptionHandler {
    }

    @RestController
    static class Controller {
        @GetMapping("/forbidden")
        String forbidden() {
            throw new ForbiddenException();
        }

        @GetMapping("/fail")
        String fail() {
            throw new IllegalStateException("failed");
        }

        @PostMapping("/echo")
        Map<String, String> echo(@Validated @RequestBody Map<String, String> body) {
            return body;
        }
    }

    static class NotEmptyValidator implements Validator {
        public boolean supports(Class<?> clazz) {
            return true;
        }

        public void validate(Object target, Errors errors) {
            if (((Map<?, ?>) target).isEmpty()) {
                errors.reject("empty", "body is empty");
            }
        }
    }

    /**
     * The controller, advice and validator are wired by hand, without an application context, and
     * the setup is rebuilt for each test instance.
     */
    private final MockMvc mvc = MockMvcBuilders.standaloneSetup(new Controller())
            .setControllerAdvice(new Advice()).setValidator(new NotEmptyValidator()).build();

    private MockHttpServletResponse perform(MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(request).andReturn().getResponse();
    }

    @Test
    void httpExceptionAnswersWithItsStatusAndJsonBody() throws Exception {
        MockHttpServletResponse response = perform(get("/forbidden"));
        assertEquals(403, response.getStatus());
        // The handler sets the charset as well as the JSON media type.
        assertEquals("application/json;charset=UTF-8", response.getContentType());
        assertEquals("{\"code\":\"000.000.004\",\"message\":\"Forbidden\"}", response.getContentAsString());
    }

    @Test
    void unknownExceptionsMapToBadRequestOrInternalError() throws Exception {
        // Malformed JSON fails during body conversion, before the controller runs, and the
        // parser's message leads the body text.
        MockHttpServletResponse unreadable = perform(post("/echo").contentType(MediaType.APPLICATION_JSON).content("{not json"));
        assertEquals(400, unreadable.getStatus());
        assertTrue(unreadable.getContentAsString().startsWith("{\"code\":\"000.000.003\",\"message\":\"JSON parse error"));
        // "{}" parses to an empty map, so conversion succeeds and the validator rejects it
        // instead.
        MockHttpServletResponse invalid = perform(post("/echo").contentType(MediaType.APPLICATION_JSON).content("{}"));
        assertEquals(400, invalid.getStatus());
        assertTrue(invalid.getContentAsString().startsWith("{\"code\":\"000.000.003\""));
        assertTrue(invalid.getContentAsString().contains("default message [body is empty]"));
        MockHttpServletResponse failed = perform(get("/fail"));
        assertEquals(500, failed.getStatus());
        assertEquals(INTERNAL, failed.getContentAsString());
    }

    @Test
    void debugHeaderTrueOrOnePutsTheExceptionMessageIntoTheBody() throws Exception {
        String debug = "{\"code\":\"000.000.000\",\"message\":\"java.lang.IllegalStateException: failed\"}";
        // " 1 " passes, which shows the header value is trimmed before it is compared.
        for (String value : new String[] {"true", " 1 "}) {
            assertEquals(debug, perform(get("/fail").header("Debug", value)).getContentAsString());
        }
        // Any other value, including an empty one, keeps the generic message.
        for (String value : new String[] {"yes", "2", ""}) {
            assertEquals(INTERNAL, perform(get("/fail").header("Debug", value)).getContentAsString());
        }
    }

    @Test
    void resolveExceptionWritesTheErrorOntoTheServletResponse() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The handler is called with no MockMvc dispatch, and the message given to the exception
        // replaces the default "Forbidden" text.
        new Advice().resolveException(new ForbiddenException("no access"), new MockHttpServletRequest(), response);
        assertEquals(403, response.getStatus());
        // The content type is read as a raw header here, which shows it is set on the response
        // itself.
        assertEquals("application/json;charset=UTF-8", response.getHeader("Content-Type"));
        assertEquals("{\"code\":\"000.000.004\",\"message\":\"no access\"}", response.getContentAsString());
    }
}
