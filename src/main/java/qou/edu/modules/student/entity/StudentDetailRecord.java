/*
 * Stores ten string fields and exposes them by position through DataEntity, so callers can read or
 * fill them by number. The index order is fixed: courseNo, courseSeq, hw1, mid, hw2, finalExam,
 * finalPrac, courseName, mark, status. getValue and setValue share that order, and outside 0 to 9
 * they give null or change nothing.
 */
package qou.edu.modules.student.entity;

import app.model.DataEntity;

/**
 * Entity class with ten text values.
 */
public class StudentDetailRecord implements DataEntity {

    private String courseNo;
    private String courseSeq;
    private String hw1;
    private String mid;
    private String hw2;
    private String finalExam;
    private String finalPrac;
    private String courseName;
    private String mark;
    private String status;

    @Override
    public int size() {
        // Must match the number of cases in getValue and setValue. Adding a field means raising
        // this count and adding a case to both switches at the same index.
        return 10;
    }

    @Override
    public Object getValue(int index) {
        switch (index) {
            case 0:
                return courseNo;
            case 1:
                return courseSeq;
            case 2:
                return hw1;
            case 3:
                return mid;
            case 4:
                return hw2;
            case 5:
                return finalExam;
            case 6:
                return finalPrac;
            case 7:
                return courseName;
            case 8:
                return mark;
            case 9:
                return status;
            default:
                return null;
        }
    }

    @Override
    public void setValue(int index, Object value) {
        switch (index) {
            case 0:
                // Every case stores value.toString(), so a null value cannot be stored. A
                // non-String value such as the Integer 85 is kept as "85".
                courseNo = value.toString();
                break;
            case 1:
                courseSeq = value.toString();
                break;
            case 2:
                hw1 = value.toString();
                break;
            case 3:
                mid = value.toString();
                break;
            case 4:
                hw2 = value.toString();
                break;
            case 5:
                finalExam = value.toString();
                break;
            case 6:
                finalPrac = value.toString();
                break;
            case 7:
                courseName = value.toString();
                break;
            case 8:
                mark = value.toString();
                break;
            case 9:
                status = value.toString();
                break;
        }
    }
}
