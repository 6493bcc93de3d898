/*
 * Runs one audio chat room: on creation it reads the room ID from the launching intent, shows the
 * local user's box, joins the audio group and adds a box for each member already listed. Later
 * join and exit events from the group are posted to mHandler, which adds or removes member boxes
 * on the main thread. Buttons toggle microphone output and the speaker, and currVolume holds the
 * speaker state, where 0 means closed. Hanging up or destroying the activity exits the group.
 */
package com.ty.audiochatroomdemo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.oraycn.omcs.IDeviceListener;
import com.oraycn.omcs.IMaxVoiceListener;
import com.oraycn.omcs.MultimediaManagerFactory;
import com.oraycn.omcs.mulitChat.ChatType;
import com.oraycn.omcs.mulitChat.IChatGroup;
import com.oraycn.omcs.mulitChat.IChatGroupEventListener;
import com.oraycn.omcs.mulitChat.IChatUnit;
import com.ty.audiochatroomdemo.utils.AndroidUtil;
import com.ty.audiochatroomdemo.utils.AutoNewLineLayout;
import com.ty.audiochatroomdemo.utils.GlobalResourceCache;
import com.ty.audiochatroomdemo.utils.OmcsAudioBox;

import java.util.HashMap;

public class MainActivity extends AppCompatActivity {

    /**
     * Box for the local user, taken from the layout; unlike member boxes it is not initialized
     * with a chat unit, so only its title and avatar are set.
     */
    OmcsAudioBox myOmcsAudioBox=null;

    Button hang_up;
    Button switch_to_mic;
    Button switch_to_openSpeaker;

    int currentCamIndex = 0;//the camera index current used

    String groupid = "";

    /**
     * Volume returned by AndroidUtil.OpenSpeaker and handed back to CloseSpeaker; 0 also serves as
     * the flag that the speaker is closed.
     */
    private int currVolume = 0;

    boolean isOpenSpeaker = false;

    LinearLayout layout_buttom;

    IChatGroup chatGroup;


    TextView stateText;
    /**
     * the grid view container address camera view,it's custom grid view
     */
    AutoNewLineLayout camera_container;

    /**
     * Member boxes keyed by member ID, so an exit event can find and remove the box added for that
     * member.
     */
    HashMap<String, ViewGroup> cameraMap = new HashMap<>();

