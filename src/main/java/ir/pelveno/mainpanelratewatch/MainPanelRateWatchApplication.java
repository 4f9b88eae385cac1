/*
 * Starts the Spring Boot application; auto-configuration and component scanning from this package
 * wire up the config, controller, service and repository beans beneath it.
 */
package ir.pelveno.mainpanelratewatch;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class MainPanelRateWatchApplication {

    public static void main(String[] args) {
        SpringApplication.run(MainPanelRateWatchApplication.class, args);
    }
}
