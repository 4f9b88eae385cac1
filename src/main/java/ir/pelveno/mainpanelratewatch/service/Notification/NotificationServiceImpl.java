/*
 * Implements the notification service by handing each call to NotificationRepository. findAll
 * rebuilds the page request so that every page is ordered by creationDate descending.
 */
package ir.pelveno.mainpanelratewatch.service.Notification;

import ir.pelveno.mainpanelratewatch.model.Notification;
import ir.pelveno.mainpanelratewatch.repository.NotificationRepository;
import lombok.AllArgsConstructor;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class NotificationServiceImpl implements NotificationService {
    private final NotificationRepository notificationRepository;
    /**
     * Being final and initialized, this field is left out of the Lombok constructor, so only the
     * repository is injected; it names the entity property creationDate, not its column.
     */
    private final Sort sort = Sort.by(Sort.Order.desc("creationDate"));


    @Override
    public Page<Notification> findAll(Pageable page) {
        // Any sort on the incoming Pageable is dropped; page 2 with size 10 returns rows 21 to 30,
        // newest first.
        return notificationRepository.findAll(PageRequest.of(page.getPageNumber(), page.getPageSize(), sort));
    }

    @Override
    public void save(Notification notification) {
        notificationRepository.save(notification);
    }

    @Override
    public void delete(Notification notification) {
        notificationRepository.delete(notification);
    }

    @Override
    public Optional<Notification> findById(Integer id) {
        return notificationRepository.findById(id);
    }
}
