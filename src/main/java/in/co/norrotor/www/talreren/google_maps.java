/*
 * Shows a vehicle's live position on a map by polling a remote location service. onCreate requests
 * the map asynchronously and starts one fetch right away. onMapReady stores the map and starts a
 * Handler loop that reposts itself and launches an ApiSimulator task on each tick. Each task posts
 * a fixed plate-number query in the background, then on the UI thread parses latitude and
 * longitude from the JSON answer and moves the camera and a single marker. The launchedFirstTime
 * flag is shared by the loop, onResume and the task; it picks the 1 s or 5 s poll interval and
 * decides whether the camera gets a fresh zoomed view.
 */
package in.co.norrotor.www.talreren;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class google_maps extends Activity implements OnMapReadyCallback {

    /**
     * Null until onMapReady runs; tasks that finish before then skip drawing.
     */
    GoogleMap liveMap;
    MarkerOptions marker;
    CameraPosition cameraPosition;
    LatLng latLng;
    JSONArray myJsonArray;
    JSONObject myJsonObject;
    /**
     * Created on the first drawn answer and then reused, so the map shows one marker.
     */
    Marker myMarker;
    private Handler handler;
    private Runnable runnable;
    /**
     * True until an answer has been drawn on the map; onResume sets it back to true.
     */
    private boolean launchedFirstTime = true;
    /**
     * Last parsed coordinates; they stay 0,0 until an answer with status "200" arrives.
     */
    double latitude=0, longitude=0;
    private boolean isVehicleTraceable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_maps);

        // Get the map fragment and notify once the map is ready to use..
        MapFragment mapfragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady on the UI thread, and polling only starts
        // there.
        mapfragment.getMapAsync(this);

        // This first fetch can finish before the map exists, so its answer may only produce
        // toasts.
        new ApiSimulator().executeOnExecutor(Executors.newSingleThreadExecutor());
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map must be stored before countDownStart, because the tasks it launches draw on
        // liveMap.
        liveMap = googleMap;

        // Start the countdown logic
        countDownStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restoring the flag makes the next drawn answer re-center the camera with a fresh zoom,
        // and makes ticks run every second until then.
        launchedFirstTime = true;

        // Polling stopped in onStop starts again
        if (handler != null) {
            // The handler is still null on the first resume because onMapReady creates it.
            // Removing callbacks before posting keeps a single chain of ticks.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 0);
        }
    }

    public void countDownStart() {
        // Each call makes a new Handler on the calling thread; onMapReady is the only caller
        // shown.
        handler = new Handler();
        runnable = new Runnable() {
            public void run() {

                // Let's make it to 1 sec for first time execution and 5 sec for subsequent execution..
                if (launchedFirstTime){
                    // The next tick is scheduled before the fetch, so the loop keeps running
                    // offline or after a failed fetch. It ticks every 1000 ms until an answer is
                    // drawn, then every 5000 ms.
                    handler.postDelayed(this, 1000);
                }else{
                    handler.postDelayed(this, 5000);
                }

                // Fetch the data from API only if there is network available..
                if (StaticVariables.isConnectedToInternet(getApplicationContext())){
                    // Each tick runs its task on a fresh single-thread executor, so slow answers
                    // can overlap and finish out of order.
                    new ApiSimulator().executeOnExecutor(Executors.newSingleThreadExecutor());
                }else{
                    Toast.makeText(getApplicationContext(), "Sorry, Your device is not connected to internet..", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // The first tick runs as soon as the main looper reaches it.
        handler.postDelayed(runnable, 0);
    }
    @Override
    public void onBackPressed() {
        // Cancel pending ticks so the loop does not keep firing after finish.
        if (handler != null)
            handler.removeCallbacks(runnable);
        finish();
    }

    @Override
    public void onStop(){
        super.onStop();
        // Only pending ticks are cancelled; a task already running still delivers its
        // onPostExecute.
        if (handler != null)
            handler.removeCallbacks(runnable);
    }

    // Api Simulator to provide live Location...
    private class ApiSimulator extends AsyncTask<Void, Void, String> {

        /**
         * Returns the response body as one string. Returns "nottracing" for a non-200 HTTP status,
         * "exception" for any thrown error, and an empty string when the response has no entity.
         */
        @Override
        protected String doInBackground(Void... params) {
            StringBuilder sb = new StringBuilder();
            StringBuilder sb1 = new StringBuilder();
            // The query is a one-row XML rowset holding the plate number. It is sent both as the
            // iXml query parameter and as the request body.
            sb.append("<ROWSET><ROW>");
            sb.append("<plate_number>");
            sb.append("KA37A7623");
            sb.append("</plate_number>");
            sb.append("</ROW></ROWSET>");

            try {
                String urlString1 = "http://app.avlview.com/api/getvehiclecurrentlocation";
                BufferedReader reader = null;
                // Uri.Builder percent-encodes the XML so the result can be parsed by java.net.URI
                // below.
                Uri.Builder builder1 = Uri.parse(urlString1).buildUpon().appendQueryParameter("iXml", sb.toString());
                Uri url1 = builder1.build();
                StringEntity reqEntity = new StringEntity(sb.toString());
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost request = new HttpPost(new URI(url1.toString()));
                request.setHeader("Content-Type","application/json");
                request.setHeader("Accept","application/json");
                request.setHeader("apiKey", "YOUR_AVLVIEW_API_KEY");
                request.setEntity(reqEntity);

                HttpResponse response = httpclient.execute(request);
                if (response.getStatusLine().getStatusCode() != 200) {
                    return "nottracing";
                }else{
                    // Get hold of the response entity
                    HttpEntity entity1 = response.getEntity();

                    // If the response does not enclose an entity, there is no need perform anything.
                    if (entity1 != null) {
                        // Read the content stream
                        reader = new BufferedReader(new InputStreamReader(entity1.getContent()));
                        String line1;
                        // readLine drops line breaks, so the lines are joined without separators;
                        // JSON parsing is unaffected.
                        while((line1 = reader.readLine()) != null)
                        {
                            sb1.append(line1);
                        }
                    }else{
                        sb1.append("");
                        Log.i("INFO", "sb1 is empty" + sb1.toString());
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return "exception";
            }
            Log.i("INFO", "sb1 is " + sb1.toString());
            return sb1.toString();
        }

        /**
         * Runs on the UI thread. The sentinel strings and an empty body are not JSON, so after any
         * toast the JSONObject constructor throws and the method returns without touching the map.
         */
        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);

            if (data.equals("exception")){
                // Toast to user saying an error occurred while tracing..
                Toast.makeText(getApplicationContext(), "Sorry, Error occured while tracing the location. Please try again later...", Toast.LENGTH_SHORT).show();
            }else{
                if (data.equals("nottracing")){
                    Toast.makeText(getApplicationContext(), "Sorry, your vehicle is not traceable at the moment. Please try again later..", Toast.LENGTH_SHORT).show();
                }
            }

            String status1 = "";

            // Fetch the latitude and longitude from API and assign to the latest received values...
            try {
                // For example,
                // {"status":"200","currentlocation":[{"latitude":"12.9","longitude":"77.5"}]} sets
                // latitude to 12.9 and longitude to 77.5. Only the first array element is read.
                myJsonObject = new JSONObject(data);
                status1 = myJsonObject.getString("status");

                if (status1.equals("200")){
                    myJsonArray = myJsonObject.getJSONArray("currentlocation");
                    JSONObject jObject1 = myJsonArray.getJSONObject(0);
                    latitude = Double.parseDouble(jObject1.getString("latitude"));
                    longitude = Double.parseDouble(jObject1.getString("longitude"));
                }else{
                    // Any other status keeps the previous coordinates and draws nothing.
                    isVehicleTraceable = false;
                    Toast.makeText(getApplicationContext(), "Sorry, your vehicle is not traceable at the moment. Please try again later..", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            // An answer that comes before the map is ready is dropped: the polling starts once it is
            if (!status1.equals("200") || liveMap == null)
                return;

            // Set the Map Type
            liveMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            // Enable or Disable Traffic
            liveMap.setTrafficEnabled(true);

            // These settings, together with the map type and traffic layer above, are applied
            // again on every drawn answer; repeating them does not change the map.
            liveMap.setIndoorEnabled(true);
            liveMap.setBuildingsEnabled(true);

            liveMap.getUiSettings().setZoomControlsEnabled(true);

            // The first drawn answer clears the flag and animates to the target and zoom 18 in a
            // single camera update.
            if (launchedFirstTime){
                launchedFirstTime = false;
                latLng = new LatLng(latitude,longitude);
                cameraPosition = new CameraPosition.Builder().target(latLng).zoom(18).build();

                liveMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                marker = new MarkerOptions().position(latLng).title("School Bus");
                marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE));

                // After onResume the flag is true again but the marker already exists, so it is
                // moved instead of adding a second one.
                if (myMarker == null)
                    myMarker = liveMap.addMarker(marker);
                else
                    myMarker.setPosition(latLng);
            }else{
                // Move the camera and the marker to the latest location..
                latLng = new LatLng(latitude, longitude);
                // moveCamera jumps to the new center and keeps the current zoom; animateCamera
                // then returns to zoom 18, undoing any zoom the user made.
                liveMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                liveMap.animateCamera(CameraUpdateFactory.zoomTo(18));

                // myMarker is set here, because the flag only becomes false in the branch that
                // assigns the marker.
                myMarker.setPosition(latLng);
            }
        }
    }
}
