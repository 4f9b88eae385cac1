/*
 * Sign-up payload: email, plain password, and the role the new user will hold.
 */
package ir.pelveno.mainpanelratewatch.dto.request;

import ir.pelveno.mainpanelratewatch.model.Role;

public record RegisterRequest(String email, String password, Role role) {
}
