/*
 * Reuses SouSouAdapter's rows, pick marks and updateItem for search results, showing each
 * SousouAddInfo through what it inherits from SouSouInfo.
 */
package com.sylebex.yuedong.Adapter;

import android.app.Activity;
import android.widget.ListView;

import com.sylebex.yuedong.Model.SousouAddInfo;

import java.util.ArrayList;

/**
 * Lists the teams a search found, with a mark on the ones picked to invite (rows as the
 * recommended teams').
 */
public class SouAddAdapter extends SouSouAdapter {

	public SouAddAdapter(Activity context, ListView list_view, ArrayList<SousouAddInfo> data) {
		super(context, list_view, data);
	}
}
