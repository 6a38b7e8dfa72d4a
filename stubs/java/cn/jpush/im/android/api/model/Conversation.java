// Stand-in for the JMessage SDK (not served by Maven Central): a one-to-one conversation held in memory.
package cn.jpush.im.android.api.model;

public class Conversation {
    private final String targetId;
    private volatile Message latestMessage;
    private volatile long lastMsgDate;

    public Conversation(String targetId) {
        this.targetId = targetId;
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

    /** Used by the in-process JMessageClient when a message arrives. */
    public void setLatestMessage(Message message) {
        latestMessage = message;
        lastMsgDate = message.getCreateTime();
    }
}
