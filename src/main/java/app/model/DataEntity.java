/*
 * An indexed value holder that the history cache reads and fills by position.
 */
package app.model;

public interface DataEntity {
    int size();

    Object getValue(int index);

    void setValue(int index, Object value);
}
