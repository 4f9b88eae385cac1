/*
 * Blog post view sent to readers. It carries the text fields, url and creation time, but not the
 * image bytes.
 */
package ir.pelveno.mainpanelratewatch.dto.response;

import lombok.Builder;

import java.util.Date;

@Builder
public record BlogPostResponse(Integer id,
                               String title,
                               String h1Text,
                               String shortDescription,
                               String description,
                               Date createdAt,
                               String url) {
}
