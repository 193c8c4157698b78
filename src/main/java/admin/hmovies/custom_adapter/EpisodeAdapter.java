/*
 * Shows a list of episodes in a RecyclerView, one text row each, and reports taps through a
 * callback. The adapter keeps the caller's list itself, so changes to that list show only after
 * the owner notifies the adapter. The listener may be set at any time, because each tap reads the
 * field at the moment it happens.
 */
package admin.hmovies.custom_adapter;

import admin.hmovies.R;
import admin.hmovies.model.MovieEpisode;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of episode names. A tap hands the row's MovieEpisode to SetClickItemEpisode.
 */
public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.ViewHolder> {
    Context context;
    List<MovieEpisode> movieEpisodes;
    SetClickItemEpisode setClickItemEpisode;

    public interface SetClickItemEpisode {
        void ClickEpisode(MovieEpisode movieEpisode);
    }

    public EpisodeAdapter(Context context, List<MovieEpisode> movieEpisodes) {
        this.context = context;
        this.movieEpisodes = movieEpisodes;
    }

    public void setSetClickItemEpisode(SetClickItemEpisode setClickItemEpisode) {
        this.setClickItemEpisode = setClickItemEpisode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_episode, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click listener captures this position's episode, so a recycled row gets a fresh
        // listener for its new episode on every bind.
        final MovieEpisode movieEpisode = movieEpisodes.get(position);
        holder.name.setText(movieEpisode.getEpi_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setSetClickItemEpisode is called are dropped.
                if (setClickItemEpisode != null) {
                    setClickItemEpisode.ClickEpisode(movieEpisode);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return movieEpisodes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            // The item_episode layout's root must itself be a TextView, or this cast throws.
            name = (TextView) itemView;
        }
    }
}
