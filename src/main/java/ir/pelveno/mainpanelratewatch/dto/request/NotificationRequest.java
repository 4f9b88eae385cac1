/*
 * Holds a notification's title, message and disable date as an immutable, serializable record,
 * with every component marked @NotNull for bean validation.
 */
package ir.pelveno.mainpanelratewatch.dto.request;

import jakarta.validation.constraints.NotNull;
import lombok.Builder;

import java.io.Serializable;
import java.util.Date;

@Builder
public record NotificationRequest(@NotNull String title,
                                  @NotNull String message,
                                  @NotNull Date disableDate) implements Serializable {
}
