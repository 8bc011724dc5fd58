/*
 * Shows a ConfirmDialog in a 360dp-wide portrait mdpi configuration. It checks the content text
 * and that only button A, the one given text and a listener, is shown and runs its listener. It
 * also checks that the window width leaves a margin on each side.
 */
package com.baidu.platformsdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.gamesdk.impl.ID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-mdpi")
    public void showsContentAndOnlyTheButtonsThatHaveTextAndListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] clicked = {false};
        ConfirmDialog dialog = new ConfirmDialog(activity).setContent("sure?")
                .setButtonA("ok", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicked[0] = true;
                    }
                });
        dialog.show();

        assertEquals("sure?", ((TextView) dialog.findViewById(ID.getId(activity, "txtContent"))).getText().toString());
        Button btnA = (Button) dialog.findViewById(ID.getId(activity, "btnA"));
        // Button B was given no text or listener, so it must be GONE rather than an empty button.
        assertEquals(View.GONE, dialog.findViewById(ID.getId(activity, "btnB")).getVisibility());
        btnA.performClick();
        assertTrue(clicked[0]);
        // portrait: screen width less 25dp on each side
        assertEquals(360 - 50, dialog.getWindow().getAttributes().width);
    }
}
