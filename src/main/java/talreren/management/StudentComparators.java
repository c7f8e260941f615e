/*
 * Supplies four Comparator<Student> orderings: by SNo, by name, by attended classes and by absent
 * classes. Each public getter returns a new instance of a private nested class, so callers get the
 * ordering without seeing the class.
 */
package talreren.management;

import java.util.Comparator;

public class StudentComparators {

    private StudentComparators() {}

    public static Comparator<Student> getSNoComparator()
    {
        return new StudentComparators.SNoComparator();
    }

    public static Comparator<Student> getStudentNameComparator()
    {
        return new StudentComparators.StudentNameComparator();
    }

    public static Comparator<Student> getStudentAttendedComparator()
    {
        return new StudentComparators.StudentAttendedComparator();
    }

    public static Comparator<Student> getStudentAbsentedComparator()
    {
        return new StudentComparators.StudentAbsentedComparator();
    }

    private static class SNoComparator implements Comparator<Student> {

        @Override
        public int compare(Student lhs, Student rhs)
        {
            // Ascending by SNo, decided by the sign of the difference. For example, SNo 3 against
            // 7 gives -4, so the first student sorts ahead.
            return lhs.getSNo() - rhs.getSNo();
        }
    }

    private static class StudentNameComparator implements Comparator<Student> {

        @Override
        public int compare(Student lhs, Student rhs)
        {
            // Uses String.compareTo, so the order is case-sensitive by UTF-16 character value, and
            // a null name throws NullPointerException.
            return lhs.getStudentName().compareTo(rhs.getStudentName());
        }
    }

    private static class StudentAttendedComparator implements Comparator<Student> {

        @Override
        public int compare(Student lhs, Student rhs)
        {
            return lhs.getAttendedClasses() - rhs.getAttendedClasses();
        }
    }

    private static class StudentAbsentedComparator implements Comparator<Student> {

        @Override
        public int compare(Student lhs, Student rhs)
        {
            // Ascending by absence count, using the same difference rule as the SNo ordering.
            return lhs.getAbsebtedClasses() - rhs.getAbsebtedClasses();
        }
    }
}
