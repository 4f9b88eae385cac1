/*
 * Contract for blog post persistence: CRUD by Long id, paged listing, the newest four or one
 * posts, and lookup by URL.
 */
package ir.pelveno.mainpanelratewatch.service.blog;

import ir.pelveno.mainpanelratewatch.model.BlogPost;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface BlogPostService {

    void save(BlogPost blogPost);

    Optional<BlogPost> findById(Long id);

    void delete(BlogPost blogPost);

    Page<BlogPost> findAll(Pageable pageable);

    /**
     * Up to four posts, newest first; fewer when the table holds less.
     */
    List<BlogPost> findTop4();

    /**
     * A list of at most one post, empty when there are none.
     */
    List<BlogPost> findTop1();

    Optional<BlogPost> findByUrl(String url);
}
