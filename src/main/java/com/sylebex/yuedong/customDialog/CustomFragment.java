/*
 * Shows a menu whose quit button posts a request to delete the current user, Global.ID, from
 * team_id. On a reply with result 1 it resets Global.MYTEAMID to "0", and in either case it shows
 * a toast on the UI thread. team_id is held only in a field, set through team_id() before the menu
 * is shown, and is not saved in the fragment's arguments.
 */
package com.sylebex.yuedong.customDialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylebex.yuedong.AppContext;
import com.sylebex.yuedong.Http.YueDongHttpPost;
import com.sylebex.yuedong.Http.YueDongHttpPostCallback;
import com.sylebex.yuedong.R;
import com.sylebex.yuedong.ntool.Global;
import com.sylebex.yuedong.ntool.ServerAnswer;

import org.json.JSONException;

/**
 * The team page's menu for a member who is not the leader: leave the team.
 */
public class CustomFragment extends DialogFragment implements View.OnClickListener {
    private String team_id;

    public static CustomFragment newInstance() {
        return new CustomFragment();
    }

    /**
     * Must be called before a click; otherwise the request is sent with a null team id.
     */
    public void team_id(String team_id) {
        this.team_id = team_id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_menu, container, false);
        view.findViewById(R.id.quit_team).setOnClickListener(this);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the menu for both buttons, so cancel needs nothing more.
        dismiss();
        // Taken before the request so that the callback does not depend on the fragment still
        // being attached when the reply comes.
        final Activity activity = getActivity();
        if (v.getId() == R.id.quit_team) {
            YueDongHttpPost.teamDeleteMember(team_id, Global.ID, new YueDongHttpPostCallback() {
                @Override
                public void callBack(String json) {
                    try {
                        final ServerAnswer answer = new ServerAnswer(json);
                        // Only result 1 counts as success; any other value leaves MYTEAMID
                        // unchanged and shows the server's msg.
                        if (answer.result == 1) {
                            Global.MYTEAMID = "0";
                        }
                        // Posted with runOnUiThread because the reply is not assumed to arrive on
                        // the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppContext.toast(answer.result == 1 ? "已退出战队" : answer.msg);
                            }
                        });
                    } catch (JSONException e) {
                        // A reply that fails to parse is only printed: there is no toast, and
                        // MYTEAMID stays unchanged.
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
