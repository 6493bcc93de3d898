/*
 * Shows one chat member as a box with its user ID, avatar and a microphone status icon. The
 * constructors inflate the child views; initialize then binds a chat unit, registers listeners on
 * its microphone connector and starts connecting to it. Both the connect result and changes in the
 * owner's output post message 1 to mhandler, which calls setMicState to redraw the icon from the
 * stored result, the owner's output flag and the mute flag.
 */
package com.ty.audiochatroomdemo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.oraycn.omcs.ConnectResult;
import com.oraycn.omcs.ConnectorDisconnectedType;
import com.oraycn.omcs.IConnectorEventListener;
import com.oraycn.omcs.IMicrophoneConnectorCallback;
import com.oraycn.omcs.mulitChat.IChatUnit;
import com.ty.audiochatroomdemo.R;

public class OmcsAudioBox extends RelativeLayout {

    /**
     *  存储上下文，初始化视图时使用
     */
    private Context mContext;

    /**
     *  根view
     */
    private View mView;

    /**
     * TextView 展示用户ID
     */
    private TextView tv_UserID;

    /**
     * 用户头像
     */
    private ImageView userHeader;

    /**
     * 麦克风图标，显示麦克风状态
     */
    private ImageView mic_ico;

    private IChatUnit chatUnit;
    /**
     * True for the local user's own box; hides the muted icon in setMicState.
     */
    private boolean myself = false;
    /**
     * Last result from connectEnded; null until then, which setMicState treats like a failed
     * connection.
     */
    ConnectResult connectMicResult;

    /**
     *  构造器，不可少
     * @param context
     */
    public OmcsAudioBox(Context context) {
        // Both shorter constructors chain to the three-argument one, so init runs whether the box
        // is built in code or from XML.
        this(context,null);
    }

    /**
     *  构造器，不可少
     * @param context
     */
    public OmcsAudioBox(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     *  构造器，不可少
     * @param context
     */
    public OmcsAudioBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 对View进行初始化
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this makes the box itself the root, so the inflated children sit directly
        // inside it and inflate returns this box.
        mView = inflater.inflate(R.layout.omcs_audio_box, this,true);
        tv_UserID=mView.findViewById(R.id.tv_userID);
        userHeader=mView.findViewById(R.id.iv_user_header);
        mic_ico=mView.findViewById(R.id.mic_ico);
    }

    /**
     * Handler created with the box, on the thread that builds it, so listener callbacks reach the
     * icon through it; only what 1 has an effect.
     */
    private Handler mhandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    break;
                case 1:
                    setMicState();
                    break;
                case 3:
                    break;
            }
        }
    };

    /**
     *  初始化组件，设置连接状态监听器
     * @param chatUnit ： <see>IChatUnit</see>
     * @param myself： 是否为自己的盒子
     */
    public void initialize(IChatUnit chatUnit, boolean myself) {
        this.chatUnit = chatUnit;
        this.myself = myself;
        //set result change event
        chatUnit.microphoneConnector().setConnectorEventListener(new IConnectorEventListener() {
            @Override
            public void connectEnded(ConnectResult connectResult) {
                // Logged at error level with the member ID as tag, whatever the result.
                Log.e(OmcsAudioBox.this.chatUnit.getMemberID(),connectResult.toString());
                connectMicResult=connectResult;
                mhandler.sendEmptyMessage(1);
            }

            @Override
            public void disconnected(ConnectorDisconnectedType connectorDisconnectedType) {

            }
        });
        //add audio data receive event
        chatUnit.microphoneConnector().SetConnectorCallback(new IMicrophoneConnectorCallback() {
            @Override
            public void OnOwnerOutputChanged(boolean b) {
                mhandler.sendEmptyMessage(1);
            }

            @Override
            public void OnAudioDataReceived(short[] shorts) {
            }
        });
        tv_UserID.setText(chatUnit.getMemberID());
        userHeader.setImageBitmap(GlobalResourceCache.getInstance().getUserHead4UserID(chatUnit.getMemberID()));
        // Starts connecting to the member's microphone by member ID; the outcome comes back
        // through connectEnded.
        chatUnit.microphoneConnector().beginConnect(chatUnit.getMemberID());
    }



    public IChatUnit getChatUnit(){
        return this.chatUnit;
    }


    public void setTitle(String title){
        tv_UserID.setText(title);
    }

    public void setUserHeader(@DrawableRes int resId){
        userHeader.setImageResource(resId);
    }

    public void setUserHeader(Bitmap bitmap){
        userHeader.setImageBitmap(bitmap);
    }

    public void setMicState(){
        // Cases: no success shows the fail icon; success with owner output off shows the fail
        // icon; output on and muted shows the disabled icon for others but hides it in the local
        // box; output on and not muted hides the icon.
        if(connectMicResult !=ConnectResult.Succeed){
            mic_ico.setBackgroundResource(R.drawable.mic_fail);
            mic_ico.setVisibility(View.VISIBLE);
        }else {
            mic_ico.setVisibility(chatUnit.microphoneConnector().getOwnerOutput() ? View.GONE : View.VISIBLE);
            if (!chatUnit.microphoneConnector().getOwnerOutput()){
                mic_ico.setBackgroundResource(R.drawable.mic_fail);
            }else {
                // Example: another member, connected, output on, mute true gives VISIBLE with
                // mic_dis; with myself true the icon stays GONE though its background is still set
                // to mic_dis.
                mic_ico.setVisibility(myself ? View.GONE : View.VISIBLE);
                if (chatUnit.microphoneConnector().mute)
                    mic_ico.setBackgroundResource(R.drawable.mic_dis);
                else
                {
                    // Overrides the visibility set just above, hiding the icon whenever the member
                    // is not muted.
                    mic_ico.setVisibility(View.GONE);
                }
            }
        }
    }
}
