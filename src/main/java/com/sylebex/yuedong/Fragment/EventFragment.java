/*
 * Inflates the event layout and keeps a reference to its cts_list_place list view, found in
 * initListView.
 */
package com.sylebex.yuedong.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylebex.yuedong.R;
import com.sylebex.yuedong.customView.AutoHeightListView;

public class EventFragment extends Fragment implements View.OnClickListener {

    private View view;
    private AutoHeightListView cts_list_place;


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to container, because the fragment manager adds the returned
        // view itself.
        view = inflater.inflate(R.layout.event, container, false);
        initListView();
        intData();
        return view;
    }

    private void initListView() {
        cts_list_place = (AutoHeightListView) view.findViewById(R.id.cts_list_place);

    }

    private void intData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }
}
