package ge.msda.api.docflow.dto;

/**
 * Current status of an employee as the HR service returns it; no property is read by this service.
 */
public class CurrentStatusNewDTO {
}
