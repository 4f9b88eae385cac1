/*
 * JPA entity for a notification in the rates schema, holding a title, message and disable date;
 * its id and timestamp properties come from BaseEntity.
 */
package ir.pelveno.mainpanelratewatch.model;

import jakarta.persistence.AttributeOverride;
import jakarta.persistence.AttributeOverrides;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.Date;

@Entity
@Table(schema = "rates")
@AttributeOverrides({@AttributeOverride(name = "creationDate", column = @Column(name = "created_at")),
        @AttributeOverride(name = "lastModificationDate", column = @Column(name = "updated_at"))})
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class Notification extends BaseEntity {
    private String title;
    private String message;
    private Date disableDate;
}
