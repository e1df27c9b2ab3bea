/*
 * Shows a summaries list area that always opens in its empty state. After the layout is inflated,
 * the RecyclerView gets a vertical LinearLayoutManager but no adapter, and the empty-state view is
 * made visible. showEmptyState and hideEmptyState set the two views' visibility in opposite
 * directions, so exactly one of them is shown at a time.
 */
package com.fenrerel.mindmeeting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrerel.mindmeeting.R;

public class SummaryFragment extends Fragment {

    private RecyclerView rvSummaries;
    private LinearLayout llEmptyState;

    public static SummaryFragment newInstance() {
        return new SummaryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes attachToRoot as false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_summary, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvSummaries = view.findViewById(R.id.rvSummaries);
        llEmptyState = view.findViewById(R.id.llEmptyState);

        // A layout manager is set here, but no adapter, so the list has nothing to draw until one
        // is attached.
        rvSummaries.setLayoutManager(new LinearLayoutManager(getContext()));

        // 显示空状态
        showEmptyState();
    }

    private void showEmptyState() {
        llEmptyState.setVisibility(View.VISIBLE);
        rvSummaries.setVisibility(View.GONE);
    }

    private void hideEmptyState() {
        llEmptyState.setVisibility(View.GONE);
        rvSummaries.setVisibility(View.VISIBLE);
    }
}
