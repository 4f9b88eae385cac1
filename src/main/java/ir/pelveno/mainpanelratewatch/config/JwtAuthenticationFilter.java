/*
 * Authenticates each request from its bearer JWT before it reaches the controllers. The token's
 * signature and expiry are verified, its subject email is loaded through the user service, and the
 * token is checked against the revoked-token table that logout fills. A token that passes all
 * three puts the user, with its role authorities, into the security context. A failure at any step
 * leaves the context empty, and the later authorization rules decide.
 */
package ir.pelveno.mainpanelratewatch.config;

import io.jsonwebtoken.JwtException;

import ir.pelveno.mainpanelratewatch.repository.TokenRepository;
import ir.pelveno.mainpanelratewatch.service.auth.JwtService;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpHeaders;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.web.authentication.WebAuthenticationDetailsSource;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

@Component
@RequiredArgsConstructor
public class JwtAuthenticationFilter extends OncePerRequestFilter {

    private final JwtService jwtService;
    private final UserDetailsService userDetailsService;
    private final TokenRepository tokenRepository;

    @Override
    protected void doFilterInternal(final HttpServletRequest request, final HttpServletResponse response,
                                    final FilterChain filterChain) throws ServletException, IOException {
        final String header = request.getHeader(HttpHeaders.AUTHORIZATION);
        if (header != null && header.startsWith("Bearer ")) {
            // Seven is the length of "Bearer ", so the token starts right after the space; for
            // example, "Bearer abc" yields "abc".
            final String jwt = header.substring(7);
            try {
                // extractEmail throws JwtException on a bad signature or an expired token, and
                // loading throws UsernameNotFoundException when the email no longer has a user.
                final UserDetails user = userDetailsService.loadUserByUsername(jwtService.extractEmail(jwt));
                // A token found in the table was logged out, so it is ignored even though its
                // signature still verifies.
                if (!tokenRepository.existsByToken(jwt)) {
                    final UsernamePasswordAuthenticationToken authentication =
                            new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities());
                    authentication.setDetails(new WebAuthenticationDetailsSource().buildDetails(request));
                    SecurityContextHolder.getContext().setAuthentication(authentication);
                }
            } catch (JwtException | IllegalArgumentException | UsernameNotFoundException e) {
                // A bad, expired or orphaned token leaves the request unauthenticated.
            }
        }
        // The chain continues whether or not authentication succeeded; refusing anonymous requests
        // is left to the security rules further on.
        filterChain.doFilter(request, response);
    }
}
