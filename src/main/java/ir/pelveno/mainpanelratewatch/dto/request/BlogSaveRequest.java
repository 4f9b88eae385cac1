/*
 * Form fields for creating a blog post, bound from a multipart request; title, url and the image
 * file are required, and the text fields are optional.
 */
package ir.pelveno.mainpanelratewatch.dto.request;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import org.springframework.web.multipart.MultipartFile;

public record BlogSaveRequest(@NotBlank String title,
                              String h1Text,
                              String description,
                              String shortDescription,
                              @NotBlank String url,
                              @NotNull MultipartFile image) {
}
