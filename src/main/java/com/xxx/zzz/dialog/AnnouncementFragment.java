/*
 * Shows a list of server entries from the session's init data, which the user must tick before the
 * yes button lets them continue to the login screen. It counts entries already ticked, updates
 * that count as rows are tapped, and compares it with the list size when yes is pressed. On
 * success it stores false under a preference flag, starts the login activity and finishes the
 * host; no simply finishes the host. Static helpers read and write boolean flags in a private
 * preferences file.
 */
package com.xxx.zzz.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.xxx.zzz.R;
import com.xxx.zzz.base.BaseFragment;
import com.xxx.zzz.config.UserSession;
import com.xxx.zzz.http.bean.ServerInfo;
import com.xxx.zzz.login.HWLoginActivity;
import com.xxx.zzz.view.ServerAdapter;

import java.util.List;

import app.util.StringDecoder;

public class AnnouncementFragment extends BaseFragment {
    public String logTag = StringDecoder.decode("", "");

    Handler uiHandler = new Handler(Looper.getMainLooper());
    Button yesButton;
    Button noButton;
    private ListView serverList;
    private ServerAdapter serverAdapter;

    /**
     * serverCount is the list size and selectedCount the number of ticked entries; both stay 0 if
     * the list is missing.
     */
    private int serverCount = 0;
    private int selectedCount = 0;

    public static AnnouncementFragment newInstance() {
        return new AnnouncementFragment();
    }

    /**
     * Reads from the same preferences file saveFlag writes; a flag that was never saved reads as
     * true.
     */
    public static boolean getSavedFlag(Context context, String flagName, boolean defValue) {
        SharedPreferences prefs = context.getSharedPreferences(
                StringDecoder.decode("", ""), Context.MODE_PRIVATE);
        return prefs.getBoolean(flagName, true);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a read
     * right after sees the new value.
     */
    public static void saveFlag(Context context, String flagName, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(
                StringDecoder.decode("", ""), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(flagName, value);
        editor.apply();
    }

    protected void initViews(View view) {
        Log.d(logTag, StringDecoder.decode("", ""));
        yesButton = view.findViewById(R.id.bt_yes);
        noButton = view.findViewById(R.id.bt_no);

        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d(logTag, StringDecoder.decode("", ""));
                Log.d(logTag, StringDecoder.decode("", "") + selectedCount);
                Log.d(logTag, StringDecoder.decode("", "")
                        + serverCount);

                // Only proceed once every server entry has been checked
                if (selectedCount == serverCount) {
                    // Stores false under the decoded flag name before leaving; getSavedFlag
                    // returns that value afterwards.
                    saveFlag(getContext(), StringDecoder.decode("", ""), false);

                    HWLoginActivity.start(getActivity(), false);
                    getActivity().finish();
                } else {
                    Toast.makeText(getContext(), StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
                }
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(logTag, StringDecoder.decode("", ""));

                getActivity().finish();
            }
        });

        serverList = view.findViewById(R.id.lv);

        // If the list is null the host is finished and nothing is shown, though the buttons above
        // are already wired.
        final List<ServerInfo> servers = UserSession.INSTANCE.getInitData().getNodes().getServerInfoData();
        if (servers == null) {
            requireActivity().finish();
            return;
        }
        serverAdapter = new ServerAdapter(this.getActivity(), servers);

        // Starts the tally in step with the data. E.g. three servers with one already ticked gives
        // 1, and two more taps reach 3 and let yes through.
        for (int i = 0; i < servers.size(); i++) {
            if (servers.get(i).getBoolean()) {
                selectedCount++;
            }
        }
        Log.d(logTag, StringDecoder.decode("", "")
                + selectedCount);

        serverList.setAdapter(serverAdapter);
        serverCount = servers.size();

        serverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on ServerAdapter tagging each row with its ViewHolder. The toggled state
                // is written back into the data so the redraw keeps it.
                ServerAdapter.ViewHolder holder = (ServerAdapter.ViewHolder) view.getTag();
                holder.checkBox.toggle();
                servers.get(position).setBoolean(holder.checkBox.isChecked());
                serverAdapter.notifyDataSetChanged();

                // Moves the tally by one in the direction of the new state, keeping it equal to
                // the number of ticked entries.
                selectedCount = holder.checkBox.isChecked() ? selectedCount + 1 : selectedCount - 1;
                Log.d(logTag, StringDecoder.decode("", "") + selectedCount);
            }
        });

    }

    @Override
    public boolean blocksBackPress() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Inflated with no parent and wired before returning; initViews may already have finished the
     * host if there is no server data.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Log.d(logTag, StringDecoder.decode("", ""));
        View view = layoutInflater.inflate(R.layout.hw_fragment_announce, null);
        initViews(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
