/*
 * Stores revoked tokens; existsByToken lets the filter test a token with one derived query.
 */
package ir.pelveno.mainpanelratewatch.repository;

import ir.pelveno.mainpanelratewatch.model.Token;

import org.springframework.data.jpa.repository.JpaRepository;

public interface TokenRepository extends JpaRepository<Token, Integer> {

    boolean existsByToken(String token);
}
