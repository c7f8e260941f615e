package vema.php;

import vema.Php;

// A named setting (Parameter1..4); Parameter5 is the server's clock, "yyyy-MM-dd HH:mm:ss".
public class config extends Php {

    @Override
    protected String answer() throws Exception {
        return rows("SELECT Parameter1, Parameter2, Parameter3, Parameter4, "
                + "FORMATDATETIME(LOCALTIMESTAMP, 'yyyy-MM-dd HH:mm:ss') AS Parameter5 FROM config WHERE Id = ?", get("id"));
    }
}
