package ir.pelveno.mainpanelratewatch.service.auth;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.UUID;

import javax.crypto.SecretKey;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class JwtService {
    private final SecretKey key;
    /**
     * Token lifetime in milliseconds; 3600000 gives one hour.
     */
    private final long expiration;

    public JwtService(@Value("${jwt.secret}") final String secret, @Value("${jwt.expiration}") final long expiration) {
        // hmacShaKeyFor throws WeakKeyException when the secret is under 256 bits (32 UTF-8
        // bytes), so startup fails on a short secret.
        this.key = Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8));
        this.expiration = expiration;
    }

    /**
     * A signed token for the email; its random id keeps two tokens issued in the same second apart.
     */
    public String generateToken(final String email) {
        final long now = System.currentTimeMillis();
        // Issued at now, expiring at now plus expiration, e.g. now + 3600000 ms is one hour later.
        return Jwts.builder().id(UUID.randomUUID().toString()).subject(email).issuedAt(new Date(now))
                .expiration(new Date(now + expiration)).signWith(key).compact();
    }

    /**
     * Throws JwtException when the signature is wrong or the token has expired.
     */
    public String extractEmail(final String token) {
        return Jwts.parser().verifyWith(key).build().parseSignedClaims(token).getPayload().getSubject();
    }
}
