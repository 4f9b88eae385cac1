/*
 * Body returned by both auth endpoints, holding the signed JWT string.
 */
package ir.pelveno.mainpanelratewatch.dto.response;

public record AuthenticationResponse(String token) {
}
