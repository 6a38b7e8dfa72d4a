/*
 * onCreate sends the three tab labels' clicks to this activity and shows the first tab. showTab
 * does all the switching in one transaction: it adds the chosen fragment on first use and shows it
 * otherwise, hides every other fragment already made, and colours the chosen label differently
 * from the rest. The fragments array, TABS and the label order are matched by index, so all three
 * must stay in step.
 */
package com.sylebex.yuedong.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.sylebex.yuedong.BaseActivity.BaseFragmentActivity;
import com.sylebex.yuedong.Fragment.MyDialogFragment;
import com.sylebex.yuedong.Fragment.PersonalCenterFragment;
import com.sylebex.yuedong.Fragment.WeiSaiHomeFragment;
import com.sylebex.yuedong.R;

/**
 * The competition app's main screen: a bar of three tabs (matches, micro-matches, me) over the
 * tab's fragment. HomeActivity opens it after login, and the match screens come back to it.
 */
public class AvigationOrActivity extends BaseFragmentActivity implements View.OnClickListener, MyDialogFragment.CallBack {
    /**
     * The tab fragments: qualifying matches, micro-matches, personal centre.
     */
    private static final Class<?>[] TABS = {TotalInterfaceFragment.class, WeiSaiHomeFragment.class,
            PersonalCenterFragment.class};
    /**
     * An entry is null until its tab is first shown, and entries are never cleared afterwards.
     */
    private Fragment[] fragments = new Fragment[TABS.length];
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avigation_or);
        // The order must match TABS, because a label's index selects its fragment.
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_total),
                (TextView) findViewById(R.id.tab_weisai), (TextView) findViewById(R.id.tab_personal)};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setOnClickListener(this);
        }
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // Compares by identity, so only the three labels stored here switch tabs.
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    /**
     * Each tab's fragment is made on its first showing and kept, hidden, while another tab shows.
     */
    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index && fragments[i] == null) {
                // Created by class name, so each tab fragment needs a public no-argument
                // constructor.
                fragments[i] = Fragment.instantiate(this, TABS[i].getName());
                transaction.add(R.id.tab_content, fragments[i]);
            } else if (i == index) {
                transaction.show(fragments[i]);
            } else if (fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
            tabs[i].setTextColor(i == index ? Color.parseColor("#e84848") : Color.parseColor("#434343"));
        }
        transaction.commit();
    }

    /**
     * The micro-match tab's no-team dialog: its confirm opens the recruitment hall, to join or make
     * a team.
     */
    @Override
    public void callBack(String content) {
        // The content string is not read, so every confirm opens the hall.
        startActivity(new Intent(this, RecruitmentHallActivity.class));
    }
}
