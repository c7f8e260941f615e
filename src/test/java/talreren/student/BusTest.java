/*
 * Robolectric tests of the bus-tracking screen. A user logs in through Steps and taps Track My
 * Bus, and track captures the map of the started google_maps activity so its markers and camera
 * can be checked. Test data is changed directly in the VemaServer.db() database through update,
 * and every test starts from Steps.server() in setUp. The cases are: a newer bus_positions row
 * moving the marker and camera, a stopped and restarted screen picking up such a row, a screen
 * left before its map is ready, an empty position table, and a college without tracking.
 */
package talreren.student;

import static in.co.norrotor.www.talreren.Steps.settle;
import static in.co.norrotor.www.talreren.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.Steps;
import in.co.norrotor.www.talreren.google_maps;
import in.co.norrotor.www.talreren.main_menu1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.sql.Statement;

import talreren.management.management_main_menu;
import vema.VemaServer;

@RunWith(RobolectricTestRunner.class)
public class BusTest {

    /**
     * Set only by the OnMapReadyCallback in track, which then returns it. Each track call
     * overwrites it, so it holds the map captured last in the current test.
     */
    private GoogleMap map;

    @Before
    public void setUp() throws Exception {
        Steps.server();
    }

    /**
     * Runs one SQL statement against VemaServer.db(). Try-with-resources closes the Statement even
     * when executeUpdate throws, and the exception passes to the calling test.
     */
    private static void update(String sql) throws Exception {
        try (Statement statement = VemaServer.db().createStatement()) {
            statement.executeUpdate(sql);
        }
    }

    /**
     * Looks up the MapFragment with id R.id.map in the given activity and asks for its map.
     * settle() has to run between registering the callback and returning, because the value
     * returned is only the field that onMapReady sets. If the callback has not run by then, the
     * result is null or the map from an earlier call.
     */
    private GoogleMap track(Activity maps) throws Exception {
        ((MapFragment) maps.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
            }
        });
        settle();
        return map;
    }

    @Test
    public void studentSeesTheBusMoving() throws Exception {
        main_menu1 home = Steps.login("student1", "student123");
        home.onClickTrackMyBus(null);
        GoogleMap map = track(Steps.<google_maps>next());
        // The seeded position gives exactly one marker, titled School Bus, at latitude 13.628756
        // within 1e-9. The camera zoom is exactly 18.
        assertEquals(1, map.getMarkers().size());
        assertEquals("School Bus", map.getMarkers().get(0).getTitle());
        assertEquals(13.628756, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(18, map.getCameraPosition().zoom, 0);

        // The row is stamped one minute after CURRENT_TIMESTAMP, which makes it the newest
        // position for plate KA37A7623.
        update("INSERT INTO bus_positions (PlateNumber, Latitude, Longitude, RecordedAt) "
                + "VALUES ('KA37A7623', 13.635, 79.42, DATEADD('MINUTE', 1, CURRENT_TIMESTAMP))");
        // No user action follows the insert, so the screen must pick up the row on its own within
        // the wait. The marker count stays 1, so the existing marker moves rather than a second
        // one being added, and the camera target follows it to longitude 79.42.
        Steps.wait(5);
        settle();
        assertEquals(1, map.getMarkers().size());
        assertEquals(13.635, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(79.42, map.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void busIsTrackedAgainWhenTheScreenComesBack() throws Exception {
        Steps.<main_menu1>login("student1", "student123").onClickTrackMyBus(null);
        // Builds google_maps from the intent that onClickTrackMyBus started, rather than through
        // Steps.next(), so the test holds the ActivityController and can drive pause, stop,
        // restart and resume itself.
        ActivityController<google_maps> screen = Robolectric.buildActivity(google_maps.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        GoogleMap map = track(screen.get());
        screen.pause().stop(); // another screen over it
        // The newer row arrives while the screen is stopped. The asserts after restart and resume
        // require tracking to start again when the screen returns.
        update("INSERT INTO bus_positions (PlateNumber, Latitude, Longitude, RecordedAt) "
                + "VALUES ('KA37A7623', 13.635, 79.42, DATEADD('MINUTE', 1, CURRENT_TIMESTAMP))");
        screen.restart().resume();
        settle();
        assertEquals(1, map.getMarkers().size());
        assertEquals(13.635, map.getMarkers().get(0).getPosition().latitude, 1e-9);

        // This second instance is only created, never started or resumed, so its map callback has
        // not come. onBackPressed must still finish it.
        google_maps early = Robolectric.buildActivity(google_maps.class).create().get();
        early.onBackPressed(); // before its map is ready
        assertTrue(early.isFinishing());
    }

    @Test
    public void noPositionPlacesNoMarker() throws Exception {
        // With no bus_positions rows at all, the screen shows the not-traceable toast. The map
        // keeps a default camera of latitude 0 and zoom 2, with no marker.
        update("DELETE FROM bus_positions");
        management_main_menu home = Steps.login("admin1", "admin123");
        home.onClickTrackMyBus(null);
        GoogleMap map = track(Steps.<google_maps>next());
        assertEquals("Sorry, your vehicle is not traceable at the moment. Please try again later..", toast());
        assertTrue(map.getMarkers().isEmpty());
        assertEquals(0, map.getCameraPosition().target.latitude, 0);
        assertEquals(2, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void otherCollegesHaveNoBusTracking() throws Exception {
        // Moving student2 to another college makes onClickTrackMyBus stop at the not-available
        // toast. No map screen is awaited, so track is not called.
        update("UPDATE users SET CollegeName = 'Vema Degree College' WHERE UserName = 'student2'");
        main_menu1 home = Steps.login("student2", "student234");
        home.onClickTrackMyBus(null);
        assertEquals("Sorry, Bus tracking facility is not available for your institute..", toast());
    }
}
