package com.sylebex.yuedong;

import static org.junit.Assert.assertEquals;

import com.sylebex.Http.DomainCross;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tool.Global;
import yuedong.server.Accounts;

/**
 * The rules the circle's screens rest on: who may post, comment, follow and set a background.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleTest extends WithBackend {

    private static JSONObject send(String path, String... fields) throws Exception {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (int i = 0; i < fields.length; i += 2) {
            pairs.add(new BasicNameValuePair(fields[i], fields[i + 1]));
        }
        return new JSONObject(DomainCross.send(Global.static_url + path, pairs));
    }

    @Test
    public void theCircleNeedsALoginAndRefusesEmptyPostsCommentsAndSelfFollows() throws Exception {
        assertEquals(0, send("/shequ_publish.php", "text", "x").getInt("result"));
        String me = backend.accounts.create("13800000001", "13800000001", Accounts.hash("1"), "小明", "").getString("id");
        send("/login.php", "name", "13800000001", "password", Accounts.hash("1"));
        assertEquals(0, send("/shequ_publish.php", "text", " ", "img_urls", "").getInt("result"));
        String id = send("/shequ_publish.php", "text", "x").getString("data");
        assertEquals(0, send("/web.php?action=ydq_comment", "ydq_id", id, "text", "").getInt("result"));
        assertEquals(0, send("/web.php?action=ydq_comment", "ydq_id", "99", "text", "好").getInt("result"));
        assertEquals(0, send("/web.php?action=ydq_care", "uid", me).getInt("result"));
        assertEquals(0, send("/web.php?action=savaYdqBg", "imgUrl", "").getInt("result"));
    }
}
