/*
 * As a LogoutHandler, stores the raw token from the Authorization header as a Token row, and the
 * JWT filter checks that table on every request.
 */
package ir.pelveno.mainpanelratewatch.config;

import ir.pelveno.mainpanelratewatch.model.Token;
import ir.pelveno.mainpanelratewatch.repository.TokenRepository;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpHeaders;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.logout.LogoutHandler;
import org.springframework.stereotype.Component;

/**
 * Records the request's bearer token as revoked, so the filter refuses it from then on.
 */
@Component
@RequiredArgsConstructor
public class LogoutService implements LogoutHandler {

    private final TokenRepository tokenRepository;

    @Override
    public void logout(final HttpServletRequest request, final HttpServletResponse response,
                       final Authentication authentication) {
        final String header = request.getHeader(HttpHeaders.AUTHORIZATION);
        // A request without a bearer header changes nothing. The text after "Bearer " must match
        // the filter's extraction exactly for existsByToken to find it later.
        if (header != null && header.startsWith("Bearer "))
            tokenRepository.save(new Token(header.substring(7)));
    }
}
