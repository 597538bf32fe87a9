package com.evnenex.banggou.share;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evnenex.banggou.AppTest;
import com.evnenex.banggou.R;
import com.evnenex.banggou.ui.activity.MainActivity;

import org.robolectric.Robolectric;


/** Helpers shared by the share, search and 我的-service tests. */
abstract class ShareTestBase extends AppTest {

    /** Main screen, its default tab loaded. */
    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** The fragment a container (or the main tab) shows. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F fragment(FragmentActivity activity) {
        return (F) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** Lays the view out on a phone-sized screen so its rows exist. */
    static <V extends View> V laid(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    static View row(RecyclerView rv, int position) {
        laid(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(View list) {
        if (list instanceof RecyclerView) {
            RecyclerView.Adapter a = ((RecyclerView) list).getAdapter();
            return a == null ? 0 : a.getItemCount();
        }
        return ((ViewGroup) list).getChildCount();
    }
}
