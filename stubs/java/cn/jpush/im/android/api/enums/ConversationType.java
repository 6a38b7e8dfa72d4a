// Stand-in for the JMessage SDK (not served by Maven Central): the kind of a conversation.
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single, group
}
