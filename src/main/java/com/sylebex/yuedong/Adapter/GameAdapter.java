/*
 * Reuses GameAdapter2's list handling and binding, and builds rows the same way: inflate through
 * select_view, look up the seven stat fields into the parent's ViewHolder, store that holder as
 * the tag, then bind with fillDataToView. Because rows are created through select_view, a
 * different row layout only needs that method overridden.
 */
package com.sylebex.yuedong.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sylebex.yuedong.Model.GameSwitInfo2;
import com.sylebex.yuedong.R;

import java.util.List;

public class GameAdapter extends GameAdapter2{

    private Context mContext;
    private List<GameSwitInfo2> listData = null;
    private ListView mListView;
    public GameAdapter(Context mContext, List<GameSwitInfo2> list){
        // The parent stores the context and the list. This class's getView reaches them only
        // through the parent's select_view and fillDataToView.
        super(mContext,list);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null){
            //第一次初始化每个ItemLayout
            holder = new ViewHolder();
            convertView = select_view();
            holder.jpush_name = (TextView) convertView.findViewById(R.id.jpush_name);
            holder.score = (TextView) convertView.findViewById(R.id.score);
            holder.sent_empty = (TextView) convertView.findViewById(R.id.sent_empty);
            holder.rebounds = (TextView) convertView.findViewById(R.id.rebounds);
            holder.pk_assists = (TextView) convertView.findViewById(R.id.pk_assists);
            holder.foul_hit = (TextView) convertView.findViewById(R.id.foul_hit);
            holder.penalty = (TextView) convertView.findViewById(R.id.penalty);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        fillDataToView(position, holder);
        return convertView;
    }
}
