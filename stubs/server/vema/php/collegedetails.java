package vema.php;

import vema.Php;

// The colleges with their classes and sections, for the registration form.
public class collegedetails extends Php {

    @Override
    protected String answer() throws Exception {
        return rows("SELECT CollegeName, Classes, Sections FROM colleges ORDER BY CollegeName");
    }
}
