/*
 * Lists past games from HistoryInfo items, one row each. A row shows the creation time, both team
 * scores, three stat values and a win or loss image. getView inflates the history_list row only
 * when nothing is recycled and caches its views in a ViewHolder kept as the row tag.
 * fillDataToView writes every shown field on each bind, so recycled rows keep no values from their
 * previous item.
 */
package com.sylebex.yuedong.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylebex.yuedong.Model.HistoryInfo;
import com.sylebex.yuedong.R;

import java.util.List;

public class HistoryAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Held by reference. Call notifyDataSetChanged after changing the list so getCount and getView
     * see the new contents.
     */
    private List<HistoryInfo> listData = null;
    public HistoryAdapter(Context mContext, List<HistoryInfo> list){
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;

        // New rows do the inflation and view lookups once. Recycled rows take the holder from
        // their tag.
        if (convertView == null){

            //第一次初始化每个ItemLayout
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.history_list, null);
            holder.start_time = (TextView) convertView.findViewById(R.id.start_time);
            holder.user_image = (ImageView) convertView.findViewById(R.id.user_image);
            holder.left_score = (TextView)convertView.findViewById(R.id.left_score);
            holder.right_score = (TextView)convertView.findViewById(R.id.right_score);
            holder.rebounds = (TextView) convertView.findViewById(R.id.rebounds);
            holder.pk_assists = (TextView) convertView.findViewById(R.id.pk_assists);
            holder.foul_hit = (TextView) convertView.findViewById(R.id.foul_hit);

            convertView.setTag(holder);



        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        fillDataToView(position, holder);
        return convertView;
    }

    private void fillDataToView(final int position, final ViewHolder holder) {
        HistoryInfo data = listData.get(position);
        holder.foul_hit.setText(data.getFoul_hit());
        holder.rebounds.setText(data.getRebounds());
        holder.pk_assists.setText(data.getPk_assists());
        holder.foul_hit.setText(data.getFoul_hit());
        holder.start_time.setText(data.getCreated());
        // The columns follow the result, not a fixed team: the left score is always the losing
        // team's and the right score the winning team's.
        holder.left_score.setText(data.getLose_team_score());
        holder.right_score.setText(data.getWin_team_score());
        // getIs_win must be non-null. "1" shows win_e, and any other value, including "0" or empty
        // text, shows fail_f. Each bind therefore overwrites the image left from the row's
        // previous item.
        holder.user_image.setImageResource(data.getIs_win().equals("1") ? R.drawable.win_e : R.drawable.fail_f);
    }
    private class ViewHolder {
        public TextView pk_assists;
        public TextView foul_hit;
        public ImageView   user_image ;
        public ImageView   user_imageA ;
        public TextView   start_time;
        public TextView   rebounds ;
        public TextView   left_score ;
        public TextView   right_score;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Logs the current time to standard output on each refresh request.
        System.out.println("结束时间" + String.valueOf(System.currentTimeMillis()));
    }
    public interface ItemActionListener {

        void onClickOrigin(int position, int worth, View view,String str);

        void onClickChild(int parentPosition, int position, int worth);
    }
    /**
     * dip转为PX
     */
    public static int dip2px(Context context,float dpValue){
        float scale=context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. At density 2, 12.3 dp gives 24.6 + 0.5 = 25.1, which is
        // cast to 25 px.
        return (int)(dpValue*scale+0.5f);
    }
    /**
     * px转dip
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
