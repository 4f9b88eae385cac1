/*
 * Builds the application's one HTTP security filter chain. Requests pass through CORS handling,
 * then through the JWT filter, which runs ahead of the username/password filter, and are then
 * matched against ordered access rules. No server session is created, so each request must carry
 * its own credentials for the JWT filter to authenticate it. Logout at /api/v1/auth/logout runs
 * the injected logout handler and then clears the security context. The filter, the provider and
 * the logout handler come in through the constructor Lombok generates for the final fields.
 */
package ir.pelveno.mainpanelratewatch.config;

import ir.pelveno.mainpanelratewatch.model.Permission;
import ir.pelveno.mainpanelratewatch.model.Role;

import java.util.Arrays;
import java.util.Collections;

import lombok.RequiredArgsConstructor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpMethod;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.security.web.authentication.logout.LogoutHandler;
import org.springframework.web.cors.CorsConfiguration;

@Configuration
@EnableWebSecurity
@EnableMethodSecurity
@RequiredArgsConstructor
public class SecurityConfiguration {

    /**
     * Paths open to every caller for every method: the authentication endpoints, the API
     * documentation and Swagger UI resources, and the error page.
     */
    private static final String[] WHITE_LIST_URL = {"/api/v1/auth/**", "/api/v1/auth/register", "/v2/api-docs", "/v3/api-docs",
            "/v3/api-docs/**", "/swagger-resources", "/swagger-resources/**", "/configuration/ui",
            "/configuration/security", "/swagger-ui/**", "/webjars/**", "/swagger-ui.html", "/error"};
    /**
     * Blog read paths, opened only for GET, so a POST, PUT or DELETE on the same paths falls
     * through to the rule that requires an authenticated user.
     */
    private static final String[] BLOG_READ_URL = {"/blogs", "/blogs/",
            "/blogs/lastWeblog", "/blogs/image/**", "/blogs/image/{id}", "/blogs/{id}", "/blogs/url/{url}",
            "/blogs/lastOneWeblog"};
    /**
     * Registered below so that it runs before UsernamePasswordAuthenticationFilter in the chain.
     */
    private final JwtAuthenticationFilter jwtAuthFilter;
    /**
     * Installed as the chain's authentication provider.
     */
    private final AuthenticationProvider authenticationProvider;
    /**
     * Runs on the logout URL before the success handler clears the security context.
     */
    private final LogoutHandler logoutHandler;

    @Bean
    public SecurityFilterChain securityFilterChain(final HttpSecurity http) throws Exception {
        // CSRF protection is turned off, and the CORS source builds a fresh configuration per
        // request that allows any origin and any header with GET, POST, DELETE and PUT. Access
        // rules are checked in the order declared, and the first rule that matches a request
        // decides its access. Any request no earlier rule matches needs only an authenticated
        // user.
        http.csrf(csrf -> csrf.disable()).cors().configurationSource(request -> {
                    CorsConfiguration configuration = new CorsConfiguration();
                    configuration.setAllowedOrigins(Collections.singletonList("*"));
                    configuration.setAllowedMethods(Arrays.asList("GET", "POST", "DELETE", "PUT"));
                    configuration.setAllowedHeaders(Collections.singletonList("*"));
                    return configuration;
                }).and()

                .authorizeHttpRequests(registry -> registry.requestMatchers(WHITE_LIST_URL)
                        .permitAll()
                        .requestMatchers(HttpMethod.GET, BLOG_READ_URL)
                        .permitAll()
                        .requestMatchers("/api/v1/auth/register")
                        .permitAll()
                        .requestMatchers("/api/v1/management/**")
                        .hasAnyRole(Role.ADMIN.name(), Role.MANAGER.name())
                        .requestMatchers(HttpMethod.GET, "/api/v1/management/**")
                        .hasAnyAuthority(Permission.ADMIN_READ.name(), Permission.MANAGER_READ.name())
                        .requestMatchers(HttpMethod.POST, "/api/v1/management/**")
                        .hasAnyAuthority(Permission.ADMIN_CREATE.name(), Permission.MANAGER_CREATE.name())
                        .requestMatchers(HttpMethod.PUT, "/api/v1/management/**")
                        .hasAnyAuthority(Permission.ADMIN_UPDATE.name(), Permission.MANAGER_UPDATE.name())
                        .requestMatchers(HttpMethod.DELETE, "/api/v1/management/**")
                        .hasAnyAuthority(Permission.ADMIN_DELETE.name(), Permission.MANAGER_DELETE.name())
                        .anyRequest()
                        .authenticated())
                .sessionManagement(session -> session.sessionCreationPolicy(SessionCreationPolicy.STATELESS))
                .authenticationProvider(authenticationProvider)
                .addFilterBefore(jwtAuthFilter, UsernamePasswordAuthenticationFilter.class)
                .logout(logout -> logout.logoutUrl("/api/v1/auth/logout").addLogoutHandler(logoutHandler)
                        .logoutSuccessHandler(
                                (request, response, authentication) -> SecurityContextHolder.clearContext()));
        // Assembles the configured chain into the bean that Spring Security installs.
        return http.build();
    }
}
