package ge.msda.api.docflow.business;

import ge.msda.api.docflow.entity.document.ClassCalculatorField;
import ge.msda.api.docflow.entity.selectors.ClassCalculatorFieldClassSelector;

import java.util.List;

/**
 * One field of a class calculator with the classes that can be chosen in it.
 */
public class ClassCalculatorFieldDTO {

    private ClassCalculatorField field;

    private List<ClassCalculatorFieldClassSelector> classes;

    public ClassCalculatorField getField() {
        return field;
    }

    public void setField(ClassCalculatorField field) {
        this.field = field;
    }

    public List<ClassCalculatorFieldClassSelector> getClasses() {
        return classes;
    }

    public void setClasses(List<ClassCalculatorFieldClassSelector> classes) {
        this.classes = classes;
    }
}
