/*
 * The two roles a user can hold; User turns the role into a ROLE_ authority.
 */
package ir.pelveno.mainpanelratewatch.model;

public enum Role {
    ADMIN,
    MANAGER
}
