/*
 * Shows blog entries parsed from XML cached in shared preferences, and stops and releases the
 * adapter's media player when the fragment is destroyed. Nothing is fetched here; the list shows
 * only what was stored earlier under the "bokexml" key.
 */
package cn.drarivio.yiqixue.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.adapter.BlogAdapter;
import cn.drarivio.yiqixue.medol.Blog;

import java.util.ArrayList;

public class BokeAllFragment extends Fragment {
    private SharedPreferences prefs;

    private BlogAdapter bokeAdapter;

    private ListView bokeList;

    ArrayList bokeItems = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.bokeall, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prefs = getActivity().getSharedPreferences("homedatasp",
                Context.MODE_PRIVATE);
        // A missing key yields an empty string, which goes to the parser like any other text. When
        // the parse returns null or no items, the list gets no adapter and stays empty.
        String bokeXml = prefs.getString("bokexml", "");
        bokeItems = new Blog().parse(bokeXml);
        if (bokeItems != null && !bokeItems.isEmpty()) {
            bokeList = (ListView) getView().findViewById(R.id.lvboke);

            bokeAdapter = new BlogAdapter(getActivity(), bokeItems);
            bokeList.setAdapter(bokeAdapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // bokeAdapter stays null when nothing was parsed, so this guard also covers the empty
        // case.
        if (bokeAdapter != null) {
            MediaPlayer player = bokeAdapter.getPlayer();
            if (player != null) {
                player.stop();
                player.release();
            }
        }

    }
}
