/*
 * Wraps one string for position-based access through DataEntity. Size is 1 and index 0 is the only
 * slot, so other indexes read as null and writes to them are ignored.
 */
package qou.edu.modules.student.entity;

import app.model.DataEntity;

/**
 * Entity class with a single string value.
 */
public class LabelValueRecord implements DataEntity {

    private String value;

    public LabelValueRecord() {
    }

    public LabelValueRecord(String value) {
        this.value = value;
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public Object getValue(int index) {
        switch (index) {
            case 0:
                return value;
        }
        return null;
    }

    @Override
    public void setValue(int index, Object value) {
        if (index == 0) {
            // Stores value.toString(), so the argument must be non-null.
            this.value = value.toString();
        }
    }
}
