/*
 * Serves the two sign-up and sign-in endpoints under /api/v1/auth. Each delegates to the
 * authentication service and returns the issued token in a 200 body.
 */
package ir.pelveno.mainpanelratewatch.controller;

import ir.pelveno.mainpanelratewatch.dto.request.AuthenticationRequest;
import ir.pelveno.mainpanelratewatch.dto.request.RegisterRequest;
import ir.pelveno.mainpanelratewatch.dto.response.AuthenticationResponse;
import ir.pelveno.mainpanelratewatch.service.auth.AuthenticationService;

import lombok.RequiredArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(path = "/api/v1/auth")
@RequiredArgsConstructor
public class AuthenticationController {

    private final AuthenticationService authenticationService;

    @PostMapping("/register")
    public ResponseEntity<AuthenticationResponse> register(@RequestBody final RegisterRequest request) {
        // A duplicate email makes the service throw RuleException, which answers 400 with its key
        // instead of reaching this ok response.
        return ResponseEntity.ok(authenticationService.register(request));
    }

    @PostMapping("/authenticate")
    public ResponseEntity<AuthenticationResponse> authenticate(@RequestBody final AuthenticationRequest request) {
        // Wrong credentials make the authentication manager throw before any token is made; the
        // tests expect that to come back as 403.
        return ResponseEntity.ok(authenticationService.authenticate(request));
    }
}
