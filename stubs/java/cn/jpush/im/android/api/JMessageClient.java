// Stand-in for the JMessage SDK (not served by Maven Central): an in-process message service, state kept in memory.
package cn.jpush.im.android.api;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.api.BasicCallback;

/**
 * Keeps the logged-in user, the event receivers, the conversations and the groups' members in memory; callbacks
 * run on the caller's thread. The groups belong to the service, as on JMessage's server: the app's server adds and
 * removes their members.
 */
public class JMessageClient {
    /** Response code given when a call needs a logged-in user and there is none. */
    public static final int ERROR_NOT_LOGGED_IN = 1;
    /** Response code given when the sender is not a member of the group. */
    public static final int ERROR_NOT_MEMBER = 2;

    private static volatile String myUserName;
    private static volatile File myAvatar;
    private static final List<Conversation> conversations = new CopyOnWriteArrayList<Conversation>();
    private static final Map<Long, Set<String>> groupMembers = new ConcurrentHashMap<Long, Set<String>>();

    private JMessageClient() {
    }

    public static void init(Context context) {
    }

    /**
     * Ignored here; in JMessage the mode chooses how incoming messages are shown as notifications.
     */
    public static void setNotificationMode(int mode) {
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

    /**
     * Conversations are lost for good here, while JMessage keeps them stored per user and lists
     * them again after the next login.
     */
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

    /** The one-to-one conversation with the user, or null when there is none yet. */
    public static Conversation getSingleConversation(String userName) {
        return find(ConversationType.single, userName);
    }

    /** The group's conversation, or null when there is none yet. */
    public static Conversation getGroupConversation(long groupId) {
        return find(ConversationType.group, String.valueOf(groupId));
    }

    /**
     * Needs no login here and makes an unknown group on demand; JMessage asks for a logged-in user
     * and a group that already exists.
     */
    public static void addGroupMembers(long groupId, List<String> userNames, BasicCallback callback) {
        Set<String> members = groupMembers.get(groupId);
        if (members == null) {
            members = new CopyOnWriteArraySet<String>();
            groupMembers.put(groupId, members);
        }
        members.addAll(userNames);
        if (callback != null) {
            callback.gotResult(0, "Success");
        }
    }

    public static void removeGroupMembers(long groupId, List<String> userNames, BasicCallback callback) {
        Set<String> members = groupMembers.get(groupId);
        if (members != null) {
            members.removeAll(userNames);
        }
        if (callback != null) {
            callback.gotResult(0, "Success");
        }
    }

    /**
     * Sends a message made by Conversation.createSendTextMessage: it is stored in its conversation. A group
     * message goes to the group's other members, none of whom is logged in in this process, so no event is
     * posted here. The message's send-complete callback gets the result.
     */
    public static void sendMessage(Message message) {
        BasicCallback callback = message.getOnSendCompleteCallback();
        if (myUserName == null) {
            if (callback != null) {
                callback.gotResult(ERROR_NOT_LOGGED_IN, "Not logged in");
            }
            return;
        }
        if (message.getTargetType() == ConversationType.group && !isMember(message.getTargetID(), myUserName)) {
            if (callback != null) {
                callback.gotResult(ERROR_NOT_MEMBER, "Not a member of the group");
            }
            return;
        }
        conversationOf(message.getTargetType(), message.getTargetID()).setLatestMessage(message);
        if (callback != null) {
            callback.gotResult(0, "Success");
        }
    }

    /**
     * Stand-in only (no such call in the app): another member sends a text to the group. When the
     * logged-in user is a member, it is stored in the group's conversation and a MessageEvent is posted
     * to the registered receivers on this thread; returns null otherwise.
     */
    public static Message receiveGroupMessage(long groupId, String fromUser, String text) {
        if (myUserName == null || !isMember(String.valueOf(groupId), myUserName)) {
            return null;
        }
        Message message = new Message(fromUser, text, System.currentTimeMillis());
        conversationOf(ConversationType.group, String.valueOf(groupId)).setLatestMessage(message);
        EventBus.getDefault().post(new MessageEvent(message));
        return message;
    }

    /** Used by Conversation.createGroupConversation and createSingleConversation: the conversation, made and listed when there is none. */
    public static Conversation conversationOf(ConversationType type, String targetId) {
        Conversation conversation = find(type, targetId);
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
            conversations.add(conversation);
        }
        return conversation;
    }

    private static Conversation find(ConversationType type, String targetId) {
        for (Conversation c : conversations) {
            if (c.getType() == type && c.getTargetId().equals(targetId)) {
                return c;
            }
        }
        return null;
    }

    private static boolean isMember(String groupId, String userName) {
        Set<String> members = groupMembers.get(Long.parseLong(groupId));
        return members != null && members.contains(userName);
    }

    /**
     * Stand-in only (no such call in the app): a message from another user arrives. It is stored in that
     * user's conversation and a MessageEvent is posted to the registered receivers on this thread.
     */
    public static Message receiveMessage(String fromUser, String text) {
        Message message = new Message(fromUser, text, System.currentTimeMillis());
        conversationOf(ConversationType.single, fromUser).setLatestMessage(message);
        EventBus.getDefault().post(new MessageEvent(message));
        return message;
    }
}
