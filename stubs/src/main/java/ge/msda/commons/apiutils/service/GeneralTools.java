// Replacement for the organisation's library class ge.msda.commons.apiutils.service.GeneralTools,
// which no registry serves: only the members the docflow code calls.
package ge.msda.commons.apiutils.service;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ObjectNode;

import ge.msda.clients.errorservice.ErrorService;

import java.beans.PropertyDescriptor;
import java.util.List;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeansException;
import org.springframework.beans.BeanWrapperImpl;

public class GeneralTools {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(MapperFeature.USE_ANNOTATIONS, false)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    /**
     * Throws the error PROPERTY_IS_REQUIRED, or propertyName_IS_REQUIRED, when the object or one
     * of the named properties is null.
     */
    public static void checkRequiredProperties(Object object, List<String> propertyNames) {
        if (object == null) {
            throw ErrorService.initializeErrorResponse("PROPERTY_IS_REQUIRED");
        }
        BeanWrapper wrapper = new BeanWrapperImpl(object);
        for (String propertyName : propertyNames) {
            if (wrapper.getPropertyValue(propertyName) == null) {
                throw ErrorService.initializeErrorResponse(propertyName + "_IS_REQUIRED");
            }
        }
    }

    /**
     * A deep copy of the object, of the same class.
     */
    public static <T> T getCloneOf(T object) {
        return getCloneOf(object, new String[]{});
    }

    /**
     * A deep copy of the object, of the same class, without the named properties.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getCloneOf(T object, String[] ignoredProperties) {
        if (object == null) {
            return null;
        }
        ObjectNode tree = MAPPER.valueToTree(object);
        tree.remove(java.util.Arrays.asList(ignoredProperties));
        return (T) MAPPER.convertValue(tree, object.getClass());
    }

    /**
     * Copies every property that both objects have by name from one to the other, converted as
     * JSON would convert it (a Date becomes epoch milliseconds in a Long). Properties that cannot
     * be converted, and those the target lacks, are left alone.
     */
    public static void mergeObjectsFromTo(Object from, Object to) {
        if (from == null || to == null) {
            return;
        }
        JsonNode tree = MAPPER.valueToTree(from);
        BeanWrapper target = new BeanWrapperImpl(to);
        for (PropertyDescriptor descriptor : target.getPropertyDescriptors()) {
            String name = descriptor.getName();
            if (descriptor.getWriteMethod() == null || !tree.has(name)) {
                continue;
            }
            JsonNode value = tree.get(name);
            if (value.isNull() && descriptor.getPropertyType().isPrimitive()) {
                continue;
            }
            try {
                Object converted = MAPPER.convertValue(value,
                        MAPPER.constructType(descriptor.getWriteMethod().getGenericParameterTypes()[0]));
                target.setPropertyValue(name, converted);
            } catch (IllegalArgumentException | BeansException e) {
                // not convertible: the target keeps its value
            }
        }
    }
}
