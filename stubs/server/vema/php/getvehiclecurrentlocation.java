package vema.php;

import vema.Php;

// The vehicle-tracking service: the latest position of the vehicle whose plate the iXml names;
// status "404" with no location when none is known.
public class getvehiclecurrentlocation extends Php {

    @Override
    protected String answer() throws Exception {
        String plate = get("iXml").replaceAll("(?s).*<plate_number>(.*)</plate_number>.*", "$1");
        String location = array("SELECT Latitude AS latitude, Longitude AS longitude FROM bus_positions "
                + "WHERE PlateNumber = ? ORDER BY RecordedAt DESC LIMIT 1", plate);
        return "{\"status\":\"" + (location.equals("[]") ? "404" : "200") + "\",\"currentlocation\":" + location + "}";
    }
}
