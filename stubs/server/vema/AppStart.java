// The start (see README): runs the app in its host, Robolectric, against the replacement server. It shows
// the launcher screen and, given -Dapp.user and -Dapp.password, signs in and shows the home screen
// reached: each screen's texts are printed and a PNG of it is saved under target/.
package vema;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import in.co.norrotor.www.talreren.MainActivity;
import in.co.norrotor.www.talreren.Steps;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Steps.server();
        show(Robolectric.buildActivity(MainActivity.class).setup().get());
        String user = System.getProperty("app.user");
        if (user != null) {
            try {
                show(Steps.login(user, System.getProperty("app.password", "")));
            } catch (AssertionError e) {
                System.out.println("== not signed in: " + Steps.toast());
            }
        }
    }

    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name + "\n" + Steps.texts(activity));
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved target/" + name + ".png");
    }
}
