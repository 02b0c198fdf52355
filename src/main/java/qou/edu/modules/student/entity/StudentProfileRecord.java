package qou.edu.modules.student.entity;

import app.model.DataEntity;

/**
 * Entity class with twelve text values.
 */
public class StudentProfileRecord implements DataEntity {

    /**
     * A new field needs a matching case in getValue and setValue and a larger size().
     */
    private String first;
    private String second;
    private String third;
    private String fourth;
    private String fifth;
    private String sixth;
    private String seventh;
    private String eighth;
    private String ninth;
    private String tenth;
    private String eleventh;
    private String twelfth;

    /**
     * Matches the twelve cases below: indexes 0 to 11 in field declaration order.
     */
    @Override
    public int size() {
        return 12;
    }

    /**
     * Indexes outside 0 to 11 return null rather than throwing.
     */
    @Override
    public Object getValue(int index) {
        switch (index) {
            case 0:
                return first;
            case 1:
                return second;
            case 2:
                return third;
            case 3:
                return fourth;
            case 4:
                return fifth;
            case 5:
                return sixth;
            case 6:
                return seventh;
            case 7:
                return eighth;
            case 8:
                return ninth;
            case 9:
                return tenth;
            case 10:
                return eleventh;
            case 11:
                return twelfth;
            default:
                return null;
        }
    }

    /**
     * Every value is stored as its toString(), so an Integer 3 reads back as the String "3". A
     * null value throws NullPointerException, and indexes outside 0 to 11 are ignored.
     */
    @Override
    public void setValue(int index, Object value) {
        switch (index) {
            case 0:
                first = value.toString();
                break;
            case 1:
                second = value.toString();
                break;
            case 2:
                third = value.toString();
                break;
            case 3:
                fourth = value.toString();
                break;
            case 4:
                fifth = value.toString();
                break;
            case 5:
                sixth = value.toString();
                break;
            case 6:
                seventh = value.toString();
                break;
            case 7:
                eighth = value.toString();
                break;
            case 8:
                ninth = value.toString();
                break;
            case 9:
                tenth = value.toString();
                break;
            case 10:
                eleventh = value.toString();
                break;
            case 11:
                twelfth = value.toString();
                break;
        }
    }
}
