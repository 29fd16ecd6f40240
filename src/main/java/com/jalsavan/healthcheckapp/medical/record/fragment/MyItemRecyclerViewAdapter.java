/*
 * RecyclerView adapter that inflates the base record item layout and wraps it in a view holder
 * exposing the item's primary text. onCreateViewHolder builds the binding by hand: it looks up the
 * item_number and content text views among the root's children and builds the binding only when
 * both are found. Otherwise it throws NullPointerException naming the resource it was looking for.
 */
package com.jalsavan.healthcheckapp.medical.record.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.databinding.FragmentBaseRecordItemBinding;

public class MyItemRecyclerViewAdapter extends RecyclerView.Adapter<MyItemRecyclerViewAdapter.ViewHolder> {
    @Override
    public final MyItemRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_base_record_item, parent, false);
        // missingId follows the id currently being searched, so the exception names the first one
        // not found; for example, if item_number exists but content does not, the message names
        // content.
        int missingId = R.id.item_number;
        TextView primaryText = (TextView) findChildViewById(root, R.id.item_number);
        if (primaryText != null) {
            missingId = R.id.content;
            TextView secondaryText = (TextView) findChildViewById(root, R.id.content);
            if (secondaryText != null) {
                // The root is cast to LinearLayout, so the layout's top view must be one or a
                // ClassCastException follows.
                FragmentBaseRecordItemBinding binding = new FragmentBaseRecordItemBinding((LinearLayout) root, primaryText, secondaryText);
                return new MyItemRecyclerViewAdapter.ViewHolder(binding);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    // Searches only the children of root (and their descendants) for the given id.
    private static View findChildViewById(View root, int id) {
        // The first child subtree that holds the id wins, and a root that is not a ViewGroup
        // yields null.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i).findViewById(id);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(MyItemRecyclerViewAdapter.ViewHolder holder, int position) {
        throw null;
    }

    @Override
    public int getItemCount() {
        throw null;
    }

    /**
     * Keeps only the primary text view; toString appends that view's current text in single
     * quotes.
     */
    public class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public final TextView textView;

        public ViewHolder(FragmentBaseRecordItemBinding binding) {
            super(binding.rootView);
            this.textView = binding.primaryText;
        }

        @Override
        public final String toString() {
            return super.toString() + " '" + this.textView.getText() + "'";
        }
    }
}
