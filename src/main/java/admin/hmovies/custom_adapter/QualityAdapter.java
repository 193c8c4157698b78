/*
 * Supplies a ListView with one TextView per quality entry, showing its name. getItem returns the
 * MoviesQuality itself, and the row id is simply its position.
 */
package admin.hmovies.custom_adapter;

import admin.hmovies.R;
import admin.hmovies.model.MoviesQuality;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The player's quality list: one row per name.
 */
public class QualityAdapter extends BaseAdapter {
    Context context;
    List<MoviesQuality> moviesQualities;

    public QualityAdapter(Context context, List<MoviesQuality> moviesQualities) {
        this.context = context;
        this.moviesQualities = moviesQualities;
    }

    @Override
    public int getCount() {
        return moviesQualities.size();
    }

    @Override
    public Object getItem(int position) {
        return moviesQualities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list offers one, so only its text changes. The
        // item_quality root must be a TextView for either cast to work.
        TextView name = (TextView) convertView;
        if (name == null) {
            name = (TextView) LayoutInflater.from(context).inflate(R.layout.item_quality, parent, false);
        }
        name.setText(moviesQualities.get(position).getName());
        return name;
    }
}
