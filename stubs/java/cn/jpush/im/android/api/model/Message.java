// Stand-in for the JMessage SDK (not served by Maven Central): a text message of a conversation.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.api.BasicCallback;

public class Message {
    private final String fromUser;
    private final String text;
    private final long createTime;
    private volatile ConversationType targetType;
    private volatile String targetId;
    private volatile BasicCallback sendCompleteCallback;

    public Message(String fromUser, String text, long createTime) {
        this.fromUser = fromUser;
        this.text = text;
        this.createTime = createTime;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getText() {
        return text;
    }

    public long getCreateTime() {
        return createTime;
    }

    /** The conversation's target: the other user's name, or the group id as text. */
    public String getTargetID() {
        return targetId;
    }

    public ConversationType getTargetType() {
        return targetType;
    }

    void setTarget(ConversationType targetType, String targetId) {
        this.targetType = targetType;
        this.targetId = targetId;
    }

    /** Told the result when JMessageClient.sendMessage has sent this message. */
    public void setOnSendCompleteCallback(BasicCallback callback) {
        sendCompleteCallback = callback;
    }

    public BasicCallback getOnSendCompleteCallback() {
        return sendCompleteCallback;
    }

    @Override
    public String toString() {
        return "Message{from=" + fromUser + ", to=" + targetId + ", text=" + text + ", createTime=" + createTime + "}";
    }
}
