/*
 * Handles creating, reading, updating and deleting blog posts under /blogs, passing storage to the
 * blog post service and mapping entities to response records. Create and update bind form fields,
 * including an uploaded image, and both first pass the url through checkUrl so that no two posts
 * share one. The read endpoints return text fields only, and the image bytes are served on their
 * own by id. In the security chain, GETs on the blog read paths are public, while creating,
 * updating and deleting need an authenticated caller. A missing post raises a RuleException with
 * the blog.not.found key.
 */
package ir.pelveno.mainpanelratewatch.controller;

import com.gd.core.ErrorMessage;
import com.gd.core.RuleException;

import ir.pelveno.mainpanelratewatch.dto.request.BlogSaveRequest;
import ir.pelveno.mainpanelratewatch.dto.request.BlogUpdateRequest;
import ir.pelveno.mainpanelratewatch.dto.response.BlogPostResponse;
import ir.pelveno.mainpanelratewatch.model.BlogPost;
import ir.pelveno.mainpanelratewatch.service.blog.BlogPostService;

import jakarta.validation.Valid;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(path = "/blogs")
@RequiredArgsConstructor
public class BlogController {

    private final BlogPostService blogPostService;

    /**
     * Binds form data rather than a JSON body because the request carries an uploaded file. The
     * url is checked before any conversion or saving, with a null id because a new post has no id
     * to exclude.
     */
    @PostMapping
    public ResponseEntity<?> saveBlog(@ModelAttribute @Valid final BlogSaveRequest blogSaveRequest) {
        checkUrl(blogSaveRequest.url(), null);
        blogPostService.save(convertBlogSaveRequest(blogSaveRequest));

        return ResponseEntity.ok().build();
    }

    // Rejects a url that is already used by another post (any post when id is null)
    private void checkUrl(final String url, final Long id) {
        // Looks up the post that currently owns the url, if any; with no owner, both checks below
        // pass.
        final BlogPost blogPost = blogPostService.findByUrl(url).orElse(null);
        if (Objects.nonNull(blogPost) && Objects.isNull(id))
            throw new RuleException(ErrorMessage.error("url.is.duplicate"));
        // id is non-null here, since the check above already threw for null. The owner's id goes
        // through longValue and is boxed to Long, so equals compares values of the same type.
        // Example: updating post 5 with a url held by post 5 passes, but a url held by post 7
        // throws url.is.duplicate.
        if (Objects.nonNull(blogPost) && !id.equals(blogPost.getId().longValue()))
            throw new RuleException(ErrorMessage.error("url.is.duplicate"));
    }

    @DeleteMapping("/{id}")
    public ResponseEntity<?> deletePost(@PathVariable Long id) {
        // Fetches the post first, so an unknown id gives blog.not.found before delete is ever
        // reached.
        BlogPost blogPost =
                blogPostService.findById(id).orElseThrow(() -> new RuleException(ErrorMessage.error("blog.not.found")));
        blogPostService.delete(blogPost);
        return ResponseEntity.ok().build();
    }

    /**
     * Pageable is bound from query parameters, and each entry on the page is mapped to the
     * response without its image.
     */
    @GetMapping
    public ResponseEntity<Page<BlogPostResponse>> getAll(Pageable pageable) {
        Page<BlogPost> blogPostPage = blogPostService.findAll(pageable);
        return ResponseEntity.ok(blogPostPage.map(this::convertBlogPost));
    }

    @GetMapping("/{id}")
    public ResponseEntity<BlogPostResponse> getById(@PathVariable Long id) {
        BlogPost blogPost =
                blogPostService.findById(id).orElseThrow(() -> new RuleException(ErrorMessage.error("blog.not.found")));
        return ResponseEntity.ok(convertBlogPost(blogPost));
    }

    /**
     * Looks the post up by the url that checkUrl keeps unique across posts.
     */
    @GetMapping("/url/{url}")
    public ResponseEntity<BlogPostResponse> getByUrl(@PathVariable String url) {
        BlogPost blogPost =
                blogPostService.findByUrl(url).orElseThrow(() -> new RuleException(ErrorMessage.error("blog.not.found")));
        return ResponseEntity.ok(convertBlogPost(blogPost));
    }


