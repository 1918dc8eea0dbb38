/*
 * Runs on a timer to refresh the postal status of sent letters. Each run checks the active
 * property, asks PostService for a page of DocumentSendInfo rows of the configured size, and calls
 * getParcelInformation on each row. It then stamps postUpdaterDate and saves the row through the
 * repository.
 */
package ge.msda.api.docflow.scheduler;

import ge.msda.api.docflow.entity.DocumentSendInfo;
import ge.msda.api.docflow.repository.DocumentSendInfoRepository;
import ge.msda.api.docflow.service.PostService;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class PostScheduler {

    @Autowired
    private PostService postService;

    @Autowired
    private DocumentSendInfoRepository documentSendInfoRepository;

    @Value("${post.scheduler.select-size}")
    private int selectSize;

    @Value("${post.scheduler.active}")
    private int active;

    /**
     * With fixedDelay, the next run starts a delay after the last one ends, so runs never overlap;
     * the property must be set, or the context fails to start.
     */
    @Scheduled(fixedDelayString = "${post.scheduler.delay}")
    public void updateDocumentSendInfoStatuses() {
        // Any value other than 1 turns the job off while the timer keeps firing.
        if (active == 1) {
            Page<DocumentSendInfo> letters = postService.getPostLettersForScheduler(selectSize);
            letters.forEach(letter -> {
                postService.getParcelInformation(letter);
                // The stamp is set whatever getParcelInformation did; if that call throws, forEach
                // stops and the rest of the page is left unsaved until a later run.
                letter.setPostUpdaterDate(new Date());
                documentSendInfoRepository.save(letter);
            });
        }
    }
}
