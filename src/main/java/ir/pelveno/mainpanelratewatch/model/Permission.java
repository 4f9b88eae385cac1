/*
 * Read, create, update and delete rights, one set for admins and one for managers.
 */
package ir.pelveno.mainpanelratewatch.model;

public enum Permission {
    ADMIN_READ,
    ADMIN_CREATE,
    ADMIN_UPDATE,
    ADMIN_DELETE,
    MANAGER_READ,
    MANAGER_CREATE,
    MANAGER_UPDATE,
    MANAGER_DELETE
}
