/*
 * Contract for listing, saving, deleting and fetching notifications by Integer id; the
 * implementation pages results newest first.
 */
package ir.pelveno.mainpanelratewatch.service.Notification;

import ir.pelveno.mainpanelratewatch.model.Notification;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface NotificationService {
    Page<Notification> findAll(Pageable page);

    void save(Notification notification);

    void delete(Notification notification);

    Optional<Notification> findById(Integer id);
}
