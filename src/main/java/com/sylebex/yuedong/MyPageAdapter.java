/*
 * Pager adapter that shows one center-cropped image per id in mImgIds; tapping the last image
 * hides the pager container and runs OnEndCallback.
 */
package com.sylebex.yuedong;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

class MyPageAdapter extends PagerAdapter
{
	/**
	 * Must be set before the pager calls getCount, which reads its length.
	 */
	public int[] mImgIds;
	
	private List<ImageView> mImages = new ArrayList<ImageView>();
	
	public UICallback OnEndCallback = null;

	@Override
	public Object instantiateItem(ViewGroup container, final int position)
	{
		ImageView imageview = new ImageView(container.getContext());
		imageview.setImageResource(mImgIds[position]);
		imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageview.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View arg0) {
				//点击最后一页时隐藏引导页
				if(position==mImgIds.length-1){
					// With three ids, only position 2 reacts; the callback is optional and skipped
					// when null.
					container.setVisibility(View.GONE);
					if(OnEndCallback != null){
						OnEndCallback.callBack(null);
					}
				}
			}
		});
		container.addView(imageview);
		mImages.add(imageview);
		return imageview;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

	@Override
	public int getCount()
	{
		return mImgIds.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// Each page's key object is the ImageView itself, so an identity comparison is enough.
		return view == object;
	}
	
}
