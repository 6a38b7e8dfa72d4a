/*
 * Robolectric tests that drive the messaging screens against the in-process `backend` and the
 * JMessageClient chat client. Each test seeds groups, members or notices through
 * `backend.messages`, builds a screen with Robolectric, and waits with `idleUntil` until its list
 * has loaded. It then acts through clicks or synthetic swipes and checks either the rows shown or
 * what the backend now stores. `logIn` runs before every test, so each starts signed in as `me` on
 * both the HTTP login and the chat client.
 */
package com.sylebex.yuedong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.GalneNia.ActionListActivity;
import com.sylebex.Http.DomainCross;
import com.sylebex.yuedong.application.YueDongApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.im.android.api.JMessageClient;
import io.jchat.android.activity.ChatActivity;
import io.jchat.android.activity.YueDongMsgList;
import yuedong.server.Accounts;

/**
 * The map app's messages: group chat, the conversation list, the message hub and the notice lists.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends WithBackend {
    /**
     * Account id of the signed-in user, who receives every notice and group membership the tests
     * create.
     */
    private String me;
    /**
     * Account id of the second user, the sender of every notice and incoming chat message.
     */
    private String other;

    @Before
    public void logIn() throws Exception {
        // Logging out first means the chat login below starts from no session, whatever an earlier
        // test left behind.
        JMessageClient.logout();
        // Both accounts use the same password hash, and the login form below must send that same
        // hash for the sign-in to match.
        me = backend.accounts.create("13800000001", "13800000001", Accounts.hash("123456"), "张三", "").getString("id");
        other = backend.accounts.create("13800000002", "13800000002", Accounts.hash("123456"), "李四", "").getString("id");
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new BasicNameValuePair("name", "13800000001"));
        form.add(new BasicNameValuePair("password", Accounts.hash("123456")));
        form.add(new BasicNameValuePair("platform", "local"));
        form.add(new BasicNameValuePair("is_third", "0"));
        DomainCross.send(backend.url() + "/login.php", form);
        // Chat identities are "yd" plus the account id; the same prefix names `other` when
        // messages are received and when the sender column is checked.
        JMessageClient.login("yd" + me, "yd" + me, null);
    }

    /** The intent the activity card (PopFragment) and the chat: page verb build. */
    private static Intent chatIntent(String groupId) {
        // The group id travels twice, as a long under groupID and as the raw string under
        // targetID; `parseLong` throws unless the id is a plain decimal number.
        Intent intent = new Intent(YueDongApplication.getAppContext(), ChatActivity.class);
        intent.putExtra("isGroup", true);
        intent.putExtra("fromGroup", true);
        intent.putExtra("memberCount", 1);
        intent.putExtra("is_join", true);
        intent.putExtra("groupID", Long.parseLong(groupId));
        intent.putExtra("targetID", groupId);
        return intent;
    }

    /**
     * Each row is built fresh from the adapter with a null convertView, so rows that are not on
     * screen are read too. The result keeps adapter order, and its `toString` gives the "[a, b]"
     * form the assertions compare against.
     */
    private static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Serves as an `idleUntil` condition. It is false while the screen has not yet set an adapter
     * and until the row count is exactly `count`, so extra rows also keep it waiting.
     */
    private static Callable<Boolean> hasRows(final Activity activity, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) activity.findViewById(R.id.id_listview);
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        };
    }

    /** Swipes the row left and taps the delete button that shows. */
    static void swipeDelete(ListView list, int position) {
        // `getChildAt` indexes visible children, so `position` counts from the first row on
        // screen; the tests only use short lists that start at the top.
        View row = list.getChildAt(position);
        // The touch is aimed at the row's vertical middle; for example, top 0 and height 120 gives
        // y = 60.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down event at x=300 and an up event at x=50 100 ms later, with no move events between,
        // form a 250-pixel leftward swipe.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y, 0));
        // The delete button is reached as the content view of the most recent popup window, so the
        // swipe must have opened one.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
    }

    /** Deletes the top row, then the new top row, before the server answers the first. */
    private void deleteTopRowTwice(ListView list) {
        // Position 0 is used twice, which only hits a second notice if the first row leaves the
        // list locally. Holding the `backend.messages` monitor during both swipes keeps backend
        // code that locks the same object waiting until both taps are made.
        synchronized (backend.messages) {
            swipeDelete(list, 0);
            swipeDelete(list, 0);
        }
    }

    @Test
    public void quickDeletesRemoveTheTappedNotices() throws Exception {
        // Kind "1" notices fill the dynamic list and kind "2" the action list. Both lists show the
        // newest first, so their top rows are i=2 and then i=1, leaving only 动态0 and 活动0 once both
        // deletes land.
        for (int i = 0; i < 3; i++) {
            backend.messages.addNotice(me, "1", other, "动态" + i, null);
            backend.messages.addNotice(me, "2", other, "活动" + i, null);
        }
        Activity dynamic = Robolectric.buildActivity(com.cyriLix.DynamicListActivity.class).setup().get();
        Activity actions = Robolectric.buildActivity(ActionListActivity.class).setup().get();
        idleUntil(hasRows(dynamic, 3));
        idleUntil(hasRows(actions, 3));
        deleteTopRowTwice((ListView) dynamic.findViewById(R.id.id_listview));
        deleteTopRowTwice((ListView) actions.findViewById(R.id.id_listview));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait checks stored notices rather than rows because the deletes reach the
                // backend asynchronously.
                return backend.messages.notices(me, "1").size() == 1 && backend.messages.notices(me, "2").size() == 1;
            }
        });
        assertEquals("动态0", backend.messages.notices(me, "1").get(0).getString("message"));
        assertEquals("活动0", backend.messages.notices(me, "2").get(0).getString("message"));
    }

    @Test
    public void groupChatShowsSendsAndReceives() throws Exception {
        String groupId = backend.messages.newGroupId();
        backend.messages.addGroupMember(groupId, me);
        backend.messages.addGroupMember(groupId, other);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent(groupId)).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.chat_list);

        ((EditText) chat.findViewById(R.id.chat_input)).setText("几点集合？");
        chat.findViewById(R.id.chat_send).performClick();
        // Running the main looper's queued work lets the sent message reach the list before it is
        // read.
        shadowOf(chat.getMainLooper()).idle();
        assertEquals("[几点集合？]", texts(list, R.id.chat_text).toString());
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input)).getText().toString());

        // Simulates an incoming group message from `other`, as the chat client would deliver it.
        JMessageClient.receiveGroupMessage(Long.parseLong(groupId), "yd" + other, "七点，球场见");
        shadowOf(chat.getMainLooper()).idle();
        assertEquals("[几点集合？, 七点，球场见]", texts(list, R.id.chat_text).toString());
        // The sender column shows the chat identity, not the account's display name.
        assertEquals("yd" + other, texts(list, R.id.chat_from).get(1));
    }

    @Test
    public void conversationListNewestFirstOpensTheChat() throws Exception {
        String groupId = backend.messages.newGroupId();
        backend.messages.addGroupMember(groupId, me);
        JMessageClient.receiveGroupMessage(Long.parseLong(groupId), "yd" + other, "旧消息");
        // The pause gives the direct message a later time than the group message, which makes the
        // newest-first order deterministic.
        Thread.sleep(5);
        JMessageClient.receiveMessage("yd" + other, "新消息");
        // Setting the flag beforehand lets the test show that opening the conversation list clears
        // it.
        YueDongApplication.isHaveNews = true;

        YueDongMsgList convs = Robolectric.buildActivity(YueDongMsgList.class).setup().get();
        ListView list = (ListView) convs.findViewById(R.id.conv_list);
        assertEquals("[新消息, 旧消息]", texts(list, R.id.conv_latest).toString());
        assertFalse(YueDongApplication.isHaveNews);

        // Row 1 is the older group conversation, so the click must open that group's chat.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(convs).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Long.parseLong(groupId), next.getLongExtra("groupID", 0));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
        // The opened chat shows only the group's message, not the direct one.
        assertEquals("[旧消息]", texts((ListView) chat.findViewById(R.id.chat_list), R.id.chat_text).toString());
    }

    @Test
    public void actionNoticesDeleteOneAndMarkRead() throws Exception {
        String groupId = backend.messages.newGroupId();
        backend.messages.addGroupMember(groupId, me);
        backend.messages.addNotice(me, "2", other, "加入了你的活动", groupId);
        // `kept` is the newer notice, shown as row 0; swiping row 1 removes the older "joined"
        // notice.
        String kept = backend.messages.addNotice(me, "2", other, "退出了你的活动", groupId);
        ActionListActivity screen = Robolectric.buildActivity(ActionListActivity.class).setup().get();
        idleUntil(hasRows(screen, 2));
        ListView list = (ListView) screen.findViewById(R.id.id_listview);
        assertEquals("[退出了你的活动, 加入了你的活动]", texts(list, R.id.u_message).toString());
        // The name column shows the sender's display name taken from its account.
        assertEquals("李四", texts(list, R.id.u_name).get(0));

        swipeDelete(list, 1);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.messages.notices(me, "2").size() == 1;
            }
        });
        assertEquals(kept, backend.messages.notices(me, "2").get(0).getString("id"));
        assertEquals(1, list.getAdapter().getCount());

        // Leaving the screen marks the remaining notices read; the check waits until the activity
        // is finishing.
        screen.findViewById(R.id.left_back).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals("1", backend.messages.notices(me, "2").get(0).getString("is_read"));
    }


    @Test
    public void hubCountsGroupsChatAndLeave() throws Exception {
        String groupId = backend.messages.newGroupId();
        // The group's `action_name` becomes the hub row's title, as the row check below shows.
        backend.messages.group(groupId).put("action_id", "7").put("action_name", "周六篮球")
                .put("action_note", "三对三").put("start_time", "1700000000");
        backend.messages.addGroupMember(groupId, me);
        backend.messages.addNotice(me, "2", other, "加入了你的活动", groupId);
        backend.messages.addNotice(me, "1", other, "赞了你的动态", null);
        Activity hub = Robolectric.buildActivity(com.peldazo.MsgListActivity.class).setup().get();
        idleUntil(hasRows(hub, 1));
        // The two counters come from the stored kind "1" and kind "2" notices.
        assertEquals("您有1条动态消息", ((TextView) hub.findViewById(R.id.dynamic_message_num)).getText().toString());
        assertEquals("您有1条活动消息", ((TextView) hub.findViewById(R.id.action_message_num)).getText().toString());
        ListView list = (ListView) hub.findViewById(R.id.id_listview);
        assertEquals("[周六篮球]", texts(list, R.id.u_name).toString());

        list.performItemClick(null, 0, 0);
        assertEquals(Long.parseLong(groupId), shadowOf(hub).getNextStartedActivity().getLongExtra("groupID", 0));
        // `getNextStartedActivity` removes the intent it returns, so each assertion sees only the
        // click just made.
        hub.findViewById(R.id.tv_fans_tittle).performClick();
        assertEquals(YueDongMsgList.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.dy_message_list).performClick();
        assertEquals("com.cyriLix.DynamicListActivity", shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.action_message_list).performClick();
        assertEquals(ActionListActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        // Swiping a hub row takes `me` out of that group, which the wait below checks on the
        // backend.
        swipeDelete(list, 0);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !backend.messages.members(groupId).contains(me);
            }
        });
        // Once `me` is no longer a member, a group message from `other` is expected to produce
        // null.
        assertNull(JMessageClient.receiveGroupMessage(Long.parseLong(groupId), "yd" + other, "还来吗？"));
    }

    @Test
    public void hubQuickDeletesLeaveTheTappedGroups() throws Exception {
        // The array is final so the anonymous condition below can read it.
        final String[] groups = new String[3];
        for (int i = 0; i < 3; i++) {
            groups[i] = backend.messages.newGroupId();
            backend.messages.group(groups[i]).put("action_name", "活动" + i);
            backend.messages.addGroupMember(groups[i], me);
            backend.messages.addNotice(me, "2", other, "活动" + i, groups[i]);
        }
        Activity hub = Robolectric.buildActivity(com.peldazo.MsgListActivity.class).setup().get();
        idleUntil(hasRows(hub, 3));
        ListView list = (ListView) hub.findViewById(R.id.id_listview);
        // The hub lists the newest group first, so the two deletes hit `groups[2]` and then
        // `groups[1]`. The wait targets the second delete, after which the first is expected to be
        // done as well.
        deleteTopRowTwice(list);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !backend.messages.members(groups[1]).contains(me);
            }
        });
        assertFalse(backend.messages.members(groups[2]).contains(me));
        assertTrue(backend.messages.members(groups[0]).contains(me));
        // Only `groups[0]` is left, now in row 0, and tapping it opens its chat.
        list.performItemClick(null, 0, 0);
        assertEquals(Long.parseLong(groups[0]), shadowOf(hub).getNextStartedActivity().getLongExtra("groupID", 0));
    }

    @Test
    public void dynamicNoticesDeleteOneAndClearAll() throws Exception {
        backend.messages.addNotice(me, "1", other, "赞了你的动态", null);
        backend.messages.addNotice(me, "1", other, "评论了你的动态", null);
        Activity screen = Robolectric.buildActivity(com.cyriLix.DynamicListActivity.class).setup().get();
        idleUntil(hasRows(screen, 2));
        ListView list = (ListView) screen.findViewById(R.id.id_listview);
        // The notice added second is shown first, so deleting row 0 removes 评论了你的动态 and keeps
        // 赞了你的动态.
        assertEquals("[评论了你的动态, 赞了你的动态]", texts(list, R.id.u_message).toString());

        swipeDelete(list, 0);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.messages.notices(me, "1").size() == 1;
            }
        });
        assertEquals("赞了你的动态", backend.messages.notices(me, "1").get(0).getString("message"));

        // The clear button removes every kind "1" notice and closes the screen; the check waits
        // until the activity is finishing.
        screen.findViewById(R.id.tv_list_clear).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertTrue(backend.messages.notices(me, "1").isEmpty());
    }
}
