/*
 * Builds the Spring Security beans for password sign-in. Users are looked up by email in the
 * repository, and passwords are checked with BCrypt. A single DAO provider, wrapped in a provider
 * manager, serves as the authentication manager. Calls between @Bean methods in a @Configuration
 * class are proxied, so the provider and the manager receive the container's singleton encoder and
 * user service, not fresh copies.
 */
package ir.pelveno.mainpanelratewatch.config;

import ir.pelveno.mainpanelratewatch.repository.UserRepository;

import lombok.RequiredArgsConstructor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;

@Configuration
@RequiredArgsConstructor
public class ApplicationConfig {

    private final UserRepository userRepository;

    @Bean
    public UserDetailsService userDetailsService() {
        // The email serves as the username. An unknown email throws UsernameNotFoundException,
        // which the JWT filter catches and which the provider turns into a failed sign-in.
        return email -> userRepository.findByEmail(email).orElseThrow(() -> new UsernameNotFoundException(email));
    }

    @Bean
    public PasswordEncoder passwordEncoder() {
        return new BCryptPasswordEncoder();
    }

    @Bean
    public AuthenticationProvider authenticationProvider() {
        final DaoAuthenticationProvider provider = new DaoAuthenticationProvider(userDetailsService());
        provider.setPasswordEncoder(passwordEncoder());
        return provider;
    }

    @Bean
    public AuthenticationManager authenticationManager() {
        // The manager has only this one provider, so any credentials it cannot verify are
        // rejected.
        return new ProviderManager(authenticationProvider());
    }
}
