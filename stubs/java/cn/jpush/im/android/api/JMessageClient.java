// Stand-in for the JMessage SDK (not served by Maven Central): an in-process message service, state kept in memory.
package cn.jpush.im.android.api;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.api.BasicCallback;

/** Keeps the logged-in user, the event receivers and the conversations in memory; callbacks run on the caller's thread. */
public class JMessageClient {
    /** Response code given when a call needs a logged-in user and there is none. */
    public static final int ERROR_NOT_LOGGED_IN = 1;

    private static volatile Context appContext;
    private static volatile int notificationMode;
    private static volatile String myUserName;
    private static volatile File myAvatar;
    private static final List<Conversation> conversations = new CopyOnWriteArrayList<Conversation>();

    private JMessageClient() {
    }

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static void setNotificationMode(int mode) {
        notificationMode = mode;
    }

    /** Receivers get events through their public void onEvent(EventType) methods. */
    public static void registerEventReceiver(Object receiver) {
        EventBus.getDefault().register(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        EventBus.getDefault().unregister(receiver);
    }

    /** Accepts any user name and password. */
    public static void login(String userName, String password, BasicCallback callback) {
        myUserName = userName;
        if (callback != null) {
            callback.gotResult(0, "Success");
        }
    }

    public static void logout() {
        myUserName = null;
        myAvatar = null;
        conversations.clear();
    }

    /** The logged-in user name, or null. */
    public static String getMyUserName() {
        return myUserName;
    }

    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        if (myUserName == null) {
            if (callback != null) {
                callback.gotResult(ERROR_NOT_LOGGED_IN, "Not logged in");
            }
            return;
        }
        myAvatar = avatar;
        if (callback != null) {
            callback.gotResult(0, "Success");
        }
    }

    /** A new list each call, so the caller may sort it. Never null. */
    public static List<Conversation> getConversationList() {
        return new ArrayList<Conversation>(conversations);
    }

    /**
     * Stand-in only (no such call in the app): a message from another user arrives. It is stored in that
     * user's conversation and a MessageEvent is posted to the registered receivers on this thread.
     */
    public static Message receiveMessage(String fromUser, String text) {
        Message message = new Message(fromUser, text, System.currentTimeMillis());
        Conversation conversation = null;
        for (Conversation c : conversations) {
            if (c.getTargetId().equals(fromUser)) {
                conversation = c;
            }
        }
        if (conversation == null) {
            conversation = new Conversation(fromUser);
            conversations.add(conversation);
        }
        conversation.setLatestMessage(message);
        EventBus.getDefault().post(new MessageEvent(message));
        return message;
    }
}
