/*
 * Implements the blog post service over BlogPostRepository, applying one creationDate-descending
 * sort to paged listing and to the top-four and top-one queries. Saving, deleting and lookups by
 * id or URL go straight to the repository.
 */
package ir.pelveno.mainpanelratewatch.service.blog;

import ir.pelveno.mainpanelratewatch.model.BlogPost;
import ir.pelveno.mainpanelratewatch.repository.BlogPostRepository;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class BlogPostServiceImpl implements BlogPostService {
    private final BlogPostRepository blogPostRepository;
    /**
     * Shared by findAll, findTop4 and findTop1 so all three agree on newest-first order.
     */
    private final Sort sort = Sort.by(Sort.Order.desc("creationDate"));

    @Override
    public void save(BlogPost blogPost) {
        blogPostRepository.save(blogPost);
    }

    @Override
    public Optional<BlogPost> findById(Long id) {
        return blogPostRepository.findById(id);
    }

    @Override
    public void delete(BlogPost blogPost) {
        blogPostRepository.delete(blogPost);
    }

    @Override
    public Page<BlogPost> findAll(Pageable pageable) {
        // Keeps the caller's page number and size but replaces its sort; page 0 with size 5 yields
        // the five newest posts.
        return blogPostRepository.findAll(PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(), sort));
    }

    @Override
    public List<BlogPost> findTop4() {
        return blogPostRepository.findTop4ByIdNotNull(sort);
    }

    @Override
    public List<BlogPost> findTop1() {
        return blogPostRepository.findTop1ByIdNotNull(sort);
    }

    @Override
    public Optional<BlogPost> findByUrl(String url) {
        return blogPostRepository.findByUrl(url);
    }

    /**
     * Only the repository is injected; the sort is fixed when the field is initialized.
     */
    public BlogPostServiceImpl(final BlogPostRepository blogPostRepository) {
        this.blogPostRepository = blogPostRepository;
    }
}
