/*
 * Immutable attendance record for one student: serial number, name and the counts of attended and
 * absent classes. All four fields are final and set only by the constructor, and the getters
 * return them unchanged.
 */
package talreren.management;

/**
 * Datatype representing a single student's attendance.
 */
public class Student {

    private final int sNo;
    private final String studentName;
    private final int attendedClasses;
    private final int absentedClasses;

    public Student(int sNo, String studentName, int attendedClasses, int absentedClasses) {
        this.sNo = sNo;
        this.studentName = studentName;
        this.attendedClasses = attendedClasses;
        this.absentedClasses = absentedClasses;
    }

    public int getSNo() {
        return sNo;
    }

    public String getStudentName() {
        return studentName;
    }

    public int getAttendedClasses() {
        return attendedClasses;
    }

    public int getAbsebtedClasses() {
        return absentedClasses;
    }
}
