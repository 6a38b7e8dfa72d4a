/*
 * The comparator that YueDongMsgList sorts its conversation list with.
 */
package io.jchat.android.tools;

import java.util.Comparator;

import cn.jpush.im.android.api.model.Conversation;

/**
 * Orders conversations by their last message, newest first.
 */
public class SortConvList implements Comparator<Conversation> {

    @Override
    public int compare(Conversation o1, Conversation o2) {
        // Compares instead of subtracting, so a large difference can't overflow the int result;
        // equal dates answer 0.
        if (o1.getLastMsgDate() > o2.getLastMsgDate()) {
            return -1;
        } else if (o1.getLastMsgDate() < o2.getLastMsgDate()) {
            return 1;
        }
        return 0;
    }
}
