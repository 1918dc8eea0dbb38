package ge.msda.api.docflow.service;

import ge.msda.api.docflow.dto.DocumentDeadLineDTO;
import ge.msda.commons.rest.request.ActionPerformer;

import java.util.Calendar;
import java.util.Date;

import org.springframework.stereotype.Service;

/**
 * Deadlines in plain calendar days: weekends and holidays count like any other day.
 */
@Service
public class PriceService {

    /**
     * The term of a free (unpaid) service, in calendar days. No paid prices are kept, so every
     * free deadline uses it.
     */
    private static final int FREE_SERVICE_DAYS = 30;

    /**
     * Now plus the given number of calendar days, at the current time of day.
     */
    public Date addDaysToNow(int days) {
        return addDays(new Date(), days);
    }

    /**
     * The registration date plus the given number of calendar days; 1 March plus 30 gives
     * 31 March. A null date counts from now.
     */
    public Date addDaysToRegistrationDate(int days, Date registrationDate) {
        return addDays(registrationDate != null ? registrationDate : new Date(), days);
    }

    /**
     * The deadline of a document served free of charge: FREE_SERVICE_DAYS from now, the same for
     * the employees, with no price (priceId stays null) whatever the category group and
     * destination.
     */
    public DocumentDeadLineDTO getDocumentFreeDeadLineDate(Long relatedCategoryGroupId, Integer destinationId,
            ActionPerformer actionPerformer) {
        // Computed once. The same Date instance goes into both fields, so changing one object
        // changes the other.
        Date deadLineDate = addDaysToNow(FREE_SERVICE_DAYS);
        DocumentDeadLineDTO documentDeadLineDTO = new DocumentDeadLineDTO();
        documentDeadLineDTO.setDeadLineDate(deadLineDate);
        documentDeadLineDTO.setDeadLineDateForEmployee(deadLineDate);
        documentDeadLineDTO.setPriceId(null);
        return documentDeadLineDTO;
    }

    private Date addDays(Date date, int days) {
        // Uses the default time zone. Adding days keeps the time of day and rolls over months and
        // years: 31 January plus 30 gives 2 March in a non-leap year. Across a daylight-saving
        // change a day is 23 or 25 hours. Negative days go back.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
