// Stand-in for the JMessage SDK (not served by Maven Central): a received text message.
package cn.jpush.im.android.api.model;

public class Message {
    private final String fromUser;
    private final String text;
    private final long createTime;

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

    @Override
    public String toString() {
        return "Message{from=" + fromUser + ", text=" + text + ", createTime=" + createTime + "}";
    }
}
