/*
 * The result that DocumentRegisterBL.getClassCalculatorDTOByCategory builds: the calculator
 * fetched by id, plus one ClassCalculatorFieldDTO per field in the order the service lists them.
 * When it is built there, fields is never null, though it can be empty.
 */
package ge.msda.api.docflow.business;

import ge.msda.api.docflow.entity.document.ClassCalculator;

import java.util.List;

/**
 * A category's class calculator with its fields, as DocumentRegisterBL returns it.
 */
public class ClassCalculatorDTO {

    private ClassCalculator classCalculator;

    private List<ClassCalculatorFieldDTO> fields;

    public ClassCalculator getClassCalculator() {
        return classCalculator;
    }

    public void setClassCalculator(ClassCalculator classCalculator) {
        this.classCalculator = classCalculator;
    }

    public List<ClassCalculatorFieldDTO> getFields() {
        return fields;
    }

    public void setFields(List<ClassCalculatorFieldDTO> fields) {
        this.fields = fields;
    }
}
