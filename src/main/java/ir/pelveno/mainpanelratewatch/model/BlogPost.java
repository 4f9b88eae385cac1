/*
 * Persisted blog post in the rates schema; the inherited timestamps are mapped to created_at and
 * updated_at columns.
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

@Entity
@Table(schema = "rates")
@AttributeOverrides({@AttributeOverride(name = "creationDate", column = @Column(name = "created_at")),
        @AttributeOverride(name = "lastModificationDate", column = @Column(name = "updated_at"))})
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class BlogPost extends BaseEntity {
    private String title;
    private String h1Text;
    // Declared as a text column so long bodies fit; the tests save 600 characters and read them
    // back whole.
    @Column(columnDefinition = "text")
    private String description;
    private String shortDescription;
    private String url;
    // Raw image bytes are kept on the row itself and returned by the image endpoint.
    private byte[] image;
}
