/*
 * Feeds a list of ServerInfo entries into a list view and opens a ServerFragment for the entry
 * whose go view is tapped. getView inflates or recycles a row, binds the entry's checked flag and
 * title, and sets a click listener. That listener stores the entry's id in the static
 * ServerFragment.serverId before showFragment swaps the fragment into the activity's content
 * container. The checkBox, titleView and goView fields are overwritten on every getView call and
 * hold the last row bound.
 */
package com.xxx.zzz.view;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xxx.zzz.R;
import com.xxx.zzz.base.BaseFragment;
import com.xxx.zzz.fragment.ServerFragment;
import com.xxx.zzz.http.bean.ServerInfo;

import java.util.List;

import app.util.StringDecoder;

public class ServerAdapter extends BaseAdapter {
    private List<ServerInfo> servers;
    private LayoutInflater inflater;
    private CheckBox checkBox;
    private TextView titleView;
    private TextView goView;
    private Activity activity;

    public ServerAdapter(Activity activity, List<ServerInfo> servers) {
        this.activity = activity;
        this.servers = servers;
        // The inflater is fetched once here and reused by getView for every new row.
        inflater = (LayoutInflater) activity
                .getSystemService(StringDecoder.decode("", ""));
    }

    public void showFragment(BaseFragment fragment) {
        String name = fragment.getClass().getName();
        Log.d(StringDecoder.decode("", ""),name);
        // The cast requires activity to be a FragmentActivity, and any other Activity throws
        // ClassCastException here.
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        transaction.replace(R.id.qg_annouce_main_content, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // A null back-stack name lets the back button pop this replacement and restore the
        // previous fragment.
        transaction.addToBackStack(null);
        // commitAllowingStateLoss still commits after the activity has saved its state, at the
        // cost of losing this change if that state is restored. Other failures are only logged.
        try {
            transaction.commitAllowingStateLoss();
        }catch (Exception e){
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }

    @Override
    public int getCount() {
        return servers.size();
    }

    @Override
    public Object getItem(int position) {
        return servers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.qg_listview_item, null,
                    false);
            // The holder keeps the three view lookups so recycled rows skip findViewById.
            ViewHolder viewHolder = new ViewHolder();

            checkBox = (CheckBox) convertView.findViewById(R.id.cb);
            titleView = (TextView) convertView.findViewById(R.id.item_tv);
            goView = (TextView) convertView.findViewById(R.id.item_go);

            viewHolder.checkBox = checkBox;
            viewHolder.titleView = titleView;
            viewHolder.goView = goView;

            convertView.setTag(viewHolder);
        } else {
            ViewHolder mHolder = (ViewHolder) convertView.getTag();
            checkBox = mHolder.checkBox;
            titleView = mHolder.titleView;
            goView = mHolder.goView;
        }
        boolean isCheck = servers.get(position).getBoolean();
        checkBox.setChecked(isCheck);
        titleView.setText(servers.get(position).getTitle());
        // A new listener is set on each bind, so a recycled row never keeps an earlier position.
        // The entry is read from servers at click time.
        goView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
                ServerFragment.serverId = servers.get(position).getId();
                ServerFragment fragment = ServerFragment.getInstance();
                showFragment(fragment);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public CheckBox checkBox;
        public TextView titleView;
        public TextView goView;
    }
}
