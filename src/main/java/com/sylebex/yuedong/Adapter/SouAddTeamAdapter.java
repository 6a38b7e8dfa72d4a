/*
 * Reuses SouTeamAdapter's rows and join callback for search results, showing each SousouAddInfo
 * through its SouSouInfo getters; no list view is handed on.
 */
package com.sylebex.yuedong.Adapter;

import android.content.Context;

import com.sylebex.yuedong.Model.SousouAddInfo;

import java.util.List;

/**
 * Teams found by a search; a row's log_out button applies to join (rows as the recommended
 * teams').
 */
public class SouAddTeamAdapter extends SouTeamAdapter {

    public SouAddTeamAdapter(Context mContext, List<SousouAddInfo> list) {
        super(mContext, null, list);
    }
}
