package com.km.nameonpictures.frameselectiontab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.km.nameonpictures.R;

/**
 * One pager page listing a single category's templates in a two-column grid.
 */
public class GridFragment extends Fragment {
    private Category category;
    private AutofitRecyclerView mRecyclerView;

    /**
     * setCategory must have been called before this runs; it keeps the category in the arguments,
     * which the framework restores with the fragment. mRecyclerView comes from onCreateView,
     * which the framework calls earlier.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.category = (Category) getArguments().getSerializable("category");
        this.mRecyclerView.setLayoutManager(new GridLayoutManager(this.mRecyclerView.getContext(), 2));
        this.mRecyclerView.setAdapter(new RecyclerViewAdapter(this.mRecyclerView.getContext(), this.category.templates));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mRecyclerView = (AutofitRecyclerView) inflater.inflate(R.layout.list_fragment, container, false);
        return this.mRecyclerView;
    }

    public void setCategory(Category category) {
        this.category = category;
        Bundle arguments = new Bundle();
        arguments.putSerializable("category", category);
        setArguments(arguments);
    }
}
