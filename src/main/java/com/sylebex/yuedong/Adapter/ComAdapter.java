/*
 * Binds a list of CompetInfo matches to ListView rows and reports taps on a row's scores and
 * start/end controls to one ItemActionListener. Each row shows both team names and scores, two
 * circular team images and an optional is_wheel_first label. getView inflates or recycles a row,
 * caches its child views in a ViewHolder stored as the row's tag, and hands it to fillDataToView.
 * updateItem reuses the same fill path to refresh one on-screen row in place, without asking the
 * ListView to rebuild every row.
 */
package com.sylebex.yuedong.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylebex.yuedong.Model.CompetInfo;
import com.sylebex.yuedong.R;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ComAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Held by reference. Changes the caller makes to this list show up on the next getView or
     * updateItem, so every position the ListView asks for must still be valid in it.
     */
    private List<CompetInfo> listData = null;
    /**
     * Codes passed as the worth argument of onClickOrigin so the listener can tell which control
     * was tapped: the two score fields, the end control or the start control.
     */
    public static final int UPDATE_SCORE_A = 9991;
    public static final int UPDATE_SCORE_B = 9992;
    public static final int OVERGAME = 9993;
    public static final int START = 9994;
    /**
     * Set through setItemActionListener. The click handlers call it without a null check, so it
     * must be set before any row can be tapped.
     */
    private ItemActionListener listener;
    /**
     * Used only by updateItem, to reach the rows currently on screen.
     */
    private ListView mListView;


    public ComAdapter(Context mContext, ListView listView, List<CompetInfo> list){
        this.mContext = mContext;
        this.mListView = listView;
        this.listData = list;

    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * 更新单个item的数据刷新
     *
     * @param position
     */
    public void updateItem(final int position) {
        // The ListView's children are only the visible rows, in order, so a list position maps to
        // a child index by subtracting the first visible position.
        int visiblePosition = mListView.getFirstVisiblePosition();
        int visibleLast = mListView.getLastVisiblePosition();
        //不可见的item取不到子view,不会被更新
        if (position >= visiblePosition || position <= visibleLast) {
            // Example: with rows 10 to 15 on screen, position 12 is child 2.
            View view = mListView.getChildAt(position - visiblePosition);
            // getChildAt returns null for an index outside the current children, so rows that are
            // off screen are left alone here and get fresh data when getView binds them on scroll.
            if (view != null) {
                // The tag is the ViewHolder that getView stored, so this works only on rows built
                // by this adapter.
                ViewHolder holder = (ViewHolder) view.getTag();
                fillDataToView(position, holder);
            }
        }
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
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;



        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once. A recycled row takes the cached holder from its tag instead.
        if (convertView == null){
            //第一次初始化每个ItemLayout
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.competitioin_management, null);
            holder.team_a_name = (TextView) convertView.findViewById(R.id.team_a_name);
            holder.team_b_name = (TextView) convertView.findViewById(R.id.team_b_name);
            holder.team_image_a = (ImageView) convertView.findViewById(R.id.team_image_a);
            holder.team_image_b = (ImageView) convertView.findViewById(R.id.team_image_b);
            holder.one = (TextView) convertView.findViewById(R.id.one);
            holder.start = (TextView) convertView.findViewById(R.id.start);
            holder.over = (TextView)convertView.findViewById(R.id.over);
            holder.team_a_score = (TextView) convertView.findViewById(R.id.team_a_score);
            holder.team_b_score = (TextView) convertView.findViewById(R.id.team_b_score);



            convertView.setTag(holder);

        }else{
            holder = (ViewHolder)convertView.getTag();

        }
        // Binding runs for new and recycled rows alike, so fillDataToView must set every view
        // state it depends on rather than assume layout defaults.
        fillDataToView(position, holder);


        return convertView;
    }

    /**
     * Writes one CompetInfo into a row and rewires the row's click handlers. getView and
     * updateItem both call it.
     */
    private void fillDataToView(final int position, final ViewHolder holder) {
        final CompetInfo data = listData.get(position);
        holder.team_a_name.setText(data.getTeam_a_name());
        holder.team_b_name.setText(data.getTeam_b_name());
        holder.team_a_score.setText(data.getTeam_a_score());
        holder.team_b_score.setText(data.getTeam_b_score());
        // Glide shows the placeholder while the image loads and the same image if the load fails,
        // and crops the result to a circle.
        Glide.with(mContext).load(data.getTeam_a_img()).bitmapTransform(new CropCircleTransformation(mContext)).placeholder(R.mipmap.gavatar_circle).error(R.mipmap.gavatar_circle).into(holder.team_image_a);
        Glide.with(mContext).load(data.getTeam_b_img()).bitmapTransform(new CropCircleTransformation(mContext)).placeholder(R.mipmap.gavatar_circle).error(R.mipmap.gavatar_circle).into(holder.team_image_b);
        //根据比赛状态隐藏开始/结束按钮 (a recycled row shows both again first)
        holder.start.setVisibility(View.VISIBLE);
        holder.over.setVisibility(View.VISIBLE);
        // getType must be non-null. Type "2" hides only start, and "3" hides start and end. "1"
        // and any other value keep both visible. INVISIBLE keeps the controls' space, so the row
        // layout does not shift.
        if (!data.getType().equals("1")) {
            if (data.getType().equals("2")) {
                holder.start.setVisibility(View.INVISIBLE);
            } else if (data.getType().equals("3")) {
                holder.start.setVisibility(View.INVISIBLE);
                holder.over.setVisibility(View.INVISIBLE);
            }
        }
        //抽签信息显示
        String one = "";
        // Any non-empty is_wheel_first text is shown. Empty text removes the label with GONE so it
        // takes no space. The value must be non-null.
        if(!data.getIs_wheel_first().equals(one)){
            holder.one.setVisibility(View.VISIBLE);
            holder.one.setText(data.getIs_wheel_first());
        }else {
            holder.one.setVisibility(View.GONE);

        }

        // Handlers are replaced on every bind so they capture this bind's position, data and
        // holder. Otherwise a recycled row would report the item it showed before.
        holder.team_a_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickOrigin(position, UPDATE_SCORE_A, holder.team_a_score,data);
            }
        });

        holder.team_b_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickOrigin(position,UPDATE_SCORE_B,holder.team_b_score,data);
            }
        });
        holder.start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickOrigin(position, START, holder.start,data);
            }
        });

        holder.over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickOrigin(position, OVERGAME, holder.over,data);
            }
        });

    }
    /**
     * Caches a row's child views so findViewById runs once per inflated row, not on every bind.
     */
    private class ViewHolder {
        TextView team_a_name;
        TextView team_b_name;
        public ImageView   team_image_a ;
        public ImageView   team_image_b ;
        public TextView one;
        TextView start;
        TextView over ;
        TextView team_a_score;
        TextView team_b_score;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Logs the current time to standard output on each refresh request. The super call alone
        // is what notifies the ListView.
        System.out.println("结束时间" + String.valueOf(System.currentTimeMillis()));
    }
    public interface ItemActionListener {

        /**
         * worth carries one of the action codes above, view is the control that was tapped, and
         * data is the item bound to that row when it was last filled.
         */
        void onClickOrigin(int position, int worth, View view,CompetInfo data);
    }

        /**
     * dip转为PX
     */
    public static int dip2px(Context context,float dpValue){
        float scale=context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. At density
        // 1.5, 7 dp gives 10.5 + 0.5 = 11 px. At density 2, 10 dp gives 20.5, which is cast to 20.
        return (int)(dpValue*scale+0.5f);
    }
    /**
     * px转dip
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding in reverse. At density 1.5, 16 px gives 10.67 + 0.5 = 11.17,
        // which is cast to 11 dp.
        return (int) (pxValue / scale + 0.5f);
    }



}
