package ge.msda.api.docflow;

import ge.msda.commons.rest.request.RequestHelper;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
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
}
