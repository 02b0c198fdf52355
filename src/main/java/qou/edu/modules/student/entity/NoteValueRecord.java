/*
 * Holds a single string behind DataEntity's indexed get and set, with size 1. Only index 0 maps to
 * the field, so other indexes return null on read and are ignored on write.
 */
package qou.edu.modules.student.entity;

import app.model.DataEntity;

/**
 * Entity class with a single text value.
 */
public class NoteValueRecord implements DataEntity {

    private String value;

    public NoteValueRecord() {
    }

    public NoteValueRecord(String value) {
        this.value = value;
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public Object getValue(int index) {
        if (index == 0) {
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
