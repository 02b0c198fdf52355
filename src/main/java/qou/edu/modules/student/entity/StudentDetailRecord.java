package qou.edu.modules.student.entity;

import app.model.DataEntity;

/**
 * Entity class with ten text values.
 */
public class StudentDetailRecord implements DataEntity {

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

    /**
     * Matches the ten cases below: indexes 0 to 9 in field declaration order. A new field needs
     * cases in both accessors and a larger size().
     */
    @Override
    public int size() {
        return 10;
    }

    /**
     * Indexes outside 0 to 9 return null instead of throwing.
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
            default:
                return null;
        }
    }

    /**
     * Stores value.toString(), so a Double 2.5 reads back as "2.5". A null value throws, and
     * unknown indexes are ignored.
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
        }
    }
}
