/*
 * Credentials posted as JSON for sign-in: email plus plain password.
 */
package ir.pelveno.mainpanelratewatch.dto.request;

public record AuthenticationRequest(String email, String password) {
}
