/*
 * Eight text fields reached by slot number through getValue and setValue, so generic code can fill
 * or read a meeting without knowing its field names. Every write stores the argument's toString,
 * so a null argument throws a NullPointerException. A slot outside 0 to 7 reads as null and is
 * silently ignored on write.
 */
package qou.edu.modules.student.entity;

import app.model.DataEntity;

/**
 * A meeting: 0 course number, 1 course name, 2 class, 3 day, 4 time, 5 building, 6 room, 7
 * tutor.
 */
public class MeetingItem implements DataEntity {

    private String crsNo;
    private String crsAName;
    private String classNo;
    private String dayAName;
    private String time;
    private String buildingAName;
    private String roomAName;
    private String tutorAName;

    /**
     * Code that loops over the slots uses this count, so it must match the number of switch cases
     * below.
     */
    @Override
    public int size() { return 8; }

    @Override
    public Object getValue(int i) {
        switch (i){
            case 0: return crsNo;
            case 1: return crsAName;
            case 2: return classNo;
            case 3: return dayAName;
            case 4: return time;
            case 5: return buildingAName;
            case 6: return roomAName;
            case 7: return tutorAName;
        }
        return null;
    }

    @Override
    public void setValue(int i, Object o) {
        switch (i){
            case 0: crsNo=o.toString(); break;
            case 1: crsAName=o.toString(); break;
            case 2: classNo=o.toString(); break;
            case 3: dayAName=o.toString(); break;
            case 4: time=o.toString(); break;
            case 5: buildingAName=o.toString(); break;
            case 6: roomAName=o.toString(); break;
            case 7: tutorAName=o.toString(); break;
        }
    }
}
