package ge.msda.api.docflow.entity;

import javax.persistence.MappedSuperclass;

/**
 * Common superclass of mapped entities; it maps no columns of its own.
 */
@MappedSuperclass
public abstract class BaseEntity {
}
