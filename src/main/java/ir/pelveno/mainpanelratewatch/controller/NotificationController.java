/*
 * Handles listing, creating and deleting notifications under /notification by passing each request
 * to the notification service. Saving takes a validated JSON body and copies its message, title
 * and disable date into a new entity. Listing returns the stored entities page by page, with no
 * mapping. The path is in none of the security chain's open lists, so callers must be
 * authenticated, and the class also declares CrossOrigin for any origin and header.
 */
package ir.pelveno.mainpanelratewatch.controller;

import com.gd.core.ErrorMessage;
import com.gd.core.RuleException;

import ir.pelveno.mainpanelratewatch.dto.request.NotificationRequest;
import ir.pelveno.mainpanelratewatch.model.Notification;
import ir.pelveno.mainpanelratewatch.service.Notification.NotificationService;

import jakarta.validation.Valid;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequiredArgsConstructor
@RestController
@RequestMapping(path = "/notification")
@CrossOrigin(origins = "*", allowedHeaders = "*")
public class NotificationController {

    private final NotificationService notificationService;

    @GetMapping
    public ResponseEntity<Page<Notification>> findAll(Pageable pageable) {
        // Returns the service's page of entities as is, with no response mapping.
        final Page<Notification> all = notificationService.findAll(pageable);
        return ResponseEntity.ok(all);
    }

    @DeleteMapping("/{id}")
    public ResponseEntity<?> delete(@PathVariable Integer id) {
        // An unknown id yields notification.not.found before delete is called.
        Notification notification =
                notificationService.findById(id).orElseThrow(() -> new RuleException(ErrorMessage.error("notification.not.found")));
        notificationService.delete(notification);
        return ResponseEntity.ok().build();
    }

    @PostMapping
    public ResponseEntity<?> save(@RequestBody @Valid NotificationRequest notificationRequest) {
        notificationService.save(convertNotificationRequest(notificationRequest));
        return ResponseEntity.ok().build();
    }


    /**
     * Sets only message, title and disableDate, so every other field keeps the builder's default.
     */
    private Notification convertNotificationRequest(final NotificationRequest notificationRequest) {
        return Notification.builder()
                .message(notificationRequest.message())
                .title(notificationRequest.title())
                .disableDate(notificationRequest.disableDate())
                .build();
    }

}
