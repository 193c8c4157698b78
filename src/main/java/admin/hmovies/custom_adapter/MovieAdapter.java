/*
 * Feeds a RecyclerView grid of movies and drives its paging. Each bind shows the poster through
 * Glide, wires a tap to the ClickListener and, when the last position is bound, calls
 * OnLoader.loadMore. The owner appends the next page to the same list and notifies the adapter,
 * which creates a new last item and so a new request once that item is bound. lastLoaded is the
 * only state carried from one bind to the next.
 */
package admin.hmovies.custom_adapter;

import admin.hmovies.R;
import admin.hmovies.model.MovieItem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Grid cells of poster and name. A tap hands the cell's MovieItem to the ClickListener, and
 * binding the last cell asks the OnLoader for the next page, once per last item.
 */
public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.ViewHolder> {
    List<MovieItem> movieItems;
    Context context;
    ClickListener clickListener;
    OnLoader onLoader;
    /**
     * The item at which loadMore was last called, compared by reference, so an equal but different
     * object would count as new.
     */
    MovieItem lastLoaded;

    public interface ClickListener {
        void setItemClick(MovieItem movieItem);
    }

    public interface OnLoader {
        void loadMore();
    }

    public MovieAdapter(List<MovieItem> movieItems, Context context) {
        this.movieItems = movieItems;
        this.context = context;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnLoader(OnLoader onLoader) {
        this.onLoader = onLoader;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_movie, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MovieItem movieItem = movieItems.get(position);
        holder.name.setText(movieItem.getMovie_name());
        // Glide fetches the image asynchronously into this cell's ImageView, replacing whatever a
        // recycled cell showed.
        Glide.with(context).load(movieItem.getMovie_img()).into(holder.poster);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.setItemClick(movieItem);
                }
            }
        });
        // An empty next page leaves the same last item, so it is not asked for again.
        if (position == movieItems.size() - 1 && movieItem != lastLoaded && onLoader != null) {
            // Example: with 12 items, binding position 11 records item 11 and asks once; scrolling
            // back to it asks nothing until the list grows, say to 16, and position 15 is bound.
            lastLoaded = movieItem;
            onLoader.loadMore();
        }
    }

    @Override
    public int getItemCount() {
        return movieItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView poster;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.img_movie);
            name = itemView.findViewById(R.id.name_movie);
        }
    }
}
