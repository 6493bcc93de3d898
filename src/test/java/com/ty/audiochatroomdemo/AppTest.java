/*
 * Robolectric tests that drive LoginActivity and MainActivity against the in-process multimedia
 * manager. Each other user is a separate MultimediaManager that logs in and joins a room. The app
 * user "alice" is logged into the factory singleton before MainActivity is built. Tests call
 * idleMainLooper after setup and after member changes, so work posted to the main thread has run
 * before they assert. Each test uses its own room name, so its members are the only ones in that
 * room.
 */
package com.ty.audiochatroomdemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.oraycn.omcs.MultimediaManager;
import com.oraycn.omcs.MultimediaManagerFactory;
import com.oraycn.omcs.mulitChat.ChatType;
import com.oraycn.omcs.mulitChat.IChatGroup;
import com.oraycn.omcs.mulitChat.IChatGroupEventListener;
import com.oraycn.omcs.mulitChat.IChatUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Login registers the manager as online, which a connector needs in order to reach it.
     */
    private static MultimediaManager member(String userID) {
        MultimediaManager member = new MultimediaManager();
        member.login(userID);
        return member;
    }

    private static IChatGroup join(MultimediaManager member, String room) {
        return member.getGroupEntrance().join(ChatType.Audio, room);
    }

    /**
     * Logs alice in before building the activity, in the same order as LoginActivity. setup() runs
     * the activity through create, start and resume.
     */
    private static MainActivity enter(String room) {
        MultimediaManagerFactory.GetSingleton().login("alice");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("roomid", room)).setup().get();
        idleMainLooper();
        return activity;
    }

    private static ViewGroup boxes(MainActivity activity) {
        return activity.findViewById(R.id.camera_container);
    }

    private static String memberID(View box) {
        return ((TextView) box.findViewById(R.id.tv_userID)).getText().toString();
    }

    @Test
    public void startLogsInAndOpensTheRoom() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_userID)).setText("ann");
        ((EditText) activity.findViewById(R.id.et_roomID)).setText("lobby");
        // getNextStartedActivity reads the intent Robolectric recorded; the second activity is not
        // actually run.
        activity.findViewById(R.id.btn_enterRoom).performClick();

        assertEquals("ann", MultimediaManagerFactory.GetSingleton().getCurrentUserID());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("lobby", next.getStringExtra("roomid"));
    }

    @Test
    public void showsTheUserAndTheMembersInRowsThatWrap() {
        for (String userID : new String[]{"bob", "carol", "dave", "erin"}) {
            join(member(userID), "room2");
        }
        // Every member here joined before alice, so each box comes from the group's member list
        // when the activity starts, in join order.
        MainActivity activity = enter("room2");
        ViewGroup container = boxes(activity);
        assertEquals("alice", memberID(activity.findViewById(R.id.my_omcs_audio_box)));
        assertEquals("bob", memberID(container.getChildAt(0)));
        // Expects the first three boxes on the top row and the fourth wrapped below, starting
        // where the first box ends. This depends on the box width against the default screen
        // width.
        assertEquals(0, container.getChildAt(2).getTop());
        assertEquals(container.getChildAt(0).getBottom(), container.getChildAt(3).getTop());
    }

    @Test
    public void boxesFollowMembersComingAndGoing() {
        MainActivity activity = enter("room3");
        MultimediaManager bob = member("bob");
        // bob joins after alice has entered, so his box can only come from the join event.
        join(bob, "room3");
        idleMainLooper();
        assertEquals("bob", memberID(boxes(activity).getChildAt(0)));
        // close() exits every room, which sends the exit event that removes his box.
        bob.close();
        idleMainLooper();
        assertEquals(0, boxes(activity).getChildCount());
    }

    @Test
    public void micIconFollowsTheMembersOutput() {
        MultimediaManager bob = member("bob");
        join(bob, "room4");
        // This manager never logged in, so it has no online entry. A connector aimed at it gets
        // TargetUserOffline, and the box should show the failure icon. Being the second to join,
        // its box is at index 1.
        join(new MultimediaManager(), "room4"); // not logged in
        MainActivity activity = enter("room4");
        View bobsIcon = boxes(activity).getChildAt(0).findViewById(R.id.mic_ico);
        View notLoggedInIcon = boxes(activity).getChildAt(1).findViewById(R.id.mic_ico);
        assertEquals(R.drawable.mic_fail, shadowOf(notLoggedInIcon.getBackground()).getCreatedFromResId());
        // bob's output starts false, so the icon shows. Turning his output on calls
        // OnOwnerOutputChanged on the connectors attached to him, which should hide it.
        assertEquals(View.VISIBLE, bobsIcon.getVisibility());
        bob.setOutputAudio(true);
        idleMainLooper();
        assertEquals(View.GONE, bobsIcon.getVisibility());
    }

    @Test
    public void micStartsOffAndAClickSwitchesTheOutput() {
        IChatGroup bobsGroup = join(member("bob"), "room5");
        TextView mic = enter("room5").findViewById(R.id.switch_to_mic);
        // Only alice joined after bob, so she is bob's sole other member. Connecting this unit
        // attaches it to alice's singleton manager, so getOwnerOutput reads her output flag.
        IChatUnit alice = bobsGroup.getOtherMembers().get(0);
        alice.microphoneConnector().beginConnect(alice.getMemberID());
        assertEquals("Mic off", mic.getText().toString());
        mic.performClick();
        assertEquals("Mic on", mic.getText().toString());
        assertTrue(alice.microphoneConnector().getOwnerOutput());
    }

    @Test
    public void speakerButtonSwitchesTheLoudspeaker() {
        MainActivity activity = enter("room6");
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // The volume is set to 3 first, so the test can check that turning the speaker off
        // restores it after it was forced to maximum.
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 3, 0);
        TextView speaker = activity.findViewById(R.id.switch_to_openSpeaker);
        speaker.performClick();
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals("Speaker on", speaker.getText().toString());
        speaker.performClick();
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals("Speaker off", speaker.getText().toString());
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
    }

    @Test
    public void tapsHideAndShowTheBottomBar() {
        MainActivity activity = enter("room7");
        View bottom = activity.findViewById(R.id.layout_bottom);
        // Taps on the session area toggle the bottom bar.
        activity.findViewById(R.id.group_video_session).performClick();
        assertEquals(View.GONE, bottom.getVisibility());
        activity.findViewById(R.id.group_video_session).performClick();
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }

    @Test
    public void hangUpOrBackLeavesTheRoom() {
        final StringBuilder exits = new StringBuilder();
        // bob's listener records each exit from room8, so the test can count alice's departures.
        join(member("bob"), "room8").setChatGroupEventListener(new IChatGroupEventListener() {
            @Override
            public void someoneJoin(IChatUnit chatUnit) {
            }

            @Override
            public void someoneExit(IChatUnit chatUnit) {
                exits.append(chatUnit.getMemberID());
            }
        });
        MainActivity activity = enter("room8");
        activity.findViewById(R.id.group_hung_up).performClick();
        assertEquals("alice", exits.toString());
        // Hang-up must log alice out of the singleton as well as finish the activity.
        assertNull(MultimediaManagerFactory.GetSingleton().getCurrentUserID());
        assertTrue(activity.isFinishing());
        // alice logs in again before the second activity so that its exit is sent under her ID;
        // close() sets the ID to null. Destroying that activity stands in for the back key and
        // should add a second "alice".
        MultimediaManagerFactory.GetSingleton().login("alice");
        Robolectric.buildActivity(MainActivity.class, activity.getIntent()).setup().destroy(); // back
        assertEquals("alicealice", exits.toString());
    }
}
