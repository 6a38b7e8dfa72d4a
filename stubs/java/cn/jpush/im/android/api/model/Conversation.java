// Stand-in for the JMessage SDK (not served by Maven Central): a one-to-one or group conversation held in memory.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;

public class Conversation {
    private final ConversationType type;
    private final String targetId;
    private final List<Message> messages = new CopyOnWriteArrayList<Message>();
    private volatile Message latestMessage;
    private volatile long lastMsgDate;

    public Conversation(String targetId) {
        this(ConversationType.single, targetId);
    }

    public Conversation(ConversationType type, String targetId) {
        this.type = type;
        this.targetId = targetId;
    }

    /** The group's conversation, kept in the conversation list from now on. */
    public static Conversation createGroupConversation(long groupId) {
        return JMessageClient.conversationOf(ConversationType.group, String.valueOf(groupId));
    }

    /** The one-to-one conversation with the user, kept in the conversation list from now on. */
    public static Conversation createSingleConversation(String userName) {
        return JMessageClient.conversationOf(ConversationType.single, userName);
    }

    public ConversationType getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public Message getLatestMessage() {
        return latestMessage;
    }

    public long getLastMsgDate() {
        return lastMsgDate;
    }

    /** Oldest first; a copy. */
    public List<Message> getAllMessage() {
        return new ArrayList<Message>(messages);
    }

    /** A message from the logged-in user to this conversation, to be sent with JMessageClient.sendMessage. */
    public Message createSendTextMessage(String text) {
        Message message = new Message(JMessageClient.getMyUserName(), text, System.currentTimeMillis());
        message.setTarget(type, targetId);
        return message;
    }

    /** Used by the in-process JMessageClient when a message is sent or arrives. */
    public void setLatestMessage(Message message) {
        if (message.getTargetID() == null) {
            message.setTarget(type, targetId);
        }
        messages.add(message);
        latestMessage = message;
        lastMsgDate = message.getCreateTime();
    }
}
