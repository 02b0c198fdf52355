/*
 * Eight text fields reached by slot number through getValue and setValue, named like the intent
 * extras that BarcodeScannerResultActivity reads. Every write stores the argument's toString, so a
 * null argument throws a NullPointerException. A slot outside 0 to 7 reads as null and is ignored
 * on write.
 */
package qou.edu.modules.student.entity;

import app.model.DataEntity;

/**
 * A scanned card's student: 0 id card, 1 name, 2 phone, 3 coordinator user, 4 coordinator id
 * card, 5 coordinator password, 6 day date, 7 time.
 */
public class StudentContact implements DataEntity {

    private String idcardNo;
    private String userName;
    private String userTel;
    private String coordinatorUserId;
    private String coordinatorIdCard;
    private String coordinatorPwd;
    private String dayDateWs;
    private String timeWs;

    /**
     * This count must match the switch cases, because code that loops over the slots uses it as
     * its upper bound.
     */
    @Override
    public int size() { return 8; }

    @Override
    public Object getValue(int i) {
        switch (i){
            case 0: return idcardNo;
            case 1: return userName;
            case 2: return userTel;
            case 3: return coordinatorUserId;
            case 4: return coordinatorIdCard;
            case 5: return coordinatorPwd;
            case 6: return dayDateWs;
            case 7: return timeWs;
        }
        return null;
    }

    @Override
    public void setValue(int i, Object o) {
        switch (i){
            case 0: idcardNo=o.toString(); break;
            case 1: userName=o.toString(); break;
            case 2: userTel=o.toString(); break;
            case 3: coordinatorUserId=o.toString(); break;
            case 4: coordinatorIdCard=o.toString(); break;
            case 5: coordinatorPwd=o.toString(); break;
            case 6: dayDateWs=o.toString(); break;
            case 7: timeWs=o.toString(); break;
        }
    }
}
