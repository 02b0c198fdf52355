package qou.edu.modules.student.entity;

import app.model.DataEntity;

/**
 * Entity class with eight text values.
 */
public class StudentSummaryRecord implements DataEntity {

    private String first;
    private String second;
    private String third;
    private String fourth;
    private String fifth;
    private String sixth;
    private String seventh;
    private String eighth;

    /**
     * Matches the eight cases below: indexes 0 to 7 in field declaration order. A new field needs
     * new cases and a larger size().
     */
    @Override
    public int size() {
        return 8;
    }

    /**
     * Out-of-range indexes return null.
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
            default:
                return null;
        }
    }

    /**
     * Stores value.toString(), so an Integer 3 reads back as "3". A null value throws, and indexes
     * outside 0 to 7 are ignored.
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
        }
    }
}
