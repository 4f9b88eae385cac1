/*
 * Spring Data repository for BlogPost keyed by Long, adding derived queries for the newest posts
 * and a lookup by URL.
 */
package ir.pelveno.mainpanelratewatch.repository;

import ir.pelveno.mainpanelratewatch.model.BlogPost;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface BlogPostRepository extends JpaRepository<BlogPost, Long> {

    /**
     * The IdNotNull condition matches any stored row, so the result is the first four rows in the
     * given sort order, or fewer if the table holds less.
     */
    List<BlogPost> findTop4ByIdNotNull(Sort sort);

    List<BlogPost> findTop1ByIdNotNull(Sort sort);

    /**
     * Empty when no post has this URL; more than one match makes Spring Data throw
     * IncorrectResultSizeDataAccessException.
     */
    Optional<BlogPost>  findByUrl(String url);
}
