package com.zenrefen.meditationmusic;

import static com.zenrefen.meditationmusic.AppTestSupport.*;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrefen.meditationmusic.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on Robolectric, its host here, and prints the main screen. Left out of the test
 * run; run it with: mvn -B -ntp test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        reset();
        System.out.println("medi_home = " + contentHost());
        MainActivity main = launchApp().get();
        System.out.println("Title: " + MainActivity.Companion.getActionbarTitle().getText());
        RecyclerView list = main.findViewById(R.id.menu_recycle);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            android.view.View row = row(list, i);
            System.out.println("Category: " + ((TextView) row.findViewById(R.id.Menu_title)).getText()
                    + " - " + ((TextView) row.findViewById(R.id.Menu_content)).getText());
        }
    }
}