    IMaxVoiceListener maxVoiceListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Any exception during setup is printed and swallowed, leaving the activity with whatever
        // steps completed before it.
        try {
            currentCamIndex = MultimediaManagerFactory.GetSingleton().getCameraDeviceIndex();
            groupid = getIntent().getStringExtra("roomid");
            myOmcsAudioBox = findViewById(R.id.my_omcs_audio_box);
            myOmcsAudioBox.setTitle(MultimediaManagerFactory.GetSingleton().getCurrentUserID());
            myOmcsAudioBox.setUserHeader(GlobalResourceCache.getInstance().getUserHead4UserID(MultimediaManagerFactory.GetSingleton().getCurrentUserID()));
            layout_buttom = findViewById(R.id.layout_bottom);
            // Starts with the speaker closed; currVolume is still 0 here, so the first speaker
            // click takes the open branch.
            AndroidUtil.CloseSpeaker(MainActivity.this, currVolume);
            currVolume = 0;
            findViewById(R.id.group_video_session).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //刚开始为显示，
//点击第一次隐藏，第二次注意出现，以此类推】
                    boolean isGone = layout_buttom.getVisibility() == View.GONE;
                    layout_buttom.setVisibility(isGone ? View.VISIBLE : View.GONE);
                }
            });


            camera_container = findViewById(R.id.camera_container);
            switch_to_mic = findViewById(R.id.switch_to_mic);
            switch_to_openSpeaker = findViewById(R.id.switch_to_openSpeaker);
            // Must follow the findViewById calls above, because setButtonEvent dereferences both
            // buttons and clicks the mic button at once.
            setButtonEvent();
            setHangUp();
            // Listener registered on the shared manager singleton; onDestroy sets it back to null.
            MultimediaManagerFactory.GetSingleton().setDeviceListener(new IDeviceListener() {
                @Override
                public void onMicrophoneData(byte[] data) {
                    Message msg = new Message();
                    msg.obj = String.valueOf(data[(int) (Math.random() * 320)]);
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onCameraData(byte[] data) {

                }
            });

            // Runs after camera_container is found, because it adds member boxes to the container
            // right away.
            setChatGroup();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setHangUp() {
        hang_up = findViewById(R.id.group_hung_up);
        hang_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exits the audio group, then logout shuts down the manager and finishes the
                // activity, after which onDestroy calls exit again.
                MultimediaManagerFactory.GetSingleton().getGroupEntrance().exit(ChatType.Audio, groupid);
                logout();
            }
        });
    }


    private void setButtonEvent() {
        switch_to_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Activated means the mic is off: the flag is flipped first and the output
                    // state is derived from its new value.
                    switch_to_mic.setActivated(!switch_to_mic.isActivated());
                    boolean isOpenMic = !switch_to_mic.isActivated();
                    MultimediaManagerFactory.GetSingleton().setOutputAudio(isOpenMic);
                    switch_to_mic.setText(isOpenMic ? R.string.micOpened : R.string.micClosed);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Simulated first click: activated goes from false to true, so isOpenMic is false, audio
        // output is switched off and the label reads micClosed, so the user starts muted.
        switch_to_mic.performClick();

        switch_to_openSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Example: the first click with currVolume 0 stores the volume OpenSpeaker
                    // returns, such as 7, and the next click passes 7 to CloseSpeaker and resets
                    // the field to 0.
                    if (currVolume == 0) {//speaker is close.
                        currVolume = AndroidUtil.OpenSpeaker(MainActivity.this);
                        isOpenSpeaker = true;
                    } else {
                        AndroidUtil.CloseSpeaker(MainActivity.this, currVolume);
                        currVolume = 0;
                        isOpenSpeaker = false;
                    }
                    switch_to_openSpeaker.setActivated(isOpenSpeaker);
                    switch_to_openSpeaker.setText(isOpenSpeaker ? R.string.speakerOpened : R.string.speakerClosed);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    /**
     * Handler created with the activity on the main thread, so the group listener's join and exit
     * events touch views on that thread; what 0 adds a box and 1 removes one.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    addMemberView((IChatUnit) msg.obj);
                    break;
                case 1:
                    removeMemberView((IChatUnit) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };


    private void setChatGroup() {
        // Joins the audio group for the room ID from the intent; the listener is set before
        // current members are listed, so members arriving afterward reach the view through events.
        chatGroup = MultimediaManagerFactory.GetSingleton().getGroupEntrance().join(ChatType.Audio, groupid);
        chatGroup.setChatGroupEventListener(new IChatGroupEventListener() {
            @Override
            public void someoneJoin(IChatUnit chatUnit) {
                Message msg = new Message();
                msg.obj = chatUnit;
                msg.what = 0;
                mHandler.sendMessage(msg);
            }

            @Override
            public void someoneExit(IChatUnit chatUnit) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = chatUnit;
                mHandler.sendMessage(msg);
            }
        });
        // Boxes for members already in the group are added directly, since this runs on the main
        // thread from onCreate.
        for (IChatUnit chatUnit : chatGroup.getOtherMembers()) {
            addMemberView(chatUnit);
        }
    }

    /**
     * Creates a box for a remote member; initialize starts connecting to that member's microphone,
     * and the box is stored under the member ID for later removal.
     */
    private void addMemberView(IChatUnit chatUnit) {
        OmcsAudioBox omcs_audio_box = new OmcsAudioBox(this);
        omcs_audio_box.initialize(chatUnit, false);
        camera_container.addView(omcs_audio_box);
        cameraMap.put(chatUnit.getMemberID(), omcs_audio_box);
    }

    private void removeMemberView(IChatUnit chatUnit) {
        if (chatUnit != null) {
            // Disconnects from the member's microphone before the box is dropped.
            chatUnit.microphoneConnector().disconnect();
        }
        // If no box was stored under this ID, only the map removal below has any effect.
        ViewGroup layout = cameraMap.get(chatUnit.getMemberID());
        if (layout != null) {
            layout.setVisibility(View.GONE);
            camera_container.removeView(layout);
        }
        cameraMap.remove(chatUnit.getMemberID());
    }

    /**
     * Removes every member the group now lists, then clears the map so entries for members no
     * longer listed are dropped too.
     */
    private void removeAllMemberView() {
        if (chatGroup != null) {
            for (IChatUnit chatUnit : chatGroup.getOtherMembers()) {
                removeMemberView(chatUnit);
            }
        }
        cameraMap.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cleared before leaving the group so the manager no longer holds this activity's
        // listener.
        MultimediaManagerFactory.GetSingleton().setDeviceListener(null);
        MultimediaManagerFactory.GetSingleton().getGroupEntrance().exit(ChatType.Audio, groupid);
        super.onDestroy();
    }


    public void logout() {
        // Shuts down the shared manager before finishing; onDestroy still runs afterward and calls
        // exit on it.
        MultimediaManagerFactory.GetSingleton().close();
        finish();
    }
}
