/*
 * Keeps twelve string fields and maps each to a fixed position for DataEntity's indexed access, so
 * callers copy values in and out by number instead of by field. Positions 0 to 11 run courseNo,
 * sessionDate, sessionNo, courseName, classNo, tutorName, beginTime, buildingName, roomNo,
 * columnNo, rowNo, examDay. Reads outside that range give null and writes there change nothing.
 */
package qou.edu.modules.student.entity;

import app.model.DataEntity;

/**
 * Entity class with twelve text values.
 */
public class StudentProfileRecord implements DataEntity {

    private String courseNo;
    private String sessionDate;
    private String sessionNo;
    private String courseName;
    private String classNo;
    private String tutorName;
    private String beginTime;
    private String buildingName;
    private String roomNo;
    private String columnNo;
    private String rowNo;
    private String examDay;

    @Override
    public int size() {
        // Equals the highest index plus one, so a loop from 0 to size() minus 1 reaches examDay at
        // 11 and stops there. This count and both switches must change together.
        return 12;
    }

    @Override
    public Object getValue(int index) {
        switch (index) {
            case 0:
                return courseNo;
            case 1:
                return sessionDate;
            case 2:
                return sessionNo;
            case 3:
                return courseName;
            case 4:
                return classNo;
            case 5:
                return tutorName;
            case 6:
                return beginTime;
            case 7:
                return buildingName;
            case 8:
                return roomNo;
            case 9:
                return columnNo;
            case 10:
                return rowNo;
            case 11:
                return examDay;
            default:
                return null;
        }
    }

    @Override
    public void setValue(int index, Object value) {
        switch (index) {
            case 0:
                // Each branch converts with toString, so the value passed must not be null. For
                // instance, an Integer 3 given for sessionNo is held as "3".
                courseNo = value.toString();
                break;
            case 1:
                sessionDate = value.toString();
                break;
            case 2:
                sessionNo = value.toString();
                break;
            case 3:
                courseName = value.toString();
                break;
            case 4:
                classNo = value.toString();
                break;
            case 5:
                tutorName = value.toString();
                break;
            case 6:
                beginTime = value.toString();
                break;
            case 7:
                buildingName = value.toString();
                break;
            case 8:
                roomNo = value.toString();
                break;
            case 9:
                columnNo = value.toString();
                break;
            case 10:
                rowNo = value.toString();
                break;
            case 11:
                examDay = value.toString();
                break;
        }
    }
}
