/*
 * Runs a Spring Boot web app with one greeting endpoint and shows two ways an error reaches the
 * shared exception handler: thrown from a controller method, or passed to the handler directly by
 * a servlet filter. The nested advice subclass applies the handler's error mapping to controller
 * exceptions, and the same bean is injected into the filter registration.
 */
package org.ixdavex.example;

import javax.servlet.Filter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.ixdavex.spring.exception.RestExceptionHandler;
import org.ixdavex.spring.exception.http.BadRequestException;
import org.ixdavex.spring.exception.http.ForbiddenException;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@SpringBootApplication
@RestController
public class ExampleApplication {
    @ControllerAdvice
    public static class ExampleExceptionHandler extends RestExceptionHandler {
    }

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @GetMapping("/hello")
    public String hello(@RequestParam(required = false) String name) {
        // A null name means the parameter was absent, because it is optional; an empty value gets
        // the same 400 response.
        if (name == null || name.isEmpty()) {
            throw new BadRequestException("Parameter 'name' is required");
        }
        // An exception that is not an HttpException goes to the handler's generic path, so it
        // becomes a 500 with the fixed error body.
        if (name.equals("error")) {
            throw new IllegalStateException("No greeting for " + name);
        }
        return "Hello, " + name + "!";
    }

    // Requests under /admin/ never reach a controller: the filter writes the error itself.
    @Bean
    public FilterRegistrationBean<Filter> adminFilter(ExampleExceptionHandler handler) {
        // The chain is never invoked, and the handler writes the 403 status and JSON body straight
        // to the servlet response.
        Filter filter = (request, response, chain) -> handler.resolveException(new ForbiddenException(),
                (HttpServletRequest) request, (HttpServletResponse) response);
        FilterRegistrationBean<Filter> registration = new FilterRegistrationBean<>(filter);
        // Only paths under /admin/ are filtered, so /hello is untouched.
        registration.addUrlPatterns("/admin/*");
        return registration;
    }
}
