/*
 * Turns each CorpsListInfo into a corps_history_list row of three texts. A row is inflated only
 * when no recycled one is given, and its views are looked up again each time.
 */
package com.sylebex.yuedong.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylebex.yuedong.Model.CorpsListInfo;
import com.sylebex.yuedong.R;

import java.util.List;

/**
 * A player's match history: the match, won or lost, and the two teams' scores.
 */
public class CorpsAdapter extends BaseAdapter {
    private Context mContext;
    private List<CorpsListInfo> listData;

    public CorpsAdapter(Context mContext, List<CorpsListInfo> list) {
        this.mContext = mContext;
        this.listData = list;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.corps_history_list, null);
        }
        CorpsListInfo data = listData.get(position);
        ((TextView) convertView.findViewById(R.id.code)).setText(data.getCode());
        ((TextView) convertView.findViewById(R.id.is_win)).setText("1".equals(data.getIs_win()) ? "胜" : "负");
        ((TextView) convertView.findViewById(R.id.score)).setText(data.getWin_team_score() + ":" + data.getLose_team_score());
        return convertView;
    }
}
