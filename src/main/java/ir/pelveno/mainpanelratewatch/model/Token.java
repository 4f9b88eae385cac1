/*
 * Each revoked token is one row; the 1024-character column leaves room for long JWTs, and lookups
 * match the exact string.
 */
package ir.pelveno.mainpanelratewatch.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A bearer token revoked by logout.
 */
@Entity
@Table(schema = "rates")
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class Token extends BaseEntity {
    @Column(length = 1024)
    private String token;
}