    @PutMapping
    public ResponseEntity<?> updateBlog(@ModelAttribute @Valid final BlogUpdateRequest blogUpdateRequest) throws IOException {
        // The url is checked against the request id before the post is loaded, so a duplicate url
        // is reported even when that id does not exist.
        checkUrl(blogUpdateRequest.url(), blogUpdateRequest.id());
        BlogPost blogPost = blogPostService.findById(blogUpdateRequest.id()).orElseThrow(
                () -> new RuleException(ErrorMessage.error("blog.not.found")));
        // Text fields are copied from the request as given, replacing the stored values.
        blogPost.setH1Text(blogUpdateRequest.h1Text());
        blogPost.setDescription(blogUpdateRequest.description());
        blogPost.setTitle(blogUpdateRequest.title());
        blogPost.setUrl(blogUpdateRequest.url());
        blogPost.setShortDescription(blogUpdateRequest.shortDescription());
        // Only an uploaded file replaces the image, so an update without one keeps the stored
        // bytes; getBytes may throw IOException, which this method declares.
        if (Objects.nonNull(blogUpdateRequest.image()))
            blogPost.setImage(blogUpdateRequest.image().getBytes());

        blogPostService.save(blogPost);
        return ResponseEntity.ok().build();
    }

    @GetMapping("/lastWeblog")
    public ResponseEntity<?> getLastWeblog() {
        // Maps whatever findTop4 returns, keeping its order.
        List<BlogPost> top4 = blogPostService.findTop4();
        return ResponseEntity.ok(top4.stream().map(this::convertBlogPost).collect(Collectors.toList()));
    }

    @GetMapping("/lastOneWeblog")
    public ResponseEntity<?> lastOneWeblog() {
        // Still answers with a list, empty when findTop1 finds nothing, rather than with a single
        // post.
        List<BlogPost> top1 = blogPostService.findTop1();
        return ResponseEntity.ok(top1.stream().map(this::convertBlogPost).collect(Collectors.toList()));
    }

    @GetMapping("/image/{id}")
    public ResponseEntity<byte[]> getImage(@PathVariable Long id) {
        BlogPost blogPost =
                blogPostService.findById(id).orElseThrow(() -> new RuleException(ErrorMessage.error("blog.not.found")));
        final HttpHeaders headers = new HttpHeaders();
        // The response is always labelled JPEG, whatever format the stored bytes are in.
        headers.setContentType(MediaType.IMAGE_JPEG);
        return new ResponseEntity<>(blogPost.getImage(), headers, HttpStatus.OK);
    }

    /**
     * Public and used as a method reference by the read endpoints. It leaves out the image and
     * exposes creationDate as createdAt.
     */
    public BlogPostResponse convertBlogPost(final BlogPost blogPost) {
        return BlogPostResponse.builder()
                .id(blogPost.getId())
                .title(blogPost.getTitle())
                .h1Text(blogPost.getH1Text())
                .shortDescription(blogPost.getShortDescription())
                .description(blogPost.getDescription())
                .createdAt(blogPost.getCreationDate())
                .url(blogPost.getUrl())
                .build();
    }

    /**
     * Unlike the update path, reads the image bytes without first checking that a file was sent.
     */
    private BlogPost convertBlogSaveRequest(final BlogSaveRequest blogSaveRequest) {
        try {
            return BlogPost.builder()
                    .title(blogSaveRequest.title())
                    .h1Text(blogSaveRequest.h1Text())
                    .image(blogSaveRequest.image().getBytes())
                    .description(blogSaveRequest.description())
                    .shortDescription(blogSaveRequest.shortDescription())
                    .url(blogSaveRequest.url())
                    .build();
        } catch (IOException e) {
            // An IOException from reading the upload is rethrown unchecked, so saveBlog does not
            // have to declare it.
            throw new RuntimeException(e);
        }
    }
}
