/*
 * Common persistence fields for entities: an id generated by the database's identity column, plus
 * creation and update timestamps that Hibernate fills on insert and update, so callers need not
 * set them.
 */
package ir.pelveno.mainpanelratewatch.model;

import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;
import lombok.Getter;
import lombok.Setter;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@MappedSuperclass
@Getter
@Setter
public abstract class BaseEntity {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    @CreationTimestamp
    private Date creationDate;
    @UpdateTimestamp
    private Date lastModificationDate;
}
