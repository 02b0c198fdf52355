/*
 * Exposes one string as a one-slot DataEntity. size reports 1, getValue and setValue act only at
 * index 0, and any other index yields null or is skipped without error.
 */
package qou.edu.modules.student.entity;

import app.model.DataEntity;

/**
 * Record with text value.
 */
public class TextValueRecord implements DataEntity {

    private String value;

    public TextValueRecord() {
    }

    public TextValueRecord(String value) {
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
            this.value = value.toString();
        }
    }
}
