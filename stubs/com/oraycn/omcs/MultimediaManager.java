// OMCS SDK and server stand-in (see README): users and rooms live in this process; no sound is captured.
package com.oraycn.omcs;

import com.oraycn.omcs.mulitChat.ChatType;
import com.oraycn.omcs.mulitChat.IChatGroup;
import com.oraycn.omcs.mulitChat.IChatGroupEventListener;
import com.oraycn.omcs.mulitChat.IChatUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A user's manager: GetSingleton() gives the app's; each made with new is another user. */
public class MultimediaManager {
    private static final Map<String, MultimediaManager> online = new HashMap<>();
    /** each room's groups (ChatType has only Audio) */
    private static final Map<String, List<ChatGroup>> rooms = new HashMap<>();

    private String userID;
    private boolean outputAudio;
    private IDeviceListener deviceListener;
    /** the connectors to this user's microphone */
    private final List<MicrophoneConnector> connectors = new ArrayList<>();

    public void login(String userID) {
        this.userID = userID;
        online.put(userID, this);
    }

    public String getCurrentUserID() {
        return userID;
    }

    public int getCameraDeviceIndex() {
        return 0;
    }

    public void setDeviceListener(IDeviceListener deviceListener) {
        this.deviceListener = deviceListener;
    }

    public void setOutputAudio(boolean outputAudio) {
        this.outputAudio = outputAudio;
        for (MicrophoneConnector connector : connectors) {
            if (connector.callback != null) {
                connector.callback.OnOwnerOutputChanged(outputAudio);
            }
        }
    }

    public GroupEntrance getGroupEntrance() {
        return new GroupEntrance();
    }

    /** logs the user out */
    public void close() {
        for (String room : rooms.keySet()) {
            getGroupEntrance().exit(ChatType.Audio, room);
        }
        online.remove(userID, this);
        userID = null;
    }

    public class GroupEntrance {
        public IChatGroup join(ChatType type, String roomID) {
            ChatGroup mine = new ChatGroup();
            List<ChatGroup> groups = rooms.computeIfAbsent(roomID, room -> new ArrayList<>());
            for (ChatGroup group : groups) {
                mine.units.put(group.owner.userID, new ChatUnit(group.owner.userID));
                ChatUnit unit = new ChatUnit(userID);
                group.units.put(userID, unit);
                if (group.listener != null) {
                    group.listener.someoneJoin(unit);
                }
            }
            groups.add(mine);
            return mine;
        }

        public void exit(ChatType type, String roomID) {
            List<ChatGroup> groups = rooms.get(roomID);
            if (groups == null || !groups.removeIf(group -> group.owner == MultimediaManager.this)) {
                return;
            }
            for (ChatGroup group : groups) {
                ChatUnit unit = group.units.remove(userID);
                if (group.listener != null) {
                    group.listener.someoneExit(unit);
                }
            }
        }
    }

    /** A user's connector to a member's microphone. */
    public static class MicrophoneConnector {
        public boolean mute;
        private MultimediaManager owner;
        private IConnectorEventListener listener;
        private IMicrophoneConnectorCallback callback;

        public void setConnectorEventListener(IConnectorEventListener listener) {
            this.listener = listener;
        }

        public void SetConnectorCallback(IMicrophoneConnectorCallback callback) {
            this.callback = callback;
        }

        public void beginConnect(String memberID) {
            owner = online.get(memberID);
            if (owner != null) {
                owner.connectors.add(this);
            }
            if (listener != null) {
                listener.connectEnded(owner != null ? ConnectResult.Succeed : ConnectResult.TargetUserOffline);
            }
        }

        public boolean getOwnerOutput() {
            return owner != null && owner.outputAudio;
        }

        public void disconnect() {
            if (owner != null) {
                owner.connectors.remove(this);
            }
            owner = null;
        }
    }

    private class ChatGroup implements IChatGroup {
        final MultimediaManager owner = MultimediaManager.this;
        final Map<String, ChatUnit> units = new LinkedHashMap<>();
        IChatGroupEventListener listener;

        @Override
        public void setChatGroupEventListener(IChatGroupEventListener listener) {
            this.listener = listener;
        }

        @Override
        public List<IChatUnit> getOtherMembers() {
            return new ArrayList<>(units.values());
        }
    }

    private static class ChatUnit implements IChatUnit {
        final String memberID;
        final MicrophoneConnector connector = new MicrophoneConnector();

        ChatUnit(String memberID) {
            this.memberID = memberID;
        }

        @Override
        public String getMemberID() {
            return memberID;
        }

        @Override
        public MicrophoneConnector microphoneConnector() {
            return connector;
        }
    }
}
