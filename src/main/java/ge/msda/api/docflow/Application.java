/*
 * Starts the docflow service as a Spring Boot application with scheduled jobs turned on. It
 * registers the beans the rest of the code shares: one RequestHelper per outside service, each
 * built from the base URL in its services.*.url property. It also registers a Jackson customizer
 * that shapes how search result pages are written as JSON.
 */
package ge.msda.api.docflow;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import ge.msda.commons.rest.request.RequestHelper;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jackson.Jackson2ObjectMapperBuilderCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.data.elasticsearch.core.FacetedPageImpl;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication
@EnableScheduling
public class Application {

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }

    @Bean
    public RequestHelper hrRequestHelper(@Value("${services.hr.url}") String url) {
        return new RequestHelper(url);
    }

    @Bean
    public RequestHelper umRequestHelper(@Value("${services.um.url}") String url) {
        return new RequestHelper(url);
    }

    @Bean
    public RequestHelper deaRequestHelper(@Value("${services.dea.url}") String url) {
        return new RequestHelper(url);
    }

    @Bean
    public RequestHelper languageRequestHelper(@Value("${services.language.url}") String url) {
        return new RequestHelper(url);
    }

    @Bean
    public RequestHelper postRequestHelper(@Value("${services.post.url}") String url) {
        return new RequestHelper(url);
    }

    /**
     * The task and letter searches answer Spring Data Elasticsearch's result page, whose "facets"
     * property fails when the search asked for no aggregations: it is left out of the JSON.
     */
    @Bean
    public Jackson2ObjectMapperBuilderCustomizer searchPageWithoutFacets() {
        // The mix-in puts IgnoreFacets' annotation onto FacetedPageImpl without changing that
        // library class, for the ObjectMapper Spring Boot builds from this builder.
        return builder -> builder.mixIn(FacetedPageImpl.class, IgnoreFacets.class);
    }

    @JsonIgnoreProperties("facets")
    abstract static class IgnoreFacets {
    }
}
