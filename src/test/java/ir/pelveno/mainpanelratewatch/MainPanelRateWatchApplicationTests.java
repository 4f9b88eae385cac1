/*
 * Exercises the running application end to end through MockMvc, and, for three reads, through a
 * real HTTP client on a random port. Helpers build JSON or multipart requests with a bearer
 * header, register a fresh ADMIN to obtain a token, and create posts that are then looked up by
 * url to learn their id. Names made unique with nanoTime keep the tests independent of each other
 * and of rows already stored.
 */
package ir.pelveno.mainpanelratewatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.ResultMatcher;
import org.springframework.test.web.servlet.request.MockMultipartHttpServletRequestBuilder;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class MainPanelRateWatchApplicationTests {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private TestRestTemplate rest;

    private static String unique(String prefix) {
        return prefix + System.nanoTime();
    }

    /**
     * Matches a rule rejection: status 400, and the exception resolved by MockMvc carries the
     * error key as its message.
     */
    private static ResultMatcher rejected(String key) {
        return result -> {
            assertEquals(400, result.getResponse().getStatus());
            assertEquals(key, result.getResolvedException().getMessage());
        };
    }

    /**
     * Even an empty token is sent as "Bearer ", which authenticates no one, so the auth endpoints
     * and the anonymous cases can share this helper.
     */
    private ResultActions json(String path, String token, String body) throws Exception {
        return mvc.perform(post(path).header("Authorization", "Bearer " + token)
                .contentType(MediaType.APPLICATION_JSON).content(body));
    }

    private String token() throws Exception {
        // The token comes straight from the register response, so no separate sign-in is needed;
        // each call creates a new ADMIN.
        String body = json("/api/v1/auth/register", "", "{\"email\":\"" + unique("u") + "@x.ir\",\"password\":\"pw\",\"role\":\"ADMIN\"}")
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        return JsonPath.read(body, "$.token");
    }

    /**
     * params are name and value pairs in order, so their count must be even; for example,
     * "title","T","url",u sets title=T and url=u. A null image leaves the file part out entirely,
     * which update treats as keeping the old image. Passing the method lets PUT carry multipart
     * form data too.
     */
    private ResultActions sendPost(HttpMethod method, String token, byte[] image, String... params) throws Exception {
        MockMultipartHttpServletRequestBuilder request = multipart(method, "/blogs");
        if (image != null)
            request.file(new MockMultipartFile("image", "a.jpg", "image/jpeg", image));
        for (int i = 0; i < params.length; i += 2)
            request.param(params[i], params[i + 1]);
        return mvc.perform(request.header("Authorization", "Bearer " + token));
    }

    private int createPost(String token, String url) throws Exception {
        // The image bytes are the url's own bytes, so later reads can tell whose image came back;
        // the 600-character description checks that long text survives.
        sendPost(HttpMethod.POST, token, url.getBytes(), "title", "T", "url", url, "description", "d".repeat(600))
                .andExpect(status().isOk());
        // The new post's id is learned by looking it up through its unique url.
        return JsonPath.read(mvc.perform(get("/blogs/url/" + url)).andReturn().getResponse().getContentAsString(), "$.id");
    }

    @Test
    void registerSignInAndLogoutRevokesTheToken() throws Exception {
        String email = unique("s") + "@x.ir";
        json("/api/v1/auth/register", "", "{\"email\":\"" + email + "\",\"password\":\"pw\",\"role\":\"MANAGER\"}")
                .andExpect(status().isOk());
        // A wrong password must fail sign-in with 403.
        json("/api/v1/auth/authenticate", "", "{\"email\":\"" + email + "\",\"password\":\"bad\"}")
                .andExpect(status().isForbidden());
        String body = json("/api/v1/auth/authenticate", "", "{\"email\":\"" + email + "\",\"password\":\"pw\"}")
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        String token = JsonPath.read(body, "$.token");
        mvc.perform(get("/notification").header("Authorization", "Bearer " + token)).andExpect(status().isOk());
        // Logout stores this token as revoked, so the same call that succeeded before is now
        // anonymous and refused with 403.
        mvc.perform(post("/api/v1/auth/logout").header("Authorization", "Bearer " + token)).andExpect(status().isOk());
        mvc.perform(get("/notification").header("Authorization", "Bearer " + token)).andExpect(status().isForbidden());
    }

    @Test
    void createUpdateAndDeleteAPost() throws Exception {
        String token = token();
        String url = unique("post");
        int id = createPost(token, url);
        // An update without an image changes the title, while the stored image stays the original
        // url bytes.
        sendPost(HttpMethod.PUT, token, null, "id", "" + id, "title", "Kept", "url", url).andExpect(status().isOk());
        mvc.perform(get("/blogs/" + id)).andExpect(jsonPath("$.title").value("Kept"));
        mvc.perform(get("/blogs/image/" + id)).andExpect(content().bytes(url.getBytes()));
        // An update with a new image and a new url replaces both; the post is then found under the
        // new url with the same id.
        sendPost(HttpMethod.PUT, token, "new".getBytes(), "id", "" + id, "title", "T", "url", url + "b")
                .andExpect(status().isOk());
        mvc.perform(get("/blogs/image/" + id)).andExpect(content().bytes("new".getBytes()));
        mvc.perform(get("/blogs/url/" + url + "b")).andExpect(jsonPath("$.id").value(id));
        mvc.perform(delete("/blogs/" + id).header("Authorization", "Bearer " + token)).andExpect(status().isOk());
        // Reading a deleted post answers 400, the same as any unknown id.
        mvc.perform(get("/blogs/" + id)).andExpect(status().isBadRequest());
    }

    @Test
    void readsWithoutATokenAreNewestFirstAndTheLastAreLimitedToFour() throws Exception {
        String token = token();
        String url = null;
        int id = 0;
        // After the loop, id and url refer to the fifth and newest of the five posts.
        for (int i = 0; i < 5; i++)
            id = createPost(token, url = unique("read"));
        // The test expects the newest post first even though the query asks for ascending ids.
        mvc.perform(get("/blogs?page=0&size=2&sort=id,asc")).andExpect(jsonPath("$.content.length()").value(2))
                .andExpect(jsonPath("$.content[0].url").value(url));
        // lastWeblog returns four posts, newest first; with consecutive ids such as 41 to 45, the
        // first is 45 and the fourth is 42, that is id - 3, provided no other post was created in
        // between.
        mvc.perform(get("/blogs/lastWeblog")).andExpect(jsonPath("$.length()").value(4))
                .andExpect(jsonPath("$[0].id").value(id)).andExpect(jsonPath("$[3].id").value(id - 3));
        // lastOneWeblog still answers a list, holding only the newest post.
        mvc.perform(get("/blogs/lastOneWeblog")).andExpect(jsonPath("$.length()").value(1))
                .andExpect(jsonPath("$[0].url").value(url));
        mvc.perform(get("/blogs/" + id)).andExpect(jsonPath("$.url").value(url))
                .andExpect(jsonPath("$.description").value("d".repeat(600)));
        // The image endpoint labels its bytes as image/jpeg and returns exactly what was uploaded.
        mvc.perform(get("/blogs/image/" + id)).andExpect(content().contentType(MediaType.IMAGE_JPEG))
                .andExpect(content().bytes(url.getBytes()));
    }

    @Test
    void createListAndDeleteNotifications() throws Exception {
        String token = token();
        String title = unique("n");
        // Two notifications are created in order, old and then new.
        for (String suffix : new String[] {"old", "new"})
            json("/notification", token, "{\"title\":\"" + title + suffix + "\",\"message\":\"m\",\"disableDate\":\"2030-01-01\"}")
                    .andExpect(status().isOk());
        // A page of size one must show the newer notification first.
        String body = mvc.perform(get("/notification?size=1").header("Authorization", "Bearer " + token))
                .andExpect(jsonPath("$.content[0].title").value(title + "new")).andReturn().getResponse().getContentAsString();
        int id = JsonPath.read(body, "$.content[0].id");
        mvc.perform(delete("/notification/" + id).header("Authorization", "Bearer " + token)).andExpect(status().isOk());
        // Deleting the same id again answers 400, so deleting a missing row is reported rather
        // than silent.
        mvc.perform(delete("/notification/" + id).header("Authorization", "Bearer " + token))
                .andExpect(status().isBadRequest());
    }

    @Test
    void apiDocsAnswerWithoutAToken() throws Exception {
        // The API docs answer without a token, and swagger-ui.html redirects to the UI page.
        mvc.perform(get("/v3/api-docs")).andExpect(status().isOk());
        mvc.perform(get("/swagger-ui.html")).andExpect(status().is3xxRedirection());
    }

    @Test
    void protectedEndpointsRefuseRequestsWithoutAValidToken() throws Exception {
        // Both a missing token and a forged token are refused with 403 on write endpoints.
        sendPost(HttpMethod.POST, "", "i".getBytes(), "title", "T", "url", unique("x")).andExpect(status().isForbidden());
        json("/notification", "forged", "{\"title\":\"t\",\"message\":\"m\",\"disableDate\":\"2030-01-01\"}")
                .andExpect(status().isForbidden());
    }

    @Test
    void unknownIdsAnswer400WithTheirKey() throws Exception {
        String token = token();
        // These reads go over real HTTP, so the 400 body's JSON message field is checked, not only
        // the resolved exception.
        for (String path : new String[] {"/blogs/999999", "/blogs/url/none", "/blogs/image/999999"}) {
            ResponseEntity<String> answer = rest.getForEntity(path, String.class);
            assertEquals(HttpStatus.BAD_REQUEST, answer.getStatusCode());
            assertEquals("blog.not.found", JsonPath.read(answer.getBody(), "$.message"));
        }
        // Writes aimed at unknown ids report their not-found key the same way.
        mvc.perform(delete("/blogs/999999").header("Authorization", "Bearer " + token))
                .andExpect(rejected("blog.not.found"));
        sendPost(HttpMethod.PUT, token, null, "id", "999999", "title", "T", "url", unique("none"))
                .andExpect(rejected("blog.not.found"));
        mvc.perform(delete("/notification/999999").header("Authorization", "Bearer " + token))
                .andExpect(rejected("notification.not.found"));
    }

    @Test
    void duplicateUrlsAndEmailsAnswer400WithTheirKey() throws Exception {
        String token = token();
        String taken = unique("taken");
        createPost(token, taken);
        int id = createPost(token, unique("other"));
        // A taken url fails both on create and on updating a different post, each time with
        // url.is.duplicate.
        sendPost(HttpMethod.POST, token, "i".getBytes(), "title", "T", "url", taken)
                .andExpect(rejected("url.is.duplicate"));
        sendPost(HttpMethod.PUT, token, null, "id", "" + id, "title", "T", "url", taken)
                .andExpect(rejected("url.is.duplicate"));
        String user = "{\"email\":\"" + unique("d") + "@x.ir\",\"password\":\"pw\",\"role\":\"ADMIN\"}";
        json("/api/v1/auth/register", "", user).andExpect(status().isOk());
        // Registering the identical body a second time fails with email.is.duplicate.
        json("/api/v1/auth/register", "", user)
                .andExpect(rejected("email.is.duplicate"));
    }

    @Test
    void invalidFormsAnswer400() throws Exception {
        String token = token();
        // Each body leaves out one of title, message or disableDate, and each must fail with 400.
        for (String body : new String[] {"{\"message\":\"m\",\"disableDate\":\"2030-01-01\"}",
                "{\"title\":\"t\",\"disableDate\":\"2030-01-01\"}", "{\"title\":\"t\",\"message\":\"m\"}"})
            json("/notification", token, body).andExpect(status().isBadRequest());
        // A post without a url, and then one without an image, each fail validation with 400.
        sendPost(HttpMethod.POST, token, "i".getBytes(), "title", "T").andExpect(status().isBadRequest());
        sendPost(HttpMethod.POST, token, null, "title", "T", "url", unique("v")).andExpect(status().isBadRequest());
    }
}
