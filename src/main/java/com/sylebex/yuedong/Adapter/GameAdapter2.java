/*
 * Shows one row of player statistics per GameSwitInfo2 item: a name, a score and the other stat
 * columns, all as text. getView inflates a row through select_view only when no recycled view is
 * given, caches the seven TextViews in a ViewHolder kept in the row's tag, and fills them with
 * fillDataToView. select_view, fillDataToView and ViewHolder are public so a subclass such as
 * GameAdapter can replace the layout or reuse the binding.
 */
package com.sylebex.yuedong.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylebex.yuedong.Model.GameSwitInfo2;
import com.sylebex.yuedong.R;

import java.util.List;

public class GameAdapter2 extends BaseAdapter{

    private Context mContext;
    /**
     * Held by reference. getCount and fillDataToView always read the caller's current list, so
     * changes to it must be followed by notifyDataSetChanged.
     */
    private List<GameSwitInfo2> listData = null;
    private ListView mListView;

    public GameAdapter2(Context mContext, List<GameSwitInfo2> list){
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
        // Views are looked up once per inflated row. Recycled rows reuse the holder stored in
        // their tag.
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
    /**
     * Row-layout hook. Both getView implementations inflate through here, so overriding it changes
     * the layout of every new row. The layout must still contain all seven ids looked up
     * afterwards, or findViewById returns null for the missing ones.
     */
    public View select_view(){
        View convertView = null;
        convertView = LayoutInflater.from(mContext).inflate(R.layout.game_list, null);

        return convertView;
    }
    public void fillDataToView(final int position, final ViewHolder holder){

        final GameSwitInfo2 data = listData.get(position);
        // Only the loop's first pass writes anything, so each call sets the row once from the item
        // at position, whatever the list size.
        for(int i = 0;i<(listData.size());i++) {
                if(i == 0){

                    holder.jpush_name.setText(data.getJpush_name());
                    holder.foul_hit.setText(data.getFoul_num());
                    holder.score.setText(data.getScore());
                    holder.pk_assists.setText(data.getPk_assists());
                    holder.sent_empty.setText(data.getSent_empty());
                    holder.rebounds.setText(data.getRebounds());
                    holder.penalty.setText(data.getPenalty());
                }

            }


    }


    /**
     * Public and non-static, so a subclass can create it with new ViewHolder() from inside an
     * adapter instance.
     */
    public class ViewHolder {
        public TextView jpush_name;
        public TextView score;
        public TextView sent_empty;
        public TextView rebounds;
        public TextView pk_assists;
        public TextView foul_hit;
        public TextView penalty;
    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Prints the current time to standard output after each refresh request.
        System.out.println("结束时间" + String.valueOf(System.currentTimeMillis()));
    }
    public interface ItemActionListener {
        /**
         * 原始view点击
         */
        void onClickOrigin(int position, int worth, View view,String str);

        /**
         * 子view点击
         */
        void onClickChild(int parentPosition, int position, int worth);
    }

    /**
     * dip转为PX
     */
    public static int dip2px(Context context,float dpValue){
        float scale=context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. At density 3, 2.5 dp gives 7.5 + 0.5 = 8 px.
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
