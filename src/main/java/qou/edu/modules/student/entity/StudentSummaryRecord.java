/*
 * Holds eight string fields and serves them by position through DataEntity, in the same pattern as
 * the other records here. Index 0 is studentName and 7 is concentration, with studentId,
 * centerName, area, program, specialization and majorSheet in between. getValue returns null and
 * setValue does nothing for any index outside 0 to 7.
 */
package qou.edu.modules.student.entity;

import app.model.DataEntity;

/**
 * Entity class with eight text values.
 */
public class StudentSummaryRecord implements DataEntity {

    private String studentName;
    private String studentId;
    private String centerName;
    private String area;
    private String program;
    private String specialization;
    private String majorSheet;
    private String concentration;

    @Override
    public int size() {
        // Kept equal to the number of cases in both switches, so a loop over size() touches every
        // field once.
        return 8;
    }

    @Override
    public Object getValue(int index) {
        switch (index) {
            case 0:
                return studentName;
            case 1:
                return studentId;
            case 2:
                return centerName;
            case 3:
                return area;
            case 4:
                return program;
            case 5:
                return specialization;
            case 6:
                return majorSheet;
            case 7:
                return concentration;
            default:
                return null;
        }
    }

    @Override
    public void setValue(int index, Object value) {
        switch (index) {
            case 0:
                // Stored as value.toString(), which needs a non-null value and turns, for example,
                // a Long 5 into "5".
                studentName = value.toString();
                break;
            case 1:
                studentId = value.toString();
                break;
            case 2:
                centerName = value.toString();
                break;
            case 3:
                area = value.toString();
                break;
            case 4:
                program = value.toString();
                break;
            case 5:
                specialization = value.toString();
                break;
            case 6:
                majorSheet = value.toString();
                break;
            case 7:
                concentration = value.toString();
                break;
        }
    }
}
