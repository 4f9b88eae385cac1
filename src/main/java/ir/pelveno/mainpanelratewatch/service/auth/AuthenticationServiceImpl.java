/*
 * Registers users and signs them in, issuing a JWT either way. Registration rejects a taken email,
 * saves the user with a BCrypt-hashed password, and then signs a token. Sign-in first lets the
 * authentication manager check the password, and issues a token only if that call returns
 * normally.
 */
package ir.pelveno.mainpanelratewatch.service.auth;

import com.gd.core.ErrorMessage;
import com.gd.core.RuleException;

import ir.pelveno.mainpanelratewatch.dto.request.AuthenticationRequest;
import ir.pelveno.mainpanelratewatch.dto.request.RegisterRequest;
import ir.pelveno.mainpanelratewatch.dto.response.AuthenticationResponse;
import ir.pelveno.mainpanelratewatch.model.User;
import ir.pelveno.mainpanelratewatch.repository.UserRepository;
import lombok.RequiredArgsConstructor;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class AuthenticationServiceImpl implements AuthenticationService {
    private final UserRepository userRepository;
    private final PasswordEncoder passwordEncoder;
    private final AuthenticationManager authenticationManager;
    private final JwtService jwtService;

    @Override
    public AuthenticationResponse register(final RegisterRequest request) {
        // Checked before saving, so a duplicate answers 400 with email.is.duplicate instead of
        // reaching the unique column.
        if (userRepository.findByEmail(request.email()).isPresent())
            throw new RuleException(ErrorMessage.error("email.is.duplicate"));
        userRepository.save(User.builder()
                .email(request.email())
                .password(passwordEncoder.encode(request.password()))
                .role(request.role())
                .build());
        return new AuthenticationResponse(jwtService.generateToken(request.email()));
    }

    @Override
    public AuthenticationResponse authenticate(final AuthenticationRequest request) {
        // The returned Authentication is ignored. A bad password throws here, so reaching the next
        // line means the credentials matched.
        authenticationManager.authenticate(new UsernamePasswordAuthenticationToken(request.email(), request.password()));
        return new AuthenticationResponse(jwtService.generateToken(request.email()));
    }
}
